/*
 * Abstract presenter for a chat screen. It keeps the view, the conversation id, type and resolved
 * conversation, and it declares the send, resend, delete, recall, translate and attribute
 * operations that subclasses implement. setupWith2Id looks up the conversation through the
 * RalbenexIm conversation provider. After that call, conversation and isGroupChat reflect the
 * chosen conversation. attachView casts to IConversationView, so views must implement it.
 */
package com.ralbenex.libs.im.presenter

import android.net.Uri
import com.ralbenex.libs.im.RalbenexIm
import com.ralbenex.libs.im.enums.ConversationType
import com.ralbenex.libs.im.interfaces.IConversation
import com.ralbenex.libs.im.interfaces.IConversationView

abstract class ChatPresenter<MSG> : BasicPresenter() {
    protected var iView: IConversationView<MSG>? = null
    protected var conversationId: String? = null
    protected var conversation: IConversation<MSG>? = null
    /**
     * This defaults to Chat, so isGroupChat returns false until setupWith2Id sets another type.
     */
    protected var conversationType: ConversationType = ConversationType.Chat

    override fun attachView(view: IContextView) {
        // MSG is erased, so only the IConversationView interface is checked. Another view type
        // throws ClassCastException.
        this.iView = view as IConversationView<MSG>
    }

    override fun detachView() {
        this.iView = null
    }

    /** 设置[conversationType]和[conversationId]并获取对应的会话 */
    fun setupWith2Id(conversationType: ConversationType, conversationId: String) {
        // The id and type are stored before the lookup, so they stay set even if the provider
        // throws.
        this.conversationId = conversationId
        this.conversationType = conversationType
        this.conversation =
            RalbenexIm.get.getConversationProvider<MSG>().getConversation(conversationId, conversationType, true)
    }

    fun isGroupChat(): Boolean {
        // Only GroupChat counts, and every other type returns false.
        return conversationType == ConversationType.GroupChat
    }

    abstract fun translateMessage(message: MSG, languageCode: String?, isTranslation: Boolean)

    abstract fun sendMessage(message: MSG)

    abstract fun sendTextMessage(content: String)

    /**
     * @param isNeedGroupAck 标识消息是否需要在群里发送已读回执， 如果是群聊天，则需要在消息中明确是否需要发送群组已读回执
     */
    abstract fun sendTextMessage(content: String, isNeedGroupAck: Boolean)

    abstract fun sendAtMessage(content: String)

    abstract fun sendVoiceMessage(filePath: Uri, length: Int)

    /** 发送附件 */
    abstract fun sendFileMessage(fileUri: Uri)

    abstract fun sendVideoMessage(videoUri: Uri, videoLength: Int)

    abstract fun sendLocationMessage(
        latitude: Double,
        longitude: Double,
        locationAddress: String?,
        buildingName: String?
    )

    abstract fun sendImageMessage(imageUri: Uri)
    abstract fun sendImageMessage(imageUri: Uri, sendOriginalImage: Boolean)

    /** 发送cmd消息 */
    abstract fun sendCmdMessage(action: String)

    abstract fun sendBigExpressionMessage(name: String?, identityCode: String?)

    abstract fun resendMessage(message: MSG)

    abstract fun deleteMessage(message: MSG)

    abstract fun recallMessage(message: MSG)

    /**  设置消息扩展属性 */
    abstract fun addMessageAttributes(message: MSG)

    abstract fun hideTranslate(message: MSG)

}
