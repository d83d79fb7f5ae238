package com.ralbenex.corgi.ui.dialog

import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineIndexDialogTest {

    /**
     * Returns null while the view is missing or is not a `TextView`, so `waitFor` can poll before
     * the panel is shown.
     */
    private fun text(id: Int) = (view(id) as? TextView)?.text?.toString()

    /** The avatar opens the Mine panel with the user's counts and the published / liked / purchased tabs. */
    @Test
    fun minePanelShowsCountsAndMyDynamics() {
        val server = Backend.server()
        val me = Backend.signedIn("13800000011", "小柯基")
        // Keeps my session apart from the other users' jwts returned by `otherUser`.
        val myJwt = ParamRepo.jwt
        val (_, fanJwt) = Views.otherUser("13800000012", "阿黄")
        val (friendId, friendJwt) = Views.otherUser("13800000013", "小白")
        Backend.call("GET", "/user/follow?targetUserId=$me", jwt = fanJwt)
        Backend.call("GET", "/user/follow?targetUserId=$me", jwt = friendJwt)
        // Following him back makes him a friend as well as a fan; the other user stays a fan only.
        Backend.call("GET", "/user/follow?targetUserId=$friendId", jwt = myJwt)
        Backend.call("GET", "/user/visit?userId=$me", jwt = fanJwt)
        Backend.call("POST", "/activity/add_image_activity", """{"content":"今天去公园散步了"}""", myJwt)
        Backend.call("POST", "/activity/add_image_activity", """{"content":"晚上吃火锅"}""", friendJwt)
        Backend.call("POST", "/activity/add_paying_activity",
            """{"title":"付费相册","content":"海边的照片","pics":["${server.url()}static/avatar/1.png"],"merchId":"activity_6"}""", friendJwt)
        val friendFeeds = JsonParser.parseString(Backend.call("GET", "/activity/get_user_activity?userId=$friendId", jwt = myJwt)).asJsonArray
            .map { it.asJsonObject }
        // The post ids are found by their content and title in the friend's feed, since publishing
        // returns none here.
        val hotpot = friendFeeds.first { it["content"].asString == "晚上吃火锅" }["activityId"].asString
        val album = friendFeeds.first { it["title"].asString == "付费相册" }["activityId"].asString
        Backend.call("POST", "/activity/like", """{"activityId":"$hotpot"}""", myJwt)
        // Paying creates an order for me. `single()` requires exactly one, and marking it paid is
        // what puts the album in the purchased tab.
        Backend.call("GET", "/order/pay?payType=wx&merchId=activity_6&goodsId=$album", jwt = myJwt)
        server.markOrderPaid(server.orderNos(me).single())

        Views.startToMain()
        tap(R.id.icon_avatar)

        // Waiting on the visitor count makes sure the panel has loaded its counts before the
        // others are read once.
        Screen.waitFor { text(R.id.text_see_me_count) == "1" }
        assertEquals("小柯基", text(R.id.text_nick_name))
        assertEquals("1", text(R.id.text_follow_count))
        assertEquals("2", text(R.id.text_fans_count))
        assertEquals("1", text(R.id.text_friends_count))
        // the lists on the panel itself (the hot feed below it shows these posts too)
        val panel = view(R.id.text_see_me_count)!!.rootView
        Screen.waitFor { Screen.find(panel, "今天去公园散步了") != null }

        // The tab is touched through the label's parent view, which is where the tab takes the
        // touch.
        Screen.touch(Screen.find(panel, "点赞过")!!.parent as View)
        Screen.waitFor { Screen.find(panel, "晚上吃火锅") != null }
        Screen.touch(Screen.find(panel, "已购付费")!!.parent as View)
        Screen.waitFor { Screen.find(panel, "付费相册") != null }
    }
}
