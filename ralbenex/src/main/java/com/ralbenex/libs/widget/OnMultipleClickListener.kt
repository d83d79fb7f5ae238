/*
 * Tells single from double clicks by delaying the single-click callback 300 ms on the main thread
 * and cancelling it if a second click arrives in time.
 */
package com.ralbenex.libs.widget

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * 区分单击和双击：两次点击相隔不超过 [DOUBLE_CLICK_INTERVAL] 毫秒为双击，否则在间隔过后算单击。
 * [isSingleClick] 为 true 时不识别双击，每次点击立即算单击。
 */
abstract class OnMultipleClickListener(private val isSingleClick: Boolean = false) : View.OnClickListener {

    private val handler = Handler(Looper.getMainLooper())
    private var pendingSingleClick: Runnable? = null

    override fun onClick(v: View) {
        if (isSingleClick) {
            onSingleClick(v)
            return
        }
        // A pending runnable means this is the second click; cancelling it keeps the single click
        // from also firing.
        val pending = pendingSingleClick
        if (pending != null) {
            handler.removeCallbacks(pending)
            pendingSingleClick = null
            onDoubleClick(v)
        } else {
            val single = Runnable {
                // Clearing first lets the next click start a new pair.
                pendingSingleClick = null
                onSingleClick(v)
            }
            pendingSingleClick = single
            handler.postDelayed(single, DOUBLE_CLICK_INTERVAL)
        }
    }

    abstract fun onSingleClick(v: View)

    abstract fun onDoubleClick(v: View)

    companion object {
        private const val DOUBLE_CLICK_INTERVAL = 300L
    }
}
