/*
 * Contract for one conversation of MSG items: its id and type, lookup of the last, one or all
 * messages, the unread count, and paging from the local database by start message id or by
 * timestamp with a direction and a maximum count.
 */
package com.ralbenex.libs.im.interfaces

import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.enums.MessageSearchDirection

interface IConversation<MSG> {
    fun getConversationId(): String
    fun getConversationType(): ConversationType
    fun getLastMessage(): MSG?
    fun getMessage(messageId: String, markAsRead: Boolean): MSG?
    fun getUnreadMessageCount(): Int
    fun getAllMessage(): List<MSG>
    fun loadMoreMessageFromDB(startMessageId: String, pageSize: Int): List<MSG>
    fun searchMessageFromDB(timeStamp: Long, maxCount: Int, direction: MessageSearchDirection): List<MSG>
    fun markAllMessagesAsRead()
    fun removeMessage(messageId: String)
}
