/*
 * A horizontal strip of icon-only tabs. addTab inflates an item, fixes its icon at 60dp wide and
 * full height, and appends it to both the on-screen container and tabList, so both keep the same
 * order. removeTab drops the same position from both. selected scrolls the chosen tab into view
 * and colors it as selected and all others as unselected. Clicks reach the one listener set by
 * setOnItemClickListener, if any.
 */
package com.ralbenex.libs.im.widget.view.expression

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.ralbenex.libs.im.R
import com.ralbenex.libs.im.util.Utils

/**
 * 自定义横向滚动的TAB,用View实现,每个TAB只展示一个图片
 */
class ExpressionScrollTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the icon views, not the item roots in tabContainer; their indexes match because adds
     * and removes hit the same positions in both.
     */
    private val tabList: MutableList<ImageView> = ArrayList()
    private var itemClickListener: OnItemClickListener? = null
    private val scrollView: HorizontalScrollView
    private val tabContainer: LinearLayout

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.libs_im_layout_expression_scroll_tab, this)
        scrollView = findViewById(R.id.scroll_view)
        tabContainer = findViewById(R.id.tab_container)
    }

    fun addTab(icon: Int) {
        val itemView =
            inflate(context, R.layout.libs_im_item_expression_scroll_tab, null)
        val iconView = itemView.findViewById<ImageView>(R.id.icon)
        iconView.setImageResource(icon)
        iconView.layoutParams =
            LinearLayout.LayoutParams(
                Utils.dip2px(
                    context,
                    60.0f
                ), LinearLayout.LayoutParams.MATCH_PARENT
            )
        tabContainer.addView(itemView)
        tabList.add(iconView)
        // The index is looked up at click time, as the tab's current place, and is what the listener
        // receives.
        iconView.setOnClickListener { itemClickListener?.onItemClick(tabList.indexOf(iconView)) }
    }

    fun removeTab(position: Int) {
        tabContainer.removeViewAt(position)
        tabList.removeAt(position)
    }

    fun selected(position: Int) {
        scroll(position)
        val total = tabList.size
        for (i in 0 until total) {
            // If no tab has this position, for example -1, every tab gets the unselected color.
            tabList[i].setBackgroundColor(if (position == i) ContextCompat.getColor(context, R.color.emoji_tab_selected) else ContextCompat.getColor(context, R.color.emoji_tab_unselected))
        }
    }

    /** 滚动使指定位置的TAB完整可见 */
    private fun scroll(position: Int) {
        if (position < tabContainer.childCount) {
            // Posting defers the work until after layout, so child x and widths are measured; the
            // child is fetched again because tabs may change before it runs.
            scrollView.post {
                val scrollX = scrollView.scrollX
                val child = tabContainer.getChildAt(position) ?: return@post
                val tabViewX: Int =
                    ViewCompat.getX(child).toInt()
                // A tab starting left of the visible area is aligned to its left edge.
                if (tabViewX < scrollX) {
                    scrollView.scrollTo(tabViewX, 0)
                } else {
                    val tabViewWidth = child.width
                    val hvWidth = scrollView.width
                    val tabRight = tabViewX + tabViewWidth
                    val hvRight = scrollX + hvWidth
                    // Example: tab at x=300, width 120, viewport 240 wide at scrollX 0 gives right
                    // 420 > 240, so it scrolls to 180.
                    if (tabRight > hvRight) {
                        scrollView.scrollTo(tabRight - hvWidth, 0)
                    }
                }
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
