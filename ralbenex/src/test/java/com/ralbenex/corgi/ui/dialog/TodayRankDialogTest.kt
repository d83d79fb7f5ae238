package com.ralbenex.corgi.ui.dialog

import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.ui.activity.Someone
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TodayRankDialogTest {

    /** The day's first start shows the ranking; "follow all" likes every ranked dynamic and follows its author. */
    @Test
    fun rankAtStartLikesAndFollowsAll() {
        val star = Someone("13928000001", "榜首阿星")
        val passer = Someone("13928000002", "路人阿月")
        val post = star.publish("""{"content":"今天的夕阳"}""")
        Backend.call("POST", "/activity/like", """{"activityId":"$post"}""", passer.jwt)
        val me = Backend.signedIn("13928000003", "看榜人")
        Backend.startToMain(rankSeen = false)

        // the ranking as it loads in its own window ("follow all" takes the rows shown; the feed below names him too)
        Screen.waitFor { Screen.find("一键关注点赞")?.let { Screen.find(it.rootView, "榜首阿星") } != null }
        Screen.click("一键关注点赞")
        Screen.waitFor { Screen.toast() == "已关注点赞今日全部榜单" }

        assertEquals("2", Backend.call("GET", "/user/is_followed?targetUserId=$me", jwt = star.jwt))
        val detail = JsonParser.parseString(Backend.call("GET", "/activity/get_detail?activityId=$post", jwt = star.jwt)).asJsonObject
        assertEquals(2, detail["likeCount"].asInt)
    }
}
