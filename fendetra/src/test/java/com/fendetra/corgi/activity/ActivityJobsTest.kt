package com.fendetra.corgi.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMTextMessageBody
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

/** An activity's host edits and deletes it; another user signs up for it (publishing one again is in PublishActivityTest). */
@RunWith(RobolectricTestRunner::class)
class ActivityJobsTest {

    private fun activity(title: String) = mapOf(
        "title" to title, "content" to "$title，来的都是朋友", "activityType" to "聚餐", "signUpTime" to "2030/06/01 19:30",
        "peopleCount" to 6, "payType" to "AA制", "budget" to "100", "address" to "外滩",
        "pics" to listOf(Backend.server().url() + "/static/$title.png")
    )

    /** The activity as the server shows it; the whole envelope, so a deleted one can be seen as such. */
    private fun detail(id: String): JSONObject = JSON.parseObject(URL(Backend.server().url() + "/activity/get_detail?activityId=$id").readText())

    /** The view showing this text on the page in sight (the other pages of a pager lie beside it). */
    private fun inSight(view: View, text: String): View? {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        if (!view.isShown || at[0] >= view.rootView.width || at[0] + view.width <= 0) return null
        if (view is TextView && view.text.toString().trim() == text) return view
        return (view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { inSight(g.getChildAt(it), text) }.firstOrNull() }
    }

    /**
     * The detail page of the activity with this title, opened by a tap on its card in the list in sight (its text takes taps
     * for its links) once the list has settled as a user sees it: its next page asked for ("加载中" gone) and the card neither
     * moving nor growing (as its picture comes in) for a second: a card that grows below the fold after the tap scrolled it
     * into sight loses the tap.
     */
    private fun openDetail(main: Activity, title: String): Activity {
        fun card() = inSight(main.window.decorView, title)?.let { generateSequence(it) { v -> v.parent as? View }.first(View::hasOnClickListeners) }
        var place = emptyList<Any>()
        var since = 0L
        Screen.waitFor {
            val card = card()?.takeIf { inSight(main.window.decorView, "加载中") == null }
            val now = card?.let { listOf(it, it.width, it.height) + IntArray(2).also(it::getLocationInWindow).toList() }.orEmpty()
            if (now != place) { place = now; since = System.currentTimeMillis() }
            now.isNotEmpty() && System.currentTimeMillis() - since > 1000
        }
        Screen.touch(card()!!)
        return Screen.next(NewActivityDetailActivity::class.java.name)
    }

    /** The host edits the budget of an activity (edit pop → form → confirm), then deletes it. */
    @Test
    fun hostEditsThenDeletesActivity() {
        Backend.signedIn("13800000013")
        val id = (Backend.call("/activity/add_activity", JSON.toJSONString(activity("周五桌游局")), Backend.jwtOf("13800000013")) as JSONObject).getString("id")
        val main = Backend.startToMain()
        // my activities on the "我的" tab; leaving the first page asks once for the groups I like
        Screen.click("我的")
        Screen.click("取消")
        val page = openDetail(main, "周五桌游局")
        assertEquals(id, page.intent.getStringExtra("PassActivityItemID"))
        Screen.waitFor { page.findViewById<View>(R.id.tv_manage)?.isShown == true }

        Screen.touch(page.findViewById<View>(R.id.tv_manage))
        Screen.touch(Screen.find("编辑")!!.parent as View)
        val edit = Screen.next(PublishUpdateActivity::class.java.name)
        edit.findViewById<EditText>(R.id.et_budget).setText("88")
        Screen.touch(edit.findViewById<View>(R.id.btn_finish))
        Screen.click("确定修改")
        Screen.next(PublishSuccessActivity::class.java.name)
        assertTrue(Screen.texts().contains("修改成功"))
        assertEquals(88, detail(id).getJSONObject("data").getIntValue("budget"))

        Screen.touch(page.findViewById<View>(R.id.tv_manage))
        Screen.touch(Screen.find("删除")!!.parent as View)
        Screen.click("确定")
        Screen.waitFor { page.isFinishing }
        assertEquals(404, detail(id).getIntValue("code"))
    }

    /** A user signs up for another's activity (the host hears of it by chat), then withdraws. */
    @Test
    fun signUpThenWithdraw() {
        val host = Backend.server().addUser("13900000014", "组局人", 31.23, 121.47, "上海市")
        val id = (Backend.call("/activity/add_activity", JSON.toJSONString(activity("周六飞盘")), Backend.jwtOf("13900000014")) as JSONObject).getString("id")
        fun signUps() = (Backend.call("/activity/get_sign_up_users?activityId=$id") as JSONArray).map { (it as JSONObject).getString("userId") }
        val me = Backend.signedIn("13800000014")
        // the city located on an earlier run (this host has no position fix)
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.NOW_CHOOSE_CITY, "上海")
        val main = Backend.startToMain()
        // the city's activities on the "附近" tab; leaving the first page asks once for the groups I like
        Screen.tap(R.id.ll_gidar)
        Screen.click("取消")
        val page = openDetail(main, "周六飞盘")
        assertEquals(id, page.intent.getStringExtra("PassActivityItemID"))

        Screen.click("我要报名")
        Screen.click("立即报名")
        Screen.next(SignUpSuccessActivity::class.java.name)
        assertEquals(listOf(me), signUps())
        val told = EMClient.getInstance().chatManager().getConversation("corgi$host").lastMessage
        assertEquals("我想参加你发布的这个活动：周六飞盘", (told.body as EMTextMessageBody).message)
        Screen.waitFor { Screen.find(page.window.decorView, "取消报名") != null }

        Screen.touch(Screen.find(page.window.decorView, "取消报名")!!)
        Screen.waitFor { Screen.find(page.window.decorView, "我要报名") != null }
        assertEquals(emptyList<String>(), signUps())
    }
}
