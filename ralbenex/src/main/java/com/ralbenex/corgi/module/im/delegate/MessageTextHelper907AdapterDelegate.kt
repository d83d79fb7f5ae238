/*
 * Follows the same pattern as the 905 delegate but for type 907: text messages from the helper
 * account with that type get a MessageRowTextHelper907 row and a MessageTextHelper907ViewHolder.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import android.view.ViewGroup

import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.row.MessageRowTextHelper907
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow
import com.ralbenex.service.easemob.extensions.intAttr
import com.ralbenex.service.easemob.extensions.isCorgiHelper

/**
 * 小狗助手消息，type 为 907
 */

class MessageTextHelper907AdapterDelegate : MessageAdapterDelegate<EMMessage, MessageRowViewHolder<EMMessage>> {

    constructor() : super()
    constructor(listener: OnMessageItemClickListener<EMMessage>?, itemStyle: MessageSetStyle?) : super(listener, itemStyle)

    /**
     * The conditions are checked left to right and stop at the first false one. Non-text messages
     * and other senders are rejected before ext() or the "type" attribute is looked at, and a null
     * ext() stops the check before intAttr runs.
     */
    override fun isForViewType(item: EMMessage, position: Int): Boolean {
        return (item.type == EMMessage.Type.TXT && item.from.isCorgiHelper() && item.ext() != null && item.intAttr("type") == 907)
    }

    override fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<EMMessage> {
        return MessageRowTextHelper907(parent.context, isSender)
    }

    override fun createViewHolder(view: View, itemClickListener: OnMessageItemClickListener<EMMessage>?): MessageRowViewHolder<EMMessage> {
        return MessageTextHelper907ViewHolder(view, itemClickListener)
    }
}
