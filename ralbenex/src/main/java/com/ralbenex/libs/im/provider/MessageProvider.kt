package com.ralbenex.libs.im.provider

import android.net.Uri
import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.enums.MessageDirection
import com.ralbenex.libs.im.enums.MessageStatus
import com.ralbenex.libs.im.enums.MessageType
import com.ralbenex.libs.im.interfaces.IMessageStatusCallback

/**
 * Reads every field the library needs from a message of type MSG. getConversationType, isAcked,
 * isDelivered and isUnread accept a null message, so implementations must still return a value for
 * it. getDirection and getVoiceLocalUri may return null. Progress for large file, image and voice
 * transfers comes through setMessageStatusCallback, while text message status arrives through the
 * top-level listener. getCmdAction returns null for anything that is not a CMD message.
 */
interface MessageProvider<MSG> {
    /**
     * 获得消息的接收方ID
     *
     * @param message 消息
     * @return 消息接收方ID
     */
    fun getToUser(message: MSG?): String

    /**
     * 获得消息的发送方ID
     *
     * @param message 消息
     * @return 发送方ID
     */
    fun getFromUser(message: MSG?): String

    /**
     * 获得消息所属的会话ID
     *
     * @param message 消息
     * @return 会话ID
     */
    fun getConversationId(message: MSG?): String

    /**
     * 获得消息所属的会话类型。（聊天/群聊/聊天室)
     *
     * @param message 消息
     * @return 会话类型
     */
    fun getConversationType(message: MSG?): ConversationType

    /**
     * 获得消息ID
     *
     * @param message 消息
     * @return 消息ID
     */
    fun getMessageId(message: MSG?): String

    /**
     * 获得消息的类型
     *
     * @param message 消息
     * @return 消息类型 目前支持TEXT、IMAGE、VOIVE、LOCATION、VIDEO、FILE
     */
    fun getMessageType(message: MSG?): MessageType

    /**
     * 获得消息的方向 (接收 or 发送)
     *
     * @param message 消息
     * @return 消息方向 接收为RECEIVE，发送为SEND
     */
    fun getDirection(message: MSG?): MessageDirection?

    /**
     * 获得消息的状态 (创建/发送中/发送成功/发送失败) *
     *
     * @param message 消息
     * @return 消息状态 已支持创建 正在发送 发送成功 接收中 发送失败 接收失败
     */
    fun getMessageStatus(message: MSG?): MessageStatus

    /**
     * 获得消息发送时间戳
     *
     * @param message 消息
     * @return 消息发送时间戳
     */
    fun getMessageTime(message: MSG?): Long

    /**
     * 获得消息文本内容
     *
     * @param message 消息
     * @return 消息文本
     */
    fun getMessageText(message: MSG?): String

    /**
     * 判断消息是否为语音类型
     *
     * @param message 消息
     * @return 语音消息返回"true"，其他消息返回"false"
     */
    fun isVoiceMessage(message: MSG?): Boolean

    /**
     * 获得接收到的语音消息本地uri
     *
     * @param message 消息
     * @return 接受到的语音消息本地uri
     */
    fun getVoiceLocalUri(message: MSG?): Uri?

    /**
     * 判断消息是否为已读状态
     *
     * @param message 消息
     * @return 已读为"true"，未读为"false"
     */
    fun isAcked(message: MSG?): Boolean

    /**
     * 判断消息是否为已收到状态
     *
     * @param message 消息
     * @return 已送达则返回"true"，其他状态返回"false"
     */
    fun isDelivered(message: MSG?): Boolean

    /**
     * 判断消息是否为未读状态
     *
     * @param message 消息
     * @return 当且仅当status==SUCCESS && !unread时返回“true” 否则返回"false"
     */
    fun isUnread(message: MSG?): Boolean

    /**
     * 获得消息是否为需要额外ack的群组消息
     *
     * @param message 消息
     * @return true需要 false不需要
     */
    fun isNeedGroupAck(message: MSG?): Boolean

    /**
     * 设置消息发送状态回调函数 (回调文件/图像/语音等较大的文件传输过程中的状态以及进度)
     * 关于文本消息的发送状态，会由 OnMessageStatusListener 顶层回调
     *
     * @param callback 发送状态回调函数
     */
    fun setMessageStatusCallback(message: MSG?, callback: IMessageStatusCallback<MSG>?)

    /**
     * 判断消息是否为透传命令消息 (CMD)
     *
     * @param message 消息
     * @return CMD命令消息返回action字符串，其他消息返回null
     */
    fun getCmdAction(message: MSG?): String?
}
