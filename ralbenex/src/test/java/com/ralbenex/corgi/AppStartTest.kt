package com.ralbenex.corgi

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.google.gson.JsonParser
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.ui.activity.GuiderActivity
import com.ralbenex.corgi.ui.activity.LauncherActivity
import com.ralbenex.corgi.ui.activity.MainActivity
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import com.ralbenex.corgi.ui.activity.WebActivity
import com.umeng.commonsdk.UMConfigure
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /** A fresh install: the launcher asks for consent; consent stores it and, with nobody logged in, leads to the guide. */
    @Test
    fun firstLaunchAsksConsentThenOpensGuide() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        Backend.server()
        bootApp(agreed = false)

        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        Screen.idle(300)
        assertNotNull(Screen.find("用户协议和隐私政策"))
        assertFalse(ParamRepo.isAgreePrivacy())

        Screen.click("同意")
        // the server steps fail on OkHttp's threads (no session on this device); wait for the launcher to go on
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(launcher).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            Screen.idle(100)
        }

        assertTrue(ParamRepo.isAgreePrivacy())
        assertEquals(GuiderActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        // the analytics SDK that consent starts finds all its parts: it reports itself started, and no toast shows
        assertTrue(UMConfigure.getInitStatus())
        assertNull(Screen.toast())
    }

    @Test
    fun decliningConsentClosesTheApp() {
        Backend.server()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        Screen.idle(300)

        Screen.click("暂不使用")
        Screen.idle()

        assertTrue(launcher.isFinishing)
        assertFalse(ParamRepo.isAgreePrivacy())
    }

    /** Waits for the app to start the main screen and, over it, the page of this class; returns the page's start. */
    private fun opened(main: Class<*>, page: Class<*>): Intent {
        val app = RuntimeEnvironment.getApplication()
        val started = mutableListOf<Intent>()
        Screen.waitFor {
            shadowOf(app).nextStartedActivity?.let { started += it }
            listOf(main, page).all { c -> started.any { it.component!!.className == c.name } }
        }
        return started.single { it.component!!.className == page.name }
    }

    /**
     * A signed-in start shows the open page the last start fetched from the server (a tap opens its
     * target, here a web page, over the main screen); a link the app shared opens the app, and after the open
     * page's time, the page the link names.
     */
    @Test
    fun signedInStartShowsOpenPageAndFollowsSharedLink() {
        val server = Backend.server()
        val (otherId, _) = Views.otherUser("13900100112", "阿黄")
        server.addOpenPage("", "周末派对", server.url() + "static/avatar/2.png", "image", "https://www.app.example/party", "1", 3)
        val me = Backend.signedIn("13900100111", "小柯基")
        Backend.startToMain()
        Screen.waitFor { ParamRepo.hasOpenPageParam }

        val app = RuntimeEnvironment.getApplication()
        while (shadowOf(app).nextStartedActivity != null) Unit
        val start = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val image = start.get().findViewById<View>(R.id.image_view)
        Screen.waitFor { image.hasOnClickListeners() }
        Screen.touch(image)
        assertTrue(start.get().isFinishing)
        start.pause().stop().destroy()
        val web = Robolectric.buildActivity(WebActivity::class.java, opened(MainActivity::class.java, WebActivity::class.java)).setup().get()
        Screen.idle()
        assertNotNull(Screen.find("周末派对"))
        assertEquals("https://www.app.example/party", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/share?type=user&userId=$otherId&source=userdetail"))
        assertEquals(LauncherActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        Robolectric.buildActivity(LauncherActivity::class.java, link).setup()
        val user = opened(MainActivity::class.java, UserIndexActivity::class.java)
        assertEquals(otherId, user.getStringExtra("userId"))
        val page = Robolectric.buildActivity(UserIndexActivity::class.java, user).setup().get()
        Screen.waitFor { Screen.texts(page.window.decorView).contains("阿黄") }
        // each start re-issued the jwt: the one the app holds now is the server's session of this user
        val detail = JsonParser.parseString(Backend.call("GET", "/user/get_user_detail", jwt = ParamRepo.jwt)).asJsonObject
        assertEquals(me, detail["userId"].asString)
    }
}
