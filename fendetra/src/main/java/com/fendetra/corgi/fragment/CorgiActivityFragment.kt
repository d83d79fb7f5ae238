/*
 * Shows a city-scoped feed of activities in a two-column staggered grid, with a banner strip and a
 * hot list drawn by the same adapter. On creation it fills the shared lists from JSON cached in
 * preferences, so content appears before any network reply. Visibility, pull-to-refresh, city
 * changes and bus events all reset `page` to 1 and call `requestList`. That call fetches the
 * banner and hot list too. The adapter holds the same list and map objects that the callbacks
 * clear and refill, so each update ends with `notifyDataSetChanged` and never swaps references.
 */
package com.fendetra.corgi.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BannerBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.LocationChangeCityEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.BussinessMainRedActivity
import com.fendetra.corgi.activity.ChangeCityActivity
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.adapter.ActivityActivityAdapter
import com.fendetra.corgi.bean.StationBean
import com.fendetra.corgi.bean.response.BannerListResponse
import com.fendetra.corgi.bean.response.StationListResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.fragment_corgi_activity.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.jetbrains.anko.onClick
import java.util.ArrayList
import java.util.HashMap

/**
 * Paging has two phases. `requestList` first pages the nearby feed with `page`/`pageSize`. Once a
 * page comes back short, `requestAllTag` is set and loading continues with `allPage`/`allPageSize`
 * and the city passed as an extra argument. Results from both phases are appended to `mData`.
 */
class CorgiActivityFragment : BaseFragment() {

    companion object {
        /**
         * Built lazily under a lock, so every access returns the same fragment object for the life
         * of the process.
         */
        val instance: CorgiActivityFragment by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CorgiActivityFragment()
        }
    }

    /**
     * Makes the status bar transparent with dark text and hides the navigation bar. `fl_head` is
     * given a top margin equal to the status bar height to make up for this.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)     //状态栏颜色，不写默认透明色
            .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)  //隐藏导航栏
            .init()
    }

    private var mRootView: View? = null
    /**
     * Set in `onCreateView` and read by every preference call and Intent. Methods called before
     * the view exists see null here.
     */
    internal var mContext: Context? = null

    /**
     * Shared by reference with the adapter. Page-1 responses clear it and later pages append to
     * it.
     */
    var mData: ArrayList<ActivityBean>? = null
    var mAllData: ArrayList<ActivityBean>? = null
    var mAdapter: ActivityActivityAdapter? = null

    /**
     * Passed unchanged as the last range pair of `getRangeActivity`. No code in this class changes
     * it.
     */
    var mRangeLeft = 0f
    var mRangeRight = 1000f

    /**
     * Page counter for the first phase. It is reset to 1 by refresh, city change, first visibility
     * and blacklist events.
     */
    var page = 1
    var pageSize = 20
    /**
     * Page counter for the second phase. It only advances on load-more while `requestAllTag` is
     * true, and `requestList` resets it to 1 whenever `page` is 1.
     */
    var allPage = 1
    var allPageSize = 20
    /**
     * Sent with the hot-list request. `clickMore` increments it and every page-1 `requestList`
     * resets it to 1.
     */
    var mHotPage = 1
    var mHotPageSize = 6

    /**
     * False while the first phase still has full pages. It is set when a first-phase page comes
     * back smaller than `pageSize` and cleared again when `page` is 1.
     */
    var requestAllTag = false

    var mBannerData: ArrayList<BannerBean>? = null
    var mHotData: ArrayList<ActivityBean>? = null

    /**
     * Keyed by filter kind and holding the label the adapter shows for each filter. It is null
     * until `onViewCreated` runs.
     */
    var mFilterMap: HashMap<ActivityActivityAdapter.ChooseType, String>? = null

    /**
     * Updates one filter label in the shared map and redraws the list. Before `onViewCreated` both
     * the map and the adapter are null, so the call does nothing.
     */
    fun gennerFilterMap(type: ActivityActivityAdapter.ChooseType, title: String) {
        mFilterMap?.put(type, title)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the root layout's own layout params are not applied
        // against a container.
        mRootView = inflater.inflate(R.layout.fragment_corgi_activity, null)
        // Throws if the fragment is not attached to an activity at this point.
        mContext = activity!!
        return mRootView
    }

    /**
     * Any request code is accepted, not only the 2002 used for `ChangeCityActivity`. A RESULT_OK
     * reply carrying a "city" extra updates the label, persists the choice and reloads. The reload
     * is skipped if that city is already current.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val city = data.getStringExtra("city")
            tv_city.text = city
            PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY, city)
            changeLocationOrCityRefresh(city)
        }
    }

    var mIsTimeActive = false
    /**
     * Sets up the list, restores cached content, wires click, refresh and bus listeners, and
     * resolves the current city. No network request is made here; the first load happens in
     * `onFragmentFirstVisible`.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nested scrolling is switched off so the RecyclerView does not take part in the scrolling
        // of its parent.
        rv_recommend.isNestedScrollingEnabled = false
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the layout manager never moves items between columns by itself.
        // The idle-state listener below calls `invalidateSpanAssignments` to rebalance them
        // instead.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        rv_recommend.layoutManager = layoutManager
        (rv_recommend.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        (rv_recommend.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Change animations are turned off and their duration set to zero. Because of this, the
        // frequent `notifyDataSetChanged` calls redraw items in place without a cross-fade.
        rv_recommend.itemAnimator?.changeDuration = 0
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 停止滑动后重新分配列，避免瀑布流出现空隙
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    layoutManager.invalidateSpanAssignments()
                }
            }
        }

        rv_recommend.addOnScrollListener(scrollListener)
        mData = ArrayList()
        mAllData = ArrayList()
        // Restores the cached list the same way the network fills it. The first page comes first,
        // and the second-phase page is appended only when the first has fewer than `pageSize`
        // items. For example, a cached first page of 12 items with `pageSize` 20 pulls in the
        // cached "ALL" list as well.
        var jsonStr = PreferencesUtils.getString(mContext, "HOME_ACTIVITY_LIST_FIRST")
        if (jsonStr.isNotEmpty()) {
            mData?.addAll(JSONArray.parseArray(jsonStr, ActivityBean::class.java))
            if (mData!!.size < pageSize) {
                jsonStr = PreferencesUtils.getString(mContext, "HOME_ACTIVITY_LIST_ALL")
                if (jsonStr.isNotEmpty()) {
                    mData?.addAll(JSONArray.parseArray(jsonStr, ActivityBean::class.java))
                }
            }
        }

        mBannerData = ArrayList()
        jsonStr = PreferencesUtils.getString(mContext, "HOME_ACTIVITY_BANNER")
        if (jsonStr.isNotEmpty()) {
            mBannerData?.addAll(JSONArray.parseArray(jsonStr, BannerBean::class.java))

        }
        mHotData = ArrayList()
        jsonStr = PreferencesUtils.getString(mContext, "HOME_ACTIVITY_HOT")
        if (jsonStr.isNotEmpty()) {
            mHotData?.addAll(JSONArray.parseArray(jsonStr, ActivityBean::class.java))

        }
        // All five collections are created before the adapter because it keeps these exact
        // instances. Replacing any of them later would cut the adapter off from updates.
        mFilterMap = HashMap()
        mAdapter = ActivityActivityAdapter(
            mContext!!,
            mData!!,
            mAllData!!,
            mBannerData!!,
            mHotData!!,
            mFilterMap!!
        )

        rv_recommend.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val pos = parent.getChildAdapterPosition(view)
                //不同位置，不同的paddingLeft
                val paddingLeft: Int
                val paddingRight: Int
                // Items in the left column get 12 dp outside and 4 dp inside, the right column the
                // reverse, leaving an 8 dp gap between columns.
                val spanIndex = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
                if (spanIndex % 2 == 0) {//第一个
                    paddingLeft = DensityUtil.dip2px(parent.context, 12f)
                    paddingRight = DensityUtil.dip2px(parent.context, 4f)
                } else {//第二个
                    paddingLeft = DensityUtil.dip2px(parent.context, 4f)
                    paddingRight = DensityUtil.dip2px(parent.context, 12f)
                }
                // Top offset is zero and bottom is 12 dp, so the vertical spacing between cards in
                // a column is 12 dp.
                val paddingTop = DensityUtil.dip2px(parent.context, 0f)
                val paddingBottom = DensityUtil.dip2px(parent.context, 12f)

                outRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
        })

        // Single-entry title bar. Pivot scrolling keeps the selected title near a quarter of the
        // bar's width, and `getIndicator` returns null, so no underline is drawn.
        val NAVIGATION_MENU = ArrayList<String>()
        NAVIGATION_MENU.add("活动")
        view_indicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isEnablePivotScroll = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return NAVIGATION_MENU.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.rb_text_default)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.qmui_config_color_blue)
                simplePagerTitleView.text = NAVIGATION_MENU[index]
                simplePagerTitleView.textSize = 18f
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        view_indicator.navigator = commonNavigator

        mAdapter?.setOnItemClickListener(object : ActivityActivityAdapter.OnItemClickListener {

            // Requests the next hot-list page behind a loading overlay. `requestHotList` hides the
            // overlay in `onFinish`, whether the request succeeds or fails.
            override fun clickMore() {
                (activity as MainActivity).showLoading()
                mHotPage++
                requestHotList()
            }

            // Routing is by `category`. "business" opens the business page with the nested bar id,
            // which may be null. "image" and every other category open the activity detail page
            // with the item id.
            override fun clickItem(index: ActivityBean) {
                if (index.category == "image") {
                    startActivity(
                        Intent(mContext, NewActivityDetailActivity::class.java)
                            .putExtra("PassActivityItemID", index.id)
                    )
                } else if (index.category == "business") {
                    val intent = Intent(mContext, BussinessMainRedActivity::class.java)
                    intent.putExtra("bId", index.barDetail?.barId)
                    startActivity(intent)
                } else {
                    val intent = Intent(mContext, NewActivityDetailActivity::class.java)
                    intent.putExtra("PassActivityItemID", index.id)
                    startActivity(intent)
                }
            }
        })
        rv_recommend.adapter = mAdapter
        // Load-more advances the counter of whichever phase is active. Refresh only resets `page`,
        // and `requestList` then resets `allPage` and `requestAllTag` itself because `page` is 1.
        srf_recommend.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (requestAllTag) {
                    allPage++
                } else {
                    page++
                }
                requestList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                Log.e("onRefresh", "hasRefresh")
                page = 1
                requestList()
            }
        })
        // An empty chosen city falls back to the located city, and that value is stored as the
        // choice. The block at the end of this method reads the same keys again and so ends with
        // the same `mCity`.
        val nowChooseCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY, "")
        if (nowChooseCity.isNullOrEmpty()) {
            mCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY)
            PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY, mCity)
        } else {
            mCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        }
        // A location event for a different city runs the full reset and reload. A matching city is
        // ignored.
        Bus.observe<LocationChangeCityEvent>()
            .subscribe {
                if (mCity != it.city) {
                    val city = it.city
                    changeLocationOrCityRefresh(city)
                }
            }.registerInBus(this)

        // 拖到黑名单
        Bus.observe<DragToBlackEvent>()
            .subscribe { _ ->
                page = 1
                // A blacklist event reloads the feed from the first page, which also refreshes the
                // banner and hot list.
                requestList()
            }.registerInBus(this)

        // The header is pushed down by the status bar height because `initImmersionBar` makes the
        // status bar transparent.
        val params = fl_head.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = DensityUtil.getStatusBarHeight(mContext)
        // Opens the city picker with the current city and request code 2002. The result is handled
        // in `onActivityResult`.
        ll_city.onClick {
            startActivityForResult(Intent(mContext, ChangeCityActivity::class.java)
                .putExtra("city", mCity), 2002)
        }
        val nowChooseCity1 = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY, "")
        if (nowChooseCity1.isNullOrEmpty()) {
            mCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY)
        } else {
            mCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        }
        // This second subscriber only keeps the label in step with the event's city. The refresh
        // is left to the subscriber above.
        Bus.observe<LocationChangeCityEvent>()
            .subscribe {
                if (it.city != tv_city?.text.toString()) {
                    tv_city?.text = it.city
                }
            }.registerInBus(this)
        // Shows the resolved city. `requestList` also reads `mCity` when the fragment first
        // becomes visible.
        tv_city.text = mCity
    }

    /**
     * Runs the first network load once the fragment becomes visible, starting from page 1.
     */
    override fun onFragmentFirstVisible() {
        page = 1
        requestList()
    }

    /**
     * Lifecycle pauses and resumes are passed on to the adapter.
     */
    override fun onResume() {
        super.onResume()
        mAdapter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mAdapter?.onPause()
    }

    /**
     * Switching cities puts every filter back to its default. `checkDistance` is set to its
     * sentinel so that `requestList` sends no radius and filters by city. The three labels are
     * reset, the station and line choices are cleared, and the feed reloads from page 1.
     */
    private fun changeLocationOrCityRefresh(city: String) {
        // 不一样，做刷新
        if (mCity == city) {
            return
        }
        mCity = city

        // 10000000 / 1000 = 10000, which is not under 100, so the radius argument is sent empty.
        checkDistance = 10000000
        gennerFilterMap(ActivityActivityAdapter.ChooseType.Distance, "全部")
        gennerFilterMap(ActivityActivityAdapter.ChooseType.Category, "类别")
        gennerFilterMap(ActivityActivityAdapter.ChooseType.Order, "时间优先")
        checkAddr = StationBean()
        checkLine = ""

        page = 1

        requestList()
    }

    /**
     * Drops every subscription made with `registerInBus(this)`, so bus events no longer reach this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        Bus.unregister(this)
    }

    /**
     * Distance filter that `requestList` divides by 1000 to get the radius. Any value at or above
     * 100000 sends no radius and uses the city instead.
     */
    var checkDistance = 10000000
    var checkAddr = StationBean()

    var checkLine = ""
    /**
     * Stations of the current city grouped by address. It is refilled in place from
     * `cityStationMap` or a fresh response.
     */
    var stationMap: HashMap<String, ArrayList<StationBean>> = HashMap()
    /**
     * Per-city cache of grouped stations, so that returning to a city reuses the earlier grouping
     * without a request.
     */
    var cityStationMap = HashMap<String, HashMap<String, ArrayList<StationBean>>>()

    /**
     * Fills `stationMap` for `mCity`. It returns at once for "全国", copies from the cache when the
     * city is already loaded, and otherwise fetches the station list.
     */
    fun requestSubwayList() {
        if (mCity == "全国") {
            return
        }
        if (cityStationMap.containsKey(mCity)) {
            stationMap.clear()
            stationMap.putAll(cityStationMap[mCity]!!)
        } else {
            HttpHelper.getInstance()
                .getSubWayContent(mCity, object : MyBaseHttpRequestCallback<StationListResponse>() {
                    override fun onLogicSuccess(t: StationListResponse?) {
                        super.onLogicSuccess(t)

                        val allList = t?.data
                        // Stations whose address contains "(" are dropped before grouping. For
                        // example, two stations sharing address A and one with address B give a
                        // map {A: [s1, s2], B: [s3]}.
                        val list = allList!!.filter { !it.address.contains("(") }
                        // 按站点地址分组
                        val map = HashMap<String, ArrayList<StationBean>>()
                        for (bean in list) {
                            val address = bean.address!!
                            if (!map.containsKey(address)) {
                                val stations = ArrayList<StationBean>()
                                stations.add(bean)
                                map[address] = stations
                            } else {
                                map[address]?.add(bean)
                            }
                        }

                        // The grouped result is cached under `mCity` as it stands when the reply
                        // arrives, not necessarily the city that was requested.
                        stationMap.clear()
                        stationMap.putAll(map)
                        cityStationMap[mCity] = map
                    }

                    // Error messages and the loading overlay are only touched while the host
                    // activity exists and is not finishing.
                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        if (activity != null && !activity!!.isFinishing) {
                            ToastUtil.showToast(mContext, msg)
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()

                        if (activity != null && !activity!!.isFinishing) {
                            (activity as MainActivity).hideLoading()
                        }
                    }
                })
        }
    }

    var arrayRole = arrayListOf<String>()

    /**
     * Current city, used as the feed's city filter and the hot-list city. It is replaced from
     * preferences in `onViewCreated`. The value "全国" turns off city filtering.
     */
    var mCity: String = "上海"
    var mCategory = ""
    /**
     * Requests one feed page for the active phase. The response handler may chain a second-phase
     * request, and a page-1 call also refreshes the banner and hot list. The number and page size
     * sent come from `allPage`/`allPageSize` when `requestAllTag` is set, and from
     * `page`/`pageSize` otherwise.
     */
    fun requestList() {
        val arrayTag = arrayListOf<String>()

        val lat = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038").toDouble()
        val lng = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658").toDouble()

        // A page-1 call always starts over in the first phase with the second-phase counter reset.
        if (page == 1) {
            requestAllTag = false
            allPage = 1
        }

        // With the default 10000000 the radius is 10000. That is not under 100, so the radius is
        // sent empty and the city filter is used. A `checkDistance` of 5000 would give 5.0 and
        // send "5.0" with no city.
        var radius = checkDistance / 1000f
        com.fendetra.commonmodule.http.HttpHelper.getInstance()
            .getRangeActivity(
                mCategory, lng, lat,
                if (radius < 100) radius.toString() else "", "", arrayRole, null, null, arrayTag,
                if (radius < 100 || mCity == "全国") "" else mCity,
                "", "",
                "", "", "", if (requestAllTag) mCity else "",
                mRangeLeft, mRangeRight, "时间优先",
                if (requestAllTag) allPage else page, if (requestAllTag) allPageSize else pageSize,
                object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)

                        // Both checks of `page` read the field when the reply arrives, not the
                        // value sent with the request.
                        if (page == 1) {
                            mData?.clear()
                            mAllData?.clear()
                        }

                        t?.data?.let {
                            mData?.addAll(it)
                            mAdapter?.notifyDataSetChanged()
                            // The first page is cached as "FIRST" and the first second-phase page
                            // as "ALL". These are the two keys `onViewCreated` restores from.
                            if (page == 1) {
                                PreferencesUtils.putString(mContext, "HOME_ACTIVITY_LIST_FIRST", JSON.toJSONString(it))
                            } else if (allPage == 1) {
                                PreferencesUtils.putString(mContext, "HOME_ACTIVITY_LIST_ALL", JSON.toJSONString(it))
                            }
                            // A short first-phase page switches to the second phase and loads
                            // straight away. For example, 8 items with `pageSize` 20 set `page` to
                            // 2 and `requestAllTag` to true. The chained call requests `allPage`
                            // 1, appends to the list and is cached as "ALL". Because `page` is now
                            // 2, the chained call does not refresh the banner or hot list.
                            if (!requestAllTag && it.size < pageSize) {
                                page++
                                requestAllTag = true
                                requestList()
                            }
                        }
                        empty?.visibility = View.GONE
                    }

                    // The refresh and load-more spinners are closed after a 1000 ms delay whatever
                    // the outcome.
                    override fun onFinish() {
                        super.onFinish()
                        srf_recommend?.finishLoadMore(1000)
                        srf_recommend?.finishRefresh(1000)
                    }
                })
        if (page == 1) {
            requestBanner()
            mHotPage = 1
            requestHotList()
        }
    }

    /**
     * Replaces the banner list with the "activity" banners. The cache is only written when the
     * reply has banners, so an empty reply empties the screen but keeps the older cache.
     */
    fun requestBanner() {
        com.fendetra.commonmodule.http.HttpHelper.getInstance().getBannerList(
            "activity",
            "",
            object : MyBaseHttpRequestCallback<BannerListResponse>() {
                override fun onLogicSuccess(t: BannerListResponse?) {
                    super.onLogicSuccess(t)
                    // The list is cleared before the null check, so a reply with no data leaves
                    // the banner area empty.
                    mBannerData?.clear()
                    if (t?.data != null && t?.data!!.isNotEmpty()) {
                        mBannerData?.addAll(t.data!!)
                        PreferencesUtils.putString(mContext, "HOME_ACTIVITY_BANNER", JSON.toJSONString(t?.data))
                    }

                    // When there is at least one banner, a "banner_show" analytics event is sent
                    // with the url, url type, id and title of the first banner only.
                    if (mBannerData != null && mBannerData!!.size >= 1) {
                        val mapProperty = HashMap<String, Any>()
                        mapProperty["banner_url"] = mBannerData!![0].url
                        mapProperty["banner_url_type"] = mBannerData!![0].urlType
                        mapProperty["banner_id"] = mBannerData!![0].id
                        mapProperty["banner_title"] = mBannerData!![0].title
                        MobclickAgent.onEventObject(activity, "banner_show", mapProperty)
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * Loads one page of `mHotPageSize` hot activities for `mCity`.
     */
    fun requestHotList() {
        com.fendetra.commonmodule.http.HttpHelper.getInstance().getHotList(
            mCity,
            mHotPage, mHotPageSize,
            object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                override fun onLogicSuccess(t: ActivityListResponse?) {
                    super.onLogicSuccess(t)
                    // Each reply replaces the hot list instead of appending to it. Paging with
                    // `clickMore` therefore shows one page at a time.
                    mHotData?.clear()
                    if (t?.data != null && t?.data!!.isNotEmpty()) {
                        mHotData?.addAll(t?.data!!)
                        PreferencesUtils.putString(mContext, "HOME_ACTIVITY_HOT", JSON.toJSONString(t?.data!!))
                    }

                    mAdapter?.notifyDataSetChanged()
                }

                // The loading overlay shown by `clickMore` is hidden here, unless the host
                // activity has been destroyed.
                override fun onFinish() {
                    super.onFinish()
                    if (!ActUtils.isDestroy(activity)) {
                        (activity as MainActivity).hideLoading()
                    }
                }
            })
    }
}
