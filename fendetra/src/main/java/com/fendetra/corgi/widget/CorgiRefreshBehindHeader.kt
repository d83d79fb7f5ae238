/*
 * A SmartRefreshLayout header that shows smart_refresh_header_none and otherwise leaves state
 * changes and finish handling to InternalAbstract. Whatever primary colors the refresh layout
 * passes in are dropped in favour of transparent.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.RotateAnimation
import com.fendetra.corgi.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract

class CorgiRefreshBehindHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : InternalAbstract(context, attrs, 0), RefreshHeader {
    var anim: RotateAnimation? = null

    init {
        // Passing this as the parent attaches the inflated layout's root as a child of the header.
        View.inflate(context, R.layout.smart_refresh_header_none, this)
    }

    override fun setPrimaryColors(vararg colors: Int) {
        // The incoming colors are ignored, so any theme color the refresh layout applies still
        // leaves this header transparent.
        super.setPrimaryColors(Color.TRANSPARENT)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)
    }


    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return super.onFinish(refreshLayout, success)
    }

}
