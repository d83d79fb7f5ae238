/*
 * Splits the spacing per column so each cell loses the same total width. Each column's left and
 * right insets follow from its index, and the row gap goes on the bottom of every item or on the
 * top of items after the first row, depending on includeEdge.
 */
package com.ralbenex.libs.widget.recyclerView.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 纵向网格的间距（像素）：列与列、行与行之间相隔 space；[includeEdge] 为 true 时四周也留 space。
 * 每列的宽度保持一致。
 */
class GridItemDecoration(
    private val spanCount: Int,
    private val space: Int,
    private val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        if (includeEdge) {
            // With spanCount 3 and space 30, columns 0, 1 and 2 get left 30, 20, 10 and right 10,
            // 20, 30; each column gives up 40 and neighbours meet at 30.
            outRect.left = space - column * space / spanCount
            outRect.right = (column + 1) * space / spanCount
            if (position < spanCount) outRect.top = space
            outRect.bottom = space
        } else {
            // Without edges the same grid gives left 0, 10, 20 and right 20, 10, 0, so every
            // column gives up 20 and the outer sides stay flush.
            outRect.left = column * space / spanCount
            outRect.right = space - (column + 1) * space / spanCount
            // The first row gets no top, so no gap sits above the grid.
            if (position >= spanCount) outRect.top = space
        }
    }
}
