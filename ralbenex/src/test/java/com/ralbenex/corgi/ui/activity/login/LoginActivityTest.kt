package com.ralbenex.corgi.ui.activity.login

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.type
import com.ralbenex.corgi.bootApp
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.ui.activity.GuiderActivity
import com.ralbenex.corgi.ui.activity.LauncherActivity
import com.ralbenex.corgi.ui.activity.MainActivity
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /** From the launcher, nobody logged in: the guide, terms agreed, its entry to the login. */
    private fun toLogin(): Activity {
        Backend.server()
        bootApp()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val guider = Screen.next(GuiderActivity::class.java.name)
        guider.findViewById<CheckBox>(R.id.check_clause).isChecked = true
        Screen.touch(guider.findViewById<TextView>(R.id.btn_entry))
        return Screen.next(LoginActivity::class.java.name)
    }

    /**
     * A code asked for no phone gets the server's message; the code is sent to the typed phone and the
     * button counts down; a wrong code gets its message and keeps the login; the sent code logs the user
     * (finished profile) in to the main screen with the server's session.
     */
    @Test
    fun phoneAndSmsCodeLogIn() {
        val server = Backend.server()
        val me = server.addUser("13900100131", "老王", "1990-02-02", 31.2304, 121.4737, "上海市")
        val login = toLogin()
        login.findViewById<CheckBox>(R.id.check_clause).isChecked = true

        tap(R.id.btn_send_sms_code)
        Screen.waitFor { Screen.toast() == "手机号格式错误" }
        type(R.id.input_phone, "13900100131")
        tap(R.id.btn_send_sms_code)
        val button = login.findViewById<TextView>(R.id.btn_send_sms_code)
        Screen.waitFor { button.text.endsWith("S后获取") }
        val code = server.sentCode("13900100131")!!
        type(R.id.input_sms_code, if (code == "000000") "111111" else "000000")
        tap(R.id.btn_login)
        Screen.waitFor { Screen.toast() == "验证码错误或已过期" }
        assertFalse(login.isFinishing)
        assertEquals("", ParamRepo.jwt)

        type(R.id.input_sms_code, code)
        tap(R.id.btn_login)
        Screen.next(MainActivity::class.java.name)
        val detail = JsonParser.parseString(Backend.call("GET", "/user/get_user_detail", jwt = ParamRepo.jwt)).asJsonObject
        assertEquals(me, detail["userId"].asString)
        assertEquals("老王", detail["nickname"].asString)
    }

    /**
     * One-tap login asks the carrier stand-in for a token; it is never available here, so the app says it
     * switches to the other way and stays on the code login, logged out.
     */
    @Test
    fun oneTapLoginFallsBackToSmsCode() {
        val login = toLogin()
        tap(R.id.btn_quick)
        Screen.waitFor { Screen.toast() == "一键登录失败将切换到其他登录方式" }
        Screen.idle(500)
        assertFalse(login.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals("", ParamRepo.jwt)
    }
}
