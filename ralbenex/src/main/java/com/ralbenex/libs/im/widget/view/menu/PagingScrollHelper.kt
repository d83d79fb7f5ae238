/*
 * Makes a RecyclerView scroll by whole pages. A scroll listener adds up the distance scrolled
 * along one axis into offset. When scrolling stops, it snaps to the nearest multiple of the view's
 * width or height. The snap is itself a scroll, so a second idle state follows with nothing left
 * to correct, and only then is the page reported. setUpRecycleView must run first, and
 * updateLayoutManger picks the axis and resets offset.
 */
package com.ralbenex.libs.im.widget.view.menu

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * 让 RecyclerView 按整页滚动：停止时对齐到最近的一页，并回调当前页码
 */
class PagingScrollHelper {

    private var recyclerView: RecyclerView? = null
    private var listener: OnPageChangeListener? = null
    private var horizontal = false
    /**
     * Total pixels scrolled along the paging axis since the last reset. Page n starts at offset n
     * × pageSize.
     */
    private var offset = 0
    private var currentPage = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            offset += if (horizontal) dx else dy
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val size = pageSize()
                if (size <= 0) return
                // Rounds to the nearest page. With a width of 1080, offset 1500 gives 1.39, so
                // page 1 and distance −420 (scroll back). Offset 1700 gives page 2 and distance
                // 460.
                val page = (offset.toFloat() / size).roundToInt()
                val distance = page * size - offset
                if (distance != 0) {
                    if (horizontal) recyclerView.smoothScrollBy(distance, 0) else recyclerView.smoothScrollBy(0, distance)
                } else {
                    // Reached on the idle state after the snap has finished, so the page is
                    // reported only once the view is aligned.
                    checkCurrentStatus()
                }
            }
        }
    }

    fun setUpRecycleView(recyclerView: RecyclerView) {
        // Detaching from the previous view first keeps one listener from feeding offsets from two
        // lists.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        updateLayoutManger()
    }

    /**
     * 按当前 LayoutManager 的方向决定横向还是纵向翻页
     */
    fun updateLayoutManger() {
        val layoutManager = recyclerView?.layoutManager
        // GridLayoutManager is a LinearLayoutManager and is covered too; any other manager pages
        // vertically.
        horizontal = layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL
        offset = 0
    }

    fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
        if (position == 0) offset = 0
    }

    /**
     * 页码有变化时回调
     */
    fun checkCurrentStatus() {
        val size = pageSize()
        val page = if (size > 0) (offset.toFloat() / size).roundToInt() else 0
        if (page != currentPage) {
            currentPage = page
            listener?.onPageChange(page)
        }
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener) {
        this.listener = listener
    }

    private fun pageSize(): Int = recyclerView?.let { if (horizontal) it.width else it.height } ?: 0

    interface OnPageChangeListener {
        fun onPageChange(index: Int)
    }
}
