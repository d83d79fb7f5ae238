package com.ralbenex.corgi

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralbenex.corgi.http.entity.ResLogin
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.ui.activity.LauncherActivity
import com.ralbenex.corgi.ui.activity.MainActivity
import corgi.Screen
import org.robolectric.Robolectric
import ralbenex.server.RalbenexServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The backend replacement for tests, one per Robolectric sandbox, and the way a user reaches the app:
 * the app's base URL setting points at it before the app reads the setting.
 */
object Backend {
    private val running: RalbenexServer by lazy {
        RalbenexServer.start(0).also { System.setProperty("ralbenex.api.url", it.url()) }
    }

    fun server(): RalbenexServer {
        val s = running
        check(ParamRepo.urlApi == s.url()) { "the app read its base URL before the server started" }
        return s
    }

    /** The "data" of a call to the server, as JSON text. */
    fun call(method: String, path: String, body: String? = null, jwt: String? = null): String {
        val http = URL(server().url() + path.removePrefix("/")).openConnection() as HttpURLConnection
        http.requestMethod = method
        jwt?.let { http.setRequestProperty("jwt", it) }
        if (body != null) {
            http.doOutput = true
            http.setRequestProperty("Content-Type", "application/json")
            http.outputStream.use { it.write(body.toByteArray()) }
        }
        val answer = JsonParser.parseString(http.inputStream.use { String(it.readBytes()) }).asJsonObject
        check(answer["code"].asInt == 0) { "$path: $answer" }
        return (answer["data"] ?: com.google.gson.JsonNull.INSTANCE).toString()
    }

    /**
     * A user with a finished profile who logged in on this device before (code sent and checked, jwt kept);
     * returns the user id. The next start goes through the launcher to MainActivity.
     */
    fun signedIn(phone: String = "13800000001", nickname: String = "小柯基"): String {
        val userId = server().addUser(phone, nickname, "1995-06-01", 31.2304, 121.4737, "上海市")
        call("GET", "/user/send_code?telNo=$phone")
        val login = call("POST", "/user/login", """{"telNo":"$phone","code":"${server().sentCode(phone)}","imId":"corgi$userId","login":"1"}""")
        ParamRepo.setAgreePrivacy()
        UserRepo.login(Gson().fromJson(login, ResLogin::class.java))
        return userId
    }

    /**
     * Starts the app from its launcher and follows it (position and jwt, config, profile) to the main screen; the user
     * has seen today's rank list, which pops up at the first start of a day, unless [rankSeen] is false.
     */
    fun startToMain(rankSeen: Boolean = true): MainActivity {
        server()
        if (rankSeen) ParamRepo.setLastShowTodayRankList()
        bootApp()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        return Screen.next(MainActivity::class.java.name, 15_000) as MainActivity
    }
}
