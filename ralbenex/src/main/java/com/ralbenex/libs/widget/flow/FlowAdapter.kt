/*
 * Holds the items for a flow layout and tells one listener when they change. The layout reads the
 * count and items, builds each view with getView and binds it with initView. setNewData replaces
 * the whole list by copying the elements into the adapter's own list, then notifies.
 */
package com.ralbenex.libs.widget.flow

import android.view.View
import android.view.ViewGroup

/**
 * 流式布局的数据：布局通过 [getView] 创建、[initView] 绑定每一项，数据变化时收到通知
 */
abstract class FlowAdapter<T> {

    private val data = mutableListOf<T>()
    private var onDataChangedListener: (() -> Unit)? = null

    abstract fun getView(parent: ViewGroup, item: T, position: Int): View

    abstract fun initView(view: View?, item: T, position: Int)

    fun getItemCount(): Int = data.size

    /**
     * An index outside 0 until getItemCount throws from the list.
     */
    fun getItem(position: Int): T = data[position]

    fun setNewData(list: Collection<T>?) {
        data.clear()
        // A null list leaves the adapter empty but still notifies.
        list?.let { data.addAll(it) }
        notifyDataChanged()
    }

    fun notifyDataChanged() {
        onDataChangedListener?.invoke()
    }

    fun setOnDataChangedListener(listener: (() -> Unit)?) {
        onDataChangedListener = listener
    }
}
