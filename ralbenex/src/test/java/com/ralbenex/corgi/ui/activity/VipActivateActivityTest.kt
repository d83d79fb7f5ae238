/*
 * Buys a three-month VIP from the Mine panel against the test server, where WeChat pay cannot
 * complete. The order is then settled from the server side with markOrderPaid. Both halves check
 * the app and the backend. Before payment they check the order list and UserRepo.isVip. After
 * payment they check the panel, UserRepo.isVip, and the VIP page's title and remaining days.
 */
package com.ralbenex.corgi.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class VipActivateActivityTest {

    /**
     * Gives null when the view is absent or is not a TextView, so the helper can be used inside
     * waits.
     */
    private fun text(id: Int) = (view(id) as? TextView)?.text?.toString()

    /**
     * From the Mine panel a user picks a VIP price and pays by WeChat; with no WeChat app the order stays
     * unpaid and the user no VIP. Once the payment provider's notice marks the order paid, the panel and page show VIP.
     */
    @Test
    fun vipOrderStaysUnpaidUntilMarkedPaid() {
        val server = Backend.server()
        val me = Backend.signedIn("13800000041", "小柯基")
        Views.startToMain()
        tap(R.id.icon_avatar)
        tap(R.id.btn_activate_vip)
        val page = Screen.next(VipActivateActivity::class.java.name)
        assertEquals("开通CORGI会员", text(R.id.text_title))
        Screen.waitFor { Screen.find("1个月会员") != null }
        assertEquals("支付￥30元开通", text(R.id.btn_pay))
        (view(R.id.list_price) as RecyclerView).scrollToPosition(1)
        Screen.waitFor { Screen.find("3个月会员") != null }
        // The touch goes to the label's parent, the row that takes the tap, which switches the pay
        // button from ￥30 to ￥78.
        Screen.touch(Screen.find("3个月会员")!!.parent as View)
        assertEquals("支付￥78元开通", text(R.id.btn_pay))

        tap(R.id.btn_pay)
        Screen.waitFor { view(R.id.btn_wechat_pay) != null }
        assertEquals("￥78", text(R.id.text_amount))
        tap(R.id.btn_wechat_pay)
        Screen.waitFor { server.orderNos(me).isNotEmpty() }
        // the app hands the order to the WeChat SDK, which pays nothing here
        Screen.waitFor { ShadowLog.getLogs().any { it.tag.startsWith("MicroMsg") && it.msg.contains("sendReq") } }
        // Exactly one order must exist, still "created", for 78.0, while the payment sheet stays
        // open and the user has no VIP.
        val orders = JsonParser.parseString(Backend.call("GET", "/order/list_order?type=pay", jwt = ParamRepo.jwt)).asJsonArray
        assertEquals("created", orders.single().asJsonObject["status"].asString)
        assertEquals(78.0, orders.single().asJsonObject["payAmount"].asDouble, 0.0)
        assertTrue(view(R.id.btn_wechat_pay) != null)
        assertFalse(UserRepo.isVip())

        // markOrderPaid plays the payment notice. The sheet, the VIP page and the panel are then
        // closed, and the panel is reopened so it shows the new VIP state.
        assertTrue(server.markOrderPaid(server.orderNos(me).single()))
        tap(R.id.icon_close)
        page.finish() // back
        tap(R.id.btn_close)
        tap(R.id.icon_avatar)
        Screen.waitFor { view(R.id.btn_menu) != null && view(R.id.btn_activate_vip) == null }
        assertTrue(UserRepo.isVip())
        tap(R.id.icon_user_tag)
        Screen.next(VipActivateActivity::class.java.name)
        assertEquals("我的CORGI会员", text(R.id.text_title))
        // The three-month plan shows as 90 remaining days.
        Screen.waitFor { text(R.id.text_activated_remaining_days) == "会员剩余 90 天" }
    }
}
