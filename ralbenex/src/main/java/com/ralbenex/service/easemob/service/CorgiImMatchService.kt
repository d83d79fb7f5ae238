/*
 * Keeps match requests as locally stored incoming text messages in the "corgimatchhelper"
 * conversation, tied to users by a "userId" attribute. saveMatchMessage looks up a user's existing
 * message with findMatchMessageByUserId and updates its "local_match_status" in place. If none is
 * found, it stores a new request message instead. The remaining methods count the messages, read a
 * page of them or the user ids they carry, or delete the whole conversation along with its stored
 * history.
 */
package com.ralbenex.service.easemob.service

import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.extensions.stringAttr

/**
 * 匹配消息
 */
class CorgiImMatchService private constructor() {

    fun acceptMatch(pageSize: Int = 50) {
    }

    /**
     * Status 2 is used when isMatchEach is true and 3 otherwise. Both branches apply the same
     * rule, so a user keeps a single message whose status is overwritten on each call.
     */
    fun saveMatchMessage(userId: String, userName: String, isMatchEach: Boolean) {
        val message = findMatchMessageByUserId(userId)
        if (message != null) {
            val msgStatus = if (!isMatchEach) 3 else 2
            message.setAttribute("local_match_status", msgStatus)
            // updateMessage rewrites the stored message, so repeat requests from one user do not
            // add new entries.
            CorgiIM.get.chatManager.updateMessage(message)
        } else {
            val contentBody = EMTextMessageBody("${userName}请求与你匹配~")
            val message = EMMessage.createReceiveMessage(EMMessage.Type.TXT)
            message.from = "corgimatchhelper"
            message.isUnread = true
            message.addBody(contentBody)
            message.setAttribute("nickname", userName)
            message.setAttribute("userId", userId)
            val msgStatus = if (!isMatchEach) 3 else 2
            message.setAttribute("local_match_status", msgStatus)
            CorgiIM.get.chatManager.saveMessage(message)
        }
    }

    /**
     * 根据userId查找消息对象（userId存储于扩展字段）
     * @param userId 会员id
     */
    private fun findMatchMessageByUserId(userId: String): EMMessage? {
        val conversations = CorgiIM.get.chatManager.getConversation("corgimatchhelper")
        // When the conversation does not exist yet, the result is null, and saveMatchMessage then
        // creates the first message.
        return if (conversations != null) {
            // Searching UP from the current time over the stored messages, the newest one
            // whose userId attribute matches comes back.
            val messages = conversations.searchMsgFromDB(System.currentTimeMillis(), conversations.allMsgCount, EMConversation.EMSearchDirection.UP)
            messages?.lastOrNull { it.stringAttr("userId") == userId }
        } else null
    }

    fun deleteAllMatchMessage() {
        // delete conversation and all history messages in local db
        CorgiIM.get.chatManager.deleteConversation("corgimatchhelper", true)
    }

    fun getMatchMessageCount(): Int {
        val pe = CorgiIM.get.chatManager.getConversation("corgimatchhelper")
        // Returns 0 until the conversation has been created by a first saved match message.
        return pe?.allMsgCount ?: 0
    }

    /**
     * The list starts with the conversation's last message, followed by up to pageSize messages
     * loaded from before it and reversed. That gives at most pageSize + 1 entries. It is empty
     * when there is no conversation or no last message.
     */
    fun getMatchMessage(pageSize: Int = 50): List<EMMessage> {
        val list = mutableListOf<EMMessage>()
        CorgiIM.get.chatManager.getConversation("corgimatchhelper")?.let { pe ->
            pe.lastMessage?.let { lastMsg ->
                list.add(lastMsg)
                pe.loadMoreMsgFromDB(lastMsg.msgId, pageSize)?.reversed()?.forEach {
                    list.add(it)
                }
            }
        }
        return list
    }

    fun getMatchMessageUserIds(size: Int): List<String?> {
        // Entries stay nullable to match List<String?>, and they keep the order returned by
        // getMatchMessage.
        val userIds = getMatchMessage(size).map { it.stringAttr("userId") }
        return userIds
    }

    companion object {
        /**
         * Thread safety - double-check locking
         */
        val instance: CorgiImMatchService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CorgiImMatchService()
        }
    }

}
