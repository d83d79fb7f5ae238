package com.fendetra.module_discover.fragment

import androidx.viewpager.widget.ViewPager

/**
 * Page changes of the discover pager; the indicator follows through ViewPagerHelper, so nothing
 * more is done here.
 */
class PageChangeListener : ViewPager.SimpleOnPageChangeListener()
