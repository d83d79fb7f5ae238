/*
 * Picks a delegate for each message and builds holders from it. getItemViewType turns an item into
 * an index: the first matching regular delegate, otherwise a fallback whose type is offset by the
 * regular count. onCreateViewHolder and onBindViewHolder map that type back through
 * getAdapterDelegate. A delegate matches when its tag is the default or equals the message
 * direction name from the message provider. An empty list with an empty-view layout yields one
 * placeholder row of type VIEW_TYPE_EMPTY.
 */
package com.ralbenex.libs.im.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.libs.im.RalbenexIm
import com.ralbenex.libs.im.adapter.BasicAdapter

/**
 * 按委托显示消息列表。带标签的委托只显示方向（发送/接收）与标签相同的消息；
 * 没有委托认领的消息交给同方向的兜底委托。列表为空时显示空视图。
 */
@Suppress("UNCHECKED_CAST")
abstract class BasicDelegateAdapter<MSG> : BasicAdapter<BasicDelegateAdapter.ViewHolder<MSG>>() {

    private val delegates = mutableListOf<AdapterDelegate<MSG, *>>()
    private val fallbackDelegates = mutableListOf<AdapterDelegate<MSG, *>>()
    private var data: MutableList<MSG> = mutableListOf()

    open fun getEmptyViewResourceId(): Int = 0

    fun setData(data: List<MSG>) {
        // Copied, so later changes to the caller's list do not reach the adapter; the whole list
        // is redrawn.
        this.data = data.toMutableList()
        notifyDataSetChanged()
    }

    fun getData(): MutableList<MSG> = data

    override fun getItem(position: Int): MSG? = data.getOrNull(position)

    open fun addDelegate(delegate: AdapterDelegate<MSG, *>): BasicDelegateAdapter<MSG> {
        delegates.add(delegate)
        return this
    }

    open fun setFallbackDelegate(delegate: AdapterDelegate<MSG, *>): BasicDelegateAdapter<MSG> {
        // Adds rather than replaces; fallbacks are tried in registration order.
        fallbackDelegates.add(delegate)
        return this
    }

    /**
     * 视图类型：先是各委托的序号，兜底委托排在其后
     */
    fun getAdapterDelegate(viewType: Int): AdapterDelegate<MSG, *> =
        delegates.getOrNull(viewType) ?: fallbackDelegates[viewType - delegates.size]

    /**
     * With no data and a non-zero empty layout, one row stands in for the empty view; with no data
     * and no layout there are 0 rows.
     */
    override fun getItemCount(): Int = if (data.isEmpty() && getEmptyViewResourceId() != 0) 1 else data.size

    override fun getItemViewType(position: Int): Int {
        // Past the data, which happens only for the placeholder row.
        val item = data.getOrNull(position) ?: return VIEW_TYPE_EMPTY
        // A null direction has no name, so only default-tagged delegates match it.
        val direction = RalbenexIm.get.getMessageProvider<MSG>().getDirection(item)?.name
        val matches: (AdapterDelegate<MSG, *>) -> Boolean = {
            it.getTag() == AdapterDelegate.DEFAULT_TAG || it.getTag() == direction
        }
        // The first match in registration order wins.
        delegates.forEachIndexed { index, delegate ->
            if (matches(delegate) && delegate.isForViewType(item, position)) return index
        }
        // Fallback types follow the regular ones: with 3 regular delegates the second fallback is
        // type 4, and getAdapterDelegate maps 4 - 3 back to index 1. Fallbacks ignore
        // isForViewType.
        fallbackDelegates.forEachIndexed { index, delegate ->
            if (matches(delegate)) return delegates.size + index
        }
        // Reached when no regular or fallback delegate matched the direction.
        throw IllegalStateException("No delegate for the message at position $position.")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<MSG> {
        if (viewType == VIEW_TYPE_EMPTY) {
            val view = LayoutInflater.from(parent.context).inflate(getEmptyViewResourceId(), parent, false)
            return EmptyViewHolder(view)
        }
        return getViewHolder(parent, viewType)
    }

    open fun getViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<MSG> {
        val delegate = getAdapterDelegate(viewType)
        // Passes the delegate's own tag, so a cloned copy registered under another tag builds its
        // own variant.
        return delegate.onCreateViewHolder(parent, delegate.getTag()) as ViewHolder<MSG>
    }

    override fun onBindViewHolder(holder: ViewHolder<MSG>, position: Int) {
        // The placeholder row has no item and is not bound.
        val item = data.getOrNull(position) ?: return
        (getAdapterDelegate(holder.itemViewType) as AdapterDelegate<MSG, RecyclerView.ViewHolder>)
            .onBindViewHolder(holder, position, item)
        // Delegate binding runs before the holder's own setData.
        holder.setData(item, position)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder<MSG>) {
        holder.onDetachedFromWindow()
    }

    abstract class ViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun setData(item: T, position: Int)

        open fun onDetachedFromWindow() {}
    }

    private class EmptyViewHolder<T>(itemView: View) : ViewHolder<T>(itemView) {
        override fun setData(item: T, position: Int) {}
    }

    companion object {
        const val VIEW_TYPE_EMPTY = -1
    }
}
