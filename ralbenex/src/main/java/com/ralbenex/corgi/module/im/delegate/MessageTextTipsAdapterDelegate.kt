/*
 * Claims text messages carrying certain "type" attribute values for the tips layout. For each such
 * message it builds a MessageRowTextTips row on the sender or receiver side and wraps that row in
 * a MessageTextTipsViewHolder for click and send or receive handling.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import android.view.ViewGroup
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.row.MessageRowTextTips
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow
import com.ralbenex.service.easemob.extensions.intAttr

class MessageTextTipsAdapterDelegate : MessageAdapterDelegate<EMMessage, MessageRowViewHolder<EMMessage>> {

    constructor() : super()
    constructor(listener: OnMessageItemClickListener<EMMessage>?, itemStyle: MessageSetStyle?) : super(listener, itemStyle)

    /**
     * Both tests must pass. A TXT message with type 702 is claimed, while a VOICE message with
     * type 702, or a TXT message with type 901, is left for other delegates. The attribute is read
     * before the body type is checked.
     */
    override fun isForViewType(item: EMMessage, position: Int): Boolean {
        val type = item.intAttr("type")
        return item.type == EMMessage.Type.TXT &&
                (type==801 || type==802 || type==701|| type==702|| type==704||type==906)
    }

    /**
     * isSender only picks the bubble side, and the row takes its context from the parent.
     */
    override fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<EMMessage> {
        return MessageRowTextTips(parent.context, isSender)
    }

    override fun createViewHolder(view: View, itemClickListener: OnMessageItemClickListener<EMMessage>?): MessageRowViewHolder<EMMessage> {
        return MessageTextTipsViewHolder(view, itemClickListener)
    }
}
