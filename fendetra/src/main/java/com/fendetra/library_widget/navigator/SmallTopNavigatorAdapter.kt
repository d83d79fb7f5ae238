/*
 * Builds the tab strip of a MagicIndicator CommonNavigator, with one title per string in list and
 * a short, rounded line indicator under the current tab. Each title is tied to its own page, so
 * tapping it moves view_pager to that index. The normal and selected colors are the same resource,
 * so the indicator alone marks the current tab.
 */
package com.fendetra.library_widget.navigator

import android.content.Context

import androidx.viewpager.widget.ViewPager

import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.library_widget.R

import java.util.ArrayList

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * @description 顶部滑动菜单栏
 */
class SmallTopNavigatorAdapter(
    var mContext: Context,
    var list: ArrayList<String>,
    var view_pager: ViewPager
) : CommonNavigatorAdapter() {

    /**
     * The navigator asks for one title view for each index from 0 to size minus 1. An empty list
     * therefore yields no titles.
     */
    override fun getCount(): Int {
        return list.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val view = DiscoverPagerTitleView(context)
        view.text = list[index]
        // Both colors come from the same resource, so selecting a tab does not change the text
        // color.
        view.normalColor = mContext.resources.getColor(R.color.black_00)
        view.textSize = 17f
        view.selectedColor = mContext.resources.getColor(R.color.black_00)
        // The lambda captures this call's index, so each title switches the pager to its own page.
        view.setOnClickListener { view_pager.currentItem = index}

        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            // MODE_EXACTLY draws the line at the fixed lineWidth of 8 dp instead of the title's
            // width. A roundRadius of 100 is far above half the 4 dp height, so the line ends are
            // fully rounded.
            mode = LinePagerIndicator.MODE_EXACTLY
            roundRadius = 100f
            lineHeight = DensityUtil.dip2px(mContext, 4f).toFloat()
            lineWidth = DensityUtil.dip2px(mContext, 8f).toFloat()
            setColors(mContext.resources.getColor(R.color.colorPrimary))
        }
    }
}
