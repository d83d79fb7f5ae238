/*
 * Base for one kind of list item: it reports whether it handles an item, creates and binds the
 * holder, and carries a tag that a cloned copy can change before being registered again.
 */
package com.ralbenex.libs.im.adapter.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 一种消息的视图委托。标签区分同一委托的不同用途（如发送、接收），可复制一份换标签再注册。
 */
abstract class AdapterDelegate<T, VH : RecyclerView.ViewHolder> : Cloneable {

    private var tag: String = DEFAULT_TAG

    fun getTag(): String = tag

    fun setTag(tag: String) {
        this.tag = tag
    }

    open fun isForViewType(item: T, position: Int): Boolean = true

    abstract fun onCreateViewHolder(parent: ViewGroup, tag: String): VH

    open fun onBindViewHolder(holder: VH, position: Int, item: T) {}

    public override fun clone(): Any = super.clone()

    companion object {
        const val DEFAULT_TAG = ""
    }
}
