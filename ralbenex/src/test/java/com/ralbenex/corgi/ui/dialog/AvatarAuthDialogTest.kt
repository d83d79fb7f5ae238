package com.ralbenex.corgi.ui.dialog

import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AvatarAuthDialogTest {

    /**
     * The mine panel shows how complete the profile is, counted from the server's profile (nickname 5,
     * birthday 5, role 5, body 5, interests 15 = 35%). Its avatar badge offers the real-person check: the app
     * gets a verify token from the server and starts the verification stand-in, which has no camera or service
     * and reports "not verified"; the app shows that and the avatar stays unverified.
     */
    @Test
    fun completenessShowsAndAvatarCheckStaysUnverified() {
        Backend.server()
        Backend.signedIn("13900100181", "小柯基")
        Backend.call("POST", "/user/update_user", """{"role":"0.5","group":"匀称"}""", ParamRepo.jwt)
        Backend.call("POST", "/user/update_extra", """{"type":"interests","value":"旅行,摄影"}""", ParamRepo.jwt)
        Backend.startToMain()

        tap(R.id.icon_avatar)
        Screen.waitFor { Screen.find("编辑资料 35%") != null }
        tap(R.id.icon_avatar_state)
        tap(R.id.btn_start_auth)
        Screen.waitFor { Screen.toast() == "not verified" }
        assertNotNull(Screen.find("编辑资料 35%"))
        val me = JsonParser.parseString(Backend.call("GET", "/user/get_user_detail", jwt = ParamRepo.jwt)).asJsonObject
        assertEquals("normal", me["avatarCheckStatus"].asString)
    }
}
