package com.ralbenex.libs.widget.recyclerView.nine.drag

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 九宫格图片列表的条目
 */
open class DragViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
