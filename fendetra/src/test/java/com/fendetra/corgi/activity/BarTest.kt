package com.fendetra.corgi.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.huantansheng.easyphotos.builder.AlbumBuilder
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.scwang.smartrefresh.layout.api.RefreshHeader
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BarTest {

    /** A bar's page shows its check-ins and related count; checking in there posts a photo linked to the bar. */
    @Test
    fun barPageAndCheckIn() {
        val server = Backend.server()
        val barId = server.store().addBar(JSONObject(mapOf("barName" to "老船长酒馆", "address" to "永康路1号", "city" to "上海市", "lat" to 31.21, "lng" to 121.45)))
        server.addUser("13900000022", "常客", 31.23, 121.47, "上海市")
        val regular = Backend.jwtOf("13900000022")
        val pic = listOf(server.url() + "/static/bar.png")
        Backend.call("/activity/attend", JSON.toJSONString(mapOf("barId" to barId, "content" to "周末驻唱很棒", "pics" to pic)), regular)
        Backend.call("/activity/add_image_activity", JSON.toJSONString(mapOf("barId" to barId, "content" to "品酒会回顾", "pics" to pic)), regular)
        val me = Backend.signedIn("13800000022")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // the city located on an earlier run (this host has no position fix)
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.NOW_CHOOSE_CITY, "上海")
        val main = Backend.startToMain()

        // the city's bars on the "附近" tab; leaving the first page asks once for the groups I like
        Screen.tap(R.id.ll_gidar)
        Screen.click("取消")
        val city = main.findViewById<View>(R.id.rv_content)
        Screen.waitFor { Screen.find(city, "老船长酒馆") != null }
        Screen.touch(Screen.find(city, "老船长酒馆")!!)
        val page = Screen.next(BussinessMainRedActivity::class.java.name)
        assertEquals(barId, page.intent.getStringExtra("bId"))
        Screen.waitFor { page.findViewById<TextView>(R.id.tv_bar_name).text.toString() == "老船长酒馆" }
        assertEquals("1篇相关推荐", page.findViewById<TextView>(R.id.tv_recommmond_text).text.toString())
        val list = page.findViewById<RecyclerView>(R.id.rv_bus)
        Screen.waitFor { list.adapter?.itemCount == 2 }
        list.scrollToPosition(1)
        Screen.waitFor { Screen.find(page.window.decorView, "周末驻唱很棒") != null }

        Screen.touch(page.findViewById<View>(R.id.ll_clock_in))
        val pub = Screen.next(PublishImageActivity::class.java.name)
        assertEquals("老船长酒馆", pub.findViewById<TextView>(R.id.tv_title).text.toString())
        Screen.touch(Screen.find(pub.window.decorView, "发布")!!)
        assertEquals("请务必选择一张图片", Screen.toast())

        Screen.touch(pub.findViewById<View>(R.id.fl_plus))
        Screen.waitFor { AlbumBuilder.waiting != null }
        val photo = File(pub.cacheDir, "cocktail.png")
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        AlbumBuilder.waiting.onResult(arrayListOf(Photo(Uri.fromFile(photo), photo.path)), false)
        pub.findViewById<EditText>(R.id.et_pub).setText("今晚的鸡尾酒不错")
        Screen.touch(Screen.find(pub.window.decorView, "发布")!!)

        var mine: JSONObject? = null
        Screen.waitFor(20_000) {
            mine = (Backend.call("/bar/get_active_bar_activity?barId=$barId") as JSONArray).map { it as JSONObject }
                .firstOrNull { it.getJSONObject("userDetail").getString("userId") == me }
            mine != null
        }
        assertEquals("今晚的鸡尾酒不错", mine!!.getString("content"))
        assertEquals(1, mine!!.getJSONArray("pics").size)
    }

    /**
     * A bar with a video and opening hours from a one-digit hour: its page opens (the picture strip holds a place for
     * the video), shows the hours, and still lists its check-in after the user pulls the list down to refresh it.
     */
    @Test
    fun barPageWithVideoHoursAndRefresh() {
        val server = Backend.server()
        val barId = server.store().addBar(JSONObject(mapOf("barName" to "早班咖啡馆", "address" to "南山路2号", "city" to "杭州市", "lat" to 30.25, "lng" to 120.16,
            "startTime" to "9:00", "endTime" to "22:00", "video" to server.url() + "/static/bar.mp4")))
        server.addUser("13900002271", "熟客", 30.26, 120.17, "杭州市")
        Backend.call("/activity/attend", JSON.toJSONString(mapOf("barId" to barId, "content" to "早上的手冲", "pics" to listOf(server.url() + "/static/bar.png"))),
            Backend.jwtOf("13900002271"))
        Backend.signedIn("13800002271")
        // another city than the other test's bar, so neither list shows the other's bar
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.NOW_CHOOSE_CITY, "杭州")
        val main = Backend.startToMain()

        // on the "附近" tab, the bar's card under its check-in (the name atop the row opens the post)
        Screen.tap(R.id.ll_gidar)
        Screen.click("取消")
        val city = main.findViewById<View>(R.id.rv_content)
        Screen.waitFor { city.findViewById<TextView>(R.id.tv_bar_name)?.text?.toString() == "早班咖啡馆" }
        Screen.touch(city.findViewById(R.id.tv_bar_name))
        val page = Screen.next(BussinessMainRedActivity::class.java.name)
        val list = page.findViewById<RecyclerView>(R.id.rv_bus)
        Screen.waitFor { Screen.find(list, "早上的手冲") != null }
        assertNotNull("the business-hours row", Screen.find(list, "营业信息 9:00-22:00"))

        val refresh = page.findViewById<ViewGroup>(R.id.srl_all)
        val spinner = (0 until refresh.childCount).map { refresh.getChildAt(it) }.first { it is RefreshHeader }
        pullDown(list)
        assertTrue(spinner.isShown)
        Screen.waitFor { !spinner.isShown && !list.isLayoutRequested }
        assertEquals("the header and the check-in after the refresh", 2, list.adapter!!.itemCount)
        assertNotNull(Screen.find(list, "早上的手冲"))
    }

    /** A bar with an opening time but no closing time: its page opens and shows the bar, with no hours row. */
    @Test
    fun barPageWithoutClosingTime() {
        val server = Backend.server()
        val barId = server.store().addBar(JSONObject(mapOf("barName" to "夜猫子小酒馆", "address" to "江汉路3号", "city" to "武汉市", "lat" to 30.58, "lng" to 114.29,
            "startTime" to "20:00")))
        server.addUser("13900002302", "夜归人", 30.59, 114.30, "武汉市")
        Backend.call("/activity/attend", JSON.toJSONString(mapOf("barId" to barId, "content" to "深夜的精酿", "pics" to listOf(server.url() + "/static/bar.png"))),
            Backend.jwtOf("13900002302"))
        Backend.signedIn("13800002302")
        // a city of its own, so no other test's list shows this bar
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SharePrefrenceConstants.NOW_CHOOSE_CITY, "武汉")
        val main = Backend.startToMain()

        // on the "附近" tab, the bar's card under its check-in (tapped at its address; the name atop the row opens the post)
        Screen.tap(R.id.ll_gidar)
        Screen.click("取消")
        val city = main.findViewById<View>(R.id.rv_content)
        Screen.waitFor { Screen.find(city, "江汉路3号") != null }
        Screen.touch(Screen.find(city, "江汉路3号")!!)
        val page = Screen.next(BussinessMainRedActivity::class.java.name)
        val list = page.findViewById<RecyclerView>(R.id.rv_bus)
        Screen.waitFor(20_000) { Screen.find(list, "地理位置 江汉路3号") != null }
        assertEquals("夜猫子小酒馆", page.findViewById<TextView>(R.id.tv_bar_name).text.toString())
        assertEquals("no hours row without a closing time", emptyList<String>(), Screen.texts(list).filter { it.startsWith("营业") })
    }

    /** Pulls a list down with a finger from near its top, 120 dp (past the refresh header's 80), and lets go. */
    private fun pullDown(list: View) {
        val at = IntArray(2).also { list.getLocationInWindow(it) }
        val dp = list.resources.displayMetrics.density
        val time = SystemClock.uptimeMillis()
        for ((action, dy) in listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 20, MotionEvent.ACTION_MOVE to 60,
                MotionEvent.ACTION_MOVE to 120, MotionEvent.ACTION_UP to 120)) {
            val event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, at[0] + list.width / 2f, at[1] + (10 + dy) * dp, 0)
            list.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
    }
}
