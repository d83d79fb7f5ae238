/*
 * Shows chat messages through a delegate adapter, giving each registered delegate, the fallback
 * included, a RECEIVE-tagged clone and a SEND-tagged original, so each direction has its own
 * delegate instance. The click listener is copied into message delegates at registration and again
 * whenever a view holder is created.
 */
package com.ralbenex.libs.im.adapter

import android.view.ViewGroup

import com.ralbenex.libs.im.R
import com.ralbenex.libs.im.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.im.adapter.delegate.BasicDelegateAdapter
import com.ralbenex.libs.im.delegate.MessageAdapterDelegate
import com.ralbenex.libs.im.enums.MessageDirection
import com.ralbenex.libs.im.listener.OnMessageItemClickListener

class ChatMessageAdapter<MSG> : BasicDelegateAdapter<MSG>() {

    /**
     * Delegates hold their own copy, so a new value reaches a delegate only at its next view
     * holder creation.
     */
    var itemClickListener: OnMessageItemClickListener<MSG>? = null

    fun setOnMessageItemClickListener(listener: OnMessageItemClickListener<MSG>?) {
        itemClickListener = listener
    }

    override fun getEmptyViewResourceId(): Int {
        return R.layout.libs_im_layout_list_no_data_nothing
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<MSG> {
        // Re-applying here reaches delegates registered before the listener was set.
        val delegate = getAdapterDelegate(viewType)
        if (delegate is MessageAdapterDelegate<*, *>) {
            delegate.setOnMessageItemClickListener(itemClickListener)
        }
        return super.getViewHolder(parent, viewType)
    }

    // Every delegate is registered twice: a clone tagged RECEIVE and the original tagged SEND.
    override fun addDelegate(delegate: AdapterDelegate<MSG, *>): BasicDelegateAdapter<MSG> {
        try {
            // If cloning fails, the exception is printed and only the SEND original is registered,
            // leaving no RECEIVE delegate for that type.
            val clone = delegate.clone() as AdapterDelegate<MSG, *>
            clone.setTag(MessageDirection.RECEIVE.name)
            if (clone is MessageAdapterDelegate<*, *>) {
                clone.setOnMessageItemClickListener(itemClickListener)
            }
            super.addDelegate(clone)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }

        delegate.setTag(MessageDirection.SEND.name)
        if (delegate is MessageAdapterDelegate<*, *>) {
            delegate.setOnMessageItemClickListener(itemClickListener)
        }
        return super.addDelegate(delegate)
    }

    override fun setFallbackDelegate(delegate: AdapterDelegate<MSG, *>): BasicDelegateAdapter<MSG> {
        try {
            // Same pairing as addDelegate; the clone goes in first, and the result returned is the
            // one from registering the SEND original.
            val clone = delegate.clone() as AdapterDelegate<MSG, *>
            clone.setTag(MessageDirection.RECEIVE.name)
            if (clone is MessageAdapterDelegate<*, *>) {
                clone.setOnMessageItemClickListener(itemClickListener)
            }
            super.setFallbackDelegate(clone)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }

        delegate.setTag(MessageDirection.SEND.name)
        if (delegate is MessageAdapterDelegate<*, *>) {
            delegate.setOnMessageItemClickListener(itemClickListener)
        }
        return super.setFallbackDelegate(delegate)
    }
}
