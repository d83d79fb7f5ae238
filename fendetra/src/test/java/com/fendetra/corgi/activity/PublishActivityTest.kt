/*
 * Runs one Robolectric scenario against the in-test Backend: two users who follow each other and
 * one activity are seeded through API calls, then the app is driven from the 我的 tab through the
 * detail page, the publish form, the finish page and the success page. Results are checked by
 * reading the Backend's activity API and the chat SDK's conversation with the friend. The seeding
 * has to come before startToMain so the started app loads it. inSight limits text lookups to the
 * horizontally visible part of the window, so copies on neighbouring pager pages are skipped.
 */
package com.fendetra.corgi.activity

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMTextMessageBody
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PublishActivityTest {

    /** The view showing this text on the page in sight (the other pages of a pager lie beside it). */
    private fun inSight(view: View, text: String): View? {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // A view is dropped when hidden or when its x-range lies wholly outside [0, root width).
        // For example, a page starting at x=1080 on a 1080-wide root is dropped, and so is one
        // ending at x=0.
        if (!view.isShown || at[0] >= view.rootView.width || at[0] + view.width <= 0) return null
        // Only TextViews can match, and their text is trimmed first, so surrounding spaces in a
        // label still match.
        if (view is TextView && view.text.toString().trim() == text) return view
        // Searches depth-first in child order and stops at the first match because the sequence is
        // lazy. A childless non-TextView gives null.
        return (view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { inSight(g.getChildAt(it), text) }.firstOrNull() }
    }

    /**
     * The host publishes an activity again from one of theirs: a new time (asked for first), a new title, the
     * rest as before; on the page that ends publishing, the host calls the city about it and invites a mutual friend by chat.
     */
    @Test
    fun publishesActivityAgain() {
        val friend = Backend.server().addUser("13900000015", "老朋友", 31.23, 121.47, "上海市")
        val me = Backend.signedIn("13616000813")
        val jwt = Backend.jwtOf("13616000813")
        // Following in both directions makes the friend a mutual follower, who then shows up in
        // the invite list at the end.
        Backend.call("/user/follow?targetUserId=$friend", jwt = jwt)
        Backend.call("/user/follow?targetUserId=$me", jwt = Backend.jwtOf("13900000015"))
        val pic = Backend.server().url() + "/static/board.png"
        val old = mapOf("title" to "周六桌游局", "content" to "狼人杀，来的都是朋友", "activityType" to "桌游", "signUpTime" to "2020/06/01 19:30",
            "peopleCount" to 6, "payType" to "AA制", "budget" to "80", "address" to "南京路1号", "city" to "上海市", "pics" to listOf(pic))
        // The old id is kept so the republished activity can be told apart from this one in the
        // same user list.
        val oldId = (Backend.call("/activity/add_activity", JSONObject(old).toJSONString(), jwt) as JSONObject).getString("id")
        val main = Backend.startToMain()

        // my activities on the "我的" tab (leaving the first page asks once for the groups I like); the card opens the
        // detail page, whose manage pop offers publishing it again
        Screen.click("我的")
        Screen.click("取消")
        Screen.waitFor { inSight(main.window.decorView, "周六桌游局") != null }
        var card = inSight(main.window.decorView, "周六桌游局")!!
        // Climbs from the title text to the nearest ancestor with a click listener, which is the
        // card itself.
        while (!card.hasOnClickListeners()) card = card.parent as View
        Screen.touch(card)
        val detail = Screen.next(NewActivityDetailActivity::class.java.name)
        // The intent extra shows that the card opened the seeded activity.
        assertEquals(oldId, detail.intent.getStringExtra("PassActivityItemID"))
        Screen.waitFor { detail.findViewById<View>(R.id.tv_manage)?.isShown == true }
        Screen.touch(detail.findViewById<View>(R.id.tv_manage))
        Screen.waitFor { Screen.find("再次发布") != null }
        Screen.touch(Screen.find("再次发布")!!.parent as View)
        val form = Screen.next(PublishActivity::class.java.name)
        // The form arrives prefilled with the old activity's type.
        assertEquals("桌游", form.findViewById<TextView>(R.id.tv_activity_type).text.toString())

        Screen.click("下一步")
        // The time is not carried over, so the form will not move on until one is picked.
        assertEquals("请选择时间", Screen.toast())

        // tomorrow, at the first time offered
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        Screen.touch(form.findViewById<View>(R.id.fl_time))
        // The most recently added window root is the date popup that just opened.
        val month = Screen.roots().last()
        // When tomorrow is the 1st, the popup first has to be moved to the next month; for
        // example, today being the 31st gives day 1.
        if (day.get(Calendar.DAY_OF_MONTH) == 1) Screen.touch(month.findViewById<View>(R.id.fl_month_plus))
        // The day number is searched only inside the date grid, so the same digits elsewhere in
        // the popup don't match.
        Screen.touch(Screen.find(month.findViewById<ViewGroup>(R.id.ll_date_container), day.get(Calendar.DAY_OF_MONTH).toString())!!)
        Screen.click("确定")
        // The second confirmation accepts the first time offered, which the signUpTime check below
        // expects to be 00:00.
        Screen.click("确定")

        Screen.click("下一步")
        val finish = Screen.next(PublishFinishActivity::class.java.name)
        finish.findViewById<EditText>(R.id.et_title).setText("周日桌游局")
        Screen.click("发布")
        val success = Screen.next(PublishSuccessActivity::class.java.name, 15_000)

        val mine = Backend.call("/activity/get_user_activity?userId=$me", jwt = jwt) as JSONArray
        // Of the user's activities, the new one is the one whose id differs from oldId.
        val made = mine.map { it as JSONObject }.first { it.getString("id") != oldId }
        assertEquals("周日桌游局", made.getString("title"))
        assertEquals("狼人杀，来的都是朋友", made.getString("content"))
        // The expected date comes from the same Calendar that picked the day, so it stays right
        // across month ends.
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(day.time) + " 00:00", made.getString("signUpTime"))
        assertEquals(6, made.getIntValue("peopleCount"))
        // The old picture URL carries over and comes back as an object holding picUrl.
        assertEquals(pic, made.getJSONArray("pics").getJSONObject(0).getString("picUrl"))

        Screen.touch(success.findViewById<View>(R.id.tv_call_every))
        Screen.waitFor { Screen.toast() == "已发送" }
        // After calling the city once, the Backend reports canCallCity false for the new activity.
        assertEquals(false, (Backend.call("/activity/get_detail?activityId=${made.getString("id")}") as JSONObject).getBooleanValue("canCallCity"))

        Screen.click("去分享")
        val invite = Screen.next(ChoosePeopleToInviteListActivity::class.java.name)
        Screen.waitFor { Screen.find(invite.window.decorView, "老朋友") != null }
        var row = Screen.find(invite.window.decorView, "老朋友")!!
        // Climbs from the friend's name to the row that holds its invite button.
        while (row.findViewById<View>(R.id.btn_invite) == null) row = row.parent as View
        Screen.touch(row.findViewById<View>(R.id.btn_invite))
        Screen.waitFor { Screen.find(invite.window.decorView, "已邀请") != null }
        // The conversation id is the friend's id prefixed with "corgi". Its last message should be
        // the invitation, with the new title as text and the new activity's id in the aId
        // attribute.
        val sent = EMClient.getInstance().chatManager().getConversation("corgi$friend").lastMessage
        assertEquals("周日桌游局", (sent.body as EMTextMessageBody).message)
        assertEquals(made.getString("id"), sent.getStringAttribute("aId", null))
    }
}
