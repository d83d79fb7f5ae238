/*
 * A horizontal RadioGroup of IndicatorCheckBoxItem tabs, kept in step with a ViewPager as a
 * PageIndicator. setItems builds one item per string; a click calls choose and then
 * setCurrentItem. Once a pager is bound through setViewPager, this view is the pager's page
 * listener, so swipes go through onPageSelected, setCurrentItem and choose. Scroll callbacks are
 * forwarded to an optional outer listener. A pager must be bound before any click or
 * setCurrentItem, otherwise they throw.
 */
package com.fendetra.corgi.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.fendetra.corgi.R
import com.fendetra.corgi.widget.indicatorHome.PageIndicator

class IndicatorCheckboxView : RadioGroup ,PageIndicator {

    private var mViewPager: ViewPager? = null
    private var mListener: ViewPager.OnPageChangeListener? = null
    private var mSelectedTabIndex: Int = 0
    var mIndex :Int = 0
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        init(context, set)
    }

    private fun init(context: Context, set: AttributeSet?) {
        setPadding(resources.getDimension(R.dimen.dp_5).toInt(), 0, resources.getDimension(R.dimen.dp_19).toInt(), resources.getDimension(R.dimen.dp_15).toInt())
        orientation = HORIZONTAL
    }
    var mLisener: OnChangeClickListener? = null
    fun setOnChangeClickListener(listener: OnChangeClickListener) {
        mLisener = listener
    }

    var mItems = ArrayList<IndicatorCheckBoxItem>()
    /**
     * Items are appended to mItems and to the children without clearing. The call ends with
     * choose(0), which fires mLisener with 0 even for an empty list.
     */
    fun setItems(list: List<String>) {
        gravity = Gravity.BOTTOM
        list.forEachIndexed { index, it ->
            val view = IndicatorCheckBoxItem(context)

            view.title = it
            view.setOnClickListener {
                choose(index)
                // This throws IllegalStateException if no pager has been bound yet.
                setCurrentItem(index)

            }
            view.setPadding(resources.getDimension(R.dimen.dp_10).toInt(),0,resources.getDimension(R.dimen.dp_10).toInt(),0)
            mItems.add(view)
            addView(view)

        }
        choose(0)

    }


    /**
     * mLisener fires before mIndex updates, even when index is already chosen. An out-of-range
     * index leaves every item unchecked.
     */
    fun choose(index: Int) {
        mLisener?.change(index)
        mIndex = index

        mItems.forEachIndexed { i, item ->
            item.isChecked = i == index
        }

    }


    abstract class OnChangeClickListener {

        abstract fun change(index: Int)

    }
    /**
     * Rebinding the same pager is a no-op. A pager without an adapter throws after the old pager's
     * listener has already been cleared.
     */
    override fun setViewPager(view: ViewPager?) {
        if (mViewPager === view) {
            return
        }
        mViewPager?.setOnPageChangeListener(null)
        if (view?.adapter == null) {
            throw IllegalStateException("ViewPager does not have adapter instance.")
        }

        mViewPager = view
        view.setOnPageChangeListener(this)
        notifyDataSetChanged()
    }

    /**
     * The initial position is applied after binding, so the matching item is checked too.
     */
    override fun setViewPager(view: ViewPager?, initialPosition: Int) {
        setViewPager(view)
        setCurrentItem(initialPosition)
    }

    /**
     * Jumps the pager without a smooth scroll, then checks the matching item, which notifies
     * mLisener.
     */
    override fun setCurrentItem(item: Int) {
        val _viewPager = mViewPager ?: throw IllegalStateException("ViewPager has not been bound.")

        mSelectedTabIndex = item
        _viewPager.setCurrentItem(item, false)
        choose(item)

    }

    private fun animateToTab(position: Int) {
        choose(position)
    }

    /**
     * This only requests a layout; items are not rebuilt from the pager's adapter.
     */
    override fun notifyDataSetChanged() {
        requestLayout()
    }


    override fun onPageScrollStateChanged(state: Int) {
        mListener?.onPageScrollStateChanged(state)
    }
    override fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        mListener = listener
    }
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        mListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    /**
     * Pager-driven changes route through setCurrentItem, so mLisener hears each selected page
     * before the outer listener does.
     */
    override fun onPageSelected(position: Int) {
        Log.e("pageSelected", "is $position")
        setCurrentItem(position)
        mListener?.onPageSelected(position)
    }
}
