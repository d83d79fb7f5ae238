package com.ralbenex.corgi.ui.dialog

import android.view.View
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.ui.activity.DynamicDetailActivity
import com.ralbenex.corgi.ui.activity.Someone
import com.ralbenex.corgi.ui.activity.picture
import com.ralbenex.corgi.ui.activity.tapInFeed
import com.ralbenex.corgi.ui.activity.tapId
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PayDialogTest {

    /**
     * A paid dynamic shows its cover and a pay button; paying by WeChat makes an order and hands it to
     * the WeChat SDK, which (no WeChat app here) pays nothing, so the dynamic stays locked. Once the order is
     * paid (the payment provider's notice, set by the test), the dynamic opens.
     */
    @Test
    fun paidDynamicStaysLockedUntilItsOrderIsPaid() {
        Backend.server()
        val me = Backend.signedIn("17660000011")
        val author = Someone("17660001061", "付费作者")
        val id = author.publish("""{"title":"私房照","content":"只有解锁才能看到的话","pics":[{"picUrl":"${picture(5)}"}],
            |"merchId":"activity_6","coverContent":"快来解锁"}""".trimMargin(), paying = true)
        val main = Backend.startToMain()

        tapInFeed(main, "私房照")
        var detail = Screen.next(DynamicDetailActivity::class.java.name)
        Screen.waitFor { detail.findViewById<View>(R.id.btn_pay).isShown }
        assertNull(Screen.find("只有解锁才能看到的话"))
        Screen.touch(detail.findViewById<View>(R.id.btn_pay))
        Screen.waitFor { Screen.find("付费阅读") != null && Screen.find("￥6") != null }
        tapId(R.id.btn_wechat_pay)

        Screen.waitFor { Backend.server().orderNos(me).size == 1 }
        Screen.waitFor { ShadowLog.getLogs().any { it.tag.startsWith("MicroMsg") && it.msg.contains("sendReq") } }
        val locked = JsonParser.parseString(Backend.call("GET", "/activity/get_detail?activityId=$id", jwt = ParamRepo.jwt)).asJsonObject
        assertEquals("unpay", locked["status"].asString)
        assertEquals("快来解锁", locked["content"].asString)

        assertTrue(Backend.server().markOrderPaid(Backend.server().orderNos(me).single()))
        detail.finish()
        tapInFeed(main, "私房照")
        detail = Screen.next(DynamicDetailActivity::class.java.name)
        Screen.waitFor { Screen.find("只有解锁才能看到的话") != null }
        assertEquals(false, detail.findViewById<View>(R.id.btn_pay).isShown)
        assertEquals(true, detail.findViewById<View>(R.id.btn_like).isShown)
    }
}
