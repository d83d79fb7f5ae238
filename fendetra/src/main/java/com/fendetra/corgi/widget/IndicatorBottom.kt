/*
 * Sizes and moves an indicator bar for a list of string labels. init measures every label twice
 * and stores the results in sizeList, which smoothSlideTo and setNowTouch then read, so init must
 * run first on a view whose layout has indicator and indicator_content. Both movers take the bar's
 * width from a label's large measurement and its offset from the sum of the small measurements of
 * the labels before it, passed negated to the ScrollableIndicator. Only positions 1 and 2 get a
 * non-zero offset.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.fendetra.corgi.R
import com.hyphenate.util.DensityUtil
import kotlin.math.abs

class IndicatorBottom : FrameLayout {

    // 宽度
    private var indicatorContentWidth: Int = 0
    private var indicatorContentHeight: Int = 0
    private var mContext: Context?=null
    /**
     * Label count from the latest init call; smoothSlideTo ignores indexes above it.
     */
    private var total = 0
    /**
     * One map per label in list order: "A" is its width at 22sp, "a" its width at 17sp, each plus
     * the dp_12 dimension truncated to whole pixels. init appends, so a second call adds after the
     * old entries.
     */
    var sizeList: ArrayList<Map<String,Float>> = ArrayList()

    constructor(context: Context) : super(context) {
        mContext = context
        addView(LayoutInflater.from(mContext).inflate(R.layout.indicator_layout, null))
        var width = 0
        if (sizeList.size>0){
            width = DensityUtil.dip2px(mContext, sizeList[0]["A"]!!)
        }
        var hight=DensityUtil.dip2px(mContext,8f)

        findViewById<FrameLayout>(R.id.indicator_content).layoutParams.width=width
        findViewById<FrameLayout>(R.id.indicator_content).layoutParams= LinearLayout.LayoutParams(width,hight)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Measures each label, then sizes indicator_content to the first label's "A" width and 4dp
     * high; an empty list fails at sizeList[0].
     */
    fun init(list: List<String>) {
        var max = 0
        list.forEach {
            if (it.length>max){
                max = it.length
            }
            val paint = Paint()
            paint.textSize = DensityUtil.sp2px(context, 17f).toFloat()
            // Example: a label 40px wide at 17sp, with dp_12 at 36px, stores 76 as "a".
            val str = paint.measureText(it)+resources.getDimension(R.dimen.dp_12).toInt()
            val paint2 = Paint()
            paint2.textSize = DensityUtil.sp2px(context, 22f).toFloat()
            val str2 = paint2.measureText(it)+resources.getDimension(R.dimen.dp_12).toInt()
            val map = HashMap<String, Float>()
            map["A"] = str2
            map["a"] = str.toFloat()
            sizeList.add(map)
        }
        total = list.size
        // The checkNotNull lambda only builds the exception message; a missing key throws instead
        // of giving a width.
        indicatorContentWidth = checkNotNull(sizeList[0]["A"]) { "30" }.toInt()

        indicatorContentHeight = DensityUtil.dip2px(mContext,4f)
        findViewById<ScrollableIndicator>(R.id.indicator).setMinWidth(indicatorContentWidth.toFloat())
        findViewById<FrameLayout>(R.id.indicator_content).layoutParams= LinearLayout.LayoutParams(indicatorContentWidth,indicatorContentHeight)
    }

    /**
     * Jumps the bar to a label: width from its "A", offset from the "a" widths before it. Indexes
     * above 2 keep the current width and use offset 0.
     */
    fun smoothSlideTo(index: Int) {
        Log.e("aaasmmothTo", index.toString())
        if (index>total||index<0){
            return
        }
        var distance = 0
        if (index==0){
            // 宽度
            indicatorContentWidth = checkNotNull(sizeList[0]["A"]) { "30" }.toInt()
        }else if(index==1){
            // 宽度
            indicatorContentWidth = checkNotNull(sizeList[1]["A"]) { "30" }.toInt()
            distance = checkNotNull(sizeList[0]["a"]) { "30" }.toInt()
        }else if(index==2){
            // 宽度
            indicatorContentWidth = checkNotNull(sizeList[2]["A"]) { "30" }.toInt()
            // Example: "a" widths 76 and 80 make index 2 scroll to -156.
            distance = checkNotNull(sizeList[0]["a"]) { "30" }.toInt()+checkNotNull(sizeList[1]["a"]) { "30" }.toInt()
        }
        findViewById<ScrollableIndicator>(R.id.indicator).setMinWidth(indicatorContentWidth.toFloat())
        findViewById<FrameLayout>(R.id.indicator_content).layoutParams.width=indicatorContentWidth
        findViewById<ScrollableIndicator>(R.id.indicator).smoothScrollTo(-distance)
    }

    /**
     * Follows a drag from position toward position+1, positionOffset being the fraction moved;
     * initDistance is position's resting offset, built like smoothSlideTo's distance.
     */
    fun setNowTouch(positionOffset: Float,position:Int){
        var initDistance = 0
        if (position==0){
            // 宽度
            indicatorContentWidth = checkNotNull(sizeList[0]["A"]) { 30 }.toInt()
        }else if(position==1){
            // 宽度
            indicatorContentWidth = checkNotNull(sizeList[1]["A"]) { 30 }.toInt()
            initDistance = checkNotNull(sizeList[0]["a"]) { "30" }.toInt()
        }else if(position==2){
            // 宽度
            indicatorContentWidth = checkNotNull(sizeList[2]["A"]) { 30 }.toInt()
            initDistance = checkNotNull(sizeList[0]["a"]) { "30" }.toInt()+checkNotNull(sizeList[1]["a"]) { "30" }.toInt()
        }
        findViewById<ScrollableIndicator>(R.id.indicator).setMinWidth(indicatorContentWidth.toFloat())
        //需要滑动的距离
        if(initDistance>=abs(findViewById<ScrollableIndicator>(R.id.indicator).scroller.currX)){
            // This branch runs while the scroller's absolute x is within the resting offset; the
            // branches differ only in which label's "a" scales positionOffset.
            var distance = 0
            if (position==1){
                distance = checkNotNull(sizeList[0]["a"]) { "30" }.toInt()
            }else if(position==2){
                distance = checkNotNull(sizeList[0]["a"]) { "30" }.toInt()+checkNotNull(sizeList[1]["a"]) { "30" }.toInt()
            }
            // The bar takes the next label's "A" while one exists, else the last label's.
            if (position<sizeList.size-1){
                findViewById<FrameLayout>(R.id.indicator_content).layoutParams.width=sizeList[position+1]["A"]!!.toInt()
            }else{
                findViewById<FrameLayout>(R.id.indicator_content).layoutParams.width=sizeList[position]["A"]!!.toInt()
            }
            if (initDistance+position==0){
                findViewById<FrameLayout>(R.id.indicator_content).layoutParams.width=sizeList[0]["A"]!!.toInt()
            }
            findViewById<FrameLayout>(R.id.indicator_content).requestLayout()

            // Example: position 1, offset 0.5, "a" widths 76, 80, 70 gives -(76 + 70*0.5) = -111.
            findViewById<ScrollableIndicator>(R.id.indicator).scrollToTo(
                    -((distance + (if (position<sizeList.size-1) checkNotNull(sizeList[position+1]["a"]) { 30 }.toInt() else 0)*positionOffset).toInt()),position)
        }else{
            var distance = 0
            if (position==1){
                distance = checkNotNull(sizeList[0]["a"]) { "30" }.toInt()
            }else if(position==2){
                distance = checkNotNull(sizeList[0]["a"]) { "30" }.toInt()+checkNotNull(sizeList[1]["a"]) { "30" }.toInt()
            }

            if (position<sizeList.size-1){
                findViewById<FrameLayout>(R.id.indicator_content).layoutParams.width=sizeList[position+1]["A"]!!.toInt()
            }else{
                findViewById<FrameLayout>(R.id.indicator_content).layoutParams.width=sizeList[position]["A"]!!.toInt()
            }
            if ( position==0 && positionOffset==0f){
                findViewById<FrameLayout>(R.id.indicator_content).layoutParams.width=sizeList[0]["A"]!!.toInt()
            }
            findViewById<FrameLayout>(R.id.indicator_content).requestLayout()
            // The same example here gives -(76 + 80*0.5) = -116, scaling the current label's "a".
            findViewById<ScrollableIndicator>(R.id.indicator).scrollToTo(
                    -((distance.toFloat() + checkNotNull(sizeList[position]["a"]) { "30" }*positionOffset).toInt()),position)
        }

    }
}
