/*
 * Claims every VOICE message, whatever its attributes, and renders it with a MessageRowVoice row
 * on the matching side. The row is wrapped in a MessageVoiceViewHolder, whose play animations work
 * only when its row is a MessageRowVoice.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import android.view.ViewGroup
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.row.MessageRowVoice
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow

class MessageVoiceAdapterDelegate : MessageAdapterDelegate<EMMessage, MessageRowViewHolder<EMMessage>> {

    constructor() : super()
    constructor(listener: OnMessageItemClickListener<EMMessage>?, itemStyle: MessageSetStyle?) : super(listener, itemStyle)

    /**
     * Only the body type is checked, so voice messages with any "type" attribute still land here.
     */
    override fun isForViewType(item: EMMessage, position: Int): Boolean {
        return item.type == EMMessage.Type.VOICE
    }

    override fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<EMMessage> {
        return MessageRowVoice(parent.context, isSender)
    }

    /**
     * The holder casts the row built by getMessageRow, so these two methods must keep producing a
     * voice row and a voice holder together.
     */
    override fun createViewHolder(view: View, itemClickListener: OnMessageItemClickListener<EMMessage>?): MessageRowViewHolder<EMMessage> {
        return MessageVoiceViewHolder(view, itemClickListener)
    }
}
