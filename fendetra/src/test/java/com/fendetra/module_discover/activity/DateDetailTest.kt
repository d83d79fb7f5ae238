package com.fendetra.module_discover.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DateDetailTest {

    /** A user at this latitude (the longitude a phone without a position fix counts as its own) who opens a date; returns the user id. */
    private fun openDate(phone: String, name: String, lat: Double, title: String): String {
        val id = Backend.server().addUser(phone, name, lat, 116.39705658, "北京市")
        val end = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(System.currentTimeMillis() + 3 * 24 * 3600_000L))
        val body = mapOf("endTime" to end, "city" to "北京市", "detail" to title, "status" to "open", "type" to "不限",
            "address" to "景山公园", "lat" to lat, "lng" to 116.39705658)
        Backend.call("/date/add_date", JSONObject(body).toJSONString(), Backend.jwtOf(phone))
        return id
    }

    /** The texts of each nearby date's card the list shows below the date (position 0). */
    private fun cards(list: RecyclerView): List<List<String>> =
        (0 until list.childCount).map { list.getChildAt(it) }.filter { list.getChildAdapterPosition(it) > 0 }.map { Screen.texts(it) }

    /** A nearby open date on a date's page shows its title, how long ago it opened and how far it is; a tap opens its page. */
    @Test
    fun nearbyDateOpensWithTitleTimeAndDistance() {
        val film = openDate("13900000210", "影迷", 39.93757038, "一起看场电影")
        openDate("13900000211", "山友", 39.92757038, "周末一起爬山")
        val me = Backend.signedIn("13800000210")
        val main = Backend.startToMain()

        // no screen the app shows opens a date's page (the date list and the old profile that do are never opened), so
        // the test opens one as they do, with the user and the date the server gives
        val user = JSON.toJavaObject(Backend.call("/user/get_user_detail?userId=$film&loginUserId=$me") as JSONObject, AccountBean::class.java)
        main.startActivity(Intent(main, NewDateDetailActivity::class.java).putExtra("user", user).putExtra("date", user.date))
        Screen.next(NewDateDetailActivity::class.java.name)
        Screen.click("周末一起爬山")

        val page = Screen.next(NewDateDetailActivity::class.java.name)
        assertEquals("周末一起爬山", page.findViewById<TextView>(R.id.tv_head_title).text.toString())
        val list = page.findViewById<RecyclerView>(R.id.rv_detail)
        Screen.waitFor { cards(list).size == 2 }
        val (title, time, distance) = cards(list).first { it[0] == "周末一起爬山" }
        assertTrue(time, Regex("\\d+(分钟|小时)前").matches(time))
        assertEquals(listOf("周末一起爬山", "1.1km"), listOf(title, distance))
    }
}
