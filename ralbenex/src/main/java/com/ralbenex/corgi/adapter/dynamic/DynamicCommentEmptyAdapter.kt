/*
 * Delegate that shows an empty-comments row wherever the list holds the Boolean value true.
 */
package com.ralbenex.corgi.adapter.dynamic

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralbenex.corgi.databinding.ItemDynamicCommentEmptyBinding
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter.ViewHolder
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate

class DynamicCommentEmptyAdapter : AdapterDelegate<Boolean, ViewHolder<ItemDynamicCommentEmptyBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<ItemDynamicCommentEmptyBinding> {
        return ViewHolder(
            ItemDynamicCommentEmptyBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The item itself picks the type: true claims this position, while false leaves it to other
     * delegates.
     */
    override fun isForViewType(item: Boolean, position: Int): Boolean {
        return item
    }

    /**
     * Binds nothing, so the inflated layout shows as is, since the Boolean only selects this
     * delegate.
     */
    override fun onBindViewHolder(holder: ViewHolder<ItemDynamicCommentEmptyBinding>, position: Int, item: Boolean) {

    }
}
