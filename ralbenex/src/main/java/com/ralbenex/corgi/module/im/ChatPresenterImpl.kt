package com.ralbenex.corgi.module.im

import android.net.Uri
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.exceptions.HyphenateException
import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.presenter.ChatPresenter

/**
 * Presenter over EMMessage for one conversation: builds the messages the chat layout asks for,
 * sends, resends, deletes and recalls them, and reports each result to iView on the UI thread.
 */
internal class ChatPresenterImpl : ChatPresenter<EMMessage>() {

    /** The peer or group every new message goes to. */
    private val to: String get() = conversationId.orEmpty()

    override fun sendTextMessage(content: String) {
        sendTextMessage(content, false)
    }

    override fun sendTextMessage(content: String, isNeedGroupAck: Boolean) {
        val message = EMMessage.createTxtSendMessage(content, to)
        message.setIsNeedGroupAck(isNeedGroupAck)
        sendMessage(message)
    }

    /** Chats here are one to one, so an @ message goes out as plain text. */
    override fun sendAtMessage(content: String) {
        sendTextMessage(content)
    }

    /** A big expression is a text message naming it, marked by the attributes its row reads. */
    override fun sendBigExpressionMessage(name: String?, identityCode: String?) {
        val message = EMMessage.createTxtSendMessage("[${name.orEmpty()}]", to)
        message.setAttribute("em_is_big_expression", true)
        message.setAttribute("em_expression_id", identityCode.orEmpty())
        sendMessage(message)
    }

    override fun sendVoiceMessage(filePath: Uri, length: Int) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, to))
    }

    override fun sendFileMessage(fileUri: Uri) {
        sendMessage(EMMessage.createFileSendMessage(fileUri, to))
    }

    /** Videos have no row of their own here; they travel as files. */
    override fun sendVideoMessage(videoUri: Uri, videoLength: Int) {
        sendFileMessage(videoUri)
    }

    override fun sendLocationMessage(latitude: Double, longitude: Double, locationAddress: String?, buildingName: String?) {
        val message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress.orEmpty(), buildingName.orEmpty(), to)
        sendMessage(message)
    }

    override fun sendImageMessage(imageUri: Uri) {
        sendImageMessage(imageUri, false)
    }

    override fun sendImageMessage(imageUri: Uri, sendOriginalImage: Boolean) {
        sendMessage(EMMessage.createImageSendMessage(imageUri, sendOriginalImage, to))
    }

    /** Command messages (e.g. typing) are sent as they are, without the send callbacks. */
    override fun sendCmdMessage(action: String) {
        val message = EMMessage.createCmdSendMessage(action, to)
        message.chatType = chatType()
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    override fun sendMessage(message: EMMessage) {
        addMessageAttributes(message)
        message.chatType = chatType()
        send(message)
        runOnUI { if (isActive()) iView?.sendMessageFinish(message) }
    }

    override fun resendMessage(message: EMMessage) {
        message.setStatus(EMMessage.Status.CREATE)
        send(message)
    }

    override fun deleteMessage(message: EMMessage) {
        conversation?.removeMessage(message.msgId)
        runOnUI { if (isActive()) iView?.deleteLocalMessageSuccess(message) }
    }

    override fun recallMessage(message: EMMessage) {
        try {
            EMClient.getInstance().chatManager().recallMessage(message)
            runOnUI { if (isActive()) iView?.recallMessageFinish(message) }
        } catch (e: HyphenateException) {
            runOnUI { if (isActive()) iView?.recallMessageFail(e.errorCode, e.description.orEmpty()) }
        }
    }

    /** Lets the view add its own attributes before the message leaves. */
    override fun addMessageAttributes(message: EMMessage) {
        iView?.addMessageAttrBeforeSend(message)
    }

    /** No translation service is reachable, so every request reports a failure. */
    override fun translateMessage(message: EMMessage, languageCode: String?, isTranslation: Boolean) {
        runOnUI { if (isActive()) iView?.translateMessageFail(message, -1, "翻译服务不可用") }
    }

    /** Nothing is translated, so there is nothing to hide. */
    override fun hideTranslate(message: EMMessage) {
    }

    private fun chatType(): EMMessage.ChatType = when (conversationType) {
        ConversationType.GroupChat -> EMMessage.ChatType.GroupChat
        ConversationType.ChatRoom -> EMMessage.ChatType.ChatRoom
        else -> EMMessage.ChatType.Chat
    }

    private fun send(message: EMMessage) {
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                runOnUI { if (isActive()) iView?.onSendMessageSuccess(message) }
            }

            override fun onError(code: Int, error: String) {
                runOnUI { if (isActive()) iView?.onSendMessageError(message, code, error) }
            }

            override fun onProgress(progress: Int, status: String) {
                runOnUI { if (isActive()) iView?.onSendMessageInProgress(message, progress) }
            }
        })
        EMClient.getInstance().chatManager().sendMessage(message)
    }
}
