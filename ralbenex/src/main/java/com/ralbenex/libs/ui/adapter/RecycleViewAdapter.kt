/*
 * A base RecyclerView adapter that holds a list of items and one ViewBinding per holder. Each bind
 * is forwarded to the subclass with the binding and the item at that position. Replacing dataList
 * redraws every row, while addData appends with a range insert. The two listeners are only stored
 * here.
 */
package com.ralbenex.libs.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * ViewBinding 列表适配器：[VB] 为条目布局，[T] 为条目数据。点击监听由子类在绑定时调用。
 */
abstract class RecycleViewAdapter<VB : ViewBinding, T> : RecyclerView.Adapter<RecycleViewAdapter.ViewHolder<VB>>() {

    /**
     * Assigning a new list notifies; editing the current list in place does not.
     */
    var dataList: MutableList<T> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var itemClickListener: OnItemClickListener<T>? = null
    var itemLongClickListener: OnItemLongClickListener<T>? = null

    /**
     * The JVM name avoids a clash with the setter generated for dataList.
     */
    @JvmName("changeDataList")
    fun setDataList(list: List<T>) {
        // An ArrayList is kept as the same instance, so the caller's later edits show in the
        // adapter; any other list is copied.
        @Suppress("UNCHECKED_CAST")
        dataList = list as? ArrayList<T> ?: list.toMutableList()
    }

    /**
     * 在末尾追加数据
     */
    fun addData(list: List<T>) {
        val start = dataList.size
        dataList.addAll(list)
        // Example: with 3 items, adding 2 more notifies insertions at positions 3 and 4.
        notifyItemRangeInserted(start, list.size)
    }

    @JvmName("changeItemClickListener")
    fun setItemClickListener(listener: OnItemClickListener<T>?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder<VB>, position: Int) {
        onBindViewHolder(holder, position, holder.binding, dataList[position])
    }

    abstract fun onBindViewHolder(holder: ViewHolder<VB>, position: Int, binding: VB, bean: T)

    open class ViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener<T> {
        fun onItemClick(position: Int, bean: T)
    }

    interface OnItemLongClickListener<T> {
        fun onItemLongClick(position: Int, bean: T): Boolean
    }
}
