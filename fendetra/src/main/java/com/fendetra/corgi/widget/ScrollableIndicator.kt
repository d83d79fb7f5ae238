/*
 * Scrolls this LinearLayout's content horizontally, either at once through scrollToTo or animated
 * over 1000 ms through smoothScrollTo. nowFloat holds the x offset the next animation starts from.
 * computeScroll keeps applying the Scroller's current x and re-invalidating until the animation
 * ends.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Scroller

class ScrollableIndicator(context: Context?, attrs: AttributeSet?):LinearLayout(context,attrs){
    var mSingleWidth=0f
    var nowFloat:Int=0
    var nowPosition:Int=0
    lateinit var scroller: Scroller

    init {
        scroller = Scroller(context)
    }

    fun setMinWidth(width:Float){
        mSingleWidth=width
    }

    fun smoothScrollTo(destX: Int) {
        // 缓慢滚动
        val dx = destX - nowFloat
        scroller.startScroll(nowFloat, 0, dx, 0, 1000)
        // Record destX, so the next smooth scroll starts from here unless scrollToTo sets a new start.
        nowFloat = destX
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0)
            postInvalidate()
        }
    }

    fun scrollToTo(nowFloat: Int,position: Int) {
        scrollTo(nowFloat,0)
        this.nowFloat=nowFloat
        this.nowPosition=position
    }

}
