/*
 * Animates concentric fading circles. A repeating linear animator moves progress from 0 to 1 every
 * three seconds and invalidates on each update. onDraw offsets each ring's phase by an equal
 * share, so the rings stay evenly spaced and wrap back to the centre. start does nothing while
 * already started, stop cancels and clears, and detaching cancels so updates end once the view
 * leaves the window.
 */
package com.ralbenex.libs.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 水波纹：几圈圆从中心向外扩散并逐渐变淡，[start] 开始、[stop] 停止
 */
class WaterRippleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val rippleCount = 3
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private var progress = 0f
    /**
     * With INFINITE repeats the value jumps back to 0 after each cycle, so progress is a sawtooth.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 3000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    fun start() {
        // The isStarted guard keeps a second start call from resetting the phase.
        if (!animator.isStarted) animator.start()
    }

    fun stop() {
        animator.cancel()
        progress = 0f
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, resources.displayMetrics).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn unless the animator runs, so before start, after stop and after
        // detaching the view is blank.
        if (!animator.isRunning) return
        val maxRadius = minOf(width, height) / 2f
        for (i in 0 until rippleCount) {
            // With progress 0.5 the three rings sit at fractions 0.5, 0.833 and 0.167, since (0.5
            // + 2/3) wraps past 1.
            val fraction = (progress + i.toFloat() / rippleCount) % 1f
            // Alpha falls linearly from 120 at the centre to 0 at the edge; fraction 0.5 gives 60.
            paint.alpha = ((1f - fraction) * 120).toInt()
            // The radius grows to half of the shorter side, so rings never exceed the smaller
            // dimension.
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * fraction, paint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }
}
