package com.ralbenex.libs.im.provider

import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.interfaces.IConversation

/**
 * Conversation lookup and read receipts for message type MSG. The three getConversation overloads
 * differ in whether the conversation type and the create-if-missing flag are passed.
 * ackGroupMessageRead covers groups and chat rooms, while ackConversationRead marks a whole
 * conversation as read.
 */
interface ConversationProvider<MSG> {
    /**
     * 根据会话ID获得会话信息
     *
     * @param conversationId 会话ID (对于单聊来说，会话ID即聊天对象ID; 对于群聊来说，会话ID即群组ID)
     * @return 会话对象
     */
    fun getConversation(conversationId: String): IConversation<MSG>

    /**
     * 根据会话ID和会话类型获得会话信息
     *
     * @param conversationId 会话ID (对于单聊来说，会话ID即聊天对象ID; 对于群聊来说，会话ID即群组ID)
     * @param type 会话类型 (单聊或群聊)
     * @return 会话对象
     */
    fun getConversation(conversationId: String, type: ConversationType): IConversation<MSG>

    /**
     * 根据会话ID和会话类型获得会话信息
     *
     * @param conversationId 会话ID (对于单聊来说，会话ID即聊天对象ID; 对于群聊来说，会话ID即群组ID)
     * @param type 会话类型 (单聊或群聊)
     * @param createIfNotExists 当会话不存在时是否允许创建新的会话
     * @return 会话对象 如果会话不存在且不允许创建则返回空会话（无消息）
     */
    fun getConversation(conversationId: String, type: ConversationType, createIfNotExists: Boolean): IConversation<MSG>

    /**
     * 确认指定会话内所有消息已读
     *
     * @param conversationId 会话ID (对于单聊来说，会话ID即聊天对象ID; 对于群聊来说，会话ID即群组ID)
     */
    fun ackConversationRead(conversationId: String)

    /**
     * 确认特定消息已读 (仅对群组、聊天室生效，单聊请使用ackConversationRead)
     *
     * @param to 群组ID或聊天室ID
     * @param messageId 消息ID
     */
    fun ackGroupMessageRead(to: String, messageId: String)

    /**
     * 确认特定消息已读
     *
     * @param to 消息接收方ID
     * @param messageId 消息ID
     */
    fun ackMessageRead(to: String, messageId: String)
}
