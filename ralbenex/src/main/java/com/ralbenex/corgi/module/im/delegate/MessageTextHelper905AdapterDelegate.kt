/*
 * Claims text messages sent by the helper account with integer "type" 905, draws them with
 * MessageRowTextHelper905 and wires in a MessageTextHelper905ViewHolder, which turns a tap into
 * navigation driven by the message's url fields.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import android.view.ViewGroup

import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.row.MessageRowTextHelper905
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow
import com.ralbenex.service.easemob.extensions.intAttr
import com.ralbenex.service.easemob.extensions.isCorgiHelper

/**
 * 小狗助手消息，type 为 905
 */

class MessageTextHelper905AdapterDelegate : MessageAdapterDelegate<EMMessage, MessageRowViewHolder<EMMessage>> {

    constructor() : super()
    constructor(listener: OnMessageItemClickListener<EMMessage>?, itemStyle: MessageSetStyle?) : super(listener, itemStyle)

    override fun isForViewType(item: EMMessage, position: Int): Boolean {
        // All four tests must pass, and && stops at the first failure, so the sender is checked
        // before any attribute is read, and a null ext() rejects the message before intAttr is
        // called. A 905 message from another sender is not claimed here, though the plain text
        // delegate still accepts it.
        return (item.type == EMMessage.Type.TXT && item.from.isCorgiHelper() && item.ext() != null && item.intAttr("type") == 905)
    }

    override fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<EMMessage> {
        return MessageRowTextHelper905(parent.context, isSender)
    }

    override fun createViewHolder(view: View, itemClickListener: OnMessageItemClickListener<EMMessage>?): MessageRowViewHolder<EMMessage> {
        return MessageTextHelper905ViewHolder(view, itemClickListener)
    }
}
