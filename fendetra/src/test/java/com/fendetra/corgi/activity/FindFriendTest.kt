/*
 * Checks the path for a user who follows nobody: from the main screen's prompt, through the
 * new-city page, to the recommended users. It follows one from its row, confirms the follow on the
 * server, and then opens the featured users from the header. Only the user marked as an influencer
 * appears there.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FindFriendTest {

    /** A user who follows nobody is led from the home panel to recommended users; following one tells the server; the header opens the featured users. */
    @Test
    fun followARecommendedUserAndSeeFeatured() {
        val server = Backend.server()
        val runner = server.addUser("13900000251", "晨跑达人", 31.23, 121.47, "上海市")
        val featured = server.addUser("13900000252", "天菜本菜", 31.23, 121.47, "上海市")
        // Marks only this user as featured.
        server.store().addInfluencer(featured)
        val me = Backend.signedIn("13800000025")
        Backend.startToMain()

        Screen.click("关注几位感兴趣的人")
        Screen.next(NewCityStrategyActivity::class.java.name)
        Screen.click("去认识新朋友")
        val find = Screen.next(FindFriendActivity::class.java.name)
        Screen.waitFor { Screen.find(find.window.decorView, "晨跑达人") != null }

        var row = Screen.find(find.window.decorView, "晨跑达人")!!
        // Climbs from the name's text view to the row view that holds the follow button.
        while (row.findViewById<View>(R.id.iv_follow) == null) row = row.parent as View
        Screen.touch(row.findViewById<View>(R.id.iv_follow))
        val jwt = Backend.jwtOf("13800000025")
        // check_follow answers "1" once the server has recorded the follow.
        Screen.waitFor { (Backend.call("/user/check_follow?targetUserId=$runner", jwt = jwt)).toString() == "1" }

        // The header is the parent of the view with id supf.
        Screen.touch(find.findViewById<View>(R.id.supf).parent as View)
        val tc = Screen.next(TianCaiHomePagActivity::class.java.name)
        Screen.waitFor { Screen.find(tc.window.decorView, "天菜本菜") != null }
        // A recommended user who is not featured is missing from the featured page.
        assertEquals(null, Screen.find(tc.window.decorView, "晨跑达人"))
    }
}
