package com.fendetra.corgi.activity

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.huantansheng.easyphotos.builder.AlbumBuilder
import com.huantansheng.easyphotos.models.album.entity.Photo
import corgi.Screen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PublishImageTest {

    /** Hands a screen the result of the screen it opened for a result, as the device does when that one finishes. */
    private fun returnResult(from: Activity, to: Activity) {
        val s = shadowOf(from)
        shadowOf(to).receiveResult(from.intent, s.resultCode, s.resultIntent)
        Screen.idle()
    }

    /** The publish button, a picked photo, text and a chosen topic make a post; the photo goes to OSS first. */
    @Test
    fun postPhotoMomentWithTopic() {
        val server = Backend.server()
        server.store().addTopic("樱花季", "樱花季", "")
        val me = Backend.signedIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = Backend.startToMain()

        // a text-only post (long press) needs some text
        Screen.touch(main.findViewById<View>(R.id.fl_publish), long = true)
        val empty = Screen.next(PublishImageActivity::class.java.name)
        Screen.touch(Screen.find(empty.window.decorView, "发布")!!)
        assertEquals("请务必写上您的文字", Screen.toast())
        empty.finish()

        Screen.touch(main.findViewById<View>(R.id.fl_publish))
        Screen.waitFor { AlbumBuilder.waiting != null }
        val photo = File(main.cacheDir, "sakura.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        AlbumBuilder.waiting.onResult(arrayListOf(Photo(Uri.fromFile(photo), photo.path)), false)
        val pub = Screen.next(PublishImageActivity::class.java.name)
        pub.findViewById<EditText>(R.id.et_pub).setText("公园里的樱花开了")

        Screen.touch(pub.findViewById<View>(R.id.rl_topic))
        val topics = Screen.next(ChooseTopicActivity::class.java.name)
        Screen.waitFor { Screen.find(topics.window.decorView, "樱花季") != null }
        var row = Screen.find(topics.window.decorView, "樱花季")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        Screen.touch(row)
        Screen.click("保存")
        returnResult(topics, pub)

        // 所在位置: the keyboard's search key asks the map provider for the place (unreachable here); the page stays
        Screen.click("所在位置")
        val place = Screen.next(PositionActivity::class.java.name)
        val field = place.findViewById<EditText>(R.id.et_search)
        Screen.touch(field)
        val ime = EditorInfo()
        field.onCreateInputConnection(ime)!!.run { commitText("公园", 1); performEditorAction(ime.imeOptions and EditorInfo.IME_MASK_ACTION) }
        Screen.idle()
        assertTrue(!place.isFinishing && Screen.find("公园") != null)
        place.onBackPressed()
        returnResult(place, pub)

        Screen.touch(Screen.find(pub.window.decorView, "发布")!!)
        var posts = JSONArray()
        Screen.waitFor(20_000) {
            posts = Backend.call("/activity/get_user_activity?userId=$me") as JSONArray
            posts.isNotEmpty()
        }
        val post = posts.getJSONObject(0)
        assertEquals("image", post.getString("category"))
        assertEquals("公园里的樱花开了", post.getString("content"))
        assertEquals(listOf("樱花季"), post.getJSONArray("topics").toList())
        val picUrl = post.getJSONArray("pics").getJSONObject(0).getString("picUrl")
        assertArrayEquals(server.store().`object`(picUrl.substringAfter("/uploads/")), URL(picUrl).readBytes())

        // the sending overlay is gone and my posts list shows it
        Screen.waitFor { main.findViewById<View>(R.id.tv_sending).visibility == View.GONE }
        Screen.click("取消") // the prompt to add preferred groups, shown on leaving the first tab to publish
        Screen.touch(main.findViewById<View>(R.id.ll_mine))
        Screen.waitFor { main.findViewById<View>(R.id.mine_view_pager)?.let { Screen.find(it, "公园里的樱花开了") } != null }
    }

    /** Types at the cursor, as the keyboard does. */
    private fun type(field: EditText, text: String) {
        field.onCreateInputConnection(EditorInfo())!!.commitText(text, 1)
        Screen.idle()
    }

    /** The @ button's list of users I follow: picking one puts "@name " at the cursor. */
    private fun mention(field: EditText, name: String) {
        Screen.tap(R.id.alt_friend)
        Screen.click(name)
        Screen.waitFor { field.text.contains("@$name ") }
    }

    /**
     * A moment left as a draft keeps the words typed after an @mention when the publish screen opens again; a mention put
     * before the restored one publishes with both users named in text order.
     */
    @Test
    fun draftKeepsTextAfterMention() {
        val sea = Backend.server().addUser("13616002802", "海风", 31.23, 121.47, "上海市")
        val hill = Backend.server().addUser("13616002803", "山月", 31.23, 121.47, "上海市")
        val me = Backend.signedIn("13616002801")
        val jwt = Backend.jwtOf("13616002801")
        Backend.call("/user/follow?targetUserId=$sea", jwt = jwt)
        Backend.call("/user/follow?targetUserId=$hill", jwt = jwt)
        val main = Backend.startToMain()

        Screen.touch(main.findViewById<View>(R.id.fl_publish), long = true)
        val pub = Screen.next(PublishImageActivity::class.java.name)
        val field = pub.findViewById<EditText>(R.id.et_pub)
        Screen.touch(field)
        type(field, "周末和")
        mention(field, "海风")
        type(field, "去看海")
        // back, and keep the draft
        Screen.touch(pub.findViewById<ViewGroup>(R.id.title_bar).getChildAt(0))
        Screen.click("确定")

        // with a draft kept, the publish button opens it
        Screen.touch(main.findViewById<View>(R.id.fl_publish))
        val again = Screen.next(PublishImageActivity::class.java.name)
        val restored = again.findViewById<EditText>(R.id.et_pub)
        assertTrue(restored.text.toString(), restored.text.startsWith("周末和@海风") && restored.text.endsWith("去看海"))

        // a second mention at the start of the text, before the restored one
        Screen.touchText(restored, "周")
        mention(restored, "山月")
        Screen.touch(Screen.find(again.window.decorView, "发布")!!)
        var posts = JSONArray()
        Screen.waitFor {
            posts = Backend.call("/activity/get_user_activity?userId=$me") as JSONArray
            posts.isNotEmpty()
        }
        assertEquals("@[山月,$hill]周末和@[海风,$sea]去看海", posts.getJSONObject(0).getString("content").replace(" ", ""))
    }
}
