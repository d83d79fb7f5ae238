/*
 * Plain text message holder whose click, send and receive hooks only call MessageRowViewHolder.
 * Any text-specific reaction belongs in these overrides, and none exists yet.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import com.hyphenate.chat.EMMessage
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener

class MessageTextViewHolder : MessageRowViewHolder<EMMessage> {

    constructor(itemView: View, listener: OnMessageItemClickListener<EMMessage>?) : super(itemView, listener)

    /**
     * Adds nothing to the base click handling.
     */
    override fun onBubbleClick(message: EMMessage?) {
        super.onBubbleClick(message)
    }

    override fun handleSendMessage(message: EMMessage) {
        super.handleSendMessage(message)
    }

    override fun handleReceiveMessage(message: EMMessage) {
        super.handleReceiveMessage(message)
    }


}
