/*
 * Draws a horizontal track with two circular thumbs over integer steps 0 to rangeMax, and lets
 * touch drag whichever thumb is nearer. Steps map linearly to x between insets of 1.5 thumb radii,
 * and start never passes end. Dragging calls the track listener on each change of step, while
 * lifting or cancelling reports the final pair to the change listener. setStart and setEnd redraw
 * without notifying.
 */
package com.ralbenex.libs.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.ralbenex.corgi.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 双滑块范围条：刻度 0 到 rangeMax（布局属性，默认 100），拖动左右滑块选择起止刻度。
 * 拖动中回调 [OnTrackRangeListener]，松手后回调 [OnChangeRangeListener]。
 */
class RangeBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val rangeMax: Int
    private var start = 0
    private var end: Int
    /**
     * Records which thumb the current gesture moves; set on ACTION_DOWN and cleared on up or
     * cancel.
     */
    private var dragging = 0 // 0 无，1 左滑块，2 右滑块

    private val thumbRadius = dp(10f)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = dp(3f) }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xFF, 0xB3, 0x35); strokeWidth = dp(3f) }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val thumbBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.rgb(0xFF, 0xB3, 0x35)
        strokeWidth = dp(2f)
    }

    private var trackListener: OnTrackRangeListener? = null
    private var changeListener: OnChangeRangeListener? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RangeBarView)
        // At least 1, so xOf never divides by zero.
        rangeMax = array.getInt(R.styleable.RangeBarView_rangeMax, 100).coerceAtLeast(1)
        array.recycle()
        end = rangeMax
    }

    fun setStart(index: Int) {
        // Clamped to the current end, so to move the range past it, call setEnd first; with 0..10,
        // setStart(20) lands on 10.
        start = index.coerceIn(0, end)
        invalidate()
    }

    fun setEnd(index: Int) {
        end = index.coerceIn(start, rangeMax)
        invalidate()
    }

    fun setOnTrackRangeListener(listener: OnTrackRangeListener) {
        trackListener = listener
    }

    fun setOnChangeRangeListener(listener: OnChangeRangeListener) {
        changeListener = listener
    }

    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    /**
     * Insets of 1.5 radii keep thumbs drawn at step 0 or rangeMax inside the padding.
     */
    private val trackLeft get() = paddingLeft + thumbRadius * 1.5f
    private val trackRight get() = width - paddingRight - thumbRadius * 1.5f

    /**
     * With trackLeft 45 and trackRight 255, step 50 of 100 maps to 45 + 210*50/100 = 150.
     */
    private fun xOf(index: Int) = trackLeft + (trackRight - trackLeft) * index / rangeMax

    /**
     * Works as the inverse of xOf, rounded to the nearest step and clamped, so touches beyond the
     * track ends select 0 or rangeMax.
     */
    private fun indexOf(x: Float) =
        ((x - trackLeft) / (trackRight - trackLeft) * rangeMax).roundToInt().coerceIn(0, rangeMax)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height fits three thumb radii plus vertical padding, then resolveSize adjusts it to the
        // parent's spec.
        val height = (thumbRadius * 3).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = height / 2f
        canvas.drawLine(trackLeft, cy, trackRight, cy, trackPaint)
        canvas.drawLine(xOf(start), cy, xOf(end), cy, rangePaint)
        for (index in intArrayOf(start, end)) {
            canvas.drawCircle(xOf(index), cy, thumbRadius, thumbPaint)
            canvas.drawCircle(xOf(index), cy, thumbRadius, thumbBorderPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is taken, with ties going to the left; when both thumbs sit on
                // one step and the touch is right of them, the right thumb is taken so the pair
                // can be pulled apart either way.
                dragging = if (abs(event.x - xOf(start)) <= abs(event.x - xOf(end)) && !(start == end && event.x > xOf(end))) 1 else 2
                // Stops scrolling parents from taking the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                moveTo(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging != 0) changeListener?.onRangeChanged(this, start, end)
                dragging = 0
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Every event is consumed while enabled, so the rest of the gesture keeps arriving here.
        return true
    }

    private fun moveTo(x: Float) {
        val index = indexOf(x)
        if (dragging == 1) {
            // The left thumb stops at end and the right one at start; listeners and redraw run
            // only when the step really changes.
            val value = index.coerceAtMost(end)
            if (value != start) {
                start = value
                trackListener?.onStartRangeChanged(this, start)
                invalidate()
            }
        } else if (dragging == 2) {
            val value = index.coerceAtLeast(start)
            if (value != end) {
                end = value
                trackListener?.onEndRangeChanged(this, end)
                invalidate()
            }
        }
    }

    interface OnTrackRangeListener {
        fun onStartRangeChanged(rangeView: RangeBarView, leftPinIndex: Int)
        fun onEndRangeChanged(rangeView: RangeBarView, rightPinIndex: Int)
    }

    interface OnChangeRangeListener {
        fun onRangeChanged(rangeView: RangeBarView, start: Int, end: Int)
    }
}
