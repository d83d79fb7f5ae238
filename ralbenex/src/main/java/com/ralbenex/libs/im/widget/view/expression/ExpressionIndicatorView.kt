/*
 * Draws a centered row of page dots for the expression pager. Each dot is an ImageView centered in
 * its own square RelativeLayout cell, and dotViews holds the dots in the same order as the cells,
 * so a page position indexes both. init rebuilds the row with the first dot selected, and the two
 * select methods swap bitmaps to mark the current page. updateIndicator hides cells past a page
 * count and appends hidden ones when the count grows. The two dot bitmaps are freed on detach and
 * decoded again on the next attach.
 */
package com.ralbenex.libs.im.widget.view.expression

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ralbenex.libs.im.R
import com.ralbenex.libs.im.util.Utils

/**
 * Description:
 *
 *
 * 表情页指示器
 */
class ExpressionIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Index i is the dot for page i, and its parent is the matching cell.
     */
    private val dotViews = mutableListOf<ImageView>()
    /**
     * Side of each square cell, 12dp converted to pixels; the dot image is centered inside it.
     */
    private val dotHeight: Int = Utils.dip2px(context, 12f)
    /**
     * Both bitmaps are shared by every dot, and decoded again on an attach after a detach freed them.
     */
    private var bitmapSelected: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.libs_im_ic_dot_selected)
    private var bitmapUnselected: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.libs_im_ic_dot_unselected)

    init {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach frees both bitmaps together, so checking the selected one tells whether both need
        // decoding.
        if (bitmapSelected.isRecycled) {
            // Kept only to compare by identity, so the dots that showed it can be told apart.
            val oldSelected = bitmapSelected
            bitmapSelected = BitmapFactory.decodeResource(context.resources, R.drawable.libs_im_ic_dot_selected)
            bitmapUnselected = BitmapFactory.decodeResource(context.resources, R.drawable.libs_im_ic_dot_unselected)
            // Each dot keeps its state: a selected dot gets the new selected bitmap.
            for (dot in dotViews) {
                dot.setImageBitmap(if ((dot.drawable as? BitmapDrawable)?.bitmap === oldSelected) bitmapSelected else bitmapUnselected)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bitmapSelected.recycle()
        bitmapUnselected.recycle()
    }

    /**
     * 初始化圆点布局
     *
     * @param count 圆点数量
     */
    fun init(count: Int) {
        // Both are cleared together so dot indexes keep matching the child cells.
        dotViews.clear()
        removeAllViews()

        for (i in 0 until count) {
            // 外层布局，圆点在其中居中显示
            val relativeLayout = RelativeLayout(context)
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

            val dot = ImageView(context)

            if (i == 0) { // 默认选中第一个点
                dot.setImageBitmap(bitmapSelected)
                relativeLayout.addView(dot, layoutParams)

            } else {
                dot.setImageBitmap(bitmapUnselected)
                relativeLayout.addView(dot, layoutParams)

            }

            val containerParams = LinearLayout.LayoutParams(dotHeight, dotHeight)
            addView(relativeLayout, containerParams)
            dotViews.add(dot)
        }
    }

    /**
     * 选中指定位置 position 的圆点
     *
     * @param position 圆点位置
     */
    fun select(position: Int) {
        // Out-of-range positions are ignored; with three dots, select(3) changes nothing.
        if (position < 0 || position >= dotViews.size) {
            return
        }

        if (dotViews.isEmpty()) {
            return
        }

        // Every dot is reset first, so afterwards exactly one dot is selected.
        for (dot in dotViews) {
            dot.setImageBitmap(bitmapUnselected)
        }

        dotViews[position].setImageBitmap(bitmapSelected)
    }



    /**
     * 取消 startPosition 的圆点选中，并选中 targetPosition 的圆点
     *
     * @param startPosition 原选中位置
     * @param targetPosition 新选中位置
     */
    fun select(startPosition: Int, targetPosition: Int) {
        // Both positions must be valid, or neither dot changes.
        if (startPosition < 0 || startPosition >= dotViews.size
            || targetPosition < 0 || targetPosition >= dotViews.size
        ) {
            return
        }

        if (dotViews.isEmpty()) {
            return
        }

        // Only these two dots change. Example: with dot 1 selected, select(0, 2) leaves both dot
        // 1 and dot 2 selected.
        dotViews[startPosition].setImageBitmap(bitmapUnselected)
        dotViews[targetPosition].setImageBitmap(bitmapSelected)
    }



    /**
     * 根据页数设置指示器显示和隐藏
     *
     * @param count 页数
     */
    fun updateIndicator(count: Int) {
        // With no dots it returns at once, so it cannot grow the row from nothing; init has to run
        // first.
        if (dotViews.isEmpty()) {
            return
        }
        for (index in dotViews.indices) {
            val view = dotViews[index]
            // Example: with five dots and count 3, dots 3 and 4 and their cells are hidden, while
            // dots 0 to 2 are shown.
            if (index >= count) {
                view.visibility = View.GONE
                // Hiding the cell, not just the dot, removes its square space from the row.
                view.parent.let { (it as View).visibility = View.GONE }
            } else {
                view.visibility = View.VISIBLE
                view.parent.let { (it as View).visibility = View.VISIBLE }
            }
        }
        // Example: with five dots and count 7, all five are shown, then two cells are appended
        // that start hidden and unselected; a later call with the same count shows them.
        if (count > dotViews.size) {
            val addCount = count - dotViews.size
            for (i in 0 until addCount) {
                // 外层布局，圆点在其中居中显示
                val relativeLayout = RelativeLayout(context)
                val layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

                val dot = ImageView(context)

                dot.setImageBitmap(bitmapUnselected)
                relativeLayout.addView(dot, layoutParams)

                relativeLayout.visibility = View.GONE
                dot.visibility = View.GONE

                val containerParams = LinearLayout.LayoutParams(dotHeight, dotHeight)
                addView(relativeLayout, containerParams)
                dotViews.add(dot)
            }
        }
    }
}
