/*
 * Checks sharing a dynamic both to WeChat and to a recent chat friend. `chatFrom` first gives me a
 * conversation with the friend. It does this by logging the chat client in as the friend, sending
 * one text, and handing the session back to me. Sharing to WeChat is confirmed through the WeChat
 * SDK's log. Sharing to the friend is confirmed by the card's attributes, on my side and again
 * after logging in as the friend.
 */
package com.ralbenex.corgi.ui.dialog

import android.view.View
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.ui.activity.DynamicDetailActivity
import com.ralbenex.corgi.ui.activity.Someone
import com.ralbenex.corgi.ui.activity.picture
import com.ralbenex.corgi.ui.activity.shown
import com.ralbenex.corgi.ui.activity.tapInFeed
import com.ralbenex.corgi.ui.activity.tapId
import com.ralbenex.service.easemob.CorgiIM
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {

    /** What another user's app does: logs in to the chat service as that user and sends a text. */
    private fun chatFrom(friend: Someone, to: String) {
        val im = EMClient.getInstance()
        // The chat client holds one session, so the current user is logged out before logging in
        // as another.
        im.logout(true)
        // Chat ids are "u" plus the user id, and the same string is used as the password.
        im.login("u${friend.id}", "u${friend.id}", null)
        im.chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", "u$to").apply {
            setAttribute("nickname", friend.nickname)
            setAttribute("avatarUrl", friend.avatar)
        })
        im.logout(true)
        // Restores the app's own chat login as `to`, so the app sees the conversation that was
        // just seeded.
        CorgiIM.get.login(to)
    }

    /**
     * Sharing a dynamic to WeChat friends reaches the WeChat SDK's send (no WeChat app here, so it
     * sends nothing); sharing it to a recent chat friend sends the dynamic card into that chat.
     */
    @Test
    fun shareDynamicToWechatAndToRecentFriend() {
        Backend.server()
        val me = Backend.signedIn("17660000013")
        val friend = Someone("17660001081", "老朋友")
        // Must run before the main screen starts, so the friend is already among the recent chats
        // when the share sheet loads them.
        chatFrom(friend, me)
        val id = friend.publish("""{"title":"江边夜跑","content":"十公里","pics":[{"picUrl":"${picture(2)}"}]}""")
        val main = Backend.startToMain()

        tapInFeed(main, "江边夜跑")
        val detail = Screen.next(DynamicDetailActivity::class.java.name)
        Screen.waitFor { detail.findViewById<View>(R.id.btn_share).isShown }
        Screen.touch(detail.findViewById<View>(R.id.btn_share))
        tapId(R.id.layout_wechat_friends)
        // A "MicroMsg"-tagged log containing "sendReq" is the only evidence that the SDK's send
        // was reached.
        Screen.waitFor { ShadowLog.getLogs().any { it.tag.startsWith("MicroMsg") && it.msg.contains("sendReq") } }

        // Slot 0 is the first recent friend. It must show the friend's nickname before it is
        // tapped.
        Screen.waitFor { (shown(R.id.text_friend_0) as TextView?)?.text?.toString() == "老朋友" }
        tapId(R.id.layout_friend_0)
        // The share shows up as the conversation's last message carrying the dynamic id under
        // "aId".
        Screen.waitFor { CorgiIM.get.chatManager.getConversation("u${friend.id}")?.lastMessage?.getStringAttribute("aId", "") == id }
        val card = CorgiIM.get.chatManager.getConversation("u${friend.id}").lastMessage
        assertEquals("江边夜跑", card.getStringAttribute("title", ""))
        // Logging in as the friend checks that the card reached the other side, in his
        // conversation keyed by my chat id.
        EMClient.getInstance().logout(true)
        EMClient.getInstance().login("u${friend.id}", "u${friend.id}", null)
        assertEquals(id, EMClient.getInstance().chatManager().getConversation("u$me").lastMessage.getStringAttribute("aId", ""))
    }
}
