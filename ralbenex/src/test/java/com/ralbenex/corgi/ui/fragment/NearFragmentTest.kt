package com.ralbenex.corgi.ui.fragment

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class NearFragmentTest {

    /**
     * With location allowed and the device's fix at People's Square, the nearby tab reports the
     * position to the server and shows the people within reach in its grid (not the one in Beijing), and the
     * newcomers strip.
     */
    @Test
    fun nearTabListsPeopleAroundTheFix() {
        val server = Backend.server()
        server.addUser("13900100211", "近邻一号", "1995-01-01", 31.2410, 121.4810, "上海市")
        server.addUser("13900100212", "近邻二号", "1996-01-01", 31.2420, 121.4790, "上海市")
        server.addUser("13900100213", "北京老李", "1990-01-01", 39.9042, 116.4074, "北京市")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2400
            longitude = 121.4800
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        Backend.signedIn("13900100210", "小柯基")
        val main = Backend.startToMain()
        Posts.tab("附近")

        val page = { main.supportFragmentManager.findFragmentByTag("f3")?.view }
        val grid = { page()?.findViewById<View>(R.id.list_user)?.let { Screen.texts(it) } ?: emptyList() }
        // the tab's own refresh on opening is dropped when the pager re-attaches the page while scrolling to it
        // (the refresh layout cancels what it had pending); the user pulls down
        Screen.idle(500)
        page()!!.findViewById<SmartRefreshLayout>(R.id.layout_refresh).autoRefresh()
        Screen.waitFor { grid().containsAll(listOf("近邻一号", "近邻二号")) }
        assertFalse(grid().contains("北京老李"))
        val newcomers = page()!!.findViewById<RecyclerView>(R.id.list_newcomer)
        assertTrue(newcomers.isShown)
        assertTrue(Posts.rows(newcomers).flatten().containsAll(listOf("近邻一号", "近邻二号")))

        val me = JsonParser.parseString(Backend.call("GET", "/user/get_user_detail", jwt = ParamRepo.jwt)).asJsonObject
        assertEquals(31.2400, me["lat"].asDouble, 1e-9)
        assertEquals(121.4800, me["lng"].asDouble, 1e-9)
    }
}
