package com.fendetra.corgi.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMTextMessageBody
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

/** Jobs 13-15: an activity's host edits, deletes and promotes it; another user signs up for it. */
@RunWith(RobolectricTestRunner::class)
class ActivityJobsTest {

    private fun activity(title: String) = mapOf(
        "title" to title, "content" to "$title，来的都是朋友", "activityType" to "聚餐", "signUpTime" to "2030/06/01 19:30",
        "peopleCount" to 6, "payType" to "AA制", "budget" to "100", "address" to "外滩",
        "pics" to listOf(Backend.server().url() + "/static/$title.png")
    )

    /** The activity as the server shows it; the whole envelope, so a deleted one can be seen as such. */
    private fun detail(id: String): JSONObject = JSON.parseObject(URL(Backend.server().url() + "/activity/get_detail?activityId=$id").readText())

    /** The detail page of an activity, opened as a tap on it in a list does. */
    private fun openDetail(id: String) = Robolectric.buildActivity(
        NewActivityDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", id)
    ).setup().get().also { Screen.idle(300) }

    /** Job 13: the host edits the budget of an activity (edit pop → form → confirm), then deletes it. */
    @Test
    fun hostEditsThenDeletesActivity() {
        Backend.signedIn("13800000013")
        val id = (Backend.call("/activity/add_activity", JSON.toJSONString(activity("周五桌游局")), Backend.jwtOf("13800000013")) as JSONObject).getString("id")
        Backend.startToMain()
        val page = openDetail(id)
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

    /** Job 14: a user signs up for another's activity (the host hears of it by chat), then withdraws. */
    @Test
    fun signUpThenWithdraw() {
        val host = Backend.server().addUser("13900000014", "组局人", 31.23, 121.47, "上海市")
        val id = (Backend.call("/activity/add_activity", JSON.toJSONString(activity("周六飞盘")), Backend.jwtOf("13900000014")) as JSONObject).getString("id")
        fun signUps() = (Backend.call("/activity/get_sign_up_users?activityId=$id") as JSONArray).map { (it as JSONObject).getString("userId") }
        val me = Backend.signedIn("13800000014")
        Backend.startToMain()
        val page = openDetail(id)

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

    /** Job 15: after publishing, the host calls the city about the activity and invites a mutual friend by chat. */
    @Test
    fun callCityAndInviteFriend() {
        val friend = Backend.server().addUser("13900000015", "老朋友", 31.23, 121.47, "上海市")
        val me = Backend.signedIn("13800000015")
        val jwt = Backend.jwtOf("13800000015")
        Backend.call("/user/follow?targetUserId=$friend", jwt = jwt)
        Backend.call("/user/follow?targetUserId=$me", jwt = Backend.jwtOf("13900000015"))
        val created = Backend.call("/activity/add_activity", JSON.toJSONString(activity("江边夜跑")), jwt) as JSONObject
        Backend.startToMain()
        val item = JSON.parseObject(created.toJSONString(), ActivityBean::class.java)
        val success = Robolectric.buildActivity(
            PublishSuccessActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PublishSuccessActivity::class.java).putExtra("item", item)
        ).setup().get()

        Screen.touch(success.findViewById<View>(R.id.tv_call_every))
        Screen.waitFor { Screen.toast() == "已发送" }
        assertEquals(false, detail(item.id!!).getJSONObject("data").getBooleanValue("canCallCity"))

        Screen.click("去分享")
        val invite = Screen.next(ChoosePeopleToInviteListActivity::class.java.name)
        Screen.waitFor { Screen.find(invite.window.decorView, "老朋友") != null }
        var row = Screen.find(invite.window.decorView, "老朋友")!!
        while (row.findViewById<View>(R.id.btn_invite) == null) row = row.parent as View
        Screen.touch(row.findViewById<View>(R.id.btn_invite))
        Screen.waitFor { Screen.find(invite.window.decorView, "已邀请") != null }
        val sent = EMClient.getInstance().chatManager().getConversation("corgi$friend").lastMessage
        assertEquals("江边夜跑", (sent.body as EMTextMessageBody).message)
        assertEquals(item.id, sent.getStringAttribute("aId", null))
    }
}
