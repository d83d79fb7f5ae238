/*
 * On a bubble tap, navigates through TheRouter to the flash message route and passes the whole
 * message as the "message" parcelable extra.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View

import com.hyphenate.chat.EMMessage
import com.therouter.TheRouter
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener

class MessageTextFlashViewHolder(itemView: View, listener: OnMessageItemClickListener<EMMessage>?) : MessageRowViewHolder<EMMessage>(itemView, listener) {
	override fun onBubbleClick(message: EMMessage?) {
		super.onBubbleClick(message)
		// Runs after the base click handling. A null message is passed on as the extra unchanged.
		TheRouter.build("http://corgi.org.cn/android/module_im/message_flash")
			.withParcelable("message", message).navigation()
	}

	override fun handleSendMessage(message: EMMessage) {
		super.handleSendMessage(message)
	}

	override fun handleReceiveMessage(message: EMMessage) {
		super.handleReceiveMessage(message)
	}
}
