/*
 * Decides, on every touch event, whether ancestors may intercept by asking whether the list itself
 * can still scroll in the direction the finger moves. It runs in dispatchTouchEvent, before the
 * list's own handling, and keeps the press point in startX and startY between events.
 */
package com.ralbenex.libs.widget.recyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 放在 ViewPager2 里的横向列表：列表还能朝手指方向滚动时不让 ViewPager2 拦截
 */
class RecyclerViewAtViewPager2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var startX = 0f
    private var startY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                // The whole gesture is claimed until a direction is known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - startX
                val dy = ev.y - startY
                // The larger displacement picks the axis; a tie goes to the vertical branch.
                if (abs(dx) > abs(dy)) {
                    // A finger moving right (dx > 0) pulls content toward the start, hence
                    // direction -1; at the first item, canScrollHorizontally(-1) is false, so the
                    // parent may intercept and turn the page.
                    parent?.requestDisallowInterceptTouchEvent(canScrollHorizontally(if (dx > 0) -1 else 1))
                } else {
                    parent?.requestDisallowInterceptTouchEvent(canScrollVertically(if (dy > 0) -1 else 1))
                }
            }
            // Up and cancel hand interception back for the next gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
