package com.ralbenex.corgi.ui.activity

import android.graphics.drawable.BitmapDrawable
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import corgi.Screen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DynamicPublishTest {

    /** The signed-in user's own dynamics as the server lists them. */
    private fun mine(): List<JsonObject> =
        JsonParser.parseString(Backend.call("GET", "/activity/get_user_activity", jwt = ParamRepo.jwt)).asJsonArray.map { it.asJsonObject }

    /** The publish button first may warn about a thin profile; the user goes on without completing it. */
    private fun passProfileTip() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Screen.waitFor { Screen.find("不了") != null || app.peekNextStartedActivity() != null }
        Screen.find("不了")?.let { tap("不了") }
    }

    /** A text dynamic in a topic (long press on publish); an empty text is refused with a message. */
    @Test
    fun publishTextDynamicInTopic() {
        Backend.server()
        Backend.signedIn("17660000006")
        Backend.startToMain()

        Screen.touch(shown(R.id.btn_publish)!!, long = true)
        passProfileTip()
        val publish = Screen.next(DynamicPublishActivity::class.java.name)
        Screen.touch(publish.findViewById<android.view.View>(R.id.btn_publish))
        assertEquals("请输入文字", Screen.toast())

        publish.findViewById<EditText>(R.id.input_content).setText("今天练腿了，明天继续")
        tap("周末去哪儿")
        Screen.touch(publish.findViewById<android.view.View>(R.id.btn_publish))
        Screen.waitFor { Screen.toast() == "发布成功" }
        assertEquals(true, publish.isFinishing)
        val posted = mine().single()
        assertEquals("今天练腿了，明天继续", posted["content"].asString)
        assertEquals("text", posted["category"].asString)
        assertEquals("1", posted["topics"].asJsonArray.single().asString)
    }

    /**
     * A picked photo published as a paid dynamic: a price must be chosen; the blurred cover and the photo
     * go to the bucket, the dynamic is stored as paying with that price and serves the uploaded photo.
     */
    @Test
    fun publishPaidPhotoDynamic() {
        Backend.server()
        Backend.signedIn("17660000007")
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "beach.png")
        photo.writeBytes(URL(picture(3)).readBytes())
        Backend.startToMain()

        tapId(R.id.btn_publish)
        passProfileTip()
        // the photo library (an outside screen) hands back what the user picked
        val picked = LocalMedia.create().apply { path = photo.path; realPath = photo.path; mimeType = "image/png" }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(picked))
        val publish = Screen.next(DynamicPublishActivity::class.java.name)
        publish.findViewById<EditText>(R.id.input_title).setText("海边的清晨")
        publish.findViewById<EditText>(R.id.input_content).setText("只给懂的人看")
        Screen.touch(publish.findViewById<android.view.View>(R.id.btn_publish_pay))

        val pay = Screen.next(DynamicPublishPayActivity::class.java.name)
        val preview = pay.findViewById<android.view.View>(R.id.layout_dynamic_preview).findViewById<ImageView>(R.id.image_view)
        Screen.waitFor { preview.drawable is BitmapDrawable } // the blurred cover is ready
        val cover = pay.findViewById<TextView>(R.id.input_cover_text)
        Screen.touch(cover) // the keyboard then types into the field the user tapped
        cover.onCreateInputConnection(EditorInfo())!!.commitText("解锁看清晨", 1)
        Screen.touch(pay.findViewById<android.view.View>(R.id.btn_publish))
        assertEquals("请选择付费金额", Screen.toast())
        tap("￥12")
        Screen.touch(pay.findViewById<android.view.View>(R.id.btn_publish))
        Screen.waitFor(20_000) { Screen.toast() == "发布成功" }

        val posted = mine().single()
        assertEquals("paying", posted["category"].asString)
        assertEquals("海边的清晨", posted["title"].asString)
        assertEquals("activity_12", posted["merchId"].asString)
        val pic = posted["pics"].asJsonArray.single().asJsonObject["picUrl"].asString
        assertArrayEquals(photo.readBytes(), URL(pic).readBytes())
        assertEquals(true, URL(posted["coverUrl"].asString).readBytes().isNotEmpty())
        val stranger = Someone("17660000008", "路人") // who hasn't paid reads the cover text
        val seen = Backend.call("GET", "/activity/get_detail?activityId=${posted["id"].asString}", jwt = stranger.jwt)
        assertEquals("解锁看清晨", JsonParser.parseString(seen).asJsonObject["content"].asString)
    }
}
