/*
 * Callbacks a conversation screen implements to hear the outcome of sending, deleting, recalling
 * and translating messages, and of failures creating thumbnails; sending has separate progress,
 * success, error and finish calls.
 */
package com.ralbenex.libs.im.interfaces

import com.ralbenex.libs.im.presenter.IContextView

/**
 * 会话界面：ChatPresenter 发送、撤回、翻译消息后的回调
 */
interface IConversationView<MSG> : IContextView {
    fun createThumbFileFail(message: String)
    fun sendMessageFail(message: String)
    fun addMessageAttrBeforeSend(message: MSG)
    fun sendMessageFinish(message: MSG)
    fun onSendMessageSuccess(message: MSG)
    fun onSendMessageError(message: MSG, errorCode: Int, errorMessage: String)
    fun onSendMessageInProgress(message: MSG, progress: Int)
    fun deleteLocalMessageSuccess(message: MSG)
    fun recallMessageFinish(message: MSG)
    fun recallMessageFail(errorCode: Int, errorMessage: String)
    fun translateMessageSuccess(message: MSG)
    fun translateMessageFail(message: MSG, errorCode: Int, errorMessage: String)
}
