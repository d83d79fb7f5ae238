package com.fendetra.corgi.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.SingleWebPageActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class FeedTest {

    /** Another user posts a 120x90 picture, uploaded as the app uploads it, with text; returns the post's id. */
    private fun post(phone: String, nickname: String, body: Map<String, Any>): String {
        Backend.server().addUser(phone, nickname, 31.2304, 121.4737, "上海市")
        val picUrl = Backend.server().url() + "/uploads/publish/$phone.png"
        (URL(picUrl).openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"
            doOutput = true
            outputStream.use { Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.CYAN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            check(responseCode == 200)
        }
        val pic = mapOf("picUrl" to picUrl)
        return (Backend.call("/activity/add_image_activity", JSONObject(body + ("pics" to listOf(pic))).toJSONString(), Backend.jwtOf(phone)) as JSONObject).getString("id")
    }

    /** "关注" shows the new posts of the users I follow, each picture as tall as its ratio, and the server counts them as seen. */
    @Test
    fun focusFeedShowsFollowedPosts() {
        post("13616000971", "山里人", mapOf("content" to "周末去爬山"))
        post("13616000972", "路人甲", mapOf("content" to "不关注的人发的"))
        val me = Backend.signedIn("13616000807")
        val myJwt = Backend.jwtOf("13616000807")
        Backend.call("/user/follow?targetUserId=" + Backend.server().store().userIdByPhone("13616000971"), jwt = myJwt)

        val main = Backend.startToMain()
        Screen.touch(Screen.find(main.findViewById(R.id.view_indicator), "关注")!!)
        // and pulls the list down to refresh it
        main.findViewById<SmartRefreshLayout>(R.id.srf_all_focus).autoRefresh()
        val feed = main.findViewById<View>(R.id.rv_all_focus)
        Screen.waitFor { Screen.texts(feed).contains("周末去爬山") }
        val texts = Screen.texts(feed)
        assertEquals(true, texts.contains("山里人"))
        assertEquals(false, texts.contains("不关注的人发的"))
        val picture = feed.findViewById<ImageView>(R.id.iv_single)
        Screen.waitFor { picture.isShown && picture.width > 0 }
        assertEquals(picture.width * 90f / 120, picture.height.toFloat(), 1f)
        assertEquals(1, PreferencesUtils.getInt(main, SharePrefrenceConstants.FOCUS_NUMBER, 0))
        assertEquals(0, Backend.call("/activity/count_follow_activity?userId=$me", jwt = myJwt))
    }

    /** With nobody followed and no city known, "关注" shows every post by others, each once. */
    @Test
    fun focusFeedWithNobodyFollowedAndNoCity() {
        val posts = listOf("北京的帖子", "上海的帖子一", "上海的帖子二")
        post("13616000991", "北京人", mapOf("content" to posts[0], "city" to "北京市"))
        post("13616000992", "上海人", mapOf("content" to posts[1]))
        post("13616000993", "上海人二", mapOf("content" to posts[2]))
        Backend.signedIn("13616000809")
        val main = Backend.startToMain()
        assertEquals("", PreferencesUtils.getString(main, SharePrefrenceConstants.NOW_CHOOSE_CITY).orEmpty())
        val feed = main.findViewById<RecyclerView>(R.id.rv_all_focus)
        // the newest post on top
        openFocus(main, feed, posts[2])
        // then scrolls through it, reading each row once
        val shown = sortedMapOf<Int, List<String>>()
        do {
            for (i in 0 until feed.childCount) feed.getChildAt(i).let { shown[feed.getChildAdapterPosition(it)] = Screen.texts(it) }
            val more = feed.canScrollVertically(1)
            feed.scrollBy(0, feed.height / 2)
            Screen.idle()
        } while (more)
        assertEquals(posts.map { 1 }, posts.map { p -> shown.values.count { it.contains(p) } })
    }

    /** My own post in "关注" is deleted from its more menu, on the server too, so no refresh brings it back. */
    @Test
    fun focusFeedDeletesMyPost() {
        val me = Backend.signedIn("13616000810")
        val myJwt = Backend.jwtOf("13616000810")
        val pic = mapOf("picUrl" to Backend.server().url() + "/static/breakfast.png")
        Backend.call("/activity/add_image_activity", JSONObject(mapOf("content" to "今天的早餐", "pics" to listOf(pic))).toJSONString(), myJwt)
        val main = Backend.startToMain()
        val feed = main.findViewById<RecyclerView>(R.id.rv_all_focus)
        openFocus(main, feed, "今天的早餐")

        var card: View = Screen.find(feed, "今天的早餐")!!
        while (card.findViewById<View>(R.id.iv_more_image) == null) card = card.parent as View
        Screen.touch(card.findViewById(R.id.iv_more_image))
        Screen.click("删除")
        Screen.waitFor { !Screen.texts(feed).contains("今天的早餐") }
        assertEquals(0, (Backend.call("/activity/get_user_activity?userId=$me", jwt = myJwt) as JSONArray).size)
    }

    /**
     * Once the main screen has loaded, the page beside the first too, with [top] on it, the user opens "关注"
     * and waits for the list, reloaded as it first shows, to settle: [top] on it, the same rows for a second.
     */
    private fun openFocus(main: Activity, feed: RecyclerView, top: String) {
        Screen.waitFor { Screen.texts(feed).contains(top) }
        Screen.touch(Screen.find(main.findViewById(R.id.view_indicator), "关注")!!)
        var rows = -1
        var since = 0L
        Screen.waitFor {
            val now = System.currentTimeMillis()
            if (feed.adapter!!.itemCount != rows) { rows = feed.adapter!!.itemCount; since = now }
            Screen.texts(feed).contains(top) && now - since > 1000
        }
    }

    /** Every fragment on screen, nested ones too. */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    /** "热门" shows the recommended posts with the banners; each topic has a page of its own posts; a banner opens its page. */
    @Test
    fun hotFeedShowsPostsTopicsAndBanners() {
        val topic = Backend.server().store().addTopic("爬山", "一起去爬山", "").getString("topicId")
        Backend.server().store().addBanner(JSONObject(mapOf("type" to "recommend", "order" to "-1", "urlType" to "1", "title" to "春日活动",
            "url" to "https://www.app.example/spring", "picUrl" to Backend.server().url() + "/static/spring.png")))
        post("13616000981", "山里人", mapOf("content" to "周末去爬山", "topics" to listOf("爬山")))
        post("13616000982", "吃货", mapOf("content" to "今天吃火锅"))
        Backend.signedIn("13616000808")
        val main = Backend.startToMain()

        // the topic's tab itself (a card on the "关注" page names the topic too)
        Screen.waitFor { Screen.texts().containsAll(listOf("周末去爬山", "今天吃火锅", "山里人")) && Screen.find(main.findViewById(R.id.view_indicator_topic), "爬山") != null }
        val hot = main.findViewById<View>(R.id.vp_topic)
        // the home page keeps the tab left open before (关注 after the first test)
        Screen.touch(Screen.find(main.findViewById(R.id.view_indicator), "热门")!!)
        Screen.touch(Screen.find(main.findViewById(R.id.view_indicator_topic), "爬山")!!)
        assertEquals(1, (hot as ViewPager).currentItem)
        val topicPage = fragments(main.supportFragmentManager).filterIsInstance<CorgiRecommendFragment>().first { it.topicId == topic }
        Screen.waitFor { Screen.texts(topicPage.requireView()).contains("周末去爬山") }
        assertEquals(false, Screen.texts(topicPage.requireView()).contains("今天吃火锅"))

        Screen.touch(Screen.find(main.findViewById(R.id.view_indicator_topic), "推荐")!!)
        val recommend = fragments(main.supportFragmentManager).filterIsInstance<CorgiRecommendFragment>().first { it.topicId == "" }
        val banner = recommend.requireView().findViewById<ViewGroup>(R.id.banner)
        Screen.waitFor { banner.isShown }
        Screen.touch(views(banner).first { it is ImageView && it.hasOnClickListeners() })
        val web = Screen.next(SingleWebPageActivity::class.java.name)
        assertEquals("https://www.app.example/spring", web.intent.getStringExtra("url"))
    }
}
