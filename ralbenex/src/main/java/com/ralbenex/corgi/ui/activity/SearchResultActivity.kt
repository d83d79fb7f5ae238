/*
 * Shows search results for a query passed in as an intent extra, split across three tabs in a
 * ViewPager2 with one SearchResultFragment per tab. onCreate fills the search box, wires the back
 * and search actions, then builds the pager and tab strip. The last searched text is kept in
 * inputText and shared with the fragments. Selecting a page restyles the tabs and asks that page's
 * fragment to search. toSearch re-runs the current page's search only when the box text has
 * changed.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivitySearchResultBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.ui.fragment.SearchBarFragment
import com.ralbenex.corgi.ui.fragment.SearchDynamicFragment
import com.ralbenex.corgi.ui.fragment.SearchResultFragment
import com.ralbenex.corgi.ui.fragment.SearchUserFragment
import com.ralbenex.libs.util.logger.logd
import com.ralbenex.libs.util.topActivity

/**
 * 搜索结果页面
 */
class SearchResultActivity : BasicBindingActivity<ActivitySearchResultBinding>() {

    companion object {

        /**
         * Stores the query under the key searchText, which the searchText property reads back; the
         * activity is started from whatever topActivity is.
         */
        fun start(searchText: String) {
            val bundle = bundleOf("searchText" to searchText)

            topActivity.run { startActivity(Intent(this, SearchResultActivity::class.java).putExtras(bundle)) }
        }
    }

    /**
     * Falls back to an empty string when the extra is missing or is not a String, and is computed
     * once on first read.
     */
    private val searchText by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("searchText") as? String ?: "" }

    /**
     * Holds the last searched text; it must be set in onCreate before toSearch or a page change
     * reads it.
     */
    private lateinit var inputText: String

    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * The tab titles; their count sets the page count, so it must match the length of fragments.
     */
    private val tabs = listOf("动态", "用户", "商户")
    /**
     * Indexes line up with tabs; initPager may swap these for restored instances.
     */
    private val fragments = arrayOf<SearchResultFragment>(SearchDynamicFragment(), SearchUserFragment(), SearchBarFragment())

    private val pageAdapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
        override fun getItemCount(): Int {
            return tabs.size
        }

        // Returns the prebuilt instance for the position instead of creating a new fragment.
        override fun createFragment(position: Int): Fragment {
            fragments[position].logd()
            return fragments[position]
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inputText = searchText
        binding.inputSearch.setText(inputText)
        binding.btnBack.setOnClickListener { finish() }
        binding.btnSearch.setOnClickListener {
            toSearch()
        }
        binding.inputSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toSearch()
            }
            // Returning false leaves the editor action unconsumed.
            false
        }
        initPager()
    }

    override fun onDestroy() {
        tabLayoutMediator?.detach()
        binding.pagerView.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    private fun initPager() {
        // After recreation the fragment manager already holds pages under FragmentStateAdapter's
        // tags f0, f1 and f2, so those replace the fresh instances and later startSearch calls
        // reach the fragments on screen.
        for (i in fragments.indices) {
            (supportFragmentManager.findFragmentByTag("f$i") as? SearchResultFragment)?.let { fragments[i] = it }
        }
        binding.pagerView.let { viewPager ->
            viewPager.adapter = pageAdapter
            viewPager.registerOnPageChangeCallback(pageChangeCallback)

            // Each tab gets a 16sp centred TextView, which onPageSelected later restyles.
            tabLayoutMediator =
                TabLayoutMediator(binding.layoutTab, viewPager) { tab: TabLayout.Tab, position: Int ->
                    val customView = TextView(this)
                    customView.text = tabs[position]
                    customView.textSize = 16f
                    customView.gravity = Gravity.CENTER

                    tab.customView = customView
                }.also {
                    it.attach()
                }
        }
    }

    private fun toSearch() {
        hideKeyboard()

        // Nothing happens when the text equals the last search, e.g. pressing search again on an
        // unchanged query.
        if (binding.inputSearch.text.toString() != this.inputText) {
            this.inputText = binding.inputSearch.text.toString()

            val fragment = fragments[binding.pagerView.currentItem]
            fragment.startSearch(inputText)
        }
    }

    private val pageChangeCallback = object : OnPageChangeCallback() {
        // Makes the selected tab 20sp, bold and dark and the others 16sp, regular and grey, then
        // has the selected page's fragment search inputText.
        override fun onPageSelected(position: Int) {
            for (i in 0 until binding.layoutTab.tabCount) {
                val tab = binding.layoutTab.getTabAt(i)
                val tabView = tab?.customView as TextView
                tabView.gravity = Gravity.CENTER
                if (tab.position == position) {
                    tabView.typeface = Typeface.DEFAULT_BOLD
                    tabView.textSize = 20f
                    tabView.setTextColor(ContextCompat.getColor(this@SearchResultActivity, R.color.black_333))
                } else {
                    tabView.typeface = Typeface.DEFAULT
                    tabView.textSize = 16f
                    tabView.setTextColor(ContextCompat.getColor(this@SearchResultActivity, R.color.gray_999))
                }

                val fragment = fragments[position]
                fragment.startSearch(inputText)
            }

        }

    }

}
