/*
 * Drives the search screen end to end against the test backend: it seeds two users and two bars,
 * signs in as a third phone, searches a nickname, then switches to the 商户 tab and searches a bar
 * name. Each search passes only when one match shows and the other seed stays absent. The bar row
 * it finds must open that bar's page, carrying the bar's id.
 */
package com.fendetra.corgi.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /** The search icon on the discover tab finds users by nickname, then bars by name; a bar opens its page. */
    @Test
    fun searchUsersThenBars() {
        val server = Backend.server()
        server.addUser("13900000231", "柯基迷阿福", 31.23, 121.47, "上海市")
        server.addUser("13900000232", "猫奴", 31.23, 121.47, "上海市")
        // Holds the fields both bars share; each addBar call adds its own barName to a copy of
        // this map, so the two bars differ only by name.
        val bar = mapOf("address" to "永康路1号", "city" to "上海市", "lat" to 31.21, "lng" to 121.45)
        val barId = server.store().addBar(JSONObject(bar + ("barName" to "海风酒馆")))
        server.store().addBar(JSONObject(bar + ("barName" to "街角咖啡")))
        Backend.signedIn("13800000023")
        val main = Backend.startToMain()

        Screen.touch(main.findViewById<View>(R.id.iv_video_search))
        val search = Screen.next(SearchDataActivity::class.java.name)
        val screen = search.window.decorView
        search.findViewById<EditText>(R.id.et_search).setText("阿福")
        Screen.touch(search.findViewById<View>(R.id.ll_search))
        Screen.waitFor { Screen.find(screen, "柯基迷阿福") != null && Screen.find(screen, "猫奴") == null }

        Screen.touch(Screen.find(screen, "商户")!!)
        search.findViewById<EditText>(R.id.et_search).setText("海风")
        Screen.touch(search.findViewById<View>(R.id.ll_search))
        Screen.waitFor { Screen.find(screen, "海风酒馆") != null && Screen.find(screen, "街角咖啡") == null }

        var row = Screen.find(screen, "海风酒馆")!!
        // Climbs from the text to its first ancestor with a click listener, which is the row that
        // opens the bar.
        while (!row.hasOnClickListeners()) row = row.parent as View
        Screen.touch(row)
        val page = Screen.next(BussinessMainRedActivity::class.java.name)
        assertEquals(barId, page.intent.getStringExtra("bId"))
        Screen.waitFor { page.findViewById<TextView>(R.id.tv_bar_name).text.toString() == "海风酒馆" }
    }
}
