/*
 * Holds the rows for expression messages; each override only calls the base implementation, so
 * bubble taps, sends and receives behave as they do in MessageRowViewHolder.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View

import com.hyphenate.chat.EMMessage
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener

class MessageTextExpressionViewHolder(itemView: View, listener: OnMessageItemClickListener<EMMessage>?) : MessageRowViewHolder<EMMessage>(itemView, listener) {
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
