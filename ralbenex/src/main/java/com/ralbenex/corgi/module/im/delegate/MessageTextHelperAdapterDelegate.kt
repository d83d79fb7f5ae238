/*
 * Puts three helper message types, 901, 904 and 909, under one row layout: text messages from the
 * helper account with any of these "type" values get a MessageRowTextHelper row and a
 * MessageTextHelperViewHolder.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import android.view.ViewGroup

import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.row.MessageRowTextHelper
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow
import com.ralbenex.service.easemob.extensions.intAttr
import com.ralbenex.service.easemob.extensions.isCorgiHelper

/**
 * 小狗助手消息，type 为 901、904、909
 */

class MessageTextHelperAdapterDelegate : MessageAdapterDelegate<EMMessage, MessageRowViewHolder<EMMessage>> {

    constructor() : super()
    constructor(listener: OnMessageItemClickListener<EMMessage>?, itemStyle: MessageSetStyle?) : super(listener, itemStyle)

    override fun isForViewType(item: EMMessage, position: Int): Boolean {
        // Unlike the 905 and 907 delegates, this one reads the attribute before the type, sender
        // and ext() checks, so intAttr runs on every message offered here, including non-text ones
        // and ones whose ext() is null.
        val type = item.intAttr("type")
        // For example, a helper text message of type 904 passes, while one of type 905 fails here
        // and is matched by MessageTextHelper905AdapterDelegate instead.
        return (item.type == EMMessage.Type.TXT && item.from.isCorgiHelper() && item.ext() != null && (type == 901 || type == 904 || type == 909))
    }

    override fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<EMMessage> {
        return MessageRowTextHelper(parent.context, isSender)
    }

    override fun createViewHolder(view: View, itemClickListener: OnMessageItemClickListener<EMMessage>?): MessageRowViewHolder<EMMessage> {
        return MessageTextHelperViewHolder(view, itemClickListener)
    }
}
