/*
 * Abstract AdapterDelegate subclass that adds no members and only forwards an optional tag to its
 * parent.
 */
package com.ralbenex.corgi.adapter.dynamic

import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate

abstract class DynamicAdapter<T, VH : RecyclerView.ViewHolder> : AdapterDelegate<T, VH> {
    constructor() : super()
    constructor(tag: String) : super(tag)
}
