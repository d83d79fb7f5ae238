package com.ralbenex.corgi

import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.ui.activity.GuiderActivity
import com.ralbenex.corgi.ui.activity.LauncherActivity
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        Screen.idle(300)
        assertNotNull(Screen.find("用户协议和隐私政策"))
        assertFalse(ParamRepo.isAgreePrivacy())

        Screen.find("同意")!!.performClick()
        // the server steps fail on OkHttp's threads (no backend runs here); wait for the launcher to go on
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(launcher).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            Screen.idle(100)
        }

        assertTrue(ParamRepo.isAgreePrivacy())
        assertEquals(GuiderActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    @Test
    fun decliningConsentClosesTheApp() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        Screen.idle(300)

        Screen.find("暂不使用")!!.performClick()
        Screen.idle()

        assertTrue(launcher.isFinishing)
        assertFalse(ParamRepo.isAgreePrivacy())
    }
}
