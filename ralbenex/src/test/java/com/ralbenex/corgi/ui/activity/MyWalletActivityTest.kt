/*
 * Covers the wallet: the balance and income from paid unlocks, the withdrawal limits, the bill
 * list, an amount too large to parse, and leaving the page while its lists load. `sellFourUnlocks`
 * builds the income through the backend, with two paying dynamics each ordered by two buyers and
 * the orders marked paid on the server. The tests then walk the wallet, withdraw and bill screens
 * and compare what they show with the server's income and order endpoints.
 */
package com.ralbenex.corgi.ui.activity

import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.type
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.ui.fragment.BillListFragment
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyWalletActivityTest {

    private fun text(id: Int) = (view(id) as? TextView)?.text?.toString()

    /** Two paid dynamics of the user, each unlocked by two buyers (orders marked paid by the provider's notice). */
    private fun sellFourUnlocks(me: String, buyers: List<String> = listOf("13800000052", "13800000053")) {
        val server = Backend.server()
        // Two paying dynamics, both with merchId activity_30 and titled with suffix 0 and 1.
        repeat(2) {
            Backend.call("POST", "/activity/add_paying_activity",
                """{"title":"付费相册$it","pics":["${server.url()}static/avatar/1.png"],"merchId":"activity_30"}""", ParamRepo.jwt)
        }
        val mine = JsonParser.parseString(Backend.call("GET", "/activity/get_user_activity?userId=$me", jwt = ParamRepo.jwt)).asJsonArray
            .map { it.asJsonObject["activityId"].asString }
        // For each buyer, one order per dynamic, then every order of that buyer marked paid. Two
        // buyers times two dynamics gives four paid unlocks.
        for (buyer in buyers) {
            val (buyerId, jwt) = Views.otherUser(buyer, "买家$buyer")
            for (d in mine) Backend.call("GET", "/order/pay?payType=wx&merchId=activity_30&goodsId=$d", jwt = jwt)
            server.orderNos(buyerId).forEach { server.markOrderPaid(it) }
        }
    }

    /** Wallet balance and income list, a too-small withdrawal refused, a withdrawal sent, the bill list. */
    @Test
    fun walletShowsIncomeAndWithdrawsAndListsBills() {
        val me = Backend.signedIn("13800000051", "小柯基")
        sellFourUnlocks(me)
        // The user's own order is never marked paid, and the bill list later shows it as the
        // single pay order.
        Backend.call("GET", "/order/pay?payType=wx&merchId=vip_1", jwt = ParamRepo.jwt)
        Views.startToMain()
        tap(R.id.icon_avatar)
        tap(R.id.btn_menu)
        tap(R.id.text_my_wallet)
        Screen.next(MyWalletActivity::class.java.name)
        // Four unlocks of 30.00 make the income 120.00, and the balance is half of it, 60.00, as
        // the withdraw page's "已扣除50%手续费" notes.
        Screen.waitFor { text(R.id.text_balance) == "60.00" }
        assertEquals("累计收益 120.00 元", text(R.id.text_income))
        // Touches the view that holds the "入账" text, which brings up the income rows.
        Screen.touch(Screen.find("入账")!!.parent as View)
        Screen.waitFor { Screen.texts().count { it == "+30.00" } == 4 }
        assertTrue(Screen.texts().contains("入账成功"))

        tap(R.id.btn_withdraw)
        Screen.next(WithdrawActivity::class.java.name)
        Screen.waitFor { text(R.id.text_withdraw_balance_desc)?.startsWith("可提现余额 60.00 元(已扣除50%手续费") == true }
        // 40 is below the 50 minimum and is refused, while 55 lies between 50 and the 60.00
        // balance and is accepted.
        type(R.id.input_withdraw_amount, "40")
        tap(R.id.btn_withdraw)
        assertEquals("最低提现金额50元", Screen.toast())
        type(R.id.input_withdraw_amount, "55")
        tap(R.id.btn_withdraw)
        Screen.waitFor { Screen.toast() == "小主，提现已申请!" }
        // The server now holds exactly one withdraw order, for 55.00, whose orderId the dialog
        // shows.
        val income = JsonParser.parseString(Backend.call("GET", "/order/get_income_info", jwt = ParamRepo.jwt)).asJsonObject
        val order = income["withdrawOrder"].asJsonArray.single().asJsonObject
        assertEquals("55.00", order["payAmount"].asString)
        assertEquals(order["orderId"].asString, text(R.id.text_withdraw_code))
        tap(R.id.btn_confirm)
        // After confirming, the wallet shows the withdraw order's layout with its amount.
        Screen.waitFor { view(R.id.layout_withdraw_order) != null }
        assertEquals("￥55.00", text(R.id.text_withdraw_amount))

        tap(R.id.btn_menu)
        tap(R.id.text_my_bill)
        Screen.next(MyBillActivity::class.java.name)
        Screen.waitFor { Screen.find("1个月会员") != null }
        assertTrue(Screen.texts().contains(JsonParser.parseString(Backend.call("GET", "/order/list_order?type=pay", jwt = ParamRepo.jwt))
            .asJsonArray.single().asJsonObject["tradeNo"].asString))
    }

    /** An amount too big for a whole number is more than the balance: the app says so (tapping 提现 crashed it). */
    @Test
    fun withdrawingAnAmountTooBigToReadSaysTheBalanceIsShort() {
        val me = Backend.signedIn("13800000055", "小柯基")
        sellFourUnlocks(me, listOf("13800000056", "13800000057"))
        Views.startToMain()
        tap(R.id.icon_avatar)
        Screen.click("设置")
        Screen.click("我的钱包")
        Screen.next(MyWalletActivity::class.java.name)
        Screen.waitFor { text(R.id.text_balance) == "60.00" }
        Screen.click("提现")
        Screen.next(WithdrawActivity::class.java.name)
        Screen.waitFor { text(R.id.text_withdraw_balance_desc)?.startsWith("可提现余额 60.00 元") == true }
        // 99999999999 is beyond Int's range of 2147483647, and the app must answer with the
        // short-balance toast.
        type(R.id.input_withdraw_amount, "99999999999")
        // the form's button, not the screen's title
        Screen.touch(Screen.find(view(R.id.layout_withdraw_submit)!!, "提现")!!)
        assertEquals("可提现金额不足", Screen.toast())
    }

    /** Leaving the wallet while its lists are on their way must not touch the lists' views after they are gone (it crashed the app). */
    @Test
    fun leavingTheWalletBeforeItsListsArriveDoesNotCrash() {
        Backend.signedIn("13800000054", "小柯基")
        com.ralbenex.corgi.bootApp()
        // Exceptions thrown on this thread are collected rather than failing at once, and the old
        // handler is put back in finally so later tests are unaffected.
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val before = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val wallet = Robolectric.buildActivity(MyWalletActivity::class.java).setup()
            // Rechecked each frame: a BillListFragment whose view exists.
            val listShown = { wallet.get().supportFragmentManager.fragments.any { it is BillListFragment && it.view != null } }
            // frame by frame until the first list's page is laid out and has sent its request
            for (frame in 1..50) if (!listShown()) Screen.idle(16)
            assertTrue(listShown())
            // The page is torn down while the list request is still pending, and idling 500 ms
            // lets the response arrive after the views are gone.
            wallet.pause().stop().destroy()
            Screen.idle(500)
        } finally {
            thread.uncaughtExceptionHandler = before
        }
        // Comparing with an empty list makes a failure print the collected throwables.
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
