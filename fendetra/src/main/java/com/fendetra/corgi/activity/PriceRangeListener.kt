/*
 * Updates the right thumb's indicator on a RangeSeekBar as the range moves, and treats 1000 as
 * having no upper limit.
 */
package com.fendetra.corgi.activity

import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar

/**
 * 监听范围改变监听
 */
class PriceRangeListener: OnRangeChangedListener {
    override fun onRangeChanged(
        view: RangeSeekBar?,
        leftValue: Float,
        rightValue: Float,
        isFromUser: Boolean
    ) {
        // 1000 is also the top value set by ResetFilterClickListener. It shows 不限, while a value
        // such as 250.7 shows 250.
        if (rightValue == 1000f) {
            view?.rightSeekBar?.setIndicatorText("不限")
        } else {
            view?.rightSeekBar?.setIndicatorText(rightValue.toInt().toString())
        }
    }

    override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

    }

    override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

    }
}
