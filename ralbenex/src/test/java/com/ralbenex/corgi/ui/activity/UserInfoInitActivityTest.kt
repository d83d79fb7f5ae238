/*
 * Walks a first login end to end. The code the test server sent is used to log in through the API,
 * the response is stored through UserRepo, and the app is booted and launched until it routes to
 * UserInfoInitActivity. The profile pages are fragments in a ViewPager2; option() finds the
 * current page's fragment and matches its list rows by label. After "完成" the stored profile is
 * read back and compared field by field with the choices made on screen.
 */
package com.ralbenex.corgi.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.bootApp
import com.ralbenex.corgi.http.entity.ResLogin
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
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
import org.robolectric.shadows.ShadowDialog
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UserInfoInitActivityTest {

    /** The option of the page on show with this label (the pager keeps every page laid out). */
    private fun option(init: FragmentActivity, label: String): View? {
        val pager = init.findViewById<ViewPager2>(R.id.pager_view)
        // ViewPager2's fragment adapter tags each fragment "f" plus its item id, which is the
        // position here. A missing fragment or view gives null, so callers keep waiting.
        val page = init.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")?.view ?: return null
        val list = page.findViewById<RecyclerView>(R.id.list_view)
        // Only children that are laid out are searched, so an option scrolled out of the list is
        // not found.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.text_option).text.toString() == label }
    }

    private fun pick(init: FragmentActivity, label: String) {
        // Waits until the option is bound, then looks the view up again for the touch, because the
        // first result is not kept.
        Screen.waitFor { option(init, label) != null }
        Screen.touch(option(init, label)!!)
        Screen.idle(300)
    }

    /**
     * A first login (no profile yet) starts at the profile pages. The server's default avatar and
     * nickname come in; the user picks a birthday and a cartoon avatar (uploaded to the server's bucket),
     * a role, a body type and liked body types; "完成" stores the profile and the main screen opens.
     */
    @Test
    fun firstLoginFillsProfileAndOpensMain() {
        val server = Backend.server()
        val phone = "13900100151"
        Backend.call("GET", "/user/send_code?telNo=$phone")
        val login = Backend.call("POST", "/user/login", """{"telNo":"$phone","code":"${server.sentCode(phone)}","imId":"$phone","login":"1"}""")
        // Privacy is agreed to and the login is stored before bootApp, so the launcher starts from
        // a logged-in user.
        ParamRepo.setAgreePrivacy()
        UserRepo.login(Gson().fromJson(login, ResLogin::class.java))
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        bootApp()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        var init = Screen.next(UserInfoInitActivity::class.java.name) as FragmentActivity
        assertNotNull(Screen.find("我的信息"))

        var nickname = init.findViewById<EditText>(R.id.input_nick_name)
        Screen.waitFor { nickname.text.isNotEmpty() }
        // the system recreates the screen (a rotation): its pages come back and still take what the user picks
        init.recreate()
        Screen.idle(300)
        // After recreate the old activity instance is gone. The new one is reached through the
        // pager view's context, and the nickname field is looked up again from it.
        init = Screen.view(R.id.pager_view)!!.context as FragmentActivity
        nickname = init.findViewById(R.id.input_nick_name)
        Screen.waitFor { nickname.text.isNotEmpty() }
        Screen.touch(init.findViewById<View>(R.id.text_birthday))
        Screen.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // DatePicker months are zero-based, so month 4 is May and the birthday field reads
        // 1998/05/20.
        findPicker(dialog.window!!.decorView)!!.updateDate(1998, 4, 20)
        Screen.touch(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        Screen.idle()
        assertEquals("1998/05/20", init.findViewById<TextView>(R.id.text_birthday).text.toString())

        tap(R.id.btn_cartoon_avatar)
        tap(R.id.btn_confirm)
        Screen.waitFor { server.uploadedKeys().any { it.startsWith("image/${UserRepo.userId}/") } }
        // the page takes the uploaded picture when the upload's answer reaches the app (on the upload's own thread)
        val info = UserInfoInitActivity::class.java.getDeclaredField("userInfo").apply { isAccessible = true }
        Screen.waitFor { (info.get(init) as Map<*, *>)["avatar"].toString().contains("image/${UserRepo.userId}/") }
        tap(R.id.btn_next)
        assertNotNull(Screen.find("我的角色"))
        // The role shown as "VERS" is stored as "0.5", as the final checks show.
        pick(init, "VERS")
        assertNotNull(Screen.find("我觉得我是"))
        pick(init, "健壮")
        assertNotNull(Screen.find("我可以的"))
        // Two picks on the liked-types page are both kept, in order, as preferGroup ["匀称", "肌肉"].
        pick(init, "匀称")
        pick(init, "肌肉")
        // The button reads "完成" only on the last page, so this also shows that every page has been
        // passed.
        assertEquals("完成", init.findViewById<TextView>(R.id.btn_next).text.toString())
        tap(R.id.btn_next)
        Screen.next(MainActivity::class.java.name)

        val me = JsonParser.parseString(Backend.call("GET", "/user/get_user_detail", jwt = ParamRepo.jwt)).asJsonObject
        assertEquals(nickname.text.toString(), me["nickname"].asString)
        assertEquals("1998/05/20", me["birthday"].asString)
        assertEquals("0.5", me["role"].asString)
        assertEquals("健壮", me["group"].asString)
        assertEquals(listOf("匀称", "肌肉"), me["preferGroup"].asJsonArray.map { it.asString })
        val avatar = me["avatar"].asString
        // The object key is rebuilt from the part of the URL after "image/". assertNotNull makes a
        // missing upload fail clearly before the bytes are compared.
        val uploaded = server.uploaded("image/" + avatar.substringAfter("image/"))
        assertNotNull(uploaded)
        assertArrayEquals(uploaded, URL(avatar).readBytes())
    }

    /**
     * Depth-first search of the dialog's view tree, returning the first DatePicker found or null.
     */
    private fun findPicker(view: View): DatePicker? = when (view) {
        is DatePicker -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPicker(view.getChildAt(it)) }
        else -> null
    }
}
