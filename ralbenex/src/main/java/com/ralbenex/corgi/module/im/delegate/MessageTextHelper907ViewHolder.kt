/*
 * Holds the rows for helper 907 messages; every override passes straight to MessageRowViewHolder,
 * so taps, sends and receives get only the base behaviour.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View

import com.hyphenate.chat.EMMessage
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener

class MessageTextHelper907ViewHolder(itemView: View, listener: OnMessageItemClickListener<EMMessage>?) : MessageRowViewHolder<EMMessage>(itemView, listener) {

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
