/*
 * Builds the tab strip for a discover pager: one title per string, bold when selected, and a
 * rounded line indicator. Each view it creates is also handed to the fragment, which keeps the
 * titles in its list and the indicator in a field. A title tap selects the matching page of the
 * fragment's pager.
 */
package com.fendetra.module_discover.fragment

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.library_widget.navigator.DiscoverPagerTitleView
import com.fendetra.module_discover.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Titles of the discover tabs. A tap switches the pager to that tab; the title views and the
 * indicator are kept on the fragment.
 */
class TitleAdapter(private val titles: ArrayList<String>, private val fragment: PartyAndMoreFragment) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val view = DiscoverPagerTitleView(context)
        view.text = titles[index]
        view.textSize = 17f
        view.normalColor = context.resources.getColor(R.color.black_99)
        view.selectedColor = context.resources.getColor(R.color.black_00)
        view.setOnClickListener {
            // The pager is looked up from the fragment's view at tap time, so the fragment must
            // still have a view or requireView throws.
            fragment.requireView().findViewById<ViewPager>(R.id.view_pager_discover).currentItem = index
        }
        // Every call appends, so each time the navigator asks for titles again, more views are
        // added to the fragment's list.
        fragment.textViewList.add(view)
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.roundRadius = 100f
        indicator.lineHeight = DensityUtil.dip2px(context, 4f).toFloat()
        indicator.lineWidth = DensityUtil.dip2px(context, 8f).toFloat()
        indicator.setColors(context.resources.getColor(R.color.colorPrimary))
        fragment.mIndicator = indicator
        return indicator
    }
}
