/*
 * Reaches the profile edit page the way a user does, through the avatar icon on the main screen
 * and then the edit button. Every edit is checked against the server through get_user_detail and
 * get_user_extra. Robolectric does not launch activities that are started, so open() catches each
 * started intent and builds the page by hand. Meanwhile the edit page is paused and stopped, as if
 * it had gone to the back. A result from InputTextActivity is handed back to the calling page
 * explicitly with receiveResult.
 */
package com.ralbenex.corgi.ui.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import corgi.Screen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UserInfoEditActivityTest {

    /**
     * Both helpers query with ParamRepo.jwt, so they read whichever user the app signed in last.
     * Parsing throws if the response is not a JSON object.
     */
    private fun me(): JsonObject = JsonParser.parseString(Backend.call("GET", "/user/get_user_detail", jwt = ParamRepo.jwt)).asJsonObject

    private fun extra(): JsonObject = JsonParser.parseString(Backend.call("GET", "/user/get_user_extra", jwt = ParamRepo.jwt)).asJsonObject

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The next started page of this class, created and resumed; its controller drives it as the device would. */
    private fun <T : Activity> open(cls: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        // Polls the application's queue of started intents until the one taken matches the class.
        // Each check pops one intent, so an unrelated intent met on the way is dropped.
        Screen.waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it }?.component?.className == cls.name }
        // setup() runs the page through create, start and resume until it is visible. The extra
        // idle lets the page's first posted work settle.
        return Robolectric.buildActivity(cls, intent).setup().also { Screen.idle(300) }
    }

    /** Taps the entry with this text in the list dialog on show. */
    private fun choose(label: String) {
        // The latest dialog may be an AndroidX or a platform AlertDialog; the as? cast tries
        // AndroidX first, and the fallback cast throws if the dialog is neither.
        val list: ListView = (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.listView
            ?: (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Throws if no entry in the list carries the label.
        Screen.touch(Screen.find(list, label)!!)
        Screen.idle()
    }

    private fun toEdit(phone: String): ActivityController<UserInfoEditActivity> {
        // Storage permissions are granted before anything starts, so the avatar flow does not stop
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Backend.signedIn(phone, "小柯基")
        Backend.startToMain()
        tap(R.id.icon_avatar)
        tap(R.id.btn_edit_info)
        // The controller is handed back only once the nickname shows "小柯基", which means the page
        // has loaded the signed-in profile.
        return open(UserInfoEditActivity::class.java).also { edit ->
            Screen.waitFor { text(edit.get(), R.id.text_nick_name) == "小柯基" }
        }
    }

    /**
     * On the edit page the user makes a cartoon avatar (uploaded to the server's bucket), picks a role
     * and a profession from their lists and renames himself on the nickname page; each shows on the page
     * and is stored by the server.
     */
    @Test
    fun editProfileSavesEachField() {
        val server = Backend.server()
        val edit = toEdit("13900100161")
        val page = edit.get()

        Screen.touch(page.findViewById<View>(R.id.text_avatar_cartoon))
        Screen.idle()
        tap(R.id.btn_confirm)
        // The stored avatar becomes a URL containing "image/" only after the upload and the
        // profile update. The bytes fetched from that URL must then equal what the server received
        // under the key rebuilt from the URL's tail.
        Screen.waitFor { me()["avatar"].asString.contains("image/") }
        val avatar = me()["avatar"].asString
        assertArrayEquals(server.uploaded("image/" + avatar.substringAfter("image/")), URL(avatar).readBytes())

        Screen.touch(page.findViewById<View>(R.id.layout_role))
        choose("0.5")
        Screen.waitFor { text(page, R.id.text_role) == "0.5" }
        Screen.touch(page.findViewById<View>(R.id.layout_profession))
        choose("教育")
        Screen.waitFor { text(page, R.id.text_profession) == "教育" }

        Screen.touch(page.findViewById<View>(R.id.layout_nick_name))
        // The nickname page is built separately, so the edit page is paused and stopped by hand
        // here. It is later restarted and resumed so it can pick up the new name.
        edit.pause().stop()
        val nickname = open(UserNicknameActivity::class.java).get()
        nickname.findViewById<EditText>(R.id.input_nick_name).setText("柯基大王")
        Screen.click("保存")
        Screen.waitFor { nickname.isFinishing }
        edit.restart().resume()
        Screen.waitFor { text(page, R.id.text_nick_name) == "柯基大王" }

        val stored = me()
        assertEquals("柯基大王", stored["nickname"].asString)
        assertEquals("0.5", stored["role"].asString)
        assertEquals("教育", extra()["profession"].asString)
    }

    /**
     * The tags and interests page lists the server's choices; a tapped tag is kept, and a custom
     * interest typed on the input page is added to the user's interests.
     */
    @Test
    fun tagsAndCustomInterestAreSaved() {
        val edit = toEdit("13900100171")
        Screen.touch(edit.get().findViewById<View>(R.id.layout_interest))
        edit.pause().stop()
        val interests = open(UserInterestActivity::class.java)
        val page = interests.get()
        val tags = page.findViewById<RecyclerView>(R.id.list_tag)
        // Waiting for more than one child means the tag list has been filled before the "幽默" row
        // is searched for; first() throws if that row is not laid out.
        Screen.waitFor { tags.childCount > 1 }
        Screen.touch((0 until tags.childCount).map { tags.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text).text.toString() == "幽默" })
        Screen.waitFor { extra()["tags"].asJsonArray.map { it.asString } == listOf("幽默") }

        val list = page.findViewById<RecyclerView>(R.id.list_interest)
        Screen.waitFor { list.childCount > 1 }
        // The last laid-out row of the interest list is taken as the custom-interest entry.
        Screen.touch(list.getChildAt(list.childCount - 1))
        // The page started this one for a result, so its intent is read from the page's own shadow
        // rather than from the application queue that open() polls.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(InputTextActivity::class.java.name, started.intent.component!!.className)
        val input = Robolectric.buildActivity(InputTextActivity::class.java, started.intent).setup().get()
        assertNotNull(Screen.find("自定义兴趣"))
        input.findViewById<EditText>(R.id.text_content).setText("冲浪")
        Screen.click("确定")
        // Robolectric does not route the result back by itself. This delivers the input page's
        // result code and intent to the interest page as if the input page had returned.
        shadowOf(page).receiveResult(started.intent, shadowOf(input).resultCode, shadowOf(input).resultIntent)
        Screen.waitFor { extra()["interests"].asJsonArray.map { it.asString } == listOf("冲浪") }
        Screen.waitFor { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.text).text.toString() == "冲浪" } }
    }
}
