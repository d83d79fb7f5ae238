/*
 * Shows the interaction-messages screen as three swipeable tabs, each backed by a fragment, with a
 * MagicIndicator tab strip bound to the ViewPager. onCreate reads the starting tab from
 * "msgPageType" and the per-tab counts from "num". It calls initFragments to build the fragments
 * in tab order, hands them to FragmentAdapter, and opens the requested page.
 */
package com.fendetra.corgi.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.corgi.R
import com.fendetra.corgi.fragment.CommentListFragment
import com.fendetra.corgi.fragment.ContactGidarFragment
import com.fendetra.corgi.fragment.ZanMsgListFragment
import com.fendetra.library_widget.navigator.UserCommonNavigatorAdapter

import kotlinx.android.synthetic.main.activity_have_see_u.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

// 互动消息：被可、点赞、评论
@Route(path = "/main/msglist")
class MsgTopActivity : BaseActivity() {
    /**
     * The order must match the title list in onCreate, index 0 to 2, because the adapter and
     * navigator pair fragments and titles by position.
     */
    var mFragments: ArrayList<BaseFragment> = ArrayList()
    var mMsgNumbers: ArrayList<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_have_see_u)
        // Defaults to 0, the first tab, when the extra is missing.
        var page = intent.getIntExtra("msgPageType", 0)
        mMsgNumbers = intent.getIntegerArrayListExtra("num")
        title_bar.setLeftClickListener { finish() }
        title_bar.setTitle("互动消息提醒")
        // This must run after mMsgNumbers is read and before the adapter is built from mFragments.
        initFragments()
        var list: ArrayList<String> = ArrayList()
        list.add("被可")
        list.add("点赞")
        list.add("评论")

        var adapter = FragmentAdapter(mFragments, supportFragmentManager)
        // With a limit of 3 and only three pages, every tab stays alive once created.
        vp.offscreenPageLimit = 3
        vp.adapter = adapter
        var commonNavigator = CommonNavigator(mContext)
        commonNavigator.setScrollPivotX(0.25f)
        commonNavigator.setEnablePivotScroll(true)
        commonNavigator.setAdapter(UserCommonNavigatorAdapter(mContext!!, list, vp))
        // Adjust mode spreads the three titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true)
        magic_indicator.setBackgroundColor(resources.getColor(R.color.white))
        magic_indicator.setNavigator(commonNavigator)
        ViewPagerHelper.bind(magic_indicator, vp)
        vp.setCurrentItem(page)
    }

    fun initFragments() {
        mFragments.add(ContactGidarFragment())
        // Index 0 of "num" is not used. Index 1 goes to the like list and index 2 to the comment
        // list, and a missing or short list gives 0. For example, [4, 2] gives likeCount 2 and
        // commentCount 0.
        var likeCount = if (mMsgNumbers != null && mMsgNumbers!!.size > 1) mMsgNumbers!![1] else 0
        var commentCount = if (mMsgNumbers != null && mMsgNumbers!!.size > 2) mMsgNumbers!![2] else 0
        mFragments.add(ZanMsgListFragment(likeCount))
        mFragments.add(CommentListFragment(commentCount))
    }
}
