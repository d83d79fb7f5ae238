/*
 * Shows two InteractEvaluateFragment pages, ToMe and ToHim, in a ViewPager2 tied to a TabLayout
 * whose tabs are plain TextViews built by a TabLayoutMediator. initView wires the adapter,
 * registers a page-change callback and attaches the mediator. On each page selection the callback
 * restyles every tab, so it depends on the mediator having given each tab its TextView. onDestroy
 * detaches the mediator and unregisters the callback.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.FragmentInteractBeEvaluateBinding
import com.ralbenex.libs.ui.basic.BasicBindingFragment

class InteractBeEvaluateFragment : BasicBindingFragment<FragmentInteractBeEvaluateBinding>() {

    /**
     * Kept so onDestroy can detach it; stays null until initView runs.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroy() {
        tabLayoutMediator?.detach()
        binding.pagerView.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    private fun initView() {
        val tabTitles = listOf("对我的评价", "评价记录")
        // Created once and returned by index from createFragment, so position 0 is ToMe and 1 is
        // ToHim, in the same order as tabTitles.
        val tabFragments = arrayOf(
            InteractEvaluateFragment.newInstance(InteractEvaluateType.ToMe),
            InteractEvaluateFragment.newInstance(InteractEvaluateType.ToHim)
        )
        // With no indicator, the selected tab is marked only by the text color and background that
        // pageChangeCallback sets.
        binding.layoutTab.setSelectedTabIndicator(null)
        binding.pagerView.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = tabTitles.size
            override fun createFragment(position: Int): Fragment = tabFragments[position]
        }
        binding.pagerView.registerOnPageChangeCallback(pageChangeCallback)
        tabLayoutMediator = TabLayoutMediator(binding.layoutTab, binding.pagerView) { tab: TabLayout.Tab, position: Int ->
            tab.customView = TextView(requireContext()).apply {
                // Height is 30 dp turned into pixels with the system display metrics; at a density
                // of 2.0 that gives 60 px.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics).toInt()
                )
                text = tabTitles[position]
                textSize = 14f
                gravity = Gravity.CENTER
            }
        }.also {
            // attach builds one tab per adapter item, here two, and runs the lambda above for each
            // position.
            it.attach()
        }
    }

    /**
     * Property initializers run when the fragment is constructed, before onViewCreated, so this is
     * already set when initView registers it.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            for (i in 0 until binding.layoutTab.tabCount) {
                val tab = binding.layoutTab.getTabAt(i)
                (tab?.customView as TextView).apply {
                    gravity = Gravity.CENTER
                    // The selected tab gets orange text on the shape background, and all other
                    // tabs get gray text on white.
                    if (tab.position == position) {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.orange_ffc667))
                        setBackgroundResource(R.drawable.shape_c4_st1ffc667)
                    } else {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_ccc))
                        setBackgroundResource(R.color.white)
                    }
                }
            }
        }
    }
}
