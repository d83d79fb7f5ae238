/*
 * Checks the messages screen's interaction page for a follow, a like and a comment on the
 * signed-in user's dynamic, and that the followers tab pages. Each setup step is a backend call
 * made as the other users before the app starts. The page is opened from the message icon and its
 * tabs are switched with pickTab. `unread` reads the server's unread count for a type, so the test
 * can show that viewing the tabs marks the messages read.
 */
package com.ralbenex.corgi.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.ui.fragment.Posts
import com.scwang.smart.refresh.layout.api.RefreshLayout
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InteractActivityTest {

    /**
     * Reads "count" from the JSON object, and the type is passed through as given: the test uses
     * "1" and "2".
     */
    private fun unread(type: String) =
        JsonParser.parseString(Backend.call("GET", "/activity/count_activity_message?type=$type", jwt = ParamRepo.jwt)).asJsonObject["count"].asInt

    /** The messages' interaction entries list new followers, likes and comments on my dynamics, and read them. */
    @Test
    fun followersLikesAndCommentsListedAndRead() {
        val spring = Someone("13934000001", "互动阿春")
        val me = Backend.signedIn("13934000002", "被互动的人")
        Backend.call("POST", "/activity/add_image_activity", """{"content":"我的第一条动态"}""", ParamRepo.jwt)
        // The user has only this one dynamic, so the first element of the list is it.
        val post = JsonParser.parseString(Backend.call("GET", "/activity/get_user_activity?userId=$me", jwt = ParamRepo.jwt))
            .asJsonArray[0].asJsonObject["id"].asString
        Backend.call("GET", "/user/follow?targetUserId=$me", jwt = spring.jwt)
        Backend.call("POST", "/activity/like", """{"activityId":"$post"}""", spring.jwt)
        Backend.call("POST", "/activity/add_comment", """{"activityId":"$post","content":"拍得真好"}""", spring.jwt)
        Views.startToMain()
        // Before the page is opened, type "2" has one unread message.
        assertEquals(1, unread("2"))

        tap(R.id.icon_message)
        tap(R.id.btn_be_liked)
        val page = Screen.next(InteractActivity::class.java.name)
        // A follower row's text starts with the name followed by a comma.
        Screen.waitFor { Screen.texts().any { it.startsWith("互动阿春,") } }
        pickTab(page, "点赞")
        Screen.waitFor { Screen.find("互动阿春") != null && Screen.find("我的第一条动态") != null }
        pickTab(page, "评论")
        Screen.waitFor { Screen.find("拍得真好") != null }
        // After the tabs were viewed, both counts read zero.
        assertEquals(0, unread("2"))
        assertEquals(0, unread("1"))
    }

    /** Pulling up on the followers tab brings the followers past the first page of 50, each shown once. */
    @Test
    fun followersTabLoadsTheNextPage() {
        val me = Backend.signedIn("13934001200", "粉丝六十的人")
        // The numbers are zero-padded, so "翻页粉丝09" sorts before "翻页粉丝10" and string order matches
        // number order.
        val names = (1..60).map { "翻页粉丝%02d".format(it) }
        names.forEachIndexed { i, name ->
            val (_, jwt) = Views.otherUser("139340011%02d".format(i + 1), name)
            Backend.call("GET", "/user/follow?targetUserId=$me", jwt = jwt)
        }
        Views.startToMain()

        tap(R.id.icon_message)
        tap(R.id.btn_be_liked)
        Screen.next(InteractActivity::class.java.name)
        Screen.waitFor(30_000) { Screen.texts().any { it.startsWith("翻页粉丝") } }
        val list = shown(R.id.list) as RecyclerView
        Screen.waitFor(30_000) {
            // `false.also` keeps the condition false while it scrolls to the last row and asks the
            // refresh layout for more. The loop ends once more than 50 rows are there, that is
            // once a second page has arrived.
            list.adapter!!.itemCount > 50 || false.also {
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                (list.parent as RefreshLayout).autoLoadMore()
            }
        }
        // Each row holds one text, and the name before its comma is taken. Sorted and compared
        // with all 60 names, this fails on any row that is shown twice or missing.
        assertEquals(names, Posts.rows(list).map { it.single().substringBefore(",") }.sorted())
    }
}
