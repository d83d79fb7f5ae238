/*
 * Starts SplashActivity directly through Robolectric with a signed-in user and granted
 * permissions, accepts the agreement prompt, and checks where the app lands. One test taps the
 * city ad. The others pass a VIEW intent with a share link for a user, a post or a topic. Each
 * then checks the opened screen's intent extras and loaded content against records seeded on the
 * test server.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    /** A signed-in start shows the open-page ad of the user's city; tapping it opens the user it points at. */
    @Test
    fun showsCityAdAndOpensItsTarget() {
        val server = Backend.server()
        val star = server.addUser("13616000921", "开屏主角", 31.2304, 121.4737, "上海市")
        // Both ads use urlType "4" with a user id in url: the Shanghai ad points at star and the
        // Beijing one at "1", so the opened profile's userId shows which ad was displayed.
        server.store().addAd(JSONObject(mapOf("picUrl" to server.url() + "/static/ad-sh.png", "urlType" to "4", "url" to star,
            "duration" to "3", "title" to "上海开屏", "city" to "上海")))
        server.store().addAd(JSONObject(mapOf("picUrl" to server.url() + "/static/ad-bj.png", "urlType" to "4", "url" to "1",
            "duration" to "3", "title" to "北京开屏", "city" to "北京")))
        Backend.signedIn()
        Backend.grantPermissions()
        // setup drives the activity through its start-up lifecycle before the agreement prompt is
        // accepted.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Screen.click("同意")

        // The skip label appearing marks the ad as shown.
        Screen.waitFor { Screen.find("跳过") != null }
        Screen.touch(splash.findViewById<View>(R.id.iv_ad))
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
        // The link names type=user, the sharer's id and a source; the app must open that profile.
        val link = Uri.parse("https://www.share-host.example/share?type=user&userId=$sharer&source=userdetail")
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        Screen.click("同意")

        val profile = Screen.next(UserDetailActivtiyV2::class.java.name, 15_000)
        assertEquals(sharer, profile.intent.getStringExtra("userId"))
        Screen.waitFor { Screen.texts().contains("分享人") }
        // Read with the sharer's jwt, the first visitor must be the signed-in user who opened the
        // link.
        val visitors = Backend.call("/user/get_visitors", jwt = Backend.jwtOf("13616000931")) as JSONArray
        assertEquals(me, visitors.getJSONObject(0).getString("userId"))
    }

    /** A post's share link (ShareUtil) opens the app from the browser on that post. */
    @Test
    fun sharedPostLinkOpensPost() {
        val server = Backend.server()
        server.addUser("13616000941", "晒图人", 31.2304, 121.4737, "上海市")
        // Builds a post with text and one picture URL on the test server, published by the other
        // user through his jwt.
        val body = mapOf("content" to "外滩的晚霞", "pics" to listOf(server.url() + "/static/sky.png"))
        val id = (Backend.call("/activity/add_image_activity", JSON.toJSONString(body), Backend.jwtOf("13616000941")) as JSONObject).getString("id")
        Backend.signedIn("13616000942")
        Backend.grantPermissions()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sharesite.example/share?type=image&activityId=$id"))
        // With the BROWSABLE category the intent matches what a browser sends, and the manifest
        // must route it to SplashActivity.
        link.addCategory(Intent.CATEGORY_BROWSABLE)
        val app = RuntimeEnvironment.getApplication()
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        Robolectric.buildActivity(SplashActivity::class.java, link).setup()
        Screen.click("同意")

        val post = Screen.next(NewActivityDetailActivity::class.java.name, 15_000)
        // The post id travels in the PassActivityItemID extra.
        assertEquals(id, post.intent.getStringExtra("PassActivityItemID"))
        Screen.waitFor { Screen.texts(post.window.decorView).contains("外滩的晚霞") }
    }

    /** A topic link opens the app on the main screen at that topic's page of the hot feed. */
    @Test
    fun sharedTopicLinkOpensTopic() {
        val server = Backend.server()
        // The link carries only the topic id, while the post is tagged by the topic's name.
        val topicId = server.store().addTopic("城市夜跑", "城市夜跑", "").getString("topicId")
        server.addUser("13616000951", "跑者", 31.2304, 121.4737, "上海市")
        val body = mapOf("content" to "今晚跑了十公里", "topics" to listOf("城市夜跑"), "pics" to listOf(server.url() + "/static/run.png"))
        Backend.call("/activity/add_image_activity", JSON.toJSONString(body), Backend.jwtOf("13616000951"))
        Backend.signedIn("13616000952")
        Backend.grantPermissions()
        val link = Uri.parse("https://www.sharesite.example/share?topicId=$topicId")
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        Screen.click("同意")

        val main = Screen.next(MainActivity::class.java.name, 15_000)
        val pager = main.findViewById<ViewPager>(R.id.vp_topic)
        Screen.waitFor {
            // The pager's current fragment must carry this topicId in its arguments and, once its
            // view exists, show the post; while the view is null the check stays false.
            val page = (pager.adapter as FragmentAdapter).getItem(pager.currentItem)
            page.arguments?.getString("topicId") == topicId && page.view?.let { Screen.texts(it).contains("今晚跑了十公里") } == true
        }
    }
}
