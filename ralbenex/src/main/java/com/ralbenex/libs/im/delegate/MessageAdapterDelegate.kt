/*
 * Builds message-row holders for one message kind. onCreateViewHolder asks the subclass for a row,
 * choosing the sender variant when the tag is the SEND name, gives it the shared item style and
 * full-width layout params, then has the subclass wrap it with the current click listener.
 * Listener and style come from the constructor or the setter and are read at creation time, so
 * changing them affects only holders created afterwards.
 */
package com.ralbenex.libs.im.delegate

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.libs.im.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.im.enums.MessageDirection
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.style.MessageSetStyle
import com.ralbenex.libs.im.widget.message.MessageRow

/**
 * 一种消息的委托：按标签（SEND/RECEIVE）创建发送或接收样式的消息行，再包成 ViewHolder
 */
abstract class MessageAdapterDelegate<MSG, VH : MessageRowViewHolder<MSG>> : AdapterDelegate<MSG, VH> {

    protected var itemClickListener: OnMessageItemClickListener<MSG>? = null
        private set
    protected var itemStyle: MessageSetStyle? = null
        private set

    constructor() : super()

    constructor(listener: OnMessageItemClickListener<MSG>?, itemStyle: MessageSetStyle?) : super() {
        this.itemClickListener = listener
        this.itemStyle = itemStyle
    }

    @Suppress("UNCHECKED_CAST")
    fun setOnMessageItemClickListener(listener: OnMessageItemClickListener<*>?) {
        itemClickListener = listener as OnMessageItemClickListener<MSG>?
    }

    override fun onCreateViewHolder(parent: ViewGroup, tag: String): VH {
        // Any other tag, the default one included, builds the receiver variant.
        val row = getMessageRow(parent, tag == MessageDirection.SEND.name)
        row.itemStyle = itemStyle
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return createViewHolder(row, itemClickListener)
    }

    abstract fun getMessageRow(parent: ViewGroup, isSender: Boolean): MessageRow<MSG>

    abstract fun createViewHolder(view: View, itemClickListener: OnMessageItemClickListener<MSG>?): VH
}
