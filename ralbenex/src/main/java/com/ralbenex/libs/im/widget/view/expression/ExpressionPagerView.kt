/*
 * Lays out all expression groups as consecutive pages of one ViewPager, so a global page index
 * runs through the groups in order. Each group is chunked into grids: big expressions use columns
 * times two cells per page, while normal emoji use columns times three minus one, the spare cell
 * holding a delete key. init must run first; the groups list is shared with the caller and read
 * again by later calls. Page changes are mapped back to a group and a page within it by locate and
 * reported to the listener.
 */
package com.ralbenex.libs.im.widget.view.expression

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralbenex.libs.im.R
import com.ralbenex.libs.im.util.EmojiUtils

/**
 * 表情分页：每组表情按页切成网格，普通表情每页末尾加删除键
 */
class ExpressionPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Row counts are fixed; init sets the column counts.
     */
    private val emojiRows = 3
    private val bigExpressionRows = 2
    private var emojiColumns = 7
    private var bigExpressionColumns = 4

    private var groups: List<ExpressionGroup> = emptyList()
    private val pageViews = mutableListOf<View>()
    /**
     * The largest page count of any group.
     */
    private var maxPageCount = 0
    /**
     * Compared with the new page to tell whether a swipe crossed into another group.
     */
    private var previousPosition = 0
    private var listener: OnExpressionPagerViewListener? = null

    private val pagerAdapter = object : PagerAdapter() {
        override fun getCount(): Int = pageViews.size

        // The page view itself is the key object, so a page matches exactly the view it was
        // created from.
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            pageViews[position].also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        // Makes every page be dropped and re-instantiated on notifyDataSetChanged, which is needed
        // because pageViews is rebuilt wholesale.
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }

    fun setOnExpressionPagerViewListener(listener: OnExpressionPagerViewListener) {
        this.listener = listener
    }

    /**
     * [groups] 由调用方持有，之后新增的组通过 [addExpressionGroup] 告知
     */
    fun init(groups: List<ExpressionGroup>, emojiColumns: Int, bigExpressionColumns: Int) {
        this.groups = groups
        this.emojiColumns = emojiColumns
        this.bigExpressionColumns = bigExpressionColumns
        pageViews.clear()
        groups.forEach { group ->
            pageViews.addAll(createGroupPages(group))
            maxPageCount = maxOf(maxPageCount, getPageSize(group))
        }
        adapter = pagerAdapter
        addOnPageChangeListener(PageChangeListener())
        // Reports the largest group's page count and the first group's page count, or 0 when there
        // are no groups; the listener must be set before init to receive it.
        listener?.onPagerViewInitialized(maxPageCount, groups.firstOrNull()?.let { getPageSize(it) } ?: 0)
    }

    fun addExpressionGroup(group: ExpressionGroup, notifyDataChange: Boolean) {
        val pageSize = getPageSize(group)
        if (pageSize > maxPageCount) {
            maxPageCount = pageSize
            listener?.onGroupMaxPageSizeChanged(maxPageCount)
        }
        // Pages are appended at the end, so the group is expected to be last in the shared list.
        pageViews.addAll(createGroupPages(group))
        if (notifyDataChange) pagerAdapter.notifyDataSetChanged()
        // When the shared list holds only this group, it is reported as the initial state.
        if (groups.size == 1) listener?.onPagerViewInitialized(maxPageCount, pageSize)
    }

    /**
     * 在组已从列表移除后调用，按剩余的组重建页面
     */
    fun removeExpressionGroup(position: Int) {
        pageViews.clear()
        groups.forEach { pageViews.addAll(createGroupPages(it)) }
        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * 跳到第 [position] 组的第一页
     */
    fun setGroupPosition(position: Int) {
        if (position < 0 || position >= groups.size) return
        // Adds up the pages of all earlier groups: with groups of 2, 3 and 1 pages, position 2
        // starts at page 5.
        val item = groups.take(position).sumOf { getPageSize(it) }
        setCurrentItem(item, false)
    }

    private fun getPageSize(group: ExpressionGroup): Int {
        val perPage = itemsPerPage(group)
        // Ceiling division: 40 emoji at 20 per page give 2 pages, 41 give 3, and an empty group
        // gives 0.
        return (group.expressionList.size + perPage - 1) / perPage
    }

    private fun itemsPerPage(group: ExpressionGroup): Int =
        if (group.type == Expression.Type.BIG_EXPRESSION) bigExpressionColumns * bigExpressionRows
        else emojiColumns * emojiRows - 1

    private fun createGroupPages(group: ExpressionGroup): List<View> {
        val isBig = group.type == Expression.Type.BIG_EXPRESSION
        // Chunks use the same size as getPageSize, so page indexes and page counts line up.
        return group.expressionList.chunked(itemsPerPage(group)).map { items ->
            val page = View.inflate(context, R.layout.libs_im_layout_expression_grid, null)
            val gridView = page.findViewById<GridView>(R.id.grid_view)
            gridView.numColumns = if (isBig) bigExpressionColumns else emojiColumns
            val list = items.toMutableList()
            if (!isBig) list.add(Expression(0, EmojiUtils.DELETE_KEY))
            // The grid's list includes the delete key, so a click position indexes it directly.
            gridView.adapter = ExpressionGridAdapter(context, 1, list, group.type)
            gridView.setOnItemClickListener { _, _, position, _ ->
                val expression = list[position]
                // The delete key is recognized by its emojiText alone.
                if (expression.emojiText == EmojiUtils.DELETE_KEY) listener?.onDeleteIconClicked()
                else listener?.onExpressionClicked(expression)
            }
            page
        }
    }

    /**
     * 页序号对应的组序号和组内页序号
     */
    private fun locate(position: Int): Pair<Int, Int> {
        var start = 0
        groups.forEachIndexed { index, group ->
            val size = getPageSize(group)
            // With groups of 2 and 3 pages, position 3 maps to group 1, page 1.
            if (position < start + size) return index to (position - start)
            start += size
        }
        // A position past all groups falls back to the last group's first page, or to (0, 0) when
        // there are no groups.
        return (groups.size - 1).coerceAtLeast(0) to 0
    }

    private inner class PageChangeListener : SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            val (oldGroup, oldInner) = locate(previousPosition)
            val (newGroup, newInner) = locate(position)
            // Within one group only the inner page changed. Otherwise the new group's page count
            // and landing page are sent; swiping back into a 2-page group lands on page 1.
            if (oldGroup == newGroup) {
                listener?.onGroupInnerPagePositionChanged(oldInner, newInner)
            } else {
                listener?.onGroupPositionChanged(newGroup, getPageSize(groups[newGroup]))
                listener?.onGroupPagePositionChangedTo(newInner)
            }
            previousPosition = position
        }
    }

    interface OnExpressionPagerViewListener {
        fun onPagerViewInitialized(groupMaxPageSize: Int, firstGroupPageSize: Int)
        fun onGroupPositionChanged(groupPosition: Int, pagerSizeOfGroup: Int)
        fun onGroupPagePositionChangedTo(position: Int)
        fun onGroupInnerPagePositionChanged(oldPosition: Int, newPosition: Int)
        fun onGroupMaxPageSizeChanged(maxCount: Int)
        fun onDeleteIconClicked()
        fun onExpressionClicked(expression: Expression)
    }
}
