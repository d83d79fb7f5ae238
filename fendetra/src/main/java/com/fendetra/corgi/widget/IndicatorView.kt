/*
 * Shows a row of titled tabs above a bottom strip and keeps them in step with a ViewPager.
 * setItems builds one IndicatorItem per title in a horizontal row and passes the titles to
 * IndicatorBottom; choose checks one item, moves the strip and tells the change listener. A tap on
 * an item only moves the pager through setCurrentItem, and the pager's onPageSelected callback
 * then calls choose, so taps do nothing until setViewPager has attached a pager. Every pager
 * callback is also forwarded to the listener given by setOnPageChangeListener.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.fendetra.corgi.R
import com.fendetra.corgi.widget.indicatorHome.PageIndicator

class IndicatorView : LinearLayout, PageIndicator {

    lateinit var mIndicatorLayout: LinearLayout
    lateinit var mIndicatorBottom: IndicatorBottom

    /**
     * Index last passed to choose; it starts at 0 and is not range-checked.
     */
    var mIndex = 0
    /**
     * Gets change for every choose call, before mIndex and the checked states are updated.
     */
    var mLisener: OnChangeClickListener? = null

    private var mViewPager: ViewPager? = null
    private var mListener: ViewPager.OnPageChangeListener? = null
    var mItems = ArrayList<IndicatorItem>()

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    ) {
    }

    /**
     * The fractional offset and left page index go to the strip so it can follow a drag between
     * pages; the outside listener is called first.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        mListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        mIndicatorBottom.setNowTouch(positionOffset, position)
    }

    /**
     * Selections started by tapping an item also arrive here, and are shown before the outside
     * listener hears of them.
     */
    override fun onPageSelected(position: Int) {
        choose(position)
        if (mListener != null) {
            mListener!!.onPageSelected(position)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        mListener?.onPageScrollStateChanged(state)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        init(context, attributeSet)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        setPadding(
            resources.getDimension(R.dimen.dp_6).toInt(), resources.getDimension(R.dimen.dp_10).toInt(), 0,
            resources.getDimension(R.dimen.dp_6).toInt()
        )
        orientation = VERTICAL
        mIndicatorLayout = LinearLayout(context)
        mIndicatorLayout.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        mIndicatorLayout.orientation = HORIZONTAL
        mIndicatorLayout.gravity = Gravity.BOTTOM
        addView(mIndicatorLayout)

        mIndicatorBottom = IndicatorBottom(context)
        // The row is added first and the strip second, so in this vertical layout the strip sits
        // below the titles.
        addView(mIndicatorBottom)
    }

    abstract class OnChangeClickListener {
        abstract fun change(index: Int)
    }

    fun setOnChangeClickListener(listener: OnChangeClickListener) {
        mLisener = listener
    }

    fun setItems(titles: List<String>) {
        var size = 0
        for (title in titles) {
            if (title.length > size)
                size = title.length
        }
        // items grow wider for titles longer than three characters
        var width = 70f
        // Example: a longest title of 5 characters gives 70 + 2 * 20 = 110 for every item, while 3
        // or fewer keeps 70.
        if (size > 3)
            width += (size - 3) * 20f
        this.gravity = Gravity.BOTTOM
        // Old items are dropped, so calling setItems again replaces the tabs instead of appending.
        mIndicatorLayout.removeAllViews()
        mItems.clear()

        // For an empty list this range is empty, yet choose(0) below still runs and reports index
        // 0.
        for (i in 0..titles.size - 1) {
            var indicator = IndicatorItem(context, width)
            indicator.title = titles[i]
            indicator.setOnClickListener {
                setCurrentItem(i)
            }
            mItems.add(indicator)
            mIndicatorLayout.addView(indicator)
        }

        mIndicatorBottom.init(titles)
        choose(0)
    }

    /**
     * An out-of-range index leaves every item unchecked but is still stored and passed to the
     * listener and the strip.
     */
    fun choose(index: Int) {
        if (mLisener != null)
            mLisener!!.change(index)
        mIndex = index
        for (i in 0..mItems.size - 1)
            mItems[i].isChecked = (i == index)
        mIndicatorBottom.smoothSlideTo(index)
    }

    override fun setViewPager(view: ViewPager?) {
        // Passing the pager already attached returns early, so this view is not registered twice
        // as its page listener.
        if (mViewPager === view) {
            return
        }
        // A null pager also throws here, because view?.adapter is then null.
        if (view?.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance.")
        }
        mViewPager = view
        mViewPager?.addOnPageChangeListener(this)
        notifyDataSetChanged()
    }

    override fun setViewPager(view: ViewPager?, initialPosition: Int) {
        setViewPager(view)
        setCurrentItem(initialPosition)
        // Called directly too, so the item is shown as selected even if the pager reports no page
        // change for this move.
        choose(initialPosition)
    }

    override fun setCurrentItem(item: Int) {
        if (mViewPager != null && mViewPager != null) {
            mViewPager!!.setCurrentItem(item, false)
        }
    }

    /**
     * Only asks for a new layout; the items are rebuilt by setItems, not from the adapter.
     */
    override fun notifyDataSetChanged() {
        requestLayout()
    }

    override fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        mListener = listener
    }
}
