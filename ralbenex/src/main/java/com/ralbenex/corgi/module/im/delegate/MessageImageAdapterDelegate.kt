/*
 * Adapter delegate that claims image messages and builds their row and holder. isForViewType
 * selects the items, getMessageRow creates a MessageRowImage for the given side, and
 * createViewHolder wraps the row's view in MessageImageViewHolder, which handles taps.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import android.view.ViewGroup
import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.row.MessageRowImage
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow

class MessageImageAdapterDelegate : MessageAdapterDelegate<EMMessage,
        MessageRowViewHolder<EMMessage>> {
    /**
     * Built without a click listener or style.
     */
    constructor() : super()

    /**
     * Listener and style pass straight to the base delegate.
     */
    constructor(
        listener: OnMessageItemClickListener<EMMessage>?,
        itemStyle: MessageSetStyle?
    ) : super(listener, itemStyle)

    /**
     * Only IMAGE messages match; other types fall to other delegates.
     */
    override fun isForViewType(item: EMMessage, position: Int): Boolean {
        return item.type == EMMessage.Type.IMAGE
    }

    override fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<EMMessage> {
        return MessageRowImage(parent.context, isSender)
    }

    override fun createViewHolder(
        view: View,
        itemClickListener: OnMessageItemClickListener<EMMessage>?
    ): MessageRowViewHolder<EMMessage> {
        // Passes the listener on so bubble taps reach MessageImageViewHolder.onBubbleClick.
        return MessageImageViewHolder(view, itemClickListener)
    }
}
