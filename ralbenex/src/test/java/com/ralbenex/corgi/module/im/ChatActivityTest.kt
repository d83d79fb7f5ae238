package com.ralbenex.corgi.module.im

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMTextMessageBody
import com.ralbenex.corgi.Backend
import com.ralbenex.corgi.R
import com.ralbenex.corgi.Views
import com.ralbenex.corgi.Views.tap
import com.ralbenex.corgi.Views.type
import com.ralbenex.corgi.module.basic.router.RouterPath
import com.ralbenex.corgi.ui.activity.Someone
import com.therouter.TheRouter
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    /** Job 36: a text typed in the chat shows in it and reaches the other user, with the sender's name, when they log in. */
    @Test
    fun textShowsAndReachesTheOtherUser() {
        val bo = Someone("13936000001", "聊友阿波")
        val me = Backend.signedIn("13936000002", "发信人")
        Views.startToMain()

        TheRouter.build(RouterPath.IM.Chat).withString("userId", bo.id).navigation()
        val chat = Screen.next(ChatActivity::class.java.name)
        Screen.waitFor { Screen.texts(chat.window.decorView).contains("聊友阿波") }
        type(R.id.edit_text_message_content, "明天见")
        tap(R.id.button_text_message_send)
        Screen.waitFor { Screen.texts(chat.window.decorView).contains("明天见") }

        val client = EMClient.getInstance()
        client.logout(true)
        client.login("u${bo.id}", "u${bo.id}", null)
        val got = client.chatManager().getConversation("u$me").lastMessage
        client.logout(true)
        assertEquals("明天见", (got.body as EMTextMessageBody).message)
        assertEquals("发信人", got.getStringAttribute("nickname", ""))
    }
}
