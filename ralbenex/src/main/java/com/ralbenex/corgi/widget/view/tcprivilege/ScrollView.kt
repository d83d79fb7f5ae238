/*
 * An abstract horizontal row that inflates a layout holding a HorizontalScrollView, an inner
 * LinearLayout for subclasses to fill, and a SeekBar that acts as the scroll position indicator.
 * On API 23 and later, a scroll listener compares the measured width of the scroll view's first
 * child with this layout's horizontal scroll extent. If the content fits, it hides the indicator.
 * Otherwise it sets the indicator's max to the overflow, and the progress follows scrollX. A check
 * posted 100 ms after construction repeats the fit test once layout has had time to measure, then
 * scrolls to x = 1 so that the listener runs.
 */
package com.ralbenex.corgi.widget.view.tcprivilege

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.SeekBar

import com.ralbenex.corgi.widget.R

/**
 * ================================================
 * 天财扩展权益模块
 * 天财扩展权益列表，父级控件
 * ================================================
 */
abstract class ScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    protected var scrollView: HorizontalScrollView? = null
    protected val blurring_view: View? = null
    /**
     * This is the container that subclasses clear and fill with item views.
     */
    protected var linearLayout: LinearLayout? = null
    protected var seekBar: SeekBar? = null

    init {
        inflate(context, R.layout.corgi_widget_layout_widget_tcprivilege_scroll_view, this)
        scrollView = findViewById(R.id.hsv) as HorizontalScrollView?
        linearLayout = findViewById(R.id.lin)
        // 显示加载的水平滚动条
        seekBar = findViewById(R.id.slide_indicator_point)
        // Padding and thumb offset are zeroed so that the thumb's travel matches the bar's own
        // bounds.
        seekBar?.setPadding(0, 0, 0, 0)
        seekBar?.thumbOffset = 0
        // View.setOnScrollChangeListener exists only from API 23, so older devices never get
        // indicator updates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView?.setOnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
                val scrollExtent = computeHorizontalScrollExtent() //可滑动宽度
                val horizontalScrollView: View? = scrollView?.getChildAt(0) //隐藏宽度
                if (horizontalScrollView != null) {
                    val srollWidth = horizontalScrollView.measuredWidth
                    // For example, with an extent of 1080 and a child width of 900 there is
                    // nothing to scroll, so the indicator is hidden.
                    if (scrollExtent >= srollWidth) {
                        //说明请求的宽度太大
                        seekBar?.visibility = View.GONE
                        return@setOnScrollChangeListener
                    }
                    seekBar?.visibility = View.VISIBLE
                    // The thumb drawable is resized to 60 by 5 pixels on every scroll event.
                    val drawable = seekBar?.thumb as GradientDrawable //设置外间滑动条的长度和高度
                    drawable.setSize(60, 5)
                    // For example, a child 1500 wide with an extent of 1080 gives a max of 420, so
                    // scrollX from 0 to 420 maps straight onto progress.
                    seekBar?.max = srollWidth - scrollExtent
                    if (scrollX == 0) {
                        seekBar?.progress = 0
                    } else if (scrollX > 0) {
                        seekBar?.progress = scrollX
                    } else if (scrollX < 0) {
                        seekBar?.progress = scrollX
                    }
                }
            }
        }

        //ScrollView加载布局的时候计算不到其宽度。或者在getChildAt(0)获得到null
        scrollView?.postDelayed({
            //可滑动宽度
            val scrollExtent = computeHorizontalScrollExtent()
            //隐藏宽度
            val horizontalScrollView: View? = scrollView?.getChildAt(0)
            // The child can still be null or unmeasured if layout has not run, in which case
            // nothing happens.
            if (horizontalScrollView != null) {
                val srollWidth = horizontalScrollView.measuredWidth
                if (scrollExtent >= srollWidth) {
                    //说明请求的宽度太大
                    seekBar?.visibility = View.GONE
                }
                // Moving the scroll position off 0 fires the scroll listener, which then sets the
                // indicator's visibility, max and progress.
                scrollView?.scrollTo(1, 0)
            }
        }, 100L)
    }

}
