/*
 * Hands out ConversationImpl wrappers and sends read receipts through the EMClient chat manager.
 * Each getConversation overload builds a new ConversationImpl, so the SDK lookup runs again on
 * every call. Only the first overload can create a missing conversation; the other two pass false.
 * The three ack methods catch any exception and print its stack trace, so a failed receipt never
 * reaches the caller.
 */
package com.ralbenex.corgi.module.im

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.interfaces.IConversation
import com.ralbenex.libs.im.provider.ConversationProvider

class ConversationProviderImpl : ConversationProvider<EMMessage> {
    /**
     * 获取会话对象
     *
     * @param conversationId 会话ID
     * @param type 会话类型
     * @param createIfNotExists 是否在从数据库找不到会话时新建会话
     */
    override fun getConversation(
        conversationId: String, type: ConversationType, createIfNotExists: Boolean
    ): IConversation<EMMessage> {
        // Whether a missing conversation is created depends entirely on createIfNotExists, which
        // ConversationImpl passes on to the typed lookup.
        return ConversationImpl(
            conversationId, type, createIfNotExists
        )
    }

    /**
     * 获取会话对象，如果会话不存在不创建新的会话
     *
     * @param conversationId 会话ID
     * @param type 会话类型
     */
    override fun getConversation(conversationId: String, type: ConversationType): IConversation<EMMessage> {
        return ConversationImpl(
            conversationId, type, false
        )
    }

    /**
     * 获取会话对象，不指定会话类型，如果会话不存在不创建新的会话
     *
     * @param conversationId 会话ID
     */
    override fun getConversation(conversationId: String): IConversation<EMMessage> {
        // A null type makes ConversationImpl use the untyped lookup, which only finds an existing
        // conversation.
        return ConversationImpl(
            conversationId, null, false
        )
    }

    /**
     * 发送会话的已读回执
     *
     * @param conversationId 会话ID
     */
    override fun ackConversationRead(conversationId: String) {
        // The caller gets no signal that the receipt failed, since the exception is only printed.
        try {
            EMClient.getInstance().chatManager().ackConversationRead(conversationId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发送消息的已读回执
     *
     * @param to 会话Id
     * @param messageId 消息Id
     */
    override fun ackMessageRead(to: String, messageId: String) {
        try {
            EMClient.getInstance().chatManager().ackMessageRead(to, messageId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发送群消息的已读回执
     *
     * @param to 群id
     * @param messageId 消息Id
     */
    override fun ackGroupMessageRead(to: String, messageId: String) {
        try {
            EMClient.getInstance().chatManager().ackGroupMessageRead(to, messageId, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
