/*
 * Translates Hyphenate EMMessage objects into the library's neutral types, so shared IM code can
 * read ids, types, status, users, conversation data and flags without touching the SDK. Every
 * getter accepts a null message and falls back to a default (an empty string, 0, false, or a
 * fallback enum value). Unmapped SDK enum values also collapse onto a default rather than failing.
 * Only the status-callback setter changes the message; the rest only read it.
 */
package com.ralbenex.corgi.module.im

import android.net.Uri
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.enums.MessageDirection
import com.ralbenex.libs.im.enums.MessageStatus
import com.ralbenex.libs.im.enums.MessageType
import com.ralbenex.libs.im.interfaces.IMessageStatusCallback
import com.ralbenex.libs.im.provider.MessageProvider

class MessageProviderImpl : MessageProvider<EMMessage> {

    /**
     * Synchronized on this provider instance. A null message does nothing, while a null callback
     * still installs an EMCallBack whose methods do nothing.
     */
    @Synchronized
    override fun setMessageStatusCallback(message: EMMessage?, callback: IMessageStatusCallback<EMMessage>?) {
        message?.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                // The SDK success call carries no result, so the library callback always receives
                // null.
                callback?.onSuccess(null)
            }

            override fun onError(code: Int, error: String?) {
                // Null SDK error and status texts become empty strings, because the library
                // callback takes non-null strings.
                callback?.onError(code, error ?: "")
            }

            override fun onProgress(progress: Int, status: String?) {
                callback?.onProgress(progress, status ?: "")
            }
        })
    }

    override fun getMessageId(message: EMMessage?): String {
        return message?.msgId ?: ""
    }

    /**
     * A null message or any SDK type not listed here is reported as TXT.
     */
    override fun getMessageType(message: EMMessage?): MessageType = when (message?.type) {
        EMMessage.Type.TXT -> MessageType.TXT
        EMMessage.Type.IMAGE -> MessageType.IMAGE
        EMMessage.Type.VIDEO -> MessageType.VIDEO
        EMMessage.Type.LOCATION -> MessageType.LOCATION
        EMMessage.Type.VOICE -> MessageType.VOICE
        EMMessage.Type.FILE -> MessageType.FILE
        EMMessage.Type.CMD -> MessageType.CMD
        EMMessage.Type.CUSTOM -> MessageType.CUSTOM
        else -> MessageType.TXT
    }

    override fun getMessageText(message: EMMessage?): String {
        // Precondition: a non-null message must have a text body, or the cast throws
        // ClassCastException; only a null message yields "".
        return message?.let { (it.body as EMTextMessageBody).message } ?: ""
    }

    /**
     * A null message or any status not matched here, such as one not yet sent, maps to CREATE.
     */
    override fun getMessageStatus(message: EMMessage?): MessageStatus = when (message?.status()) {
        EMMessage.Status.SUCCESS -> MessageStatus.SUCCESS
        EMMessage.Status.FAIL -> MessageStatus.FAIL
        EMMessage.Status.INPROGRESS -> MessageStatus.IN_PROGRESS
        else -> MessageStatus.CREATE
    }

    override fun getMessageTime(message: EMMessage?): Long {
        return message?.msgTime ?: 0
    }

    /**
     * Anything that is not SEND, including a null message, counts as received.
     */
    override fun getDirection(message: EMMessage?): MessageDirection = when (message?.direct()) {
        EMMessage.Direct.SEND -> MessageDirection.SEND
        else -> MessageDirection.RECEIVE
    }

    override fun getFromUser(message: EMMessage?): String {
        return message?.from ?: ""
    }

    override fun getToUser(message: EMMessage?): String {
        return message?.to ?: ""
    }

    override fun getCmdAction(message: EMMessage?): String {
        // Like getMessageText, the cast requires a command body for any non-null message.
        return message?.let { (it.body as EMCmdMessageBody).action() } ?: ""
    }

    override fun getConversationId(message: EMMessage?): String {
        return message?.conversationId() ?: ""
    }

    /**
     * Unknown chat types and null messages default to one-to-one Chat.
     */
    override fun getConversationType(message: EMMessage?): ConversationType = when(message?.chatType) {
        EMMessage.ChatType.Chat -> ConversationType.Chat
        EMMessage.ChatType.GroupChat -> ConversationType.GroupChat
        EMMessage.ChatType.ChatRoom -> ConversationType.ChatRoom
        else -> ConversationType.Chat
    }

    override fun getVoiceLocalUri(message: EMMessage?): Uri? {
        // The safe cast returns null for non-voice bodies instead of throwing, unlike the text and
        // command getters.
        return (message?.body as? EMVoiceMessageBody)?.localUri
    }

    override fun isDelivered(message: EMMessage?): Boolean {
        return message?.isDelivered() ?: false
    }

    override fun isAcked(message: EMMessage?): Boolean {
        return message?.isAcked() ?: false
    }

    override fun isNeedGroupAck(message: EMMessage?): Boolean {
        return message?.isNeedGroupAck() ?: false
    }

    override fun isUnread(message: EMMessage?): Boolean {
        // Unlike the other flags, a null message counts as unread (true).
        return message?.isUnread() ?: true
    }

    override fun isVoiceMessage(message: EMMessage?): Boolean {
        return message?.body is EMVoiceMessageBody
    }
}
