/*
 * A SmartRefreshLayout header that shows the smart_refresh_header layout and forwards state
 * changes and finish handling unchanged to InternalAbstract, so all refresh behaviour comes from
 * the base class.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.RotateAnimation
import com.fendetra.corgi.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract

class CorgiRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : InternalAbstract(context, attrs, 0), RefreshHeader {
    var anim: RotateAnimation? = null

    init {
        // Passing this as the parent attaches the inflated layout's root as a child of the header.
        View.inflate(context, R.layout.smart_refresh_header, this)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)
    }


    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The base class's return value is handed back to the refresh layout unchanged.
        return super.onFinish(refreshLayout, success)
    }

}
