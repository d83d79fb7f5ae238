/*
 * Builds a friends screen with a title bar whose left action closes it and three tabs (distance,
 * newest follows, active) paged by a ViewPager. onCreate fills the tab labels and builds the
 * fragments through initFragments. It then hands the fragments to a FragmentAdapter and links the
 * indicator to the pager. The labels and fragments are added in the same order.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.util.Log
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.corgi.R
import com.fendetra.corgi.fragment.ContactActiveFragment
import com.fendetra.corgi.fragment.ContactDistanceFragment
import com.fendetra.corgi.fragment.ContactNewestFragment
import kotlinx.android.synthetic.main.activity_love_each.*

class LoveEachOtherGidarActivity: BaseActivity() {
    lateinit var mFragments: ArrayList<BaseFragment>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_love_each)
        title_bar.setTitle("好友")
        title_bar.setLeftClickListener { finish() }
        val items = ArrayList<String>()
        items.add("距离")
        items.add("最新关注")
        items.add("活跃")
        icv_contact.setItems(items)
        mFragments = ArrayList()
        initFragments()

        Log.e("mFragments.length", "lengthIs" + mFragments.size);
        val adapter = FragmentAdapter(mFragments, supportFragmentManager)
        // With three pages and a limit of three, every page stays alive once created.
        vp_contact.offscreenPageLimit=3
        vp_contact.adapter = adapter
        icv_contact.setViewPager(vp_contact)
    }

    fun initFragments() {
        // Clearing first means a repeated call rebuilds the three fragments rather than appending
        // three more.
        mFragments.clear()
        val distanceFagment=ContactDistanceFragment()
        distanceFagment.title="距离"
        distanceFagment.iconId=R.drawable.tab_gidar_selector
        mFragments.add(distanceFagment)

        val newestFragment=ContactNewestFragment()
        newestFragment.title="最新关注"
        newestFragment.iconId=R.drawable.tab_gidar_selector
        mFragments.add(newestFragment)

        val activeFragment=ContactActiveFragment()
        activeFragment.title="活跃"
        activeFragment.iconId=R.drawable.tab_gidar_selector
        mFragments.add(activeFragment)

    }
}
