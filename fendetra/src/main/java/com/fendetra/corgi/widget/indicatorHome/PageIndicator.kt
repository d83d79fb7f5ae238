/*
 * Declares how an indicator binds to a ViewPager, optionally at a start page, and moves between
 * items; as a page-change listener it can take the pager's events.
 */
package com.fendetra.corgi.widget.indicatorHome

import androidx.viewpager.widget.ViewPager

/**
 * An indicator that follows a ViewPager's pages.
 */
interface PageIndicator : ViewPager.OnPageChangeListener {
    fun setViewPager(view: ViewPager?)

    fun setViewPager(view: ViewPager?, initialPosition: Int)

    fun setCurrentItem(item: Int)

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?)

    fun notifyDataSetChanged()
}
