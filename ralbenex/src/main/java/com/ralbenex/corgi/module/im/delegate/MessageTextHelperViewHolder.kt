/*
 * Handles taps on helper text messages by reading their integer "type" attribute and opening
 * another screen through TheRouter providers. The send and receive hooks only pass through to
 * MessageRowViewHolder.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import com.hyphenate.chat.EMMessage
import com.therouter.TheRouter
import com.ralbenex.corgi.module.basic.provider.IDynamicProvider
import com.ralbenex.corgi.module.basic.provider.IUserPageProvider
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.service.easemob.extensions.intAttr

class MessageTextHelperViewHolder : MessageRowViewHolder<EMMessage> {

    constructor(itemView: View, listener: OnMessageItemClickListener<EMMessage>?) : super(itemView, listener)

    /**
     * Base click handling runs first, and a null message returns right after it. Type 901 opens
     * the today rank, and 904 opens a user page using ext()["userId"] as text, or an empty id when
     * that key is absent. Other values route nowhere, and a provider that TheRouter does not
     * return is skipped by the safe call.
     */
    override fun onBubbleClick(message: EMMessage?) {
        super.onBubbleClick(message)
        val type = message?.intAttr("type") ?: return
        when(type){
            901->TheRouter.get(IDynamicProvider::class.java)?.start2TodayRankByHelper()
            904->TheRouter.get(IUserPageProvider::class.java)?.start2UserIndexByHelper(message.ext()["userId"]?.toString().orEmpty())
        }
    }

    override fun handleSendMessage(message: EMMessage) {
        super.handleSendMessage(message)
    }

    override fun handleReceiveMessage(message: EMMessage) {
        super.handleReceiveMessage(message)
    }


}
