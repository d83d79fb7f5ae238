/*
 * Builds the tab strip of a MagicIndicator CommonNavigator from the strings in list, using plain
 * SimplePagerTitleView titles. Tapping a title sets view_pager to that title's index. The
 * indicator is a 2 dp line that spans each title's full width, raised 3 dp from the bottom edge.
 * It differs from SmallTopNavigatorAdapter only in text style, title class and indicator shape.
 */
package com.fendetra.library_widget.navigator

import android.content.Context

import androidx.viewpager.widget.ViewPager

import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.library_widget.R

import java.util.ArrayList

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class UserCommonNavigatorAdapter(
    var mContext: Context,
    var list: ArrayList<String>,
    var view_pager: ViewPager
) : CommonNavigatorAdapter() {

    /**
     * The title count equals the list size, so the list must not change without the navigator
     * being refreshed.
     */
    override fun getCount(): Int {
        return list.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val view = SimplePagerTitleView(context)
        view.text = list[index]
        view.normalColor = mContext.resources.getColor(R.color.black_33)
        // getDimension returns pixels, and toInt drops any fraction. DensityUtil.px2sp turns the
        // value back into sp, because setTextSize with a float takes sp.
        view.textSize = DensityUtil.px2sp(
            mContext,
            mContext.resources.getDimension(R.dimen.sp_14).toInt()
        ).toFloat()
        // Normal and selected colors are both black_33, so only the indicator shows the current
        // tab.
        view.selectedColor = mContext.resources.getColor(R.color.black_33)
        // Each click listener captures its own index, so a tap jumps straight to that page.
        view.setOnClickListener { view_pager.currentItem = index }

        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            // MODE_MATCH_EDGE makes the line as wide as the title view, so no lineWidth is set.
            mode = LinePagerIndicator.MODE_MATCH_EDGE
            // yOffset is converted with the library's UIUtil, while lineHeight uses DensityUtil.
            // Both turn dp values into pixels.
            yOffset = UIUtil.dip2px(context, 3.0).toFloat()
            lineHeight = DensityUtil.dip2px(mContext, 2f).toFloat()
            setColors(mContext.resources.getColor(R.color.colorPrimary))
        }
    }
}
