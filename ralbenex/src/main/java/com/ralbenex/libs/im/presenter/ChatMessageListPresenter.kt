/*
 * Abstract presenter for a paged message list. It holds the attached view and the current
 * conversation, and subclasses implement local, server and history loading, refresh and joining a
 * chat room. setupWithConversation and attachView must come before loads that need them.
 */
package com.ralbenex.libs.im.presenter

import com.ralbenex.libs.im.enums.MessageSearchDirection
import com.ralbenex.libs.im.interfaces.IChatMessageListView
import com.ralbenex.libs.im.interfaces.IConversation

abstract class ChatMessageListPresenter<MSG> : BasicPresenter() {
    protected var iView: IChatMessageListView<MSG>? = null
    protected var conversation: IConversation<MSG>? = null

    abstract fun loadLocalMessages(pageSize: Int)

    abstract fun loadServerMessages(pageSize: Int)

    abstract fun loadMoreServerMessages(messageId: String, pageSize: Int)

    abstract fun loadMoreLocalMessages(messageId: String, pageSize: Int)

    abstract fun loadMoreLocalHistoryMessages(messageId: String, pageSize: Int, direction: MessageSearchDirection)

    abstract fun refreshToLatest()

    abstract fun refreshCurrentConversation()

    abstract fun joinChatRoom(username: String)

    override fun attachView(view: IContextView) {
        // Only the interface is checked at runtime, because MSG is erased. A view that is not an
        // IChatMessageListView throws ClassCastException.
        iView = view as IChatMessageListView<MSG>
    }

    override fun detachView() {
        iView = null
    }

    /**
     * A null conversation is accepted and stored as is.
     */
    fun setupWithConversation(conversation: IConversation<MSG>?) {
        this.conversation = conversation
    }
}
