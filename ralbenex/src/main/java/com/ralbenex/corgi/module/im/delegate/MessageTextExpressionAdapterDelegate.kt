/*
 * Claims text messages flagged as big expressions by the boolean "em_is_big_expression" attribute,
 * renders them with MessageRowTextExpression and binds taps through
 * MessageTextExpressionViewHolder.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import android.view.ViewGroup

import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.row.MessageRowTextExpression
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow

/**
 * 表情包
 */

class MessageTextExpressionAdapterDelegate : MessageAdapterDelegate<EMMessage, MessageRowViewHolder<EMMessage>> {

    constructor() : super()
    constructor(listener: OnMessageItemClickListener<EMMessage>?, itemStyle: MessageSetStyle?) : super(listener, itemStyle)


    /**
     * The attribute defaults to false, so a text message without it is left to other delegates.
     * When it is true, both this delegate and the plain text delegate accept the message, because
     * the plain one checks only the type.
     */
    override fun isForViewType(item: EMMessage, position: Int) = item.type == EMMessage.Type.TXT && item.getBooleanAttribute("em_is_big_expression", false)

    override fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<EMMessage> {
        return MessageRowTextExpression(parent.context, isSender)
    }

    override fun createViewHolder(view: View, itemClickListener: OnMessageItemClickListener<EMMessage>?): MessageRowViewHolder<EMMessage> {
        return MessageTextExpressionViewHolder(view, itemClickListener)
    }
}
