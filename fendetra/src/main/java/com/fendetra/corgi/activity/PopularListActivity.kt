/*
 * Builds a ranking screen: a back button, a ViewPager holding one PopularUserFragment, a
 * MagicIndicator tab strip and a button that opens IWANNAUPPopup. onCreate fills mFragments
 * through initFragments before handing that list to FragmentAdapter. The navigator adapter takes
 * its titles from the local mDataList, so tabs and pages line up only while both lists have the
 * same length and order. ViewPagerHelper.bind ties the indicator to the pager's scroll and
 * selection, and tab clicks set the pager's current item. The extras this activity was launched
 * with are passed on as the fragment's arguments.
 */
package com.fendetra.corgi.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle


import com.alibaba.android.arouter.facade.annotation.Route
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.commonmodule.widget.MyPagerTitleView
import com.fendetra.corgi.R
import com.fendetra.corgi.fragment.PopularUserFragment
import com.fendetra.library_widget.pop.IWANNAUPPopup
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_popular_list.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 人气榜单
 */
@Route(path = "/corgi/billBoard")
class PopularListActivity : BaseActivity() {

    /**
     * Stays null until onCreate assigns it, and initFragments uses safe calls, so calling
     * initFragments before that adds no page.
     */
    private var mFragments: ArrayList<BaseFragment>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popular_list)
        iv_back.setOnClickListener {
            finish()
        }
        // Tab titles: its size is the tab count from getCount, and entry i labels pager page i, so
        // it must grow in step with initFragments.
        val mDataList = arrayListOf<String>()
        mDataList.add("人气榜单")

        // The list must exist and be filled before FragmentAdapter is built, because the adapter
        // is given this list.
        mFragments = ArrayList()
        initFragments()

        // 设置viewpager适配器
        val viewPagerAdapter = FragmentAdapter(
            mFragments as List<BaseFragment>,
            supportFragmentManager
        )
        // Keeps one page on each side of the current one attached instead of recreating it.
        view_pager.offscreenPageLimit = 1
        view_pager.adapter = viewPagerAdapter
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isEnablePivotScroll = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // mDataList is never null here, so the elvis branch cannot give 0; with one title
                // this returns 1.
                return mDataList?.size ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = MyPagerTitleView(context)
                // The navigator asks only for indexes from 0 to getCount minus 1, so this lookup
                // stays within mDataList.
                simplePagerTitleView.text = mDataList!![index]
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"))
                simplePagerTitleView.textSize = 15f
                simplePagerTitleView.selectedColor = resources.getColor(R.color.black_33)
                // A tab tap selects the page with the same index; the pager's own moves reach the
                // indicator through the bind call below.
                simplePagerTitleView.setOnClickListener { view_pager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.roundRadius = 100f
                indicator.lineHeight = DensityUtil.dip2px(mContext, 0f).toFloat()
                indicator.lineWidth = DensityUtil.dip2px(mContext, 0f).toFloat()
                indicator.setColors(resources.getColor(R.color.colorPrimary))
                return indicator
            }
        }
        view_indicator.navigator = commonNavigator
        // Without this bind the indicator would not follow swipes or page changes.
        ViewPagerHelper.bind(view_indicator, view_pager)
        tv_iwanna_up.setOnClickListener {
            showMock("BD_up")
            // isDestroyOnDismiss(true) makes XPopup drop the popup when it closes, so each click
            // builds a new IWANNAUPPopup.
            XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(IWANNAUPPopup(this@PopularListActivity))
                .show()
        }
    }

    /**
     * 初始化所有的页签
     */
    fun initFragments() {
        // Clearing first means a repeated call rebuilds the single page instead of adding a
        // duplicate.
        mFragments?.clear()
        val popularUserFragment = PopularUserFragment()
        popularUserFragment.setTitle("人气榜单")
        // The fragment receives the same extras this activity was started with, or null if there
        // were none.
        popularUserFragment.setArguments(intent.extras)
        popularUserFragment.setIconId(R.drawable.tab_gidar_selector)
        mFragments?.add(popularUserFragment)
    }
}
