/*
 * RecyclerView adapter base that requires subclasses to look up items by position.
 */
package com.ralbenex.libs.im.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BasicAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    abstract fun getItem(position: Int): Any?
}
