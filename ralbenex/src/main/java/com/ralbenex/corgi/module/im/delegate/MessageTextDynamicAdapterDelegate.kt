/*
 * Claims text messages whose "activity" attribute equals 3, draws them with MessageRowTextDynamic
 * and hands taps to MessageTextDynamicViewHolder, which opens the linked content.
 */
package com.ralbenex.corgi.module.im.delegate

import android.view.View
import android.view.ViewGroup

import com.hyphenate.chat.EMMessage
import com.ralbenex.corgi.module.im.row.MessageRowTextDynamic
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.delegate.MessageRowViewHolder
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow
import com.ralbenex.service.easemob.extensions.intAttr

/**
 * 动态|短视频
 */

class MessageTextDynamicAdapterDelegate : MessageAdapterDelegate<EMMessage, MessageRowViewHolder<EMMessage>> {

    constructor() : super()
    /**
     * Passes the click listener and row style through to the base delegate; the no-argument form
     * supplies neither.
     */
    constructor(listener: OnMessageItemClickListener<EMMessage>?, itemStyle: MessageSetStyle?) : super(listener, itemStyle)

    /**
     * Both tests must hold, so a text message with "activity" 2 is rejected here, while the plain
     * text delegate still accepts it.
     */
    override fun isForViewType(item: EMMessage, position: Int) = item.type == EMMessage.Type.TXT && item.intAttr("activity") == 3

    override fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<EMMessage> {
        return MessageRowTextDynamic(parent.context, isSender)
    }

    override fun createViewHolder(view: View, itemClickListener: OnMessageItemClickListener<EMMessage>?): MessageRowViewHolder<EMMessage> {

        return MessageTextDynamicViewHolder(view, itemClickListener)
    }
}
