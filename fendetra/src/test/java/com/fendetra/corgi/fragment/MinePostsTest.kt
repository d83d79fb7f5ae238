package com.fendetra.corgi.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.fendetra.corgi.Backend
import com.fendetra.corgi.R
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Mine tab's two lists: my posts (发布) and the posts I liked (点赞过). */
@RunWith(RobolectricTestRunner::class)
class MinePostsTest {

    /**
     * Content and title are both the text, and no pics are sent. The text goes into the JSON
     * unescaped, so it must hold no quote or backslash.
     */
    private fun post(phone: String, text: String): String =
        (Backend.call("/activity/add_image_activity", """{"content":"$text","title":"$text"}""", Backend.jwtOf(phone)) as JSONObject).getString("id")

    /**
     * Reads the like list with no jwt and returns each entry's likeUserId in the server's order.
     */
    private fun likers(activityId: String): List<String> =
        (Backend.call("/activity/get_likes?activityId=$activityId") as JSONArray).map { (it as JSONObject).getString("likeUserId") }

    /** The view under root showing this text. */
    private fun find(root: View, text: String): View? = when {
        // Matches the whole text exactly and searches depth-first, returning the first match in
        // child order.
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun myPostsAndMyLikes() {
        val me = Backend.signedIn("13833330001")
        Backend.server().addUser("13833330002", "小白", 31.23, 121.47, "上海市")
        val mine = post("13833330001", "今天的咖啡很好喝")
        val hers = post("13833330002", "周末去爬山")
        // The like is made before the app starts, so the lists load it on first show.
        Backend.call("/activity/like", """{"activityId":"$hers"}""", Backend.jwtOf("13833330001"))

        val main = Backend.startToMain()
        Screen.click("我的")
        Screen.click("取消") // the prompt to add preferred groups, on leaving the first tab
        val lists = main.findViewById<View>(R.id.mine_view_pager)
        Screen.waitFor { lists.isShown && Screen.texts(lists).contains("今天的咖啡很好喝") }
        assertEquals(false, Screen.texts(lists).contains("周末去爬山"))

        // like my own post from the list
        var card: View = find(lists, "今天的咖啡很好喝")!!
        // Climbs from the text to the first ancestor holding tv_love_number, which is the card.
        while (card.findViewById<View>(R.id.tv_love_number) == null) card = card.parent as View
        val count = card.findViewById<TextView>(R.id.tv_love_number)
        Screen.touch(count)
        // My post had no likes, so one tap takes the count from 0 to "1".
        Screen.waitFor { count.text == "1" }
        assertEquals(listOf(me), likers(mine))

        Screen.click("点赞过")
        Screen.waitFor { Screen.texts(lists).contains("周末去爬山") }
    }
}
