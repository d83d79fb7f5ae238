package com.fendetra.corgi.activity

import android.view.View
import android.widget.EditText
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /** From a fresh start (consent, guide) to the login page. */
    private fun openLogin(): LoginActivity {
        Backend.server()
        Backend.grantPermissions()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Screen.click("同意")
        val guide = Screen.next(GuiderActivity::class.java.name)
        Screen.click("我已阅读并同意")
        Screen.touch(guide.findViewById<View>(R.id.btn_login))
        return Screen.next(LoginActivity::class.java.name) as LoginActivity
    }

    /** A registered user types the phone, gets the code the server sent, mistypes it once, then signs in to the main screen. */
    @Test
    fun signsInWithPhoneAndCode() {
        val phone = "13616000904"
        val userId = Backend.server().addUser(phone, "老用户", 31.2304, 121.4737, "上海市")
        val login = openLogin()

        login.findViewById<EditText>(R.id.et_phone_number).setText(phone)
        Screen.click("获取验证码")
        Screen.waitFor { Backend.server().sentCode(phone) != null }
        val code = Backend.server().sentCode(phone)!!

        login.findViewById<EditText>(R.id.et_code).setText(if (code == "000000") "111111" else "000000")
        Screen.touch(login.findViewById<View>(R.id.btn_login))
        Screen.waitFor { Screen.toast() == "验证码错误" }

        login.findViewById<EditText>(R.id.et_code).setText(code)
        Screen.touch(login.findViewById<View>(R.id.btn_login))
        Screen.next(MainActivity::class.java.name, 15_000)

        assertEquals(userId, PreferencesUtils.getString(login, SharePrefrenceConstants.LOGIN_USERID_FILTER))
        assertNull(Backend.server().sentCode(phone))
        Screen.waitFor { Screen.texts().contains("发现") }
    }

    /** A phone number of the wrong length and a login before any code was sent are refused with a message. */
    @Test
    fun refusesBadPhoneAndMissingCode() {
        val login = openLogin()

        Screen.touch(login.findViewById<View>(R.id.btn_login))
        assertEquals("请发送验证码", Screen.toast())

        login.findViewById<EditText>(R.id.et_phone_number).setText("1390000")
        Screen.click("获取验证码")
        assertEquals("手机号码不正确", Screen.toast())
        assertNull(Backend.server().sentCode("1390000"))
    }
}
