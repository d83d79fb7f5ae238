/*
 * Contract for the message list view, generic over MSG and built on IRecyclerView: it exposes its
 * ChatMessageAdapter, takes a ChatMessageListPresenter, and registers listeners for message
 * clicks, layout events, touches and chatting errors.
 */
package com.ralbenex.libs.im.interfaces

import com.ralbenex.libs.im.adapter.ChatMessageAdapter
import com.ralbenex.libs.im.listener.OnItemClickListener
import com.ralbenex.libs.im.listener.OnItemLongClickListener
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.presenter.ChatMessageListPresenter
import com.ralbenex.libs.im.widget.ChatMessageListLayout

interface IChatMessageListLayout<MSG> : IRecyclerView {
    fun getMessageAdapter(): ChatMessageAdapter<MSG>

    fun setPresenter(presenter: ChatMessageListPresenter<MSG>)

    fun setOnMessageItemClickListener(listener: OnMessageItemClickListener<MSG>)

    fun setOnMessageListLayoutListener(listener: ChatMessageListLayout.OnMessageListLayoutListener)

    fun setOnMessageTouchListener(listener: ChatMessageListLayout.OnMessageTouchListener)

    fun setOnChattingErrorListener(listener: ChatMessageListLayout.OnChattingErrorListener)

    /**
     * These overrides only delegate to the IRecyclerView default bodies, so implementers inherit
     * that behavior unless they override again.
     */
    override fun setOnItemClickListener(listener: OnItemClickListener) {
        super.setOnItemClickListener(listener)
    }

    override fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        super.setOnItemLongClickListener(listener)
    }
}
