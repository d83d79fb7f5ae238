/*
 * Seeds a user with three followers, then signs another user in and starts the app from the splash
 * screen. After consent, the popularity board opens over the main screen. The test checks that the
 * board's time is saved in preferences and that the helper conversation's last message is the
 * daily recommendation. Then "follow all" is tapped, and the server's follow list for the user is
 * expected to include the seeded user.
 */
package com.fendetra.corgi.activity

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.Backend
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMTextMessageBody
import corgi.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopularListTest {

    /** The first start of a day opens the popularity board over the main screen; "follow all" follows everyone on it. */
    @Test
    fun dailyBoardFollowAll() {
        val server = Backend.server()
        val star = server.addUser("13900000240", "人气王", 31.23, 121.47, "上海市")
        // Three fans follow the star so that the star has followers on the board.
        for (fan in listOf("13900000241", "13900000242", "13900000243")) {
            server.addUser(fan, "粉丝", 31.23, 121.47, "上海市")
            Backend.call("/user/follow?targetUserId=$star", jwt = Backend.jwtOf(fan))
        }
        val me = Backend.signedIn("13800000024")
        Backend.grantPermissions()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Screen.click("同意")
        // After consent the splash goes on to the board, which is given up to 15 seconds to open.
        val board = Screen.next(PopularListActivity::class.java.name, 15_000)

        Screen.waitFor { Screen.find(board.window.decorView, "人气王") != null }
        // A saved time above the default of 0 shows that the board stamped when it was last shown.
        assertTrue(PreferencesUtils.getLong(board, SharePrefrenceConstants.LAST_POPULAR_TIME, 0) > 0)
        val daily = EMClient.getInstance().chatManager().getConversation("corgihelper").lastMessage
        assertTrue((daily.body as EMTextMessageBody).message.startsWith("每日人气推荐 "))

        Screen.click("全部关注")
        Screen.waitFor { Screen.toast() == "已关注今日榜单！" }
        // Turns the server's follow list into user ids for the contains check.
        val following = (Backend.call("/user/get_follow_user?userId=$me", jwt = Backend.jwtOf("13800000024")) as JSONArray).map { (it as JSONObject).getString("userId") }
        assertTrue(following.contains(star))
    }
}
