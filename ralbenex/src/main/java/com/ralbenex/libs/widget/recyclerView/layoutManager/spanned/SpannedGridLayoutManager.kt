/*
 * Lays out items on a square-cell grid in two passes. computeRects packs each item into the first
 * free slot, scanning rows top-down and columns left to right, and stores pixel rects and the
 * total content height; fill then attaches and measures only the items crossing the visible
 * window. scrollOffset is the single scroll state, clamped to maxScroll and read by fill,
 * scrolling and the scrollbar methods. Scrolling before the first layout does nothing, because
 * contentHeight is still 0.
 */
package com.ralbenex.libs.widget.recyclerView.layoutManager.spanned

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 纵向网格，条目可跨多列多行（由 [spanSizeLookup] 给出）。格子为正方形，边长是宽度除以列数；
 * 条目按顺序放进从上到下、从左到右第一个放得下的位置。
 */
class SpannedGridLayoutManager(
    @Suppress("unused") private val orientation: Orientation,
    private val spans: Int
) : RecyclerView.LayoutManager() {

    enum class Orientation {
        VERTICAL
    }

    fun interface SpanSizeLookup {
        fun getSpanSize(position: Int): SpanSize
    }

    /**
     * A null lookup makes every item 1 by 1.
     */
    var spanSizeLookup: SpanSizeLookup? = null

    /**
     * Pixel rects relative to the content's top-left corner, without padding, indexed by adapter
     * position.
     */
    private val itemRects = mutableListOf<Rect>()
    private var scrollOffset = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun canScrollVertically(): Boolean = true

    private val cellSize: Int
        get() = (width - paddingLeft - paddingRight) / spans

    /**
     * 以格子为单位计算每个条目的位置，再换算为像素
     */
    private fun computeRects(itemCount: Int) {
        itemRects.clear()
        // One BooleanArray per grid row marks occupied cells; rows are added only as items need
        // them.
        val rows = mutableListOf<BooleanArray>()
        // Rows past the end of the list count as free.
        fun occupied(row: Int, col: Int) = row < rows.size && rows[row][col]
        for (position in 0 until itemCount) {
            val size = spanSizeLookup?.getSpanSize(position) ?: SpanSize(1, 1)
            // Width is clamped to 1 through spans so an over-wide item still fits a row; height
            // has only a lower bound.
            val w = size.width.coerceIn(1, spans)
            val h = size.height.coerceAtLeast(1)
            var row = 0
            var col = 0
            // The search always ends, because a row past the list is empty and accepts any clamped
            // width.
            search@ while (true) {
                // With 3 spans, a 2x2 item lands at column 0 row 0, two 1x1 items fill column 2 in
                // rows 0 and 1, and a following 2x1 item goes to row 2.
                for (c in 0..spans - w) {
                    var free = true
                    check@ for (r in row until row + h) for (cc in c until c + w) {
                        if (occupied(r, cc)) { free = false; break@check }
                    }
                    if (free) { col = c; break@search }
                }
                // The search restarts from row 0 for every item, so a later small item can fill a
                // hole left above.
                row++
            }
            while (rows.size < row + h) rows.add(BooleanArray(spans))
            for (r in row until row + h) for (c in col until col + w) rows[r][c] = true
            itemRects.add(Rect(col, row, col + w, row + h))
        }
        val cell = cellSize
        // Cell coordinates become pixels by multiplying by the cell size.
        itemRects.forEach { it.set(it.left * cell, it.top * cell, it.right * cell, it.bottom * cell) }
        // Content height covers every occupied row; cells are square, so row height equals cell
        // width.
        contentHeight = rows.size * cell
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // An empty adapter clears views, rects and scroll state so a later refill starts at the
        // top.
        if (state.itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            itemRects.clear()
            contentHeight = 0
            scrollOffset = 0
            return
        }
        computeRects(state.itemCount)
        // Clamping again covers data changes that shrink the content below the old offset.
        scrollOffset = scrollOffset.coerceIn(0, maxScroll())
        fill(recycler)
    }

    private fun visibleHeight() = height - paddingTop - paddingBottom

    private fun maxScroll() = (contentHeight - visibleHeight()).coerceAtLeast(0)

    private fun fill(recycler: RecyclerView.Recycler) {
        // All views are detached to scrap and the visible ones re-added; unused scrap is recycled
        // after the loop.
        detachAndScrapAttachedViews(recycler)
        val top = scrollOffset
        val bottom = scrollOffset + visibleHeight()
        val insets = Rect()
        itemRects.forEachIndexed { position, rect ->
            if (rect.bottom <= top || rect.top >= bottom) return@forEachIndexed
            val view: View = recycler.getViewForPosition(position)
            addView(view)
            // Decoration insets are taken out of the cell so the decorated view exactly fills its
            // rect.
            calculateItemDecorationsForChild(view, insets)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                (rect.width() - insets.left - insets.right).coerceAtLeast(0), View.MeasureSpec.EXACTLY
            )
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                (rect.height() - insets.top - insets.bottom).coerceAtLeast(0), View.MeasureSpec.EXACTLY
            )
            view.measure(widthSpec, heightSpec)
            // Subtracting scrollOffset turns content coordinates into screen coordinates; padding
            // shifts them inside the RecyclerView.
            layoutDecorated(
                view,
                paddingLeft + rect.left,
                paddingTop + rect.top - scrollOffset,
                paddingLeft + rect.right,
                paddingTop + rect.bottom - scrollOffset
            )
        }
        // The list is copied because recycleView removes entries from the scrap list being
        // iterated.
        recycler.scrapList.toList().forEach { recycler.recycleView(it.itemView) }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // With offset 100, maxScroll 250 and dy 200, the target 300 clamps to 250, so 150 is
        // consumed; returning less than dy tells RecyclerView the edge was reached.
        val consumed = (scrollOffset + dy).coerceIn(0, maxScroll()) - scrollOffset
        // Nothing is relaid when the offset cannot move.
        if (consumed == 0) return 0
        scrollOffset += consumed
        fill(recycler)
        return consumed
    }

    override fun scrollToPosition(position: Int) {
        // Positions without a rect, including any before the first layout, are ignored.
        itemRects.getOrNull(position)?.let {
            // The item's top is aligned with the top of the visible area, clamped so the view
            // never scrolls past the end.
            scrollOffset = it.top.coerceIn(0, maxScroll())
            requestLayout()
        }
    }

    /**
     * Offset, range and extent are all in pixels, which keeps the scrollbar proportional.
     */
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int = scrollOffset

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int = contentHeight

    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int = visibleHeight()
}
