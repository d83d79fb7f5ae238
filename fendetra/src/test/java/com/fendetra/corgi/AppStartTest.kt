package com.fendetra.corgi

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.webkit.WebView
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.activity.GuiderActivity
import com.fendetra.corgi.activity.SingleWebPageActivity
import com.fendetra.corgi.activity.SplashActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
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

    /** A fresh install: the Tinker application runs MyApp, the splash asks for consent, and consent leads to the guide. */
    @Test
    fun firstLaunchAsksConsentThenOpensGuide() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyAppOrigin)
        assertNotNull(MyApp.instance())

        // the user allows location and storage when the app asks
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Screen.idle(300)
        assertNotNull(Screen.find("用户协议和隐私政策"))
        assertFalse(PreferencesUtils.getBoolean(app, SharePrefrenceConstants.HAS_SEE_LISENCE, false))

        Screen.click("同意")
        Screen.idle(4000)

        assertTrue(PreferencesUtils.getBoolean(app, SharePrefrenceConstants.HAS_SEE_LISENCE, false))
        assertEquals(GuiderActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // the analytics SDK that consent starts finds all its parts: it reports itself started, and no toast shows
        assertTrue(UMConfigure.getInitStatus())
        assertNull(Screen.toast())
    }

    /** On the guide the agreement opens as a web page, and going on without ticking the agreement box is refused. */
    @Test
    fun guideShowsAgreementAndAsksForIt() {
        Backend.server()
        Backend.grantPermissions()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Screen.click("同意")
        val guide = Screen.next(GuiderActivity::class.java.name)

        // the login panel with the agreement fades in a few seconds after the guide opens
        Screen.click("用户协议")
        val web = Screen.next(SingleWebPageActivity::class.java.name)
        assertTrue(Screen.texts().contains("用户协议"))
        assertTrue(shadowOf(web.findViewById<WebView>(R.id.wv_test)).lastLoadedUrl.startsWith("https://www.app.example/agreement"))

        web.onBackPressed()
        Screen.touch(guide.findViewById<View>(R.id.btn_login))
        assertEquals("请确认同意相关协议", Screen.toast())
        assertFalse(PreferencesUtils.getBoolean(guide, SharePrefrenceConstants.HAS_SEE_GUIDER, false))
    }

    /**
     * A signed-in user who allows location starts the app on a device with a last known position, for which no
     * address is found (the city comes back empty): the main screen stays up and keeps the position.
     */
    @Test
    fun mainScreenKeepsPositionWithoutCity() {
        Backend.signedIn("13877770001")
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.2741; longitude = 120.1551 }
        val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)

        val main = Backend.startToMain()

        assertFalse(main.isFinishing)
        assertEquals("30.2741", PreferencesUtils.getString(main, SharePrefrenceConstants.REALLAT))
    }

    @Test
    fun decliningConsentClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Screen.idle(300)

        Screen.click("暂不使用")
        Screen.idle()

        assertTrue(splash.isFinishing)
        assertFalse(PreferencesUtils.getBoolean(splash, SharePrefrenceConstants.HAS_SEE_LISENCE, false))
    }
}
