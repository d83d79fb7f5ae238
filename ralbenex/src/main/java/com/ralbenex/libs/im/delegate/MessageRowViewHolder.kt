/*
 * Binds a message into its MessageRow and then runs a per-direction hook. setData fetches the
 * previous item from the owning adapter and hands it to setUpView along with the message, the
 * click listener and this holder as action callback. Sent messages then get updateView, and
 * received ones get nothing by default. Bubble and resend callbacks do nothing unless overridden.
 */
package com.ralbenex.libs.im.delegate

import android.content.Context
import android.view.View
import com.ralbenex.libs.im.RalbenexIm
import com.ralbenex.libs.im.adapter.delegate.BasicDelegateAdapter
import com.ralbenex.libs.im.enums.MessageDirection
import com.ralbenex.libs.im.listener.OnMessageItemClickListener
import com.ralbenex.libs.im.widget.message.MessageRow

/**
 * 消息行的 ViewHolder：itemView 就是 [MessageRow]。绑定数据时按消息方向分别处理，
 * 消息行上未被监听消费的点击回到这里。
 */
@Suppress("UNCHECKED_CAST")
open class MessageRowViewHolder<MSG>(
    itemView: View,
    private val listener: OnMessageItemClickListener<MSG>?
) : BasicDelegateAdapter.ViewHolder<MSG>(itemView), MessageRow.ActionCallback<MSG> {

    val context: Context = itemView.context
    val messageRow: MessageRow<MSG> = itemView as MessageRow<MSG>

    override fun setData(item: MSG, position: Int) {
        // At position 0, getItem(-1) returns null; it is also null when the holder is not bound to
        // a BasicDelegateAdapter.
        val previous = (bindingAdapter as? BasicDelegateAdapter<MSG>)?.getItem(position - 1)
        messageRow.setUpView(item, position, previous, listener, this)
        if (RalbenexIm.get.getMessageProvider<MSG>().getDirection(item) == MessageDirection.SEND) {
            handleSendMessage(item)
        } else {
            handleReceiveMessage(item)
        }
    }

    override fun onBubbleClick(message: MSG?) {}

    override fun onResendClick(message: MSG?) {}

    /**
     * 发送的消息按当前状态刷新
     */
    open fun handleSendMessage(message: MSG) {
        messageRow.updateView(message)
    }

    open fun handleReceiveMessage(message: MSG) {}
}
