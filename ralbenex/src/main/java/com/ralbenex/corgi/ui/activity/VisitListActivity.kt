/*
 * Shows two VisitListFragment pages in a ViewPager2 with tab labels from TabLayoutMediator, and
 * keeps one sort choice in currSortType that is pushed to whichever page is showing. The sort
 * control and the invisible-visit switch both check UserRepo.isVip() and open VipActivateActivity
 * for other users. initPager sets the adapter, registers pageChangeCallback and attaches the
 * mediator, and onDestroy undoes the mediator and the callback before super.
 */
package com.ralbenex.corgi.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityVisitListBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.fragment.VisitListFragment
import com.ralbenex.corgi.ui.fragment.VisitType
import com.ralbenex.libs.util.design.selector

class VisitListActivity : BasicBindingActivity<ActivityVisitListBinding>() {

    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Shared by both pages and starts at TimeDesc; reapplied on every page selection, so a page
     * shown later gets the same order.
     */
    private var currSortType: SortType = SortType.TimeDesc

    private val sortType = listOf("时间倒序", "次数倒序")
    private val tabs = listOf("谁看过我", "我看过谁")

    /**
     * Created with the activity, but initPager may swap in restored instances.
     */
    internal val fragments = arrayOf(
        VisitListFragment.newInstance(VisitType.Visitors),
        VisitListFragment.newInstance(VisitType.Visited)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("来访记录")
        initPager()

        // Non-VIP users are sent to the VIP page instead of toggling the switch
        binding.switchInvisibleVisit.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && !UserRepo.isVip()) {
                VipActivateActivity.start(TrackSource.Visit)
                return@setOnTouchListener true
            }
            false
        }
        binding.switchInvisibleVisit.setOnCheckedChangeListener { _, _ ->
            track(TrackEvent.MyVisitSwitch)
        }
        binding.layoutSort.setOnClickListener {
            if (UserRepo.isVip()) {
                selector(sortType) { dialog, i ->
                    currSortType = when (i) {
                        0 -> SortType.TimeDesc
                        else -> SortType.CountDesc
                    }
                    // Only the visible page is re-sorted here; the other page receives
                    // currSortType when onPageSelected runs for it.
                    fragments[binding.pagerView.currentItem].setSortType(currSortType)
                    dialog.dismiss()
                }
            } else {
                VipActivateActivity.start(TrackSource.Visit)
            }
        }
    }

    override fun onDestroy() {
        // The mediator and the callback both hold references to the pager and tab views.
        tabLayoutMediator?.detach()
        binding.pagerView.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    private fun initPager() {
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
        // position, so after recreation this reuses the restored fragments and setSortType reaches
        // the instances on screen.
        for (i in fragments.indices) {
            (supportFragmentManager.findFragmentByTag("f$i") as? VisitListFragment)?.let { fragments[i] = it }
        }
        binding.pagerView.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int = tabs.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        binding.pagerView.registerOnPageChangeCallback(pageChangeCallback)
        // Attaching requires the pager's adapter to be set already, which is why the adapter is
        // assigned first.
        tabLayoutMediator = TabLayoutMediator(binding.layoutTab, binding.pagerView) { tab, i ->
            tab.customView = TextView(this).apply {
                text = tabs[i]
                textSize = 16f
                gravity = Gravity.CENTER
            }
        }
        tabLayoutMediator?.attach()
    }

    /**
     * Property initializers run at construction, before onCreate, so this is non-null when
     * initPager registers it.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // For position 1, tab 0 is drawn in gray_999 and tab 1 in black_333.
            for (index in 0..<binding.layoutTab.tabCount) {
                val tab = binding.layoutTab.getTabAt(index)
                (tab?.customView as TextView).apply {
                    gravity = Gravity.CENTER
                    if (tab?.position == position) {
                        setTextColor(ContextCompat.getColor(this@VisitListActivity, R.color.black_333))
                    } else {
                        setTextColor(ContextCompat.getColor(this@VisitListActivity, R.color.gray_999))
                    }
                }
            }
            fragments[position].setSortType(currSortType)
        }
    }
}
