/*
 * Shows the same titled tab row and bottom strip as IndicatorView, but selection comes only from
 * taps and direct calls to choose. setItems builds the items and sets up the strip, and a tap on
 * an item calls choose with its index. choose tells the change listener, checks that single item
 * and moves the strip.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.fendetra.corgi.R

class IndicatorViewWithoutViewPager : LinearLayout {

    lateinit var mIndicatorLayout: LinearLayout
    lateinit var mIndicatorBottom: IndicatorBottom

    var mIndex = 0
    private var mViewPager: ViewPager? = null
    var mItems = ArrayList<IndicatorItem>()
    private var mSelectedTabIndex = 0
    /**
     * Gets change for every choose call, including the choose(0) made by setItems.
     */
    var mLisener: OnChangeClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        init(context, attributeSet)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Unlike IndicatorView there is no top padding, and the bottom padding uses dp_15.
        setPadding(
            resources.getDimension(R.dimen.dp_6).toInt(), 0, 0,
            resources.getDimension(R.dimen.dp_15).toInt()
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
        // Added after the row, so the strip sits below the titles in this vertical layout.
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
        // Example: a longest title of 6 characters gives 70 + 3 * 20 = 130 for every item.
        if (size > 3)
            width += (size - 3) * 20f
        gravity = Gravity.BOTTOM
        // Old items are dropped, so calling setItems again replaces the tabs.
        mIndicatorLayout.removeAllViews()
        mItems.clear()

        for (i in 0..titles.size - 1) {
            var indicator = IndicatorItem(context, width)
            indicator.title = titles[i]
            indicator.setOnClickListener {
                // A tap selects directly here, with no pager in between.
                choose(i)
            }
            mItems.add(indicator)
            mIndicatorLayout.addView(indicator)
        }

        mIndicatorBottom.init(titles)
        choose(0)
    }

    /**
     * An out-of-range index leaves every item unchecked but is still stored and passed on.
     */
    fun choose(index: Int) {
        if (mLisener != null)
            mLisener!!.change(index)
        mIndex = index
        for (i in 0..mItems.size - 1)
            mItems[i].isChecked = (i == index)
        mIndicatorBottom.smoothSlideTo(index)
    }
}
