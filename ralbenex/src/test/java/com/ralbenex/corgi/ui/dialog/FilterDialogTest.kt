package com.ralbenex.corgi.ui.dialog

import android.view.View
import android.widget.TextView
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.module.basic.repository.FilterRepo
import com.ralbenex.corgi.ui.activity.MainActivity
import com.ralbenex.corgi.ui.activity.Someone
import com.ralbenex.corgi.ui.activity.VipActivateActivity
import com.ralbenex.corgi.ui.activity.deviceAt
import com.ralbenex.corgi.ui.activity.shown
import com.ralbenex.corgi.ui.activity.tap
import com.ralbenex.corgi.ui.activity.tapId
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterDialogTest {

    /** A main tab's page (the pager tags them f0..f3: hot, follow, match, nearby). */
    private fun page(main: MainActivity, tag: String): View = main.supportFragmentManager.findFragmentByTag(tag)!!.requireView()

    /**
     * Filtering the nearby people by role leaves only that role; the VIP-only filters (match tab) stay
     * locked: choosing one leads to the VIP page and nothing is kept.
     */
    @Test
    fun nearbyFilterByRoleWhileVipFiltersStayLocked() {
        Backend.server()
        Backend.signedIn("17660000010")
        val half = Someone("17660001041", "半半")
        Backend.call("POST", "/user/update_user", """{"role":"0.5+"}""", half.jwt)
        val one = Someone("17660001042", "一一")
        Backend.call("POST", "/user/update_user", """{"role":"1"}""", one.jwt)
        deviceAt()
        val main = Backend.startToMain()

        tap("附近")
        val near = page(main, "f3")
        val grid = { Screen.texts(near.findViewById(R.id.list_user)) }
        // the list fills when pulled down (its first automatic refresh is dropped while the tab's page is moved in)
        near.findViewById<SmartRefreshLayout>(R.id.layout_refresh).autoRefresh()
        Screen.waitFor { grid().containsAll(listOf("半半", "一一")) }
        Screen.touch(near.findViewById<View>(R.id.layout_filter))
        tapId(R.id.filter_switch)
        tap("0.5+")
        tapId(R.id.btn_confirm)
        Screen.waitFor { "一一" !in grid() && "半半" in grid() }
        assertEquals(setOf("0.5+"), FilterRepo.filterRole)

        tap("匹配")
        Screen.touch(page(main, "f2").findViewById<View>(R.id.layout_filter))
        tapId(R.id.precise_filter_layout)
        tap("5千以下")
        Screen.next(VipActivateActivity::class.java.name)
        assertEquals("", (shown(R.id.income_checked) as TextView).text.toString())
        tapId(R.id.btn_confirm)
        assertTrue(FilterRepo.filterIncome.isEmpty())
    }
}
