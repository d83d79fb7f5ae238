/*
 * Sets up the IM module at startup. It registers message view delegates, then installs the client,
 * option, message and conversation providers and the presenters on the RalbenexIm singleton. It
 * also installs a handler that wraps library message listeners in MessageListener and attaches
 * them to the CorgiIM chat manager. The wrapper returned by the handler is the object that must
 * later be passed back for removal.
 */
package com.ralbenex.corgi.module.im

import android.content.Context
import com.therouter.app.flowtask.lifecycle.FlowTask
import com.ralbenex.corgi.module.im.delegate.MessageImageAdapterDelegate
import com.ralbenex.corgi.module.im.delegate.MessageLocationAdapterDelegate
import com.ralbenex.corgi.module.im.delegate.MessageTextAdapterDelegate
import com.ralbenex.corgi.module.im.delegate.MessageTextDynamicAdapterDelegate
import com.ralbenex.corgi.module.im.delegate.MessageTextExpressionAdapterDelegate
import com.ralbenex.corgi.module.im.delegate.MessageTextFlashAdapterDelegate
import com.ralbenex.corgi.module.im.delegate.MessageTextHelper905AdapterDelegate
import com.ralbenex.corgi.module.im.delegate.MessageTextHelper907AdapterDelegate
import com.ralbenex.corgi.module.im.delegate.MessageTextHelperAdapterDelegate
import com.ralbenex.corgi.module.im.delegate.MessageTextTipsAdapterDelegate
import com.ralbenex.corgi.module.im.delegate.MessageVoiceAdapterDelegate
import com.ralbenex.libs.im.MessageListenerHandler
import com.ralbenex.libs.im.RalbenexIm
import com.ralbenex.libs.im.listener.OnMessageListener
import com.ralbenex.service.easemob.CorgiIM
import com.hyphenate.chat.EMMessage

/**
 * TheRouter runs this flow task only after the task named TheRouter_activity_splash, so IM setup
 * waits for that step.
 */
@FlowTask(taskName = "module_im_init", dependsOn = "TheRouter_activity_splash")
fun initIm(context: Context) {
    // Each adapter delegate class is registered on the type manager, with
    // MessageTextAdapterDelegate set as the default type.
    RalbenexIm.get
        .messageTypeManager
        .addMessageType(MessageImageAdapterDelegate::class.java)
        .addMessageType(MessageVoiceAdapterDelegate::class.java)
        .addMessageType(MessageLocationAdapterDelegate::class.java)
        .addMessageType(MessageTextTipsAdapterDelegate::class.java)
        .addMessageType(MessageTextExpressionAdapterDelegate::class.java)
        .addMessageType(MessageTextDynamicAdapterDelegate::class.java)
        .addMessageType(MessageTextFlashAdapterDelegate::class.java)
        .addMessageType(MessageTextHelperAdapterDelegate::class.java)
        .addMessageType(MessageTextHelper907AdapterDelegate::class.java)
        .addMessageType(MessageTextHelper905AdapterDelegate::class.java)
        .setDefaultMessageType(MessageTextAdapterDelegate::class.java)

    RalbenexIm.get.clientProvider = ClientProviderImpl()

    RalbenexIm.get.setOptionProvider(OptionProviderImpl())

    RalbenexIm.get.setMessageProvider(MessageProviderImpl())

    RalbenexIm.get.setConversationProvider(ConversationProviderImpl())

    RalbenexIm.get.setConversationMessagePresenter(ChatMessageListPresenterImpl())

    RalbenexIm.get.setConversationPresenter(ChatPresenterImpl())

    // Bridges listener registration so shared code never references the SDK listener type
    // directly.
    RalbenexIm.get.setMessageListenerHandler(object : MessageListenerHandler {
        override fun addMessageListener(listener: Any): Any? {
            if (listener is OnMessageListener<*>) {
                // Unchecked cast: the generic type is erased, so any OnMessageListener is treated
                // as one for EMMessage.
                val messageListener = MessageListener(listener as OnMessageListener<EMMessage>)
                CorgiIM.get.chatManager.addMessageListener(messageListener)
                // Callers must keep this wrapper; any other object passed in gets null and nothing
                // is registered.
                return messageListener
            }
            return null
        }

        override fun removeMessageListener(listener: Any) {
            // Only wrappers created above are removed; passing the original OnMessageListener is
            // silently ignored.
            if (listener is MessageListener) {
                CorgiIM.get.chatManager.removeMessageListener(listener)
            }
        }
    })
}
