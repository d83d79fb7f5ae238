/*
 * Supplies the chat list's row for plain text messages: isForViewType claims an item,
 * getMessageRow builds a MessageRowText view for the sender or receiver side, and createViewHolder
 * wraps that view in a MessageTextViewHolder that gets the click listener.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import android.view.ViewGroup

import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.row.MessageRowText
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow

/**
 * 默认消息
 */

class MessageTextAdapterDelegate : MessageAdapterDelegate<EMMessage, MessageRowViewHolder<EMMessage>> {

    constructor() : super()
    constructor(listener: OnMessageItemClickListener<EMMessage>?, itemStyle: MessageSetStyle?) : super(listener, itemStyle)

    /**
     * Only the message type is checked, so every text message qualifies, including those that the
     * narrower text delegates in this package also claim.
     */
    override fun isForViewType(item: EMMessage, position: Int) = item.type == EMMessage.Type.TXT

    override fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<EMMessage> {
        return MessageRowText(parent.context, isSender)
    }

    override fun createViewHolder(view: View, itemClickListener: OnMessageItemClickListener<EMMessage>?): MessageRowViewHolder<EMMessage> {
        return MessageTextViewHolder(view, itemClickListener)
    }
}
