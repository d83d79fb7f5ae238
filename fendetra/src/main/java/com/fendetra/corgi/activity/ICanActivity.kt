/*
 * Shows three fragment pages in a ViewPager whose selection is driven by an IndicatorCheckboxView.
 * onCreate gives the indicator its labels, rebuilds mFragments, wraps them in a FragmentAdapter
 * and then links the indicator to the pager. The label order must match the fragment order:
 * distance, newest followed, active.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.util.Log
import androidx.viewpager.widget.ViewPager
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.corgi.R
import com.fendetra.corgi.fragment.ICanActiveFragment
import com.fendetra.corgi.fragment.ICanDistanceFragment
import com.fendetra.corgi.fragment.ICanNewestFragment
import com.fendetra.corgi.widget.IndicatorCheckboxView
import com.eightbitlab.rxbus.Bus
import kotlinx.android.synthetic.main.activity_i_can.*

class ICanActivity : BaseActivity() {
    // Must be assigned before initFragments runs, because initFragments calls clear on it and an
    // unassigned lateinit would throw.
    lateinit var mFragments: ArrayList<BaseFragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_i_can)
        title_bar.setLeftClickListener { finish() }
        val  list = ArrayList<String>()
        list.add("距离")
        list.add("最新关注")
        list.add("活跃")
        icv_contact.setItems(list)
        mFragments = ArrayList()
        initFragments()
        Log.e("mFragments.length", "lengthIs" + mFragments?.size)
        // The adapter gets the same list object that initFragments just filled, and the offscreen
        // limit of 3 set next keeps all three pages resident.
        val fragmentAdapter = FragmentAdapter((mFragments), supportFragmentManager)
        (vp_contact as ViewPager).offscreenPageLimit = 3
        (vp_contact as ViewPager).adapter = fragmentAdapter
        (icv_contact as IndicatorCheckboxView).setViewPager(vp_contact as ViewPager)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any Bus subscriptions registered under this activity so they do not outlive it.
        Bus.unregister(this)
    }

    // Clearing first means repeated calls still yield exactly three pages, and each page gets its
    // tab title and the same icon selector.
    fun initFragments() {
        mFragments.clear()
        val distanceFragment = ICanDistanceFragment.get()
        distanceFragment.setTitle("距离")
        distanceFragment.setIconId(R.drawable.tab_gidar_selector)
        mFragments.add(distanceFragment)
        val newestFragment = ICanNewestFragment.get()
        newestFragment.setTitle("最新关注")
        newestFragment.setIconId(R.drawable.tab_gidar_selector)
        mFragments.add(newestFragment)
        val activeFragment = ICanActiveFragment.get()
        activeFragment.setTitle("活跃")
        activeFragment.setIconId(R.drawable.tab_gidar_selector)
        mFragments.add(activeFragment)
    }
}
