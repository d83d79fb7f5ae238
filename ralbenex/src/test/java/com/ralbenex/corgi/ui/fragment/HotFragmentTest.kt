/*
 * Checks the hot tab's layout and order. The server is seeded with a banner, three text posts (one
 * liked), and a paid post whose author should be named in the paid-zone strip. Location
 * permissions are granted so the nearby card can show. The rows are then checked by position:
 * banner in row 0, map card in row 1, and the posts after them in the order the test requires.
 * Tapping a post must open its detail page with that post's id.
 */
package com.ralbenex.corgi.ui.fragment

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.ui.activity.DynamicDetailActivity
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class HotFragmentTest {

    /**
     * The hot tab, the server's front page, shows the operator's banner, the nearby-users card, the
     * posts of others most-liked first in two columns and the paid-zone strip among them (its author named);
     * tapping a post opens its detail page.
     */
    @Test
    fun hotFeedListsPostsAndOpensOne() {
        val server = Backend.server()
        val (a, aJwt) = Views.otherUser("13900100191", "阿黄")
        val (b, bJwt) = Views.otherUser("13900100192", "阿白")
        val pic = server.url() + "static/avatar/5.png"
        server.addBanner("recommend", "", "夏日派对", pic, "https://www.app.example/summer", "1")
        Posts.publish(a, aJwt, "今天去海边了")
        Posts.publish(b, bJwt, "新开的咖啡店不错")
        val liked = Posts.publish(b, bJwt, "周末一起爬山吗")
        Posts.publish(a, aJwt, "独家旅行照片", listOf(pic), "activity_6")
        Backend.call("POST", "/activity/like", """{"activityId":"$liked"}""", aJwt)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        Backend.signedIn("13900100190", "小柯基")
        val main = Backend.startToMain()

        val list = main.findViewById<RecyclerView>(R.id.view_list)!!
        // Waits until the adapter reports at least 7 items before reading rows.
        Screen.waitFor { (list.adapter?.itemCount ?: 0) >= 7 }
        val rows = Posts.rows(list)
        // Gives the first row whose texts contain the text, or -1 when none does.
        val at = { text: String -> rows.indexOfFirst { it.contains(text) } }
        val order = listOf("周末一起爬山吗", "新开的咖啡店不错", "今天去海边了").map(at)
        // Requiring each index above 0 rules out a missing post (-1) and row 0, which holds the
        // banner.
        assertTrue(order.all { it > 0 })
        // Equal to its sorted form means the liked post comes before the two others, in this exact
        // order.
        assertEquals(order.sorted(), order)
        assertTrue(Posts.row(list, 0)!!.findViewById<View>(R.id.view_banner).isShown)
        assertTrue(Posts.row(list, 1)!!.findViewById<View>(R.id.map_view) != null)
        // Exactly one row has `icon_content`; `single` throws on none or more than one. That row's
        // texts must be just the paid post's author.
        assertEquals(listOf("阿黄"), rows[(0 until rows.size).single { Posts.row(list, it)!!.findViewById<View>(R.id.icon_content) != null }])

        Screen.touch(Posts.row(list, at("周末一起爬山吗"))!!)
        // Lets the touch and the activity start run before the next activity is taken.
        Screen.idle(500)
        val detail = Screen.next(DynamicDetailActivity::class.java.name)
        // The detail page gets the tapped post's id through the "dynamicId" extra.
        assertEquals(liked, detail.intent.getStringExtra("dynamicId"))
    }
}
