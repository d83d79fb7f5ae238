/*
 * Renders a single placeholder row with an icon and a message, chosen by the Status inside a
 * StatusInfo. In a staggered grid the row spans every column, so it is not squeezed into one
 * column.
 */
package com.ralbenex.corgi.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.LayoutListStatusBinding
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate

class StatusAdapter : AdapterDelegate<StatusAdapter.StatusInfo, RecycleViewAdapter.ViewHolder<LayoutListStatusBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecycleViewAdapter.ViewHolder<LayoutListStatusBinding> {
        return RecycleViewAdapter.ViewHolder(LayoutListStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecycleViewAdapter.ViewHolder<LayoutListStatusBinding>, position: Int, item: StatusInfo) {
        // Full span is set only when the row sits in a StaggeredGridLayoutManager, and other
        // layout params are left as they are.
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
        holder.binding.icon.setImageResource(item.status.icon)
        holder.binding.text.text = item.status.text
    }

    data class StatusInfo(
        val status: Status
    )

    /**
     * Each constant pairs a drawable resource id with the text shown under it, and a line break in
     * the text splits it over two lines.
     */
    enum class Status(val icon: Int, val text: String) {
        EmptyDynamic(R.mipmap.image_empty_dynamic, "暂无数据"),
        EmptyConversation(R.mipmap.image_empty_conversation, "暂时没有新的聊天哦～\n快去找喜欢的人说说话吧！")
    }
}
