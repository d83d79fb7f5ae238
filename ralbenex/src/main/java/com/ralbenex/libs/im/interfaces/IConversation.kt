package com.ralbenex.libs.im.interfaces

import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.enums.MessageSearchDirection

interface IConversation<MSG> {
    val conversationId: String
    val conversationType: ConversationType
    /**
     * May be null, so callers must check before use.
     */
    val lastMessage: MSG?
    fun getMessage(messageId: String, markAsRead: Boolean): MSG?
    val unreadMessageCount: Int
    val allMessage: MutableList<MSG>
    /**
     * Paging starts from a message id, while searchMessageFromDB starts from a timestamp and
     * direction.
     */
    fun loadMoreMessageFromDB(startMessageId: String, pageSize: Int): MutableList<MSG>
    fun searchMessageFromDB(timeStamp: Long, maxCount: Int, direction: MessageSearchDirection): MutableList<MSG>
    fun markAllMessagesAsRead()
    fun removeMessage(messageId: String)
}
