/*
 * Covers the follow tab before and after the user follows anyone. With no follows it shows an
 * empty-state line and picture posts from the city, and leaves out text-only posts. After a follow
 * is stored through the API, a programmatic pull-down swaps in the followed user's posts,
 * including the paying-author strip in row 0. The tall screen qualifier lets the list lay out more
 * rows, since a `RecyclerView` only creates views for what fits.
 */
package com.ralbenex.corgi.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class FollowFragmentTest {

    /**
     * Following nobody, the follow tab says so and shows picture posts of the city; once the user
     * follows someone (stored by the server) a pull-down shows that user's posts and, for his paid post,
     * the paying-author strip.
     */
    @Test
    fun followTabShowsCityPicksThenFollowedPosts() {
        val server = Backend.server()
        val (a, aJwt) = Views.otherUser("13900100201", "阿黄")
        val (b, bJwt) = Views.otherUser("13900100202", "阿白")
        val pic = server.url() + "static/avatar/6.png"
        // Only this post has both a picture and a city, so it is the one the empty state should
        // pick.
        Posts.publish(a, aJwt, "外滩的晚霞", listOf(pic), city = "上海市")
        Posts.publish(b, bJwt, "今天加班到十点")
        // A paid post, made by passing a merch id, whose author should appear in the paying strip.
        Posts.publish(b, bJwt, "阿白的私房照", listOf(pic), "activity_12")
        Backend.signedIn("13900100200", "小柯基")
        val main = Backend.startToMain()
        Posts.tab("关注")

        val page = main.supportFragmentManager.findFragmentByTag("f1")!!.requireView()
        val list = page.findViewById<RecyclerView>(R.id.list_view)
        val texts = { Posts.rows(list).flatten() }
        Screen.waitFor { texts().contains("外滩的晚霞") }
        assertTrue(texts().contains("你还没有关注的人，先看看同城的动态吧"))
        assertFalse(texts().contains("今天加班到十点"))

        Backend.call("GET", "/user/follow?targetUserId=$b", jwt = ParamRepo.jwt)
        // Confirms the follow is stored before the refresh, so the refreshed list comes from the
        // new state.
        assertEquals("1", Backend.call("GET", "/user/count_follow_user", jwt = ParamRepo.jwt))
        // Triggers the pull-down in code; the page does not reload on its own after the follow.
        page.findViewById<SmartRefreshLayout>(R.id.layout_refresh).autoRefresh()
        Screen.waitFor { texts().contains("今天加班到十点") }
        assertFalse(texts().contains("外滩的晚霞"))
        assertFalse(texts().contains("你还没有关注的人，先看看同城的动态吧"))
        val strip = Posts.row(list, 0)!!.findViewById<RecyclerView>(R.id.list_paying_user)
        assertEquals(listOf("阿白"), Screen.texts(strip))
    }
}
