/*
 * Handles taps on shared-content message bubbles by reading the message's "aId" and "category"
 * attributes and routing to the IDynamicProvider looked up through TheRouter.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View

import com.hyphenate.chat.EMMessage
import com.therouter.TheRouter
import com.ralbenex.corgi.module.basic.provider.IDynamicProvider
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.service.easemob.extensions.stringAttr

class MessageTextDynamicViewHolder(itemView: View, listener: OnMessageItemClickListener<EMMessage>?) : MessageRowViewHolder<EMMessage>(itemView, listener) {
	override fun onBubbleClick(message: EMMessage?) {
		super.onBubbleClick(message)
		// A null message or one without "aId" does nothing more. A "category" of "video" opens
		// video playback; any other or missing category opens the detail page, both keyed by aId.
		// The safe call skips navigation when the provider lookup yields null.
		message?.also { msg ->
			msg.stringAttr("aId")?.also { aId ->
				if (msg.stringAttr("category") == "video") {
					TheRouter.get(IDynamicProvider::class.java)?.start2VideoPlayByChat(aId)
				} else {
					TheRouter.get(IDynamicProvider::class.java)?.start2DynamicDetailByChat(aId)
				}
			}
		}
	}

	override fun handleSendMessage(message: EMMessage) {
		super.handleSendMessage(message)
	}

	override fun handleReceiveMessage(message: EMMessage) {
		super.handleReceiveMessage(message)
	}
}
