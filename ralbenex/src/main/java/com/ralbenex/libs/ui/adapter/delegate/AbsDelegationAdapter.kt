/*
 * Routes each adapter callback to one delegate in a list, using that delegate's index as the view
 * type. getItemViewType picks the first delegate whose item class matches the item and whose
 * isForViewType accepts it. Creation, binding and the holder lifecycle calls then look up the
 * delegate by that index. A delegate added after attachment is told about the RecyclerView at
 * once.
 */
package com.ralbenex.libs.ui.adapter.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 按条目类型分派到各 [AdapterDelegate] 的适配器。子类提供条目列表。
 */
@Suppress("UNCHECKED_CAST")
abstract class AbsDelegationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val delegates = mutableListOf<AdapterDelegate<Any?, RecyclerView.ViewHolder>>()
    private var recyclerView: RecyclerView? = null

    fun addDelegate(delegate: AdapterDelegate<*, *>): AbsDelegationAdapter = apply {
        delegates.add(delegate as AdapterDelegate<Any?, RecyclerView.ViewHolder>)
        recyclerView?.let { delegate.onAttachedToRecyclerView(it) }
    }

    protected abstract fun getItem(position: Int): Any?

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item skips the class check and is offered to each delegate in turn. When several
        // delegates match, the order of addDelegate decides which one wins.
        val index = delegates.indexOfFirst {
            (item == null || it.itemClass.isInstance(item)) &&
                    it.isForViewType(item, position)
        }
        // An item that no delegate accepts throws rather than being given a type.
        if (index < 0) throw IllegalStateException("No AdapterDelegate for item $item at position $position.")
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegates[holder.itemViewType].onBindViewHolder(holder, position, getItem(position))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // getOrNull covers a holder whose view type has no delegate at that index.
        delegates.getOrNull(holder.itemViewType)?.onViewRecycled(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegates.getOrNull(holder.itemViewType)?.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegates.getOrNull(holder.itemViewType)?.onViewDetachedFromWindow(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        delegates.forEach { it.onAttachedToRecyclerView(recyclerView) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        delegates.forEach { it.onDetachedFromRecyclerView(recyclerView) }
    }

}
