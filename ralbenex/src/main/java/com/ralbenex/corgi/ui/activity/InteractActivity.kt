/*
 * Shows interaction notices in four swipeable tabs, each backed by its own fragment, and can open
 * on any of them. start() turns a StartPosition into its int value and passes it as an extra.
 * onCreate builds the pager and tabs in initView before jumping to that page, because
 * setCurrentItem needs the adapter in place. A TabLayoutMediator gives each tab a custom TextView,
 * and the page-change callback recolours those views to mark the selected tab. Both the mediator
 * and the callback are released in onDestroy.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityInteractBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.ui.fragment.InteractBeEvaluateFragment
import com.ralbenex.corgi.ui.fragment.InteractBeFollowFragment
import com.ralbenex.corgi.ui.fragment.InteractDynamicFragment
import com.ralbenex.corgi.ui.fragment.InteractDynamicType
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.topActivity

class InteractActivity : BasicBindingActivity<ActivityInteractBinding>() {

    companion object {
        fun start(position: StartPosition = StartPosition.BeFollow) {
            val startPosition = when (position) {
                StartPosition.BeFollow -> StartPosition.BeFollow.value
                StartPosition.BeLike -> StartPosition.BeLike.value
                StartPosition.BeComment -> StartPosition.BeComment.value
                StartPosition.BeEvaluate -> StartPosition.BeEvaluate.value
            }
            val context: Context = topActivity
            context.startActivity(
                Intent(context, InteractActivity::class.java)
                    .putExtras(
                        bundleOf(
                            "startPosition" to startPosition
                        )
                    )
            )
        }
    }

    /**
     * The extra is the Int put by start(); anything else falls back to the BeFollow page.
     */
    private val startPosition: Int by lazy { intent?.extras?.get("startPosition")?.let { it as? Int }  ?: StartPosition.BeFollow.value }

    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Runs on every page selection. It walks all tabs, colours the one whose position matches the
     * new page dark and the rest grey. It relies on each tab's customView being the TextView set
     * by the mediator in initView.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            for (index in 0 until binding.layoutTab.tabCount) {
                val tab = binding.layoutTab.getTabAt(index)
                (tab?.customView as TextView).apply {
                    gravity = Gravity.CENTER
                    if (tab.position == position) {
                        setTextColor(ContextCompat.getColor(this@InteractActivity, R.color.black_333))
                    } else {
                        setTextColor(ContextCompat.getColor(this@InteractActivity, R.color.gray_999))
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar(title = "互动消息提醒")
        initView()
        // smoothScroll is false, so the pager jumps straight to the requested page without
        // animating through the pages in between.
        binding.pagerView.setCurrentItem(startPosition, false)
    }

    override fun onDestroy() {
        // The mediator is detached and the callback unregistered before super.onDestroy, so
        // neither keeps a hold on this activity after it is destroyed.
        tabLayoutMediator?.detach()
        binding.pagerView.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }


    private fun initView() {
        //tab
        val titles = listOf("被可", "点赞", "评论", "评价")
        //添加数据
        val fragments = arrayOf<() -> BasicBindingFragment<*>>(
            { InteractBeFollowFragment() },
            { InteractDynamicFragment.newInstance(InteractDynamicType.Like) },
            { InteractDynamicFragment.newInstance(InteractDynamicType.Comment) },
            { InteractBeEvaluateFragment() }
        )
        binding.pagerView.apply {
            adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
                override fun getItemCount() = titles.size
                // getItemCount comes from titles, so the fragments array must stay the same length
                // as titles, or a position will have no factory.
                override fun createFragment(position: Int) = fragments[position]()
            }

            //监听页面tab改变
            registerOnPageChangeCallback(pageChangeCallback)
        }
        //关联tabLayout
        tabLayoutMediator = TabLayoutMediator(binding.layoutTab, binding.pagerView) { tab, position ->
            val textView = TextView(this@InteractActivity)
            textView.text = titles[position]
            textView.textSize = 16f
            textView.gravity = Gravity.CENTER
            tab.customView = textView
        }.apply {
            attach()
        }
    }
}
