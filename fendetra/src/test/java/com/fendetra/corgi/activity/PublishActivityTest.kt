package com.fendetra.corgi.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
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
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PublishActivityTest {

    /** The host publishes an activity again from one of theirs: a new time (asked for first), a new title, the rest as before. */
    @Test
    fun publishesActivityAgain() {
        val me = Backend.signedIn("13616000813")
        val jwt = Backend.jwtOf("13616000813")
        val pic = Backend.server().url() + "/static/board.png"
        val old = mapOf("title" to "周六桌游局", "content" to "狼人杀，来的都是朋友", "activityType" to "桌游", "signUpTime" to "2020/06/01 19:30",
            "peopleCount" to 6, "payType" to "AA制", "budget" to "80", "address" to "南京路1号", "city" to "上海市", "pics" to listOf(pic))
        val oldId = (Backend.call("/activity/add_activity", JSONObject(old).toJSONString(), jwt) as JSONObject).getString("id")
        Backend.startToMain()

        // the detail page, opened as a tap on it in a list does; its manage pop offers publishing it again
        val detail = Robolectric.buildActivity(NewActivityDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", oldId)).setup().get()
        Screen.waitFor { detail.findViewById<View>(R.id.tv_manage)?.isShown == true }
        Screen.touch(detail.findViewById<View>(R.id.tv_manage))
        Screen.waitFor { Screen.find("再次发布") != null }
        Screen.touch(Screen.find("再次发布")!!.parent as View)
        val form = Screen.next(PublishActivity::class.java.name)
        assertEquals("桌游", form.findViewById<TextView>(R.id.tv_activity_type).text.toString())

        Screen.click("下一步")
        assertEquals("请选择时间", Screen.toast())

        // tomorrow, at the first time offered
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        Screen.touch(form.findViewById<View>(R.id.fl_time))
        val month = Screen.roots().last()
        if (day.get(Calendar.DAY_OF_MONTH) == 1) Screen.touch(month.findViewById<View>(R.id.fl_month_plus))
        Screen.touch(Screen.find(month.findViewById<ViewGroup>(R.id.ll_date_container), day.get(Calendar.DAY_OF_MONTH).toString())!!)
        Screen.click("确定")
        Screen.click("确定")

        Screen.click("下一步")
        val finish = Screen.next(PublishFinishActivity::class.java.name)
        finish.findViewById<EditText>(R.id.et_title).setText("周日桌游局")
        Screen.click("发布")
        Screen.next(PublishSuccessActivity::class.java.name, 15_000)

        val mine = Backend.call("/activity/get_user_activity?userId=$me", jwt = jwt) as JSONArray
        val made = mine.map { it as JSONObject }.first { it.getString("id") != oldId }
        assertEquals("周日桌游局", made.getString("title"))
        assertEquals("狼人杀，来的都是朋友", made.getString("content"))
        assertEquals(SimpleDateFormat("yyyy/MM/dd").format(day.time) + " 00:00", made.getString("signUpTime"))
        assertEquals(6, made.getIntValue("peopleCount"))
        assertEquals(pic, made.getJSONArray("pics").getJSONObject(0).getString("picUrl"))
    }
}
