/*
 * Image view holding a drawable and optional tint for each of two states, plus an isChecked flag;
 * refresh applies the pair matching the flag. Each setter refreshes only when it changes the pair
 * currently shown. setChecked can play a short scale pop from 60% to full size with overshoot.
 */
package com.ralbenex.libs.widget.shine

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * 选中/未选中两种图标和颜色的按钮，带动画选中时图标弹跳一下
 */
class ShineButton(context: Context, drawable: Drawable?) : AppCompatImageView(context) {

    /**
     * Both states start with the constructor drawable, so one icon shows in either state until a
     * setter changes it.
     */
    private var checkedDrawable: Drawable? = drawable
    private var uncheckedDrawable: Drawable? = drawable
    /**
     * A null color means refresh leaves the current tint alone.
     */
    private var checkedColor: Int? = null
    private var uncheckedColor: Int? = null
    private var isChecked = false

    init {
        setImageDrawable(drawable)
    }

    fun setCheckedDrawable(drawable: Drawable?) {
        checkedDrawable = drawable
        if (isChecked) refresh()
    }

    fun setUncheckedDrawable(drawable: Drawable?) {
        uncheckedDrawable = drawable
        if (!isChecked) refresh()
    }

    fun setCheckedColor(color: Int) {
        checkedColor = color
        if (isChecked) refresh()
    }

    fun setUncheckedColor(color: Int) {
        uncheckedColor = color
        if (!isChecked) refresh()
    }

    fun setChecked(checked: Boolean, anim: Boolean) {
        isChecked = checked
        refresh()
        // The pop plays only when checking with animation, never when unchecking.
        if (checked && anim) {
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(this@ShineButton, SCALE_X, 0.6f, 1f),
                    ObjectAnimator.ofFloat(this@ShineButton, SCALE_Y, 0.6f, 1f)
                )
                duration = 300
                // An overshoot tension of 3 makes the scale pass 1 before settling.
                interpolator = OvershootInterpolator(3f)
                start()
            }
        }
    }

    private fun refresh() {
        setImageDrawable(if (isChecked) checkedDrawable else uncheckedDrawable)
        (if (isChecked) checkedColor else uncheckedColor)?.let { imageTintList = ColorStateList.valueOf(it) }
    }
}
