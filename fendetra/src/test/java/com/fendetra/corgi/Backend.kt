package com.fendetra.corgi

import android.Manifest
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.http.url.APIConfigBase
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.activity.SplashActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.util.DemoHelper
import com.fendetra.server.FendetraServer
import corgi.Screen
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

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

    /** The "data" of a call to the server (a JSON body is POSTed) as the user of this jwt; fails on any other code than 0. */
    fun call(path: String, body: String? = null, jwt: String? = null): Any? {
        val http = URL(server().url() + path).openConnection() as HttpURLConnection
        jwt?.let { http.setRequestProperty("jwt", it) }
        if (body != null) {
            http.requestMethod = "POST"
            http.doOutput = true
            http.setRequestProperty("Content-Type", "application/json")
            http.outputStream.use { it.write(body.toByteArray()) }
        }
        val answer = JSON.parseObject(http.inputStream.use { String(it.readBytes()) })
        check(answer.getIntValue("code") == 0) { "$path: $answer" }
        return answer["data"]
    }

    /**
     * Signs the user of this phone in elsewhere (code sent and checked by the server) and returns the jwt issued.
     * The server signs in the first user with that phone, so a test takes phones no other test takes.
     */
    fun jwtOf(phone: String): String {
        call("/user/send_code?telNo=$phone")
        return (call("/user/login", JSONObject(mapOf("telNo" to phone, "code" to server().sentCode(phone))).toJSONString()) as JSONObject).getString("jwt")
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
        // what that login left: the account the app saved (and reads on starting) and the jwt it was given
        val user = server().store().userJson(userId).toJSONString()
        PreferencesUtils.putString(app, "user", user)
        MyApp.instance().mUserInfo = JSON.parseObject(user, AccountBean::class.java)
        val jwt = (call("/user/update_location", JSONObject(mapOf("userId" to userId)).toJSONString()) as JSONObject).getString("jwt")
        PreferencesUtils.putString(app, SharePrefrenceConstants.LOGIN_USERID_JWT, jwt)
        return userId
    }

    /**
     * Starts the app from its launcher: consent (which starts the SDKs the app starts only after consent), then the
     * splash's own steps (position and jwt, profile) to the main screen, which is returned.
     */
    fun startToMain(): MainActivity {
        server()
        grantPermissions()
        // a start is a new process: the router and the chat helper, kept from an earlier test of this sandbox with that
        // test's application, start again on this one
        ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        DemoHelper.getInstance().let { h -> h.javaClass.getDeclaredField("appContext").apply { isAccessible = true }.set(h, null) }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Screen.click("同意")
        return Screen.next(MainActivity::class.java.name, 15_000) as MainActivity
    }
}
