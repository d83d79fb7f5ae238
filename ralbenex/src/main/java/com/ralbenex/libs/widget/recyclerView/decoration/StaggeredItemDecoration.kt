/*
 * Spaces a staggered grid using the column each item was actually placed in. Full-span items get
 * only a bottom gap; other items split space across columns so each column gives up the same
 * width.
 */
package com.ralbenex.libs.widget.recyclerView.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 瀑布流的间距（像素）：四周和条目之间都留 space，按条目所在的列分配左右边距
 */
class StaggeredItemDecoration(
    private val spanCount: Int,
    private val space: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        // A full-span item crosses every column, so only the gap below it is added.
        if (params?.isFullSpan == true) {
            outRect.set(0, 0, 0, space)
            return
        }
        // If the params are not staggered, column 0 is assumed.
        val column = params?.spanIndex ?: 0
        // With spanCount 2 and space 20, column 0 gets left 20 and right 10, and column 1 gets
        // left 10 and right 20.
        outRect.left = space - column * space / spanCount
        outRect.right = (column + 1) * space / spanCount
        if (parent.getChildAdapterPosition(view) < spanCount) outRect.top = space
        outRect.bottom = space
    }
}
