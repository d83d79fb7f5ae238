package com.fendetra.corgi

import android.Manifest
import com.fendetra.commonmodule.http.url.APIConfigBase
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.activity.SplashActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.server.FendetraServer
import corgi.Screen
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The backend replacement for tests, one per Robolectric sandbox, and the way a user reaches the app:
 * the app's base URL setting points at it before the app reads the setting.
 */
object Backend {
    private val running: FendetraServer by lazy {
        FendetraServer.start(0).also { System.setProperty("fendetra.api.base", it.url()) }
    }

    fun server(): FendetraServer {
        val s = running
        check(APIConfigBase.HTTP_BASE_URL == s.url()) { "the app read its base URL before the server started" }
        return s
    }

    /** The user allows location and storage when the app asks. */
    fun grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * A user with a finished profile who logged in on this device before and has seen the guide; returns the user id.
     * The next start goes through the splash to MainActivity.
     */
    fun signedIn(phone: String = "13800000001", nickname: String = "小柯基"): String {
        val userId = server().addUser(phone, nickname, 31.2304, 121.4737, "上海市")
        val app = RuntimeEnvironment.getApplication()
        PreferencesUtils.putBoolean(app, SharePrefrenceConstants.HAS_SEE_GUIDER, true)
        PreferencesUtils.putString(app, SharePrefrenceConstants.LOGIN_USERID_FILTER, userId)
        PreferencesUtils.putString(app, "userId", userId)
        PreferencesUtils.putBoolean(app, SharePrefrenceConstants.LOGIN_USER_INFORMATION_FINISH, true)
        return userId
    }

    /**
     * Starts the app from its launcher: consent (which starts the SDKs the app starts only after consent), then the
     * splash's own steps (position and jwt, profile) to the main screen, which is returned.
     */
    fun startToMain(): MainActivity {
        server()
        grantPermissions()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Screen.click("同意")
        return Screen.next(MainActivity::class.java.name, 15_000) as MainActivity
    }
}
