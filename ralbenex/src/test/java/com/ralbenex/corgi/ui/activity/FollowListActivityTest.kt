/*
 * Drives the Mine panel's follow, fans and friends lists in Robolectric against the test backend.
 * Follow relations are made through the server's follow endpoint before the app starts. The test
 * then checks the panel's three counters and opens each list from the panel in turn, finishing
 * each page before the next tap. The `text` helper polls a view's string while the panel loads.
 */
package com.ralbenex.corgi.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FollowListActivityTest {

    /**
     * Null when the id is not shown or is not a TextView, so a comparison inside waitFor stays
     * false instead of throwing.
     */
    private fun text(id: Int) = (view(id) as? TextView)?.text?.toString()

    /** From the Mine panel, "我可以" lists whom I follow, "被可" who follows me (and when), "好友" the mutual ones. */
    @Test
    fun followFansAndFriendsLists() {
        // Each Someone registers and logs in through the server, and its jwt lets the follow calls
        // below be made as that user.
        val idol = Someone("13931000001", "偶像阿东")
        val fan = Someone("13931000002", "粉丝阿南")
        val friend = Someone("13931000003", "好友阿西")
        val me = Backend.signedIn("13931000004", "列表主人")
        Backend.call("GET", "/user/follow?targetUserId=${idol.id}", jwt = ParamRepo.jwt)
        Backend.call("GET", "/user/follow?targetUserId=${friend.id}", jwt = ParamRepo.jwt)
        // The fan and the friend follow me with their own jwt, so the friend is the only mutual
        // follow: follow 2, fans 2, friends 1.
        Backend.call("GET", "/user/follow?targetUserId=$me", jwt = fan.jwt)
        Backend.call("GET", "/user/follow?targetUserId=$me", jwt = friend.jwt)
        Views.startToMain()

        tap(R.id.icon_avatar)
        // The wait covers the panel's load, and the other two counters are read right after it
        // without waiting.
        Screen.waitFor { text(R.id.text_friends_count) == "1" }
        assertEquals("2", text(R.id.text_follow_count))
        assertEquals("2", text(R.id.text_fans_count))

        tap(R.id.layout_follow)
        val follows = Screen.next(FollowListActivity::class.java.name)
        // the grid shows faces, not names: each cell opens its user's page
        val grid = follows.findViewById<RecyclerView>(R.id.list_view)
        // Two cells are expected, for the idol and the friend.
        Screen.waitFor { grid.childCount == 2 }
        val opened = (0 until grid.childCount).map {
            Screen.touch(grid.getChildAt(it))
            // Each touch starts the user's page, and nextStartedActivity takes that intent off the
            // queue so the next round reads its own.
            shadowOf(follows).nextStartedActivity.getStringExtra("userId")
        }
        // Compared as a set, so the order of the cells does not matter.
        assertEquals(setOf(idol.id, friend.id), opened.toSet())
        follows.finish()

        tap(R.id.layout_fans)
        val fans = Screen.next(FansListActivity::class.java.name)
        Screen.waitFor { Screen.texts(fans.window.decorView).containsAll(listOf("粉丝阿南", "好友阿西")) }
        // Some row must show the follow time as a count of seconds before "可了你".
        assertTrue(Screen.texts(fans.window.decorView).any { it.matches(Regex("\\d+秒前可了你")) })
        assertFalse(Screen.texts(fans.window.decorView).contains("偶像阿东"))
        assertTrue(view(R.id.btn_remove_black_list) == null) // only the blacklist's rows offer it
        fans.finish()

        tap(R.id.layout_friends)
        val friends = Screen.next(FriendListActivity::class.java.name)
        Screen.waitFor { Screen.texts(friends.window.decorView).contains("好友阿西") }
        // The filter keeps only the names the friends page shows, so the idol or the fan appearing
        // there would fail the test.
        assertEquals(listOf("好友阿西"), listOf("偶像阿东", "粉丝阿南", "好友阿西").filter { Screen.texts(friends.window.decorView).contains(it) })
    }
}
