/*
 * Callbacks for the message list view, extending IContextView: they report chat room join results
 * and the outcome of each local or server load, either a success carrying the loaded list or a
 * failure carrying a code and a message.
 */
package com.ralbenex.libs.im.interfaces

import com.ralbenex.libs.im.enums.MessageSearchDirection
import com.ralbenex.libs.im.presenter.IContextView

interface IChatMessageListView<MSG> : IContextView {
    val currentConversation: IConversation<MSG>

    fun joinChatRoomSuccess()
    fun joinChatRoomFailed(code: Int, message: String)
    fun refreshCurrentConversationSuccess(data: List<MSG>, toLatest: Boolean)

    fun loadNoLocalMessage()
    fun loadNoMoreLocalHistoryMessage()
    fun loadNoMoreLocalMessage()

    fun loadLocalMessageSuccess(data: List<MSG>)
    fun loadMoreLocalMessageSuccess(data: List<MSG>)
    fun loadMoreLocalHistoryMessageSuccess(data: List<MSG>, direction: MessageSearchDirection)

    fun loadServerMessageSuccess(data: List<MSG>)
    fun loadMoreServerMessageSuccess(data: List<MSG>)
    fun loadMessageFailed(code: Int, message: String)
}
