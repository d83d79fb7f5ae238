/*
 * A RecyclerView whose vertical scrolling can be switched off with setScrollEnabled(false).
 * canScrollVertically then reports false in both directions, and with true it returns
 * RecyclerView's own answer.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class TouchRecyclerView : RecyclerView {
    /**
     * The flag starts as true, so the view scrolls like a plain RecyclerView until
     * setScrollEnabled(false) is called.
     */
    private var isScrollEnabled = true
    private set

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    fun setScrollEnabled(flag: Boolean) {
        isScrollEnabled = flag
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return isScrollEnabled && super.canScrollVertically(direction)
    }

}
