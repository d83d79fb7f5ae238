package com.fendetra.corgi.activity

import android.content.pm.PackageInfo
import android.graphics.Rect
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.share.WbShareHandler
import corgi.Screen
import corgi.Screen.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** A share card of me, and sharing a post to WeChat and Weibo. */
@RunWith(RobolectricTestRunner::class)
class ShareJobsTest {

    /** What the WeChat SDK said on its sendReq calls since the last clear: with no WeChat app here it sends nothing. */
    private fun weChatSends() = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").map { it.msg }
        .filter { it == "sendReq failed for wechat app signature check failed" }

    @Test
    fun shareCardOfMe() {
        Backend.signedIn()
        Backend.startToMain()
        Screen.click("我的")
        Screen.click("取消") // the prompt to add preferred groups, on leaving the first tab
        Screen.click("生成分享卡片")
        val card = Screen.next(SaveSpecialActivity::class.java.name)
        Screen.waitFor { Screen.texts(card.window.decorView).contains("小柯基") }

        ShadowLog.clear()
        Screen.click("微信")
        assertEquals(1, weChatSends().size)
    }

    @Test
    fun sharePostToWeChatAndWeibo() {
        val me = Backend.signedIn()
        Backend.server().addUser("13911260009", "小刺猬", 31.2310, 121.4740, "上海市")
        val hisJwt = Backend.jwtOf("13911260009")
        val post = (Backend.call("/activity/add_image_activity", """{"content":"湖边的日落"}""", hisJwt) as JSONObject).getString("id")
        Backend.startToMain()

        // his post in the feed: its text takes taps itself (for mentions), the picture above it opens the post; the "关注"
        // page beside the hot one lists it too, off the screen, so the one in sight
        Screen.waitFor { Screen.find("湖边的日落")?.getGlobalVisibleRect(Rect()) == true }
        var card: View = Screen.find("湖边的日落")!!
        while (card.id != R.id.cd_v) card = card.parent as View
        Screen.touch(card, y = 20f)
        val detail = Screen.next(NewActivityDetailActivity::class.java.name)
        // on the post's own page, once loaded: the feed below it shows the text and rows with their own ll_share
        Screen.waitFor { Screen.find(detail.window.decorView, "湖边的日落") != null }
        tap(R.id.ll_share)

        ShadowLog.clear()
        Screen.click("微信")
        assertEquals(1, weChatSends().size)
        Screen.waitFor { (Backend.call("/activity/get_detail?activityId=$post") as JSONObject).getIntValue("shareCount") == 1 }

        // Weibo shares the same page (the one WeChat got) once its app is there
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.sina.weibo" })
        WbShareHandler.lastShared = null
        Screen.click("微博")
        Screen.waitFor { WbShareHandler.lastShared != null }
        val page = WbShareHandler.lastShared!!.mediaObject as WebpageObject
        assertEquals("https://www.sharesite.example/share?type=image&activityId=$post&userId=$me", page.actionUrl)
        assertEquals("小刺猬正在Corgi分享他的彩虹生活\uD83C\uDF08", page.title)
        Screen.waitFor { (Backend.call("/activity/get_detail?activityId=$post") as JSONObject).getIntValue("shareCount") == 2 }
    }
}
