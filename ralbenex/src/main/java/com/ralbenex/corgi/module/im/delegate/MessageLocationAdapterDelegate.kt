/*
 * Adapter delegate that claims location messages. It builds a MessageRowLocation for the sender or
 * receiver side and a MessageLocationViewHolder to handle taps.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import android.view.ViewGroup
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.row.MessageRowLocation
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow

class MessageLocationAdapterDelegate : MessageAdapterDelegate<EMMessage, MessageRowViewHolder<EMMessage>> {
    /**
     * Built without a click listener or style.
     */
    constructor() : super()

    /**
     * Listener and style pass straight to the base delegate.
     */
    constructor(listener: OnMessageItemClickListener<EMMessage>?, itemStyle: MessageSetStyle?) : super(listener, itemStyle)

    override fun isForViewType(item: EMMessage, position: Int): Boolean {
        // Only LOCATION messages match.
        return item.type == EMMessage.Type.LOCATION
    }

    override fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<EMMessage> {
        return MessageRowLocation(parent.context, isSender)
    }

    override fun createViewHolder(view: View, itemClickListener: OnMessageItemClickListener<EMMessage>?): MessageRowViewHolder<EMMessage> {
        return MessageLocationViewHolder(view, itemClickListener)
    }
}
