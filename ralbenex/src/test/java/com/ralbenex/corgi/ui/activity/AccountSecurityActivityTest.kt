/*
 * Drives two account-security flows from the Mine menu against the test backend. One moves the
 * phone number with an SMS code; the other destroys the account and then cancels on the next
 * sign-in. Both flows end at the guide screen with no local session. The server's own records are
 * read back to confirm each change.
 */
package com.ralbenex.corgi.ui.activity

import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.type
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountSecurityActivityTest {

    /**
     * Needs the main screen up. Each tap opens the next level, and the last call waits for the
     * security screen.
     */
    private fun openAccountSecurity() {
        tap(R.id.icon_avatar)
        tap(R.id.btn_menu)
        tap(R.id.text_account_security)
        Screen.next(AccountSecurityActivity::class.java.name)
    }

    /** The phone number is moved to a new one with an SMS code; then the user signs in again. */
    @Test
    fun changePhoneWithSmsCode() {
        val server = Backend.server()
        val me = Backend.signedIn("13800000071", "小柯基")
        Views.startToMain()
        openAccountSecurity()
        tap(R.id.layout_modify_mobile)
        Screen.next(ModifyPhoneInPhoneActivity::class.java.name)
        // The confirm button starts disabled before any number is typed.
        assertFalse(view(R.id.btn_confirm_by_phone)!!.isEnabled)
        type(R.id.input_phone, "13900000072")
        tap(R.id.btn_confirm_by_phone)
        Screen.next(ModifyPhoneInCodeActivity::class.java.name)
        assertTrue(Screen.texts().contains("您输入的号码为 +86 13900000072"))
        tap(R.id.btn_send_sms_code)
        Screen.waitFor { server.sentCode("13900000072") != null }
        val code = server.sentCode("13900000072")!!
        // Picks whichever of two fixed codes differs from the one sent, so the first try is always
        // wrong.
        type(R.id.input_sms_code, if (code == "000000") "111111" else "000000")
        tap(R.id.btn_confirm_by_code)
        Screen.waitFor { Screen.toast() == "验证码错误或已过期" }
        type(R.id.input_sms_code, code)
        tap(R.id.btn_confirm_by_code)
        Screen.waitFor { Screen.toast() == "修改成功！请重新登录" }
        Screen.next(GuiderActivity::class.java.name)
        // The same user id now sits behind the new number, and the old number maps to no user.
        assertEquals(me, server.userIdOf("13900000072"))
        assertEquals(null, server.userIdOf("13800000071"))
        assertFalse(UserRepo.isLogin())
    }

    /** Destroying the account logs out and holds it 7 days; signing in again offers to cancel, which the server records. */
    @Test
    fun destroyAccountThenCancelOnNextStart() {
        Backend.server()
        Backend.signedIn("13800000073", "小柯基")
        Views.startToMain()
        openAccountSecurity()
        tap(R.id.text_destroy)
        Screen.waitFor { Screen.find("注销会在7日内完成\n期间登录可以取消注销") != null }
        Screen.click("注销")
        Screen.waitFor { Screen.toast() == "已注销,注销会在7日内完成,期间登录可以取消注销" }
        Screen.next(GuiderActivity::class.java.name)
        assertFalse(UserRepo.isLogin())

        Backend.signedIn("13800000073", "小柯基")
        // A lambda, so each call queries the server afresh with the current jwt.
        val config = { JsonParser.parseString(Backend.call("GET", "/user/get_basic_detail", jwt = ParamRepo.jwt)).asJsonObject }
        // Destroying the account left an unregister date on the server, and the next start then
        // offers cancellation.
        assertTrue(config()["unregisterDate"].asString.isNotEmpty())
        Views.startToMain()
        Screen.waitFor { Screen.find("账号注销中\n7日内可终止注销哦～") != null }
        Screen.click("取消注销")
        Screen.waitFor { Screen.toast() == "已解除注销" }
        // Cancelling clears the unregister date on the server.
        assertEquals("", config()["unregisterDate"].asString)
    }
}
