package com.fendetra.corgi.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    /** A signed-in start shows the open-page ad of the user's city; tapping it opens the user it points at. */
    @Test
    fun showsCityAdAndOpensItsTarget() {
        val server = Backend.server()
        val star = server.addUser("13616000921", "开屏主角", 31.2304, 121.4737, "上海市")
        server.store().addAd(JSONObject(mapOf("picUrl" to server.url() + "/static/ad-sh.png", "urlType" to "4", "url" to star,
            "duration" to "3", "title" to "上海开屏", "city" to "上海")))
        server.store().addAd(JSONObject(mapOf("picUrl" to server.url() + "/static/ad-bj.png", "urlType" to "4", "url" to "1",
            "duration" to "3", "title" to "北京开屏", "city" to "北京")))
        Backend.signedIn()
        Backend.grantPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Screen.click("同意")

        Screen.waitFor { Screen.find("跳过") != null }
        splash.findViewById<View>(R.id.iv_ad).performClick()
        val target = Screen.next(UserDetailActivtiyV2::class.java.name)
        assertEquals(star, target.intent.getStringExtra("userId"))
        Screen.waitFor { Screen.texts().contains("开屏主角") }
    }

    /** A shared profile link opens the app on that profile; the server counts the visit for the sharer. */
    @Test
    fun sharedProfileLinkOpensProfile() {
        val server = Backend.server()
        val sharer = server.addUser("13616000931", "分享人", 31.2304, 121.4737, "上海市")
        val me = Backend.signedIn()
        Backend.grantPermissions()
        val link = Uri.parse("https://www.share-host.example/share?type=user&userId=$sharer&source=userdetail")
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        Screen.click("同意")

        val profile = Screen.next(UserDetailActivtiyV2::class.java.name, 15_000)
        assertEquals(sharer, profile.intent.getStringExtra("userId"))
        Screen.waitFor { Screen.texts().contains("分享人") }
        val visitors = Backend.call("/user/get_visitors", jwt = Backend.jwtOf("13616000931")) as JSONArray
        assertEquals(me, visitors.getJSONObject(0).getString("userId"))
    }
}
