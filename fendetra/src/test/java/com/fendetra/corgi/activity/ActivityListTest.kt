package com.fendetra.corgi.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ActivityListTest {

    private fun activity(phone: String, city: String, title: String, type: String) {
        val lat = if (city == "成都市") 30.5728 else 39.9042
        Backend.server().addUser(phone, "发起人$phone", lat, 121.4737, city)
        val start = SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date(System.currentTimeMillis() + 3 * 24 * 3600_000L))
        val body = mapOf("title" to title, "activityType" to type, "signUpTime" to start, "peopleCount" to 4, "payType" to "AA制",
            "budget" to "50", "address" to "某路1号", "city" to city)
        Backend.call("/activity/add_activity", JSONObject(body).toJSONString(), Backend.jwtOf(phone))
    }

    /**
     * The list of one category (opened as the category tiles open it) shows that category's activities of my city first,
     * then those of other cities, and none of other categories.
     */
    @Test
    fun listsActivitiesOfOneCategory() {
        activity("13616001121", "北京市", "北京温泉游", "泡汤")
        activity("13616001122", "成都市", "成都温泉行", "泡汤")
        activity("13616001123", "成都市", "成都K歌局", "K歌")
        Backend.signedIn("13616000812")
        // the city located on an earlier run (this host has no position fix)
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.NOW_CHOOSE_CITY, "成都")
        val main = Backend.startToMain()

        main.startActivity(Intent(main, ActivityListActivity::class.java).putExtra("type", "泡汤"))
        val list = Screen.next(ActivityListActivity::class.java.name)
        val shown = list.findViewById<RecyclerView>(R.id.rv_recommend)
        Screen.waitFor { Screen.texts(shown).containsAll(listOf("成都温泉行", "北京温泉游")) }
        assertEquals(listOf("成都温泉行", "北京温泉游"), Screen.texts(shown).filter { it.startsWith("成都") || it.startsWith("北京") })
        assertFalse(Screen.texts(shown).contains("成都K歌局"))
    }

    /** Choosing a category that has no activities shows "暂无数据" in place of the list. */
    @Test
    fun emptyCategoryShowsEmptyView() {
        activity("13616002811", "成都市", "成都桌游局", "桌游")
        Backend.signedIn("13616002812")
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.NOW_CHOOSE_CITY, "成都")
        val main = Backend.startToMain()

        main.startActivity(Intent(main, ActivityListActivity::class.java).putExtra("type", "桌游"))
        val list = Screen.next(ActivityListActivity::class.java.name)
        val shown = list.findViewById<RecyclerView>(R.id.rv_recommend)
        Screen.waitFor { Screen.texts(shown).contains("成都桌游局") }
        // the empty view shows until the first answer; the row going tells that 密室's answer came
        Screen.tap(R.id.ll_category_item)
        Screen.click("密室")
        Screen.waitFor { !Screen.texts(shown).contains("成都桌游局") }
        assertTrue("on screen: ${Screen.texts()}", list.findViewById<View>(R.id.empty).isShown && Screen.find("暂无数据") != null)
    }
}
