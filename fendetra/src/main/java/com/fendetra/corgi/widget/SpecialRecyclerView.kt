/*
 * A SmartRefreshLayout that returns false from dispatchTouchEvent for every event. Because it
 * never calls super, neither this layout nor its children respond to touch.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 不分发任何触摸事件
 */
class SpecialRecyclerView : SmartRefreshLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
