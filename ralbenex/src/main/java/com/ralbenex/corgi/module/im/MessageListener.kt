/*
 * Adapts the Hyphenate SDK's EMMessageListener to the library's OnMessageListener by passing every
 * callback, with its arguments unchanged, to the wrapped listener. The chat manager holds this
 * wrapper, not the inner listener, so the wrapper returned on registration is what must be handed
 * back to remove it.
 */
package com.ralbenex.corgi.module.im

import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMMessage
import com.ralbenex.libs.im.listener.OnMessageListener

class MessageListener(val listener: OnMessageListener<EMMessage>) : EMMessageListener {

    override fun onMessageReceived(messages: MutableList<EMMessage>) {
        listener.onMessageReceived(messages)
    }

    override fun onCmdMessageReceived(messages: MutableList<EMMessage>) {
        listener.onCmdMessageReceived(messages)
    }

    override fun onMessageRead(messages: MutableList<EMMessage>) {
        listener.onMessageRead(messages)
    }

    override fun onReadAckForGroupMessageUpdated() {
        listener.onReadAckForGroupMessageUpdated()
    }

    override fun onMessageDelivered(messages: MutableList<EMMessage>) {
        listener.onMessageDelivered(messages)
    }

    override fun onMessageRecalled(messages: MutableList<EMMessage>) {
        listener.onMessageRecalled(messages)
    }

    /**
     * Still forwarded even though deprecated, so listeners relying on per-message change events
     * keep receiving them; the message may be null.
     */
    @Deprecated("Deprecated in Java", ReplaceWith(""))
    override fun onMessageChanged(message: EMMessage?, change: Any) {
        listener.onMessageChanged(message, change)
    }
}
