/*
 * Hosts a three-page discover screen and a city picker. onCreateView inflates the layout and keeps
 * the context. onViewCreated then fetches three child fragments through ARouter, puts them in a
 * ViewPager tied to a MagicIndicator title bar, and pushes header views below the status bar. It
 * also resolves the city from preferences and wires click handlers and two RxBus subscriptions. A
 * picked city comes back through onActivityResult, which shows it, stores it and broadcasts it as
 * a LocationChangeCityEvent.
 */
package com.fendetra.module_discover.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.LocationChangeCityEvent
import com.fendetra.commonmodule.event.NewCMDEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.commonmodule.widget.specialHead.StatusBarUtil
import com.fendetra.library_widget.navigator.DiscoverPagerTitleView
import com.fendetra.module_discover.R
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.jetbrains.anko.onClick

@Route(path = "/discover/main")
class PartyAndMoreFragment : BaseFragment() {
    /**
     * Filled by initFragments. Its order sets each page's index and must match the title order
     * built in onViewCreated.
     */
    lateinit var mFragments: ArrayList<BaseFragment>
    lateinit var mDiscoverFaceFragment: DiscoverFaceFragment
    lateinit var mDiscoverFocusFragment: DateHomeFragment
    lateinit var mDiscoverRecommendFragment:DiscoverRecommendFragment
    lateinit var lp:ViewGroup.MarginLayoutParams
    private var mRootView: View? = null
    var initTag = true
    var mContext: Context? = null
    /**
     * Starts as the stored chosen city, or as the current city when none has been chosen yet. It
     * is passed to the city picker as its "city" extra.
     */
    var mCity = ""

    var textViewList = ArrayList<DiscoverPagerTitleView>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_discover,null)
        mContext = this.context
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTag = true
        // Titles are matched to pages by index: 0 is the face page, 1 the date page and 2 the
        // recommend page.
        val titleList = ArrayList<String>()
        titleList.add("活动")
        titleList.add("约会")
        titleList.add("推荐")
        // This must be created before initFragments runs, because that method adds to it. Reading
        // an unset lateinit property would throw.
        mFragments = ArrayList()
        initFragments()
        var newLp = requireView().findViewById<TextView>(R.id.tv_new).layoutParams as ViewGroup.MarginLayoutParams
        // The top margin is the status bar height plus the dp_10 dimension. For example, 24 px
        // plus 30 px gives 54 px.
        newLp.topMargin = (DensityUtil.getStatusBarHeight(mContext) + resources.getDimension(R.dimen.dp_10)).toInt()

        var discoverPagerAdapter = FragmentAdapter(mFragments, childFragmentManager)
        // With three pages and a limit of 2, every page stays attached whichever page is showing.
        requireView().findViewById<ViewPager>(R.id.view_pager_discover).offscreenPageLimit = 2
        requireView().findViewById<ViewPager>(R.id.view_pager_discover).adapter = discoverPagerAdapter
        var mContext = this.mContext
        var navigator = CommonNavigator(mContext)
        navigator.scrollPivotX = 0.25f
        navigator.isEnablePivotScroll = true
        var discoverTitleAdapter = TitleAdapter(titleList, this)
        navigator.adapter = discoverTitleAdapter
        requireView().findViewById<MagicIndicator>(R.id.view_indicator).navigator = navigator
        // After binding, the indicator follows the pager's scrolling and selection, and tapping a
        // title changes the page.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.view_indicator), requireView().findViewById<ViewPager>(R.id.view_pager_discover))
        // This is set after the bind, so the indicator opens on the date page at index 1.
        requireView().findViewById<ViewPager>(R.id.view_pager_discover).currentItem = 1
        requireView().findViewById<ViewPager>(R.id.view_pager_discover).addOnPageChangeListener(PageChangeListener())


        requireView().findViewById<View>(R.id.iv_video_search).onClick(SearchClickListener)
        lp = requireView().findViewById<MagicIndicator>(R.id.view_indicator).layoutParams as ViewGroup.MarginLayoutParams
        var lp2 = requireView().findViewById<ImageView>(R.id.iv_video_search).layoutParams as ViewGroup.MarginLayoutParams
        lp2.topMargin = StatusBarUtil.getStatusBarHeight(mContext)

        lp2 = requireView().findViewById<LinearLayout>(R.id.ll_city).layoutParams as ViewGroup.MarginLayoutParams
        lp2.topMargin = StatusBarUtil.getStatusBarHeight(mContext)
        lp.topMargin = StatusBarUtil.getStatusBarHeight(mContext)

        // The first time, with no chosen city stored, the current city is copied in as the chosen
        // one. Later runs then take the else branch.
        if (PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY, "").isNullOrEmpty()) {
            mCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY)
            PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY, mCity)
        } else {
            mCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        }

        requireView().findViewById<View>(R.id.ll_city).onClick {
            var postcard = ARouter.getInstance().build("/main/change/city").withString("city", mCity)
            // completion fills in the postcard's destination and extras. That lets a plain Intent
            // be built and started for a result with code 2002, so the picked city returns to this
            // fragment's onActivityResult.
            LogisticsCenter.completion(postcard)
            val intent = Intent(this@PartyAndMoreFragment.activity, postcard.destination)
            intent.putExtras(postcard.extras)
            this.startActivityForResult(intent, 2002)
        }
        // The label is updated only when the event's city differs from the shown text. The
        // null-safe view lookups make this do nothing once the view is gone. registerInBus ties
        // the subscription to this fragment.
        Bus.bus.ofType(LocationChangeCityEvent::class.java)
                .subscribe {
                    if (it.city != getView()?.findViewById<TextView>(R.id.tv_city)?.text.toString()) {
                        getView()?.findViewById<TextView>(R.id.tv_city)?.text = it.city
                    }
                }.registerInBus(this)

        requireView().findViewById<TextView>(R.id.tv_city).text = mCity

        // Tapping here hides the dot that a "203" event shows, then opens the has-see screen.
        requireView().findViewById<View>(R.id.fl_eye).onClick {
            requireView().findViewById<View>(R.id.view_dot).visibility = View.GONE
            ARouter.getInstance().build("/main/has/see")
                    .navigation()
        }
        // Type "202" shows the new label and "203" shows the dot. Any other type is ignored.
        Bus.bus.ofType(NewCMDEvent::class.java)
                .subscribe { event ->
                    if (event.type == "202") {
                        requireView().findViewById<TextView>(R.id.tv_new).visibility = View.VISIBLE
                    } else if (event.type == "203") {
                        requireView().findViewById<View>(R.id.view_dot).visibility = View.VISIBLE
                    }
                }.registerInBus(this)
    }

    var mIndicator: LinePagerIndicator? = null

    /**
     * Each page is fetched through ARouter and cast to its concrete type. The cast throws if the
     * route yields something else.
     */
    fun initFragments(){
        mDiscoverFaceFragment = ARouter.getInstance().build("/discover/face").navigation() as DiscoverFaceFragment
        mDiscoverFocusFragment = ARouter.getInstance().build("/discover/date").navigation() as DateHomeFragment
        mDiscoverRecommendFragment = ARouter.getInstance().build("/discover/recommend").navigation() as DiscoverRecommendFragment

        mFragments.add(mDiscoverFaceFragment)
        mFragments.add(mDiscoverFocusFragment)
        mFragments.add(mDiscoverRecommendFragment)
    }

    /**
     * This runs for any RESULT_OK with non-null data, whatever the request code. The stored value
     * is what the next onViewCreated reads as the chosen city. The broadcast event reaches the
     * subscription above, which leaves the label alone because it already holds the city.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            if (data != null){
                var city = data.getStringExtra("city")
                requireView().findViewById<TextView>(R.id.tv_city).text =city
                PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY, city)
                Bus.send(LocationChangeCityEvent(city))
            }
        }
    }
}
