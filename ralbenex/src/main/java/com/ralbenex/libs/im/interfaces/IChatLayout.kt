/*
 * Contract for the chat screen, generic over the message type MSG, which joins the message list
 * and the input menu and sends, recalls, resends and deletes messages. Typed sends cover text,
 * mentions, expressions, images, video, voice, files and locations, while an already built MSG
 * goes through sendMessage. Listeners for layout events, message attributes, translation, recall
 * and voice touch are set separately.
 */
package com.ralbenex.libs.im.interfaces

import android.net.Uri
import com.ralbenex.libs.im.listener.OnChatLayoutListener
import com.ralbenex.libs.im.listener.OnMessageAttrsListener
import com.ralbenex.libs.im.listener.OnMessageRecallListener
import com.ralbenex.libs.im.listener.OnMessageTranslateListener
import com.ralbenex.libs.im.listener.OnVoiceTouchListener
import com.ralbenex.libs.im.widget.ChatMessageListLayout

interface IChatLayout<MSG> {
    fun getMessageListLayout(): ChatMessageListLayout<MSG>
    fun getInputMenuLayout(): IChatInputMenuLayout

    fun getInputContent(): String
    fun turnOnTypingMonitor(turnOn: Boolean)
    fun addMessageAttrs(message: MSG)
    fun hideTranslate(message: MSG)
    fun translateMessage(message: MSG, isTranslate: Boolean)

    fun sendFileMessage(fileUri: Uri)
    fun sendAtMessage(content: String)
    fun sendExpressionMessage(name: String, identityCode: String)
    fun sendImageMessage(imageUri: Uri)
    fun sendImageMessage(imageUri: Uri, isSendOriginalImage: Boolean)
    fun sendVideoMessage(videoUri: Uri, videoLength: Int)
    /**
     * Voice can be given as a Uri or as a String path, and both overloads take its length.
     */
    fun sendVoiceMessage(filePath: Uri, length: Int)
    fun sendVoiceMessage(filePath: String, length: Int)
    fun sendLocationMessage(latitude: Double, longitude: Double, locationAddress: String, buildingName: String)

    fun sendTextMessage(content: String)
    /**
     * This overload adds a flag that requests group acknowledgement.
     */
    fun sendTextMessage(content: String, isNeedGroupAck: Boolean)
    fun sendMessage(message: MSG)
    fun recallMessage(message: MSG)
    fun resendMessage(message: MSG)
    fun deleteMessage(message: MSG)
    /**
     * The layout, attrs and voice-touch setters accept null, but the translate and recall setters
     * require a listener.
     */
    fun setOnConversationLayoutListener(listener: OnChatLayoutListener<MSG>?)
    fun setOnMessageAttrsListener(listener: OnMessageAttrsListener<MSG>?)
    fun setOnMessageTranslateListener(listener: OnMessageTranslateListener<MSG>)

    fun setOnMessageRecallListener(listener: OnMessageRecallListener<MSG>)

    fun setOnVoiceTouchListener(listener: OnVoiceTouchListener?)
}
