package com.ralbenex.corgi.module.im

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.enums.MessageSearchDirection
import com.ralbenex.libs.im.interfaces.IConversation

/**
 * Wraps one EMConversation that is resolved once, at construction. Every method delegates to that
 * same instance; when the lookup finds none, it reads as an empty conversation.
 */
class ConversationImpl(
    private val conversationId: String,
    type: ConversationType?,
    createIfNotExists: Boolean,
) : IConversation<EMMessage> {

    private val conversation: EMConversation?

    init {
        // A null type maps to null here, and that selects the untyped lookup below.
        val type1 = when (type) {
            ConversationType.Chat -> EMConversation.EMConversationType.Chat
            ConversationType.GroupChat -> EMConversation.EMConversationType.GroupChat
            ConversationType.ChatRoom -> EMConversation.EMConversationType.ChatRoom
            ConversationType.HelpDesk -> EMConversation.EMConversationType.HelpDesk
            else -> null
        }
        // Without a type, createIfNotExists is ignored, so this lookup only finds an existing
        // conversation. Either lookup gives null when none exists and none is created.
        conversation = if (type1 == null) {
            EMClient.getInstance().chatManager().getConversation(conversationId)
        } else {
            EMClient.getInstance().chatManager()
                .getConversation(conversationId, type1, createIfNotExists)
        }
    }

    /**
     * 获取会话内的全部消息
     */
    override fun getAllMessage(): List<EMMessage> {
        return conversation?.allMessages ?: emptyList()
    }

    override fun getLastMessage(): EMMessage? {
        return conversation?.lastMessage
    }

    override fun getUnreadMessageCount(): Int {
        return conversation?.unreadMsgCount ?: 0
    }

    /**
     * 从数据库加载更多的消息
     */
    override fun loadMoreMessageFromDB(startMessageId: String, pageSize: Int): List<EMMessage> {
        val messages: MutableList<EMMessage> = ArrayList()
        // Any failure while loading is caught and printed, so callers get an empty list instead of
        // an exception.
        try {
            val list = conversation?.loadMoreMsgFromDB(startMessageId, pageSize) ?: emptyList()
            messages.addAll(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return messages
    }

    override fun searchMessageFromDB(
        timeStamp: Long,
        maxCount: Int,
        direction: MessageSearchDirection,
    ): List<EMMessage> {
        // The when must cover every value, so a new MessageSearchDirection will not compile until
        // it is mapped here.
        val direction1 = when (direction) {
            MessageSearchDirection.TIME_UP -> EMConversation.EMSearchDirection.UP
            MessageSearchDirection.TIME_DOWN -> EMConversation.EMSearchDirection.DOWN
        }
        return conversation?.searchMsgFromDB(timeStamp, maxCount, direction1) ?: emptyList()
    }

    /**
     * 标记所有会话内消息为已读
     */
    override fun markAllMessagesAsRead() {
        conversation?.markAllMessagesAsRead()
    }

    /**
     * 从会话中移除消息
     *
     * @param messageId 待删除消息的Id
     */
    override fun removeMessage(messageId: String) {
        conversation?.removeMessage(messageId)
    }

    /**
     * 获取conversation id
     *
     * @return conversation id
     */
    override fun getConversationId(): String {
        return conversation?.conversationId() ?: conversationId
    }

    /**
     * 获取conversation 类型
     *
     * @return conversation类型
     */
    override fun getConversationType(): ConversationType {
        // Any SDK type not listed, or no conversation, falls back to Chat, so this only ever
        // returns one of the four mapped types.
        return when (conversation?.type) {
            EMConversation.EMConversationType.Chat -> ConversationType.Chat
            EMConversation.EMConversationType.GroupChat -> ConversationType.GroupChat
            EMConversation.EMConversationType.ChatRoom -> ConversationType.ChatRoom
            EMConversation.EMConversationType.HelpDesk -> ConversationType.HelpDesk
            else -> ConversationType.Chat
        }
    }

    /**
     * 获取该messageId对应的消息对象
     *
     * @param messageId 消息Id
     * @param markAsRead 是否标记为已读
     * @return 返回消息对象
     */
    override fun getMessage(messageId: String, markAsRead: Boolean): EMMessage? {
        return conversation?.getMessage(messageId, markAsRead)
    }
}
