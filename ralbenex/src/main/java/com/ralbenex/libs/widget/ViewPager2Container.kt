/*
 * Arbitrates touch between its content and the ancestors that could steal the drag. On a press it
 * forbids interception, and once the finger passes the touch slop it lets ancestors intercept only
 * when the motion is mostly vertical. startX and startY carry the press point from DOWN to MOVE,
 * and interception by this view itself is left to the superclass.
 */
package com.ralbenex.libs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * 包住可横向滑动的内容放进 ViewPager2：横向滑动时不让外层 ViewPager2 拦截，纵向滑动时交还
 */
class ViewPager2Container @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                // The gesture is claimed at once so the outer pager cannot take the first moves
                // before the direction is known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - startX)
                val dy = abs(ev.y - startY)
                if (dx > touchSlop || dy > touchSlop) {
                    // With slop 8, dx 20 and dy 5 keeps the claim, while dx 3 and dy 12 releases
                    // it; a tie with dx equal to dy also goes to the parent.
                    parent?.requestDisallowInterceptTouchEvent(dx > dy)
                }
            }
            // Releasing on up or cancel means the next gesture starts unclaimed.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.onInterceptTouchEvent(ev)
    }
}
