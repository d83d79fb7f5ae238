/*
 * Three Robolectric scenarios each set up the other user's state through Backend calls made with
 * that user's token. Each then opens UserIndexActivity through its start helper with
 * TrackSource.Search once the main screen is up. Assertions read both the screen and the backend,
 * so each page action is checked to reach the server. Button states are told apart by the drawable
 * resource each ImageView was created from, not by anything visible.
 */
package com.ralbenex.corgi.ui.activity

import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.chat.EMTextMessageBody
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.view
import com.ralbenex.corgi.module.im.ChatActivity
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.service.easemob.CorgiIM
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserIndexActivityTest {

    /**
     * Yields the resource id Robolectric records as the drawable's source. It gives null when the
     * view is missing, is not an ImageView or has no drawable, so it can sit inside waits and be
     * compared with R.mipmap ids.
     */
    private fun image(id: Int) = (view(id) as? ImageView)?.drawable?.let { shadowOf(it).createdFromResId }

    /** A user's page shows the profile and their dynamic, records the visit, and "say hi" opens the chat with a poke. */
    @Test
    fun userPageShowsProfileRecordsVisitAndSaysHi() {
        val flower = Someone("13929000001", "主页阿花")
        Backend.call("POST", "/user/update_user", """{"desc":"喜欢爬山"}""", flower.jwt)
        flower.publish("""{"content":"山顶的日出"}""")
        Backend.signedIn("13929000002", "访客小王")
        Views.startToMain()

        UserIndexActivity.start(flower.id, TrackSource.Search)
        val page = Screen.next(UserIndexActivity::class.java.name)
        Screen.waitFor { Screen.find("喜欢爬山") != null && Screen.find("山顶的日出") != null }
        assertTrue(page.findViewById<TextView>(R.id.text_nick_name).text.startsWith("主页阿花, "))
        // The visit count is read with flower's own token, so "1" means that opening the page as
        // the signed-in visitor recorded exactly one visit.
        assertEquals("1", Backend.call("GET", "/user/count_visit?userId=${flower.id}", jwt = flower.jwt))

        // The tap is made only once the button shows the say-hi image, since the greeting checked
        // below depends on that state.
        Screen.waitFor { image(R.id.btn_chat) == R.mipmap.image_btn_say_hi }
        tap(R.id.btn_chat)
        Screen.next(ChatActivity::class.java.name)
        // The conversation id is the user id prefixed with "u". Its last message is the greeting
        // sent by the tap, whose type attribute must read 801 (0 when absent).
        val hello = CorgiIM.get.chatManager.getConversation("u${flower.id}").lastMessage
        assertEquals("撩一下", (hello.body as EMTextMessageBody).message)
        assertEquals(801, hello.getIntAttribute("type", 0))
    }

    /** The follow button walks the states: followed-by (2) → mutual (3) → back to followed-by; chat follows mutual. */
    @Test
    fun followButtonWalksTheStates() {
        val jie = Someone("13930000001", "关注阿杰")
        val me = Backend.signedIn("13930000002", "粉丝小李")
        // jie follows the signed-in user first, so the page opens in the followed-by state with
        // the follow-back image.
        Backend.call("GET", "/user/follow?targetUserId=$me", jwt = jie.jwt)
        Views.startToMain()

        UserIndexActivity.start(jie.id, TrackSource.Search)
        Screen.next(UserIndexActivity::class.java.name)
        Screen.waitFor { image(R.id.btn_follow) == R.mipmap.image_btn_follow_back_he }
        tap(R.id.btn_follow)
        Screen.waitFor { image(R.id.btn_follow) == R.mipmap.image_btn_follow_mutual }
        assertEquals(R.mipmap.image_btn_to_chat, image(R.id.btn_chat))
        // The query uses jie's token and asks about the signed-in user, so the value describes the
        // relation from jie's side: "3" after the first tap, "1" once the second tap undoes the
        // follow.
        assertEquals("3", Backend.call("GET", "/user/is_followed?targetUserId=$me", jwt = jie.jwt))

        tap(R.id.btn_follow)
        Screen.waitFor { image(R.id.btn_follow) == R.mipmap.image_btn_follow_back_he }
        assertEquals("1", Backend.call("GET", "/user/is_followed?targetUserId=$me", jwt = jie.jwt))
    }

    /** The page of someone who blocked the user says so and closes. */
    @Test
    fun pageOfUserWhoBlockedMeCloses() {
        val cold = Someone("13929000003", "冷漠阿冰")
        val me = Backend.signedIn("13929000004", "被拉黑的人")
        // cold blocks the signed-in user before the page is opened. The page is then expected to
        // show the blocked toast and finish by itself.
        Backend.call("GET", "/user/block?blockId=$me", jwt = cold.jwt)
        Views.startToMain()

        UserIndexActivity.start(cold.id, TrackSource.Search)
        val page = Screen.next(UserIndexActivity::class.java.name)
        Screen.waitFor { Screen.toast() == "已被对方拉黑" }
        Screen.waitFor { page.isFinishing }
    }
}
