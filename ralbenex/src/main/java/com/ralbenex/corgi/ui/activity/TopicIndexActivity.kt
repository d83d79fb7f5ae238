/*
 * Shows one topic's page. It has a collapsing header filled from a single topic request, two tabs
 * ("最热" and "同城") that page over topic fragments, and buttons that open publishing for the topic.
 * start() puts the source and topic id into extras, and lazy properties read them back. onCreate
 * wires the header scroll handling, the pager and the tab mediator, then issues the request. The
 * mediator attached and the page callback registered in initPager are released in onDestroy.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityTopicIndexBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.fragment.TopicCityFragment
import com.ralbenex.corgi.ui.fragment.TopicHotFragment
import com.ralbenex.libs.util.topActivity
import com.ralbenex.libs.util.toast
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs

/**
 * 话题
 */
class TopicIndexActivity : BasicBindingActivity<ActivityTopicIndexBinding>() {

    companion object {
        /**
         * Uses topActivity as the launching context, so an activity must already be on top when
         * this is called.
         */
        fun start(topicId: String, from: TrackSource) {
            val context: Context = topActivity
            val bundle = bundleOf("fromPage" to from.source, "topicId" to topicId)
            context.startActivity(Intent(context, TopicIndexActivity::class.java).putExtras(bundle))
        }
    }

    /**
     * Reads extras on first access; a missing or non-String extra yields an empty string. NONE
     * locking means it is only read from the main thread.
     */
    private val fromPage: String by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("fromPage") as? String ?: "" }
    private val topicId: String by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("topicId") as? String ?: "" }
    /**
     * Kept so onDestroy can detach the same mediator that initPager attached.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatusBar()
        initLayout()
        initPager()
        binding.iconBack.setOnClickListener { finish() }
        binding.textTitlePublish.setOnClickListener { DynamicPublishActivity.startByTopic(topicId, TrackSource.Topic) }
        //立即参加
        binding.btnPublishNow.setOnClickListener { DynamicPublishActivity.startByTopic(topicId, TrackSource.Topic) }
        // Asks for one page of activities only to obtain topicDetail. A null result or null detail
        // leaves the header unchanged, and the message lambda toasts and closes the page.
        requestHttpByFlow(
            { getActivityByTopic(topicId, pageSize = 1) },
            { showLoadingView() },
            { it?.topicDetail?.let { detail ->
                binding.imageBackground.load(detail.picUrl)
                binding.textTitleTopic.text = detail.topic
                binding.textTopic.text = detail.topic
                binding.textContent.text = detail.content
            } },
            { _, msg ->
                toast(msg)
                finish()
            },
            { showContentView() }
        )
        //track
        track(TrackEvent.TopicStarted, mapOf("source" to fromPage))
    }

    override fun onDestroy() {
        tabLayoutMediator?.detach()
        // Unregisters the callback that initPager registered, before the superclass tears the
        // activity down.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    private fun initLayout() {
        val color = ContextCompat.getColor(this, R.color.white)
        statusBarColorTransform(binding.layoutToolbar)
        binding.textTitleTopic.alpha = 0f
        // The toolbar starts fully transparent so the header image shows through.
        binding.layoutToolbar.setBackgroundColor(0x00000000)
        binding.layoutAppBar.addOnOffsetChangedListener { _, verticalOffset ->
            val background = binding.imageBackground.height
            val toolbar = binding.layoutToolbar.height
            // The scroll distance over which the header fades. For example, a background of 600, a
            // status bar of 60 and a toolbar of 140 give a range of 400. An offset of -200 then
            // gives rangeOffset 200, alpha 0.5 and an alpha byte of 200*255/400 = 127 shifted into
            // the top of the white colour.
            val range = background - statusBarHeight - toolbar
            var rangeOffset = abs(verticalOffset)
            if (rangeOffset > range) {
                binding.textTitleTopic.alpha = 1.0f * range / range
                binding.textTitlePublish.alpha = 1.0f * range / range
                binding.layoutToolbar.setBackgroundColor(color or (range * 255 / range shl 24))
                rangeOffset = range
            }
            if (rangeOffset < range) {
                binding.textTitleTopic.alpha = 1.0f * rangeOffset / range
                binding.textTitlePublish.alpha = 1.0f * rangeOffset / range
                binding.layoutToolbar.setBackgroundColor(color or (rangeOffset * 255 / range shl 24))
            } else {
                binding.textTitleTopic.alpha = 0f
                binding.textTitlePublish.alpha = 0f
                binding.layoutToolbar.setBackgroundColor(color)
            }
            // Runs last on every callback, so its values are what remain. When fully expanded
            // (offset 0) the bar is transparent and the back icon white. Any scroll gives an
            // opaque white bar, black icon and visible titles.
            if (verticalOffset == 0) {
                binding.textTitleTopic.alpha = 0f
                binding.textTitlePublish.alpha = 0f
                binding.layoutToolbar.setBackgroundColor(0x00000000)
                binding.iconBack.setColorFilter(ContextCompat.getColor(this, R.color.white))
            } else {
                binding.textTitleTopic.alpha = 1f
                binding.textTitlePublish.alpha = 1f
                binding.iconBack.setColorFilter(ContextCompat.getColor(this, R.color.black))
                binding.layoutToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
        }
    }

    private fun initPager() {
        val tabs = listOf("最热", "同城")
        // Both fragments are built once, up front, and handed back by index, so their order must
        // match tabs.
        val fragments = arrayOf(TopicHotFragment.newInstance(topicId), TopicCityFragment.newInstance(topicId))
        binding.viewPager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int = tabs.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // Each tab gets a centred TextView as its custom view. pageChangeCallback casts to that
        // view to recolour it.
        tabLayoutMediator = TabLayoutMediator(binding.layoutTab, binding.viewPager) { tab, position ->
            tab.customView = TextView(this).apply {
                text = tabs[position]
                textSize = 16f
                gravity = Gravity.CENTER
            }
        }.apply { attach() }
    }

    /**
     * Initialised during construction, before onCreate, so it is already non-null when initPager
     * registers it.
     */
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Colours the selected tab's text black_333 and every other tab gray_999. Every tab is
            // cast to TextView, which relies on the mediator having set one.
            for (index in 0 until binding.layoutTab.tabCount) {
                //用于处理 tab 的选中状态的改变
                val tab = binding.layoutTab.getTabAt(index)
                (tab?.customView as TextView).let {
                    it.gravity = Gravity.CENTER
                    if (tab.position == position) it.setTextColor(ContextCompat.getColor(this@TopicIndexActivity, R.color.black_333))
                    else it.setTextColor(ContextCompat.getColor(this@TopicIndexActivity, R.color.gray_999))
                }
            }
        }
    }
}
