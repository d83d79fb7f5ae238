/*
 * Wraps a LinearLayout that passes touches on only after setTouchEvent(true). While sa is false,
 * dispatchTouchEvent returns false without dispatching, so the layout and its children ignore
 * touches.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * 未开启时会拦截触摸事件
 */
class SpecialLinearlayout : LinearLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * 是否分发触摸事件
     */
    var sa = false
    fun setTouchEvent(s: Boolean) {
        sa = s
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        Log.e("sss111",if(sa) "true" else "false")
        // Returning false for a down event also keeps the rest of that gesture away from this
        // view.
        return if (sa) super.dispatchTouchEvent(event) else sa
    }
}
