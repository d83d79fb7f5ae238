/*
 * Reacts to taps on helper 905 messages by reading "title", "url" and "urlType" from the message's
 * extension map and passing them to clickByUrlType.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View

import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.basic.extensions.clickByUrlType
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.service.easemob.extensions.intAttr

class MessageTextHelper905ViewHolder(itemView: View, listener: OnMessageItemClickListener<EMMessage>?) : MessageRowViewHolder<EMMessage>(itemView, listener) {

	override fun onBubbleClick(message: EMMessage?) {
		super.onBubbleClick(message)
		// Each missing key becomes an empty string. For example, an ext holding only "url" gives a
		// title of "" and a urlType of "", and clickByUrlType still runs on the empty urlType.
		if (message != null && message.intAttr("type") == 905) {
			val title = message.ext()["title"]?.toString() ?: ""
			val url = message.ext()["url"]?.toString() ?: ""
			val urlType = message.ext()["urlType"]?.toString() ?: ""
			urlType.clickByUrlType(url, title)
		}
	}

	override fun handleSendMessage(message: EMMessage) {
		super.handleSendMessage(message)
	}

	override fun handleReceiveMessage(message: EMMessage) {
		super.handleReceiveMessage(message)
	}
}
