package com.fendetra.corgi.activity

import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {

    private fun phoneOf(userId: String, jwt: String) =
        (Backend.call("/user/get_user_detail?userId=$userId", jwt = jwt) as JSONObject).getString("telNo")

    /** The start reports the position and keeps the jwt the server issues; when the server ends it, a 401 brings a fresh one. */
    @Test
    fun keepsSessionWithFreshJwt() {
        val userId = Backend.signedIn("13616000805")
        val main = Backend.startToMain()
        val first = PreferencesUtils.getString(main, SharePrefrenceConstants.LOGIN_USERID_JWT)
        assertEquals("13616000805", phoneOf(userId, first))
        // the position sent with it (no fix on this host: the app's default place)
        val user = Backend.server().store().userJson(userId)
        assertEquals(39.91757038, user.getDoubleValue("realLat"), 1e-6)
        assertEquals("android2.0.2", user.getString("version"))

        Backend.server().store().expireJwts()
        Screen.touch(Screen.find(main.findViewById(R.id.view_indicator), "关注")!!)
        Screen.waitFor { Screen.toast() == "登录已过期，请重新登录" }
        // a fresh jwt, issued to this user
        Screen.waitFor {
            val jwt = PreferencesUtils.getString(main, SharePrefrenceConstants.LOGIN_USERID_JWT)
            jwt != first && phoneOf(userId, jwt) == "13616000805"
        }
        // still signed in on the main screen
        assertEquals(false, main.isFinishing)
    }
}
