/*
 * Shows two fragment pages in a ViewPager, with a tab strip above it that follows swipes and
 * switches pages on tap. onCreate fills mFragments through initFragments before it builds the
 * FragmentAdapter. The tab titles share their order with that list, so the first title labels
 * WhoSawMeFragment and the second labels ISawWhoFragment.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.corgi.R
import com.fendetra.corgi.fragment.ISawWhoFragment
import com.fendetra.corgi.fragment.WhoSawMeFragment
import com.fendetra.library_widget.navigator.UserCommonNavigatorAdapter
import kotlinx.android.synthetic.main.activity_have_see_u.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@Route(path = "/main/has/see")
class HaveSeeYouActivity : BaseActivity() {
    /**
     * List of pages handed to the adapter; initFragments appends without clearing, so a second
     * call would repeat the pages.
     */
    var mFragments: ArrayList<BaseFragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_have_see_u)
        title_bar.setLeftClickListener { finish() }
        initFragments()
        val titles = ArrayList<String>()
        titles.add("谁看过我")
        titles.add("我看过谁")
        val adapter = FragmentAdapter((mFragments), supportFragmentManager)
        // There are only two pages, so a limit of 2 keeps both fragments alive while swiping.
        vp.offscreenPageLimit = 2
        vp!!.adapter = adapter

        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.setScrollPivotX(0.25f)
        commonNavigator.setEnablePivotScroll(true)
        commonNavigator.adapter = UserCommonNavigatorAdapter(mContext!!, titles, vp)
        // Adjust mode spreads the tabs evenly across the strip width instead of letting the strip
        // scroll.
        commonNavigator.setAdjustMode(true)
        magic_indicator.setBackgroundColor(resources.getColor(R.color.white))
        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, vp)
    }

    fun initFragments() {
        mFragments.add(WhoSawMeFragment.get())
        mFragments.add(ISawWhoFragment.get())
    }
}
