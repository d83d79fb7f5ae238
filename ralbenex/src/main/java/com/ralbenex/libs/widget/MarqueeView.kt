/*
 * Cycles child views upward on a ViewFlipper timer: a new view slides in from one height below
 * while the old one slides out one height above.
 */
package com.ralbenex.libs.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper

/**
 * 纵向轮播：每隔几秒向上切换到下一个视图，只有一个视图时不切换
 */
class MarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    init {
        // Shows a new view every 3000 ms, each slide lasting 500 ms.
        flipInterval = 3000
        inAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f
        ).apply { duration = 500 }
        outAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f
        ).apply { duration = 500 }
    }

    fun setViews(views: List<View>) {
        // Stopping first keeps the timer from flipping while the children change.
        stopFlipping()
        removeAllViews()
        views.forEach { addView(it) }
        if (views.size > 1) startFlipping()
    }
}
