package com.ralbenex.corgi.ui.activity

import android.widget.CheckBox
import android.widget.TextView
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.bootApp
import com.ralbenex.corgi.ui.activity.login.LoginActivity
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuiderActivityTest {

    /**
     * Nobody is logged in, so the start leads (once) to the guide. Its terms line opens the agreement and
     * the privacy policy in the in-app web page; "enter" asks for the terms first: declining stays on the guide,
     * agreeing ticks the box and opens the login.
     */
    @Test
    fun guideAsksForTermsBeforeLogin() {
        Backend.server()
        bootApp()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val guider = Screen.next(GuiderActivity::class.java.name)
        // the server told the start that no one is logged in (no session for this device); one guide opens
        Screen.idle(500)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        val clause = guider.findViewById<TextView>(R.id.text_clause_desc)
        assertEquals("我已阅读并同意用户协议和隐私政策", clause.text.toString())
        Screen.touchText(clause, "隐私政策")
        val privacy = Screen.next(WebActivity::class.java.name)
        assertTrue(Screen.find("隐私政策") != null)
        assertEquals("https://www.app-site.example/privacy", privacy.intent.getStringExtra("url"))
        Screen.touchText(clause, "用户协议")
        assertEquals("用户协议", Screen.next(WebActivity::class.java.name).intent.getStringExtra("title"))

        tap(R.id.btn_entry)
        tap(R.id.btn_disagree)
        assertNull(view(R.id.btn_disagree))
        assertFalse(guider.isFinishing)
        assertFalse(guider.findViewById<CheckBox>(R.id.check_clause).isChecked)

        tap(R.id.btn_entry)
        tap(R.id.btn_agree)
        assertTrue(guider.findViewById<CheckBox>(R.id.check_clause).isChecked)
        assertTrue(guider.isFinishing)
        Screen.next(LoginActivity::class.java.name)
    }
}
