/*
 * Gives every item the same four margins regardless of position; the layout manager subtracts them
 * when measuring each cell and places the view inset inside it.
 */
package com.ralbenex.libs.widget.recyclerView.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 跨行跨列网格（SpannedGridLayoutManager）条目的外边距（像素）
 */
class SpannedItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}
