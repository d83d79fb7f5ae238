/*
 * Builds the publish screen: a tab strip of three titles above a ViewPager whose pages come only
 * from initFragments. Titles and pages are offset by one. Title 0 opens a separate route instead
 * of a page, and title i shows page i-1. The page-change listener adds one back when it moves the
 * indicator. The startup calls put the pager and indicator into that aligned state. mFragments
 * must be filled before the adapter is built, because the adapter is created from it.
 */
package com.fendetra.module_publish.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.module_publish.R
import com.fendetra.module_publish.fragment.PublishAlbumFragment
import com.fendetra.commonmodule.widget.MyPagerTitleView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_publish_total.*
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@Route(path = "/pub/main")
class PublishTotalActivity : BaseActivity() {

    /**
     * Filled by initFragments in onCreate before the adapter reads it; any earlier access throws,
     * since it is lateinit.
     */
    lateinit var mFragments: ArrayList<BaseFragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_total)
        // Black status bar with dark font, and the navigation bar hidden.
        ImmersionBar.with(this).statusBarColor(R.color.black_00).statusBarDarkFont(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()

        // The size of this list sets the number of tabs. It does not depend on how many fragments
        // the pager holds.
        val list = ArrayList<String>()
        list.add("约会")
        list.add("快拍")
        list.add("影集")

        mFragments = ArrayList()
        initFragments()

        val adapter: FragmentAdapter =
            FragmentAdapter(mFragments, supportFragmentManager)

        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on swipe.
        view_pager_pub.offscreenPageLimit = 2
        view_pager_pub.adapter = adapter

        val commonNavigator = CommonNavigator(mContext)
        // With pivot scroll on, the strip scrolls so that the selected title sits about a quarter
        // of its width from the left.
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isEnablePivotScroll = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: MyPagerTitleView = MyPagerTitleView(context)
                simplePagerTitleView.text = list[index]
                simplePagerTitleView.normalColor = Color.parseColor("#44ffffff")
                simplePagerTitleView.textSize = 17f
                simplePagerTitleView.selectedColor = resources.getColor(R.color.white)
                simplePagerTitleView.setOnClickListener {
                    // the first title opens its own page; the others map to pager pages shifted by one
                    if (index == 0) {
                        ARouter.getInstance().build("/pub/date").navigation()
                    } else {
                        // Example: tapping title 2 selects page 1; if the page changes,
                        // onPageSelected moves the indicator back to title 2.
                        view_pager_pub.setCurrentItem(index - 1, true)
                    }
                }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                Log.e("DISCOVER", "list.size" + list.size)
                return list.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the bar at the fixed lineWidth (8dp) instead of the title's
                // width; it is 6dp tall.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.yOffset = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineHeight = DensityUtil.dip2px(mContext, 6F).toFloat()
                indicator.lineWidth = DensityUtil.dip2px(mContext, 8F).toFloat()
                indicator.roundRadius = 100.0f
                indicator.setColors(resources.getColor(R.color.white))
                return indicator
            }
        }

        view_indicator.navigator = commonNavigator

        view_pager_pub.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                Log.e("onPageSelected", "position is $position")
                // Page positions are one below title indices, so page 0 highlights title 1.
                view_indicator.onPageSelected(position + 1)
            }
        })

        // Setting the item the pager already shows fires no onPageSelected, so the indicator is
        // set to title 1 by hand on the next line.
        view_pager_pub.currentItem = 0
        view_indicator.onPageSelected(1)
    }


    /**
     * Each fragment added here becomes one pager page, in order; page i is reached from title i+1.
     */
    fun initFragments() {
        mFragments.add(PublishAlbumFragment())
    }

}
