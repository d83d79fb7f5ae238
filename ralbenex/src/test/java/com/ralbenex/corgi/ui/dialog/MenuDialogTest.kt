/*
 * Walks the settings menu opened from the mine panel: the version label, copying the service id to
 * the clipboard, the agreement page and logout. Each step reopens `btn_menu`, because the step
 * before leaves the menu closed, either by confirming a dialog or by finishing the web page.
 * Logout is checked in three places: the user repo, the stored session and the chat client's login
 * state.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.ui.activity.GuiderActivity
import com.ralbenex.corgi.ui.activity.WebActivity
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MenuDialogTest {

    /** The settings menu shows the version, copies the service id, opens the agreement and logs out. */
    @Test
    fun menuCopiesServiceIdOpensAgreementAndLogsOut() {
        Backend.server()
        Backend.signedIn("13800000021", "小柯基")
        Views.startToMain()
        tap(R.id.icon_avatar)
        tap(R.id.btn_menu)
        // The menu's views appear asynchronously, so the version is read only after its view
        // exists.
        Screen.waitFor { view(R.id.text_version) != null }
        assertEquals("v1.0.0", (view(R.id.text_version) as TextView).text.toString())

        tap(R.id.text_customer_service)
        tap(R.id.btn_copy_wechat)
        assertEquals("复制成功", Screen.toast())
        // The copied text is read back from the Robolectric application's clipboard service.
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("support-example", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Closes the customer-service dialog so the next tap reaches the menu button.
        tap(R.id.btn_confirm)

        tap(R.id.btn_menu)
        tap(R.id.text_user_agreement)
        val web = Screen.next(WebActivity::class.java.name)
        assertEquals("https://www.app.example/agreement", web.intent.getStringExtra("url"))
        // Finishing the web page returns to the main screen for the logout step.
        web.finish()

        tap(R.id.btn_menu)
        tap(R.id.text_login_out)
        Screen.waitFor { Screen.find("确认登出吗？") != null }
        // Confirms the logout dialog by its button text.
        Screen.click("确定")
        Screen.next(GuiderActivity::class.java.name)
        assertFalse(UserRepo.isLogin())
        assertTrue(ParamRepo.jwt.isEmpty())
        assertFalse(EMClient.getInstance().isLoggedInBefore)
    }
}
