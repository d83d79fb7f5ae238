/*
 * Claims text messages whose integer "type" attribute is 703, builds MessageRowTextFlash rows for
 * them and attaches a MessageTextFlashViewHolder, which opens the flash message route on tap.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import android.view.ViewGroup

import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.row.MessageRowTextFlash
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow
import com.ralbenex.service.easemob.extensions.intAttr

/**
 * 闪照消息
 */

class MessageTextFlashAdapterDelegate : MessageAdapterDelegate<EMMessage, MessageRowViewHolder<EMMessage>> {

    constructor() : super()
    constructor(listener: OnMessageItemClickListener<EMMessage>?, itemStyle: MessageSetStyle?) : super(listener, itemStyle)

    /**
     * Only type 703 passes: a message of type 704 fails the equality test before the inequality is
     * reached, and a non-text message carrying 703 is rejected by the type check first.
     */
    override fun isForViewType(item: EMMessage, position: Int) =
            item.type == EMMessage.Type.TXT && item.intAttr("type") == 703 && item.intAttr("type") != 704

    override fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<EMMessage> {
        return MessageRowTextFlash(parent.context, isSender)
    }

    override fun createViewHolder(view: View, itemClickListener: OnMessageItemClickListener<EMMessage>?): MessageRowViewHolder<EMMessage> {
        return MessageTextFlashViewHolder(view, itemClickListener)
    }
}
