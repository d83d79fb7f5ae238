/*
 * Computes each item's margins in one pass: fixed margins on all four sides, plus a leading space
 * on every item and a trailing space on the last. The layout manager's orientation decides whether
 * these go on left and right or top and bottom.
 */
package com.ralbenex.libs.widget.recyclerView.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 线性列表条目的外边距（像素），每个条目四边分别留出 left、top、right、bottom；
 * 另外沿列表方向，条目之间留 itemSpace，首尾两端留 edgeSpace
 */
class LinearItemDecoration(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0,
    private val itemSpace: Int = 0,
    private val edgeSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Base margins are set first, so a view with no adapter position still receives them.
        outRect.set(left, top, right, bottom)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With 3 items, itemSpace 8 and edgeSpace 16, the leading spaces are 16, 8, 8 and only the
        // last item gets a trailing 16; a single item gets 16 on both ends.
        val start = if (position == 0) edgeSpace else itemSpace
        val end = if (position == state.itemCount - 1) edgeSpace else 0
        // Any layout manager that is not a LinearLayoutManager falls to the vertical branch, since
        // the safe cast yields null.
        if ((parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL) {
            outRect.left += start
            outRect.right += end
        } else {
            outRect.top += start
            outRect.bottom += end
        }
    }
}
