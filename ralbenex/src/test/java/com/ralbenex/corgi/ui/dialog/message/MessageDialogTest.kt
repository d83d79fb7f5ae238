/*
 * Seeds a chat message to a user before that user signs in, then opens the message centre and
 * checks the sender, the text and the unread count. Opening the chat must bring the unread count
 * from 1 to 0. A long press then deletes the conversation, which must leave the chat client's
 * conversation map without it.
 */
package com.ralbenex.corgi.ui.dialog.message

import android.view.View
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.module.im.ChatActivity
import com.ralbenex.corgi.module.im.sendFromPhoneOf
import com.ralbenex.corgi.ui.activity.Someone
import com.ralbenex.service.easemob.CorgiIM
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageDialogTest {

    /**
     * A message sent while the user was away is in the message centre (sender, text, unread count);
     * tapping opens the chat and reads it; a long press deletes the conversation.
     */
    @Test
    fun messageListedOpenedAndDeleted() {
        val may = Someone("13935000001", "聊天阿美")
        // The recipient is registered directly on the server so the message can be addressed to
        // "u$me" before anyone signs in.
        val me = Backend.server().addUser("13935000002", "收信人", "1995-06-01", 31.2304, 121.4737, "上海市")
        sendFromPhoneOf(may.id, may.nickname) { EMMessage.createTextSendMessage("晚上好呀", "u$me") }
        Backend.signedIn("13935000002", "收信人")
        Views.startToMain()

        tap(R.id.icon_message)
        Screen.waitFor { Screen.find("晚上好呀") != null && Screen.find("聊天阿美") != null }
        val conversation = CorgiIM.get.chatManager.getConversation("u${may.id}")
        // Read before opening, so the drop to 0 below is caused by the chat page.
        assertEquals(1, conversation.unreadMsgCount)
        Screen.click("晚上好呀")
        val chat = Screen.next(ChatActivity::class.java.name)
        Screen.waitFor { Screen.texts(chat.window.decorView).contains("晚上好呀") }
        // Checked only after the chat has rendered the message, which is when it is marked read.
        assertEquals(0, conversation.unreadMsgCount)
        // Returns to the message list for the long press.
        chat.finish()

        Screen.touch(Screen.find("晚上好呀")!!, long = true)
        Screen.click("删除")
        Screen.waitFor { Screen.toast() == "删除成功" }
        assertFalse(CorgiIM.get.chatManager.allConversations.containsKey("u${may.id}"))
    }
}
