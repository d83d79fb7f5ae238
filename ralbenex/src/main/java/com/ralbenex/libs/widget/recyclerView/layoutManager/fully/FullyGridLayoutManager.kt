/*
 * Grid layout manager with scrolling off in both directions and auto-measure on, so the
 * RecyclerView sizes itself to its laid-out items and the enclosing container does the scrolling.
 */
package com.ralbenex.libs.widget.recyclerView.layoutManager.fully

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 嵌在滚动容器里的网格：高度按全部条目计算，列表自身不滚动
 */
class FullyGridLayoutManager(
    context: Context,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    init {
        isAutoMeasureEnabled = true
    }

    override fun canScrollVertically(): Boolean = false

    override fun canScrollHorizontally(): Boolean = false

    companion object {
        /**
         * Mirrors RecyclerView.VERTICAL so callers can pass the orientation through this class.
         */
        const val VERTICAL = RecyclerView.VERTICAL
    }
}
