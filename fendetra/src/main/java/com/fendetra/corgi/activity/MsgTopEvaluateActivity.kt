/*
 * Shows the evaluation history as two swipeable pages, evaluations of the user and the user's own
 * evaluation log, under a tab indicator. onCreate clears the stored unread counter, fills the
 * fragment list, wires the pager, tab navigator and indicator together, then jumps to the page
 * named by the launching intent.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.corgi.R
import com.fendetra.corgi.fragment.EvaluateLogFragment
import com.fendetra.corgi.fragment.EvaluateMeFragment
import com.fendetra.library_widget.navigator.UserCommonNavigatorAdapter
import kotlinx.android.synthetic.main.activity_have_see_u.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@Route(path = "/main/evaluate/list")
class MsgTopEvaluateActivity : BaseActivity() {

    /**
     * Pager pages in tab order; index i here pairs with title i in tableList, so both lists must
     * keep the same length and order.
     */
    var mFragments = ArrayList<BaseFragment>()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_have_see_u)

        // Index of the page to open first: 0, the default when the extra is missing, is the first
        // tab and 1 the second.
        val msgPageType = intent.getIntExtra("msgPageType",0)

        title_bar.setLeftClickListener {
            finish()
        }
        // Opening this screen resets the unread evaluation counter kept in preferences to zero.
        PreferencesUtils.putInt(mContext,"UNREAD_EVALUATE",0)
        title_bar.setTitle("评价历史")


        //导航开始
        initFragments()


        val tableList = arrayListOf<String>("对我的评价","评价记录")
        // The fragment list is filled before the adapter is built, so the pager starts with both
        // pages.
        val adapter = FragmentAdapter(mFragments, supportFragmentManager)
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        vp.offscreenPageLimit = 2
        vp.adapter = adapter
        val commonNavigator = CommonNavigator(mContext)
        // With pivot scrolling on, the selected tab is kept a quarter of the way across the bar;
        // adjust mode spreads the tabs over the full width.
        commonNavigator?.scrollPivotX = 0.25f
        commonNavigator?.isEnablePivotScroll = true
        commonNavigator?.adapter = UserCommonNavigatorAdapter(mContext!!,  tableList, vp)
        commonNavigator?.isAdjustMode = true
        magic_indicator.setBackgroundColor(resources.getColor(R.color.white))
        magic_indicator.navigator = commonNavigator
        // Binding makes page changes on the pager move the indicator.
        ViewPagerHelper.bind(magic_indicator, vp)

        // Runs after the binding, so the indicator follows the chosen start page.
        vp.setCurrentItem(msgPageType)

    }

    fun initFragments() {
        mFragments.add(EvaluateMeFragment())
        mFragments.add(EvaluateLogFragment())
    }

}
