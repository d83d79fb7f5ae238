/*
 * Checks chat delivery, unread counts, read acks and blocking between two users who share one
 * Robolectric app in turn. Each loginAs switches the current user. The message service, user
 * service and conversation list then act for that user, so the order of switches decides who sends
 * and who reads.
 */
package com.ralbenex.service.easemob

import com.hyphenate.chat.EMConversation
import com.ralbenex.corgi.bootApp
import com.ralbenex.corgi.http.entity.ResLogin
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.module.im.ConversationProviderImpl
import com.ralbenex.corgi.module.im.MessageProviderImpl
import com.ralbenex.service.easemob.extensions.CorgiImUtil
import corgi.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CorgiIMTest {

    private fun loginAs(userId: String, nickname: String) {
        // The jwt is derived from the id, giving each user a distinct token.
        UserRepo.login(ResLogin(userId = userId, jwt = "jwt$userId"))
        UserRepo.saveUserInfo(ResUserInfo(userId = userId, nickname = nickname, avatar = "https://img/$userId.png"))
    }

    /** Shares a dynamic with userId as a chat text, as the share sheet does; the send result, or null if none came. */
    private fun sendTo(userId: String): Boolean? {
        var result: Boolean? = null
        CorgiIM.get.messageService.sendDynamicMessage(userId, hashMapOf("dynamicId" to "d1")) { result = it }
        // Lets queued callbacks run. If none arrived by then, the result stays null.
        Screen.idle()
        return result
    }

    private fun conversations(): List<EMConversation> {
        var list: List<EMConversation> = emptyList()
        // There is no idle here. The list is whatever the callback delivered before
        // loadConversationList returned, and otherwise stays empty.
        CorgiIM.get.userService.loadConversationList(false) { list = it }
        return list
    }

    /**
     * A's text lands in B's conversation list under A's name, newest and unread; B reading it clears the count
     * and A sees it read. Once B blocks A, A's next text fails and never reaches B; unblocking lets it through.
     */
    @Test
    fun textReachesReceiverUnreadUntilBlocked() {
        bootApp()
        val app = RuntimeEnvironment.getApplication()

        loginAs("1001", "阿甲")
        // App user ids map to chat ids with a "u" prefix, so 1001 becomes "u1001".
        assertEquals("u1001", CorgiIM.get.chatClient.currentUser)
        assertEquals(true, sendTo("1002"))

        loginAs("1002", "阿乙")
        // single() fails unless exactly one conversation exists.
        val conversation = conversations().single()
        assertEquals("u1001", conversation.conversationId())
        val info = CorgiImUtil.parseConversationLastMessage(app, conversation)
        assertEquals("阿甲", info.name)
        assertEquals("https://img/1001.png", info.avatar)
        assertEquals("分享一个有意思的动态", info.message)
        assertEquals(1, info.unreadCount)

        // Marks the conversation read; the unread count of the same conversation object then reads
        // 0.
        ConversationProviderImpl().ackConversationRead("u1001")
        assertEquals(0, CorgiImUtil.parseConversationLastMessage(app, conversation).unreadCount)

        var blocked: Boolean? = null
        CorgiIM.get.userService.addUser2Black("1001") { blocked = it }
        assertEquals(true, blocked)

        loginAs("1001", "阿甲")
        // The sender sees its last message acknowledged after the receiver read it.
        assertTrue(MessageProviderImpl().isAcked(CorgiIM.get.chatManager.getConversation("u1002").lastMessage))
        assertEquals(false, sendTo("1002"))

        loginAs("1002", "阿乙")
        // Still one message with none unread, so the text sent while blocked was never stored on
        // the receiver's side.
        assertEquals(1, conversations().single().allMsgCount)
        assertEquals(0, conversations().single().unreadMsgCount)
        // The callback result is inverted, so a successful unblock leaves blocked false.
        CorgiIM.get.userService.removeUserFromBlack("1001") { blocked = !it }
        assertEquals(false, blocked)

        loginAs("1001", "阿甲")
        assertEquals(true, sendTo("1002"))
        loginAs("1002", "阿乙")
        // The count was cleared earlier, so the text sent after unblocking is the only unread one.
        assertEquals(1, CorgiImUtil.parseConversationLastMessage(app, conversations().single()).unreadCount)
    }
}
