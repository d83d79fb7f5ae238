/*
 * Shows the wallet screen: a withdrawable balance and total income loaded from the server, a
 * withdraw button that opens WithdrawActivity, and three swipeable bill lists with matching tabs.
 * onCreate builds the pager and tabs first, then starts the request. The page-change callback
 * recolors the tab TextViews that the TabLayoutMediator creates, and onDestroy releases both the
 * mediator and the callback.
 */
package com.ralbenex.corgi.ui.activity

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
import com.ralbenex.corgi.databinding.ActivityMyWalletBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.http.service.ApiService
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.fragment.BillListFragment
import com.ralbenex.corgi.ui.fragment.BillType
import com.ralbenex.libs.util.toast

/**
 * 我的钱包
 */
class MyWalletActivity : BasicBindingActivity<ActivityMyWalletBinding>() {

    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * On each page change it walks every tab and colors the selected one black_333 and the rest
     * gray_999. The cast assumes each tab has a TextView custom view, which the mediator in
     * initPager sets.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            val tabCount = binding.layoutTab.tabCount
            for (i in 0 until tabCount) {
                val tab = binding.layoutTab.getTabAt(i)
                val tabView = tab?.customView as TextView
                tabView.gravity = Gravity.CENTER
                if (tab.position == position) {
                    tabView.setTextColor(ContextCompat.getColor(this@MyWalletActivity, R.color.black_333))
                } else {
                    tabView.setTextColor(ContextCompat.getColor(this@MyWalletActivity, R.color.gray_999))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("我的钱包")
        binding.btnWithdraw.setOnClickListener {
            track(TrackEvent.SettingMyWalletWithdrawClick)
            Intent(this, WithdrawActivity::class.java).putExtras(bundleOf()).also {
                startActivity(it)
            }
        }
        initPager()
        getDataByServer()
        track(TrackEvent.SettingMyWalletStarted)
    }

    override fun onDestroy() {
        // The mediator is detached and the callback unregistered before super.onDestroy(), so
        // neither keeps acting on this activity's views afterwards.
        tabLayoutMediator?.detach()
        binding.pagerView.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    private fun initPager() {
        // The fragments are built once here, and createFragment hands back these same instances by
        // position. The list order sets the tab order: 0 is Withdraw, 1 is Income and 2 is Pay.
        val pages = listOf(
            "提现" to BillListFragment.newInstance(BillType.Withdraw),
            "入账" to BillListFragment.newInstance(BillType.Income),
            "支出" to BillListFragment.newInstance(BillType.Pay)
        )
        binding.pagerView.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int = pages.size
            override fun createFragment(position: Int): Fragment {
                return pages[position].second
            }
        }
        binding.pagerView.registerOnPageChangeCallback(pageChangeCallback)
        // The mediator runs this lambda once for each tab it creates, giving that tab a 16sp
        // centered TextView that shows the page title.
        tabLayoutMediator = TabLayoutMediator(binding.layoutTab, binding.pagerView) { tab, pos ->
            val tabView = TextView(this)
            tabView.text = pages[pos].first
            tabView.textSize = 16f
            tabView.gravity = Gravity.CENTER
            tab.customView = tabView
        }
        tabLayoutMediator?.attach()
    }

    private fun getDataByServer() {
        // Shows the loading view while the request runs and fills the two texts on success. On
        // failure it ignores the error code and toasts the message, then switches back to the
        // content view.
        requestHttpByFlow({ getIncomeInfo() }, {
            showLoadingView()
        }, {
            // A null result leaves the balance and income texts unchanged.
            if (it != null) {
                // "%.2f" rounds to two decimals in the default locale, so 12.5 shows as "12.50".
                binding.textBalance.text = "%.2f".format(it.remainWithdraw)
                binding.textIncome.text = "累计收益 ${"%.2f".format(it.totalIncome)} 元"
            }
        }, { _, msg ->
            toast(msg)
        }, {
            showContentView()
        })
    }

}
