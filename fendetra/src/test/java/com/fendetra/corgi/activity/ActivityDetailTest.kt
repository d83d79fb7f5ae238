package com.fendetra.corgi.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ActivityDetailTest {

    private fun activity(jwt: String, title: String): String {
        val start = SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date(System.currentTimeMillis() + 3 * 24 * 3600_000L))
        val body = mapOf("title" to title, "content" to "$title，欢迎来玩", "activityType" to "桌游", "signUpTime" to start,
            "peopleCount" to 4, "payType" to "AA制", "budget" to "50", "address" to "新街口1号")
        return (Backend.call("/activity/add_activity", JSONObject(body).toJSONString(), jwt) as JSONObject).getString("id")
    }

    /** An activity in the city list opens its detail: what it is, who hosts it, and related activities. */
    @Test
    fun opensActivityDetail() {
        val server = Backend.server()
        server.addUser("13616001111", "桌游局长", 32.0603, 118.7969, "南京市")
        val host = Backend.jwtOf("13616001111")
        val id = activity(host, "周六桌游局")
        activity(host, "周日剧本杀")
        Backend.signedIn("13616000811")
        // the city located on an earlier run (this host has no position fix)
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.NOW_CHOOSE_CITY, "南京")
        val main = Backend.startToMain()

        Screen.touch(main.findViewById<View>(R.id.ll_gidar))
        // leaving the first page asks once for the groups I like
        Screen.click("取消")
        val list = main.findViewById<RecyclerView>(R.id.rv_content)
        Screen.waitFor { list.adapter!!.itemCount >= 4 }
        // newest first, below the city's header: the second activity, the people row, then this one
        list.scrollToPosition(3)
        Screen.waitFor { Screen.texts(list).contains("周六桌游局") }
        Screen.touch(list.findViewHolderForAdapterPosition(3)!!.itemView)
        val detail = Screen.next(NewActivityDetailActivity::class.java.name)
        assertEquals(id, detail.intent.getStringExtra("PassActivityItemID"))

        Screen.waitFor { Screen.texts(detail.window.decorView).containsAll(listOf("周六桌游局", "桌游局长", "AA制 50", "4人")) }
        // below it, the related activities the server finds for it
        val related = (Backend.call("/activity/get_ref_activity?activityId=$id") as JSONArray).map { (it as JSONObject).getString("title") }
        val page = detail.findViewById<RecyclerView>(R.id.rv_normal_activity)
        // the header, the title of the related part, then the related activities
        Screen.waitFor { page.adapter!!.itemCount > 2 }
        page.scrollToPosition(2)
        Screen.waitFor { Screen.texts(page).contains("周日剧本杀，欢迎来玩") }
        assertEquals(true, related.contains("周日剧本杀"))
    }

    /** An activity whose related post is liked by four users still opens: the post shows three likers and the count. */
    @Test
    fun opensActivityWithRelatedPostLikedByFour() {
        Backend.server().addUser("13616002220", "琴行老板", 30.5928, 114.3055, "武汉市")
        val host = Backend.jwtOf("13616002220")
        val liked = activity(host, "周五吉他课")
        activity(host, "周六音乐会")
        for (i in 1..4) {
            Backend.server().addUser("1361600222$i", "乐迷$i", 30.5928, 114.3055, "武汉市")
            Backend.call("/activity/like", """{"activityId":"$liked"}""", Backend.jwtOf("1361600222$i"))
        }
        Backend.signedIn("13616000822")
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.NOW_CHOOSE_CITY, "武汉")
        Backend.startToMain()

        // the city's tab, named after it; leaving the first page asks once for the groups I like
        Screen.click("武汉")
        Screen.click("取消")
        Screen.waitFor { Screen.find("周六音乐会")?.getGlobalVisibleRect(Rect()) == true }
        Screen.click("周六音乐会")
        val detail = Screen.next(NewActivityDetailActivity::class.java.name)
        Screen.waitFor { Screen.texts(detail.window.decorView).contains("周六音乐会") }
        // below it, the related post of the same city with its likers
        val page = detail.findViewById<RecyclerView>(R.id.rv_normal_activity)
        Screen.waitFor { page.adapter!!.itemCount > 2 }
        page.scrollToPosition(2)
        Screen.waitFor { Screen.texts(page).contains("周五吉他课，欢迎来玩") }
        Screen.waitFor { Screen.texts(page).any { it.endsWith("等4位用户点赞了") } }
    }
}
