package com.ralbenex.corgi.ui.dialog

import android.widget.TextView
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.module.basic.repository.FilterRepo
import com.ralbenex.corgi.ui.activity.Someone
import com.ralbenex.corgi.ui.activity.VipActivateActivity
import com.ralbenex.corgi.ui.activity.deviceAt
import com.ralbenex.corgi.ui.activity.shown
import com.ralbenex.corgi.ui.activity.tap
import com.ralbenex.corgi.ui.activity.tapId
import com.scwang.smart.refresh.layout.api.RefreshLayout
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterDialogTest {

    private fun nearby() = Screen.texts(shown(R.id.list_user)!!)

    /** Job 14: filtering the nearby people by role leaves only that role; the VIP-only income filter stays locked. */
    @Test
    fun nearbyFilterByRoleWhileVipFiltersStayLocked() {
        Backend.server()
        Backend.signedIn("17660000010")
        val half = Someone("17660001041", "半半")
        Backend.call("POST", "/user/update_user", """{"role":"0.5+"}""", half.jwt)
        val one = Someone("17660001042", "一一")
        Backend.call("POST", "/user/update_user", """{"role":"1"}""", one.jwt)
        deviceAt()
        Backend.startToMain()

        tap("附近")
        // the list fills when pulled down (its first automatic refresh is dropped while the tab's page is moved in)
        (shown(R.id.list_user)!!.parent as RefreshLayout).autoRefresh()
        Screen.waitFor { nearby().containsAll(listOf("半半", "一一")) }
        tapId(R.id.layout_filter)
        tapId(R.id.filter_switch)
        tap("0.5+")
        tap("5千以下")
        Screen.next(VipActivateActivity::class.java.name)
        assertEquals("", (shown(R.id.income_checked) as TextView).text.toString())
        tapId(R.id.btn_confirm)

        Screen.waitFor { "一一" !in nearby() && "半半" in nearby() }
        assertEquals(setOf("0.5+"), FilterRepo.filterRole)
        assertTrue(FilterRepo.filterIncome.isEmpty())
    }
}
