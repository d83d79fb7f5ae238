/*
 * Hosts a two-tab search screen whose ViewPager holds a users page and a merchants page, with a
 * MagicIndicator title bar bound to it. Searches are not run here: the trimmed query from the
 * search field is posted on the RxBus as an event matching the current page, and the pages react
 * to those events. The query is kept in mKey and reposted whenever the user swipes to a page, so
 * the newly shown page receives the last query. The city, read from preferences and changeable
 * through ChangeCityActivity, travels only in SearchActivityEvent.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.event.SearchActivityEvent
import com.fendetra.commonmodule.event.SearchBusEvent
import com.fendetra.commonmodule.event.SearchUserEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.commonmodule.widget.MyPagerLeftTitleView
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.fragment.SearchBusFragment
import com.fendetra.corgi.fragment.SearchUsersFragment
import com.eightbitlab.rxbus.Bus
import kotlinx.android.synthetic.main.activity_search_data.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.onClick

/**
 * Registered with ARouter, so other modules can open this screen by path without referring to the
 * class.
 */
@Route(path = "/main/search")
class SearchDataActivity : BaseActivity() {

    /**
     * Shared state read by every listener below: the default city is replaced by the stored
     * preference in onCreate, and mKey holds the last submitted query, empty until the first
     * search.
     */
    var mCity = "上海"
    var mKey = ""

    /**
     * Assigned only inside getFragments, so reading these before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userFragment: SearchUsersFragment
    lateinit var busFragment: SearchBusFragment

    /**
     * List order sets page indexes: users is page 0 and merchants is page 1, which the when
     * branches on position and currentItem rely on.
     */
    private fun getFragments(): List<BaseFragment> {
        val fragments = ArrayList<BaseFragment>()
        userFragment = SearchUsersFragment()
        fragments.add(userFragment)
        busFragment = SearchBusFragment()
        fragments.add(busFragment)
        return fragments
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_data)
        // Tab titles follow the same order as the fragment list, so strings[index] labels page
        // index.
        val strings = ArrayList<String>()
        strings.add("用户")
        strings.add("商户")
        val pagers = getFragments()
        val adapter = FragmentAdapter(pagers, supportFragmentManager)
        // A limit of 3 exceeds the two pages, so both fragments stay alive while swiping and can
        // keep receiving bus events.
        vp.offscreenPageLimit = 3
        vp.adapter = adapter
        view_indicator.setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isEnablePivotScroll = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return strings.size
            }

            // Each title click sets vp.currentItem, which triggers onPageSelected and therefore
            // reposts the current query.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerLeftTitleView = MyPagerLeftTitleView(context)
                pagerLeftTitleView.text = strings[index]
                pagerLeftTitleView.setNormalColor(Color.parseColor("#999999"))
                pagerLeftTitleView.textSize = 13f

                pagerLeftTitleView.setSelectedColor(resources.getColor(R.color.black_33))
                pagerLeftTitleView.setOnClickListener {
                    vp.currentItem = index
                }
                return pagerLeftTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY makes the indicator use the fixed lineWidth below, 8dp, rather than
                // the width of the title text.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.yOffset = 5.0f
                indicator.roundRadius = 100f
                indicator.lineHeight = DensityUtil.dip2px(mContext, 6f).toFloat()
                indicator.lineWidth = DensityUtil.dip2px(mContext, 8f).toFloat()
                indicator.setColors(resources.getColor(R.color.colorPrimary))
                return indicator
            }
        }
        view_indicator.navigator = commonNavigator
        // Links pager scrolling to the indicator so the underline and selected title follow
        // swipes.
        ViewPagerHelper.bind(view_indicator, vp)
        //观察viewpager的滚动取得当前的fragment
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swiping to a page hides the keyboard and resends mKey to that page; with an empty
            // mKey the event carries an empty string.
            override fun onPageSelected(position: Int) {
                hideKeyboard(et_search)
                when (position) {
                //用户
                    0 -> {
                        ll_city.visibility = View.GONE
                        Bus.send(SearchUserEvent(mKey))
                    }
                //商家
                    1 -> {
                        ll_city.visibility = View.GONE
                        Bus.send(SearchBusEvent(mKey))
                    }
                }
            }

        })

        // Overwrites the default city with the saved choice before it is displayed or sent.
        mCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        tv_city.text = mCity

        iv_back.onClick {
            finish()
        }

        // Request code 2002 is passed here; the chosen city comes back through onActivityResult.
        ll_city.onClick {
            startActivityForResult(intentFor<ChangeCityActivity>().putExtra("city", mCity), 2002)
        }

        // Search button and keyboard action share the same logic: trim the text, store it in mKey,
        // then post the event for the visible page.
        ll_search.onClick {
            val key = et_search.text.toString().trim()
            mKey = key
            when (vp.currentItem) {
            //用户
                0 -> {
                    Bus.send(SearchUserEvent(mKey))
                }
            //商家
                1 -> {
                    Bus.send(SearchBusEvent(mKey))
                }
            //活动
                2 -> {
                    Bus.send(SearchActivityEvent(mKey, mCity))
                }
            }
            hideKeyboard(et_search)
        }

        et_search.setOnEditorActionListener { _, keyCode, _ ->
            //点击的是搜索按钮
            if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                val key = et_search.text.toString().trim()
                mKey = key
                when (vp.currentItem) {
                //用户
                    0 -> {
                        Bus.send(SearchUserEvent(mKey))
                    }
                //商家
                    1 -> {
                        Bus.send(SearchBusEvent(mKey))
                    }
                //活动
                    2 -> {
                        Bus.send(SearchActivityEvent(mKey, mCity))
                    }
                }
                hideKeyboard(et_search)
            }
            // Returning false leaves the editor action unconsumed, so the system still applies its
            // default handling after the event is posted.
            return@setOnEditorActionListener false
        }

        // Focuses the field on open so the user can type right away.
        et_search.requestFocus()
    }

    /**
     * Reacts to any RESULT_OK carrying data, whatever the request code, by taking the returned
     * "city" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null) {
                    mCity = data.getStringExtra("city")
                    tv_city.text = mCity
                    // After a city change, the current query is reposted together with the new
                    // city.
                    Bus.send(SearchActivityEvent(mKey,mCity))
                }
            }
        }
    }

}
