/*
 * Lets a list take item click and long-click listeners; the default bodies drop the listener.
 */
package com.ralbenex.libs.im.interfaces

import com.ralbenex.libs.im.listener.OnItemClickListener
import com.ralbenex.libs.im.listener.OnItemLongClickListener

/**
 * 列表条目的点击设置；默认不处理
 */
interface IRecyclerView {
    fun setOnItemClickListener(listener: OnItemClickListener) {}
    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {}
}
