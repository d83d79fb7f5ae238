/*
 * Shows a paged list of activities, plus bars for the chosen city and banners, in one RecyclerView
 * whose adapter holds the same mutable lists this fragment fills. On view creation it shows cached
 * activity JSON from preferences, then wires pull-to-refresh, load-more and event-bus listeners,
 * and starts the activity, bar and banner requests. Activity paging is shared state. While
 * requestAllTag is false, pages use page with the city as a filter. Once a page comes back short,
 * the fragment switches to a second query that passes the city in another argument and pages with
 * allPage.
 */
package com.fendetra.module_discover.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BannerBean
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.bean.response.BannerListResponse
import com.fendetra.commonmodule.bean.response.BarListResponse
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.LocationChangeCityEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.module_discover.R
import com.fendetra.module_discover.adapter.FaceFragmentAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_discover_face.*

@Route(path = "/discover/face")
class DiscoverFaceFragment : BaseFragment() {

    // Inflated root returned from onCreateView; the list views are reached through synthetic
    // accessors on the fragment's view.
    private var mRootView: View? = null

    private var mContext: Context? = null

    // Created in onViewCreated from the lists below. Callbacks use null-safe calls, so they do
    // nothing until it exists.
    var mAdapter: FaceFragmentAdapter? = null
    // These lists are filled only in onViewCreated. Any request callback that runs before then
    // would throw UninitializedPropertyAccessException.
    lateinit var mData: ArrayList<ActivityBean>
    lateinit var mAllData: ArrayList<ActivityBean>
    lateinit var mBarData: ArrayList<BarBean>
    lateinit var mBannerData: ArrayList<BannerBean>
    // False while paging the city-filtered query, true after the fallback query has started.
    // requestList resets it whenever page is 1.
    var requestAllTag: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the layout's root layout params are not applied from a
        // container.
        mRootView = inflater.inflate(R.layout.fragment_discover_face, null)
        mContext = context
        return mRootView
    }

    // Switches the status bar to non-fullscreen with dark icons, then calls the inherited
    // notifySelect.
    override fun initImmersionBar() {
        super.initImmersionBar()
        val bar = ImmersionBar.with(this).fullScreen(false)
            .statusBarDarkFont(true)
        bar.init()
        notifySelect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setImmersionBarEnabled(true)

        mBarData = ArrayList()

        rv_face_list.isNestedScrollingEnabled = false
        rv_face_list.layoutManager = LinearLayoutManager(mContext)
        mData = ArrayList()
        mAllData = ArrayList()
        mBannerData = ArrayList()

        // Before any network result arrives, fills the list from the first page cached by
        // requestList.
        val firstActivityData =
            PreferencesUtils.getString(mContext, "HOME_ACTIVITY_LIST_FIRST")
        if (firstActivityData.isNotEmpty()) {
            mData.addAll(JSONArray.parseArray(firstActivityData, ActivityBean::class.java))
            // If the cached first page was short, the cached fallback page is appended too,
            // mirroring what requestList does live.
            if (mData.size < pageSize) {
                val allActivityData = PreferencesUtils.getString(
                    mContext, "HOME_ACTIVITY_LIST_ALL"
                )
                if (allActivityData.isNotEmpty()) {
                    mData.addAll(JSONArray.parseArray(allActivityData, ActivityBean::class.java))
                }
            }
        }
        // Must run before the adapter is built, because the adapter receives the city string here.
        mCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        mAdapter =
            FaceFragmentAdapter(mContext!!, mData, mAllData, mBarData, mCity, mBannerData)

        val filterList = ArrayList<String>()
        filterList.add("活动")

        mAdapter?.setOnItemClickListener(object : FaceFragmentAdapter.OnItemClickListener {
            override fun clickMore() {
            }

            // Opens the activity detail route, passing the clicked item's id.
            override fun clickItem(index: ActivityBean) {
                ARouter.getInstance().build("/corgi/activitydetail")
                    .withString("PassActivityItemID", index.id)
                    .navigation()
            }
        })

        rv_face_list.adapter = mAdapter
        slf_face_list.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advances whichever counter belongs to the query now in use, so load-more
                // continues the fallback query after the switch.
                if (requestAllTag) {
                    allPage++
                } else {
                    page++
                }
                requestList()
            }

            // Resets both counters, then reloads the list, bars and banners together.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                allPage = 1
                requestList()
                getBarsByCity()
                requestBanner()
            }
        })

        // 定位改变或者城市改变事件
        Bus.observe<LocationChangeCityEvent>().subscribe {
            // Only a different city triggers work. changeLocationOrCityRefresh updates mCity
            // first, so getBarsByCity then queries the new city.
            if (mCity != it.city) {
                changeLocationOrCityRefresh(it.city)
                getBarsByCity()
            }
        }.registerInBus(this)

        // 收到 DragToBlackEvent 时重新请求列表
        Bus.observe<DragToBlackEvent>().subscribe {
            // Setting page to 1 makes requestList also reset allPage and requestAllTag, so the
            // list restarts from the city query.
            page = 1
            requestList()
        }.registerInBus(this)

        requestList()
        getBarsByCity()
        requestBanner()
    }

    // 主页数据
    var page = 1
    // Used both as the request size and as the threshold. A city page shorter than this starts the
    // fallback query.
    var pageSize = 30
    var allPage: Int = 1
    var allPageSize: Int = 30

    var mCity: String = "上海"

    // Same-city calls return early. Otherwise paging restarts at page 1 for the new city.
    private fun changeLocationOrCityRefresh(city: String) {
        if (mCity == city) {
            return
        }
        mCity = city
        page = 1
        requestList()
    }

    fun requestList() {
        val traceLat =
            PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038")
                .toDouble()
        val traceLng =
            PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658")
                .toDouble()

        // Any first-page request restarts the city query and the fallback counter together.
        if (page == 1) {
            requestAllTag = false
            allPage = 1
        }

        // The city goes to the first city argument only when it is not "全国" and the fallback is
        // not active. During the fallback it goes to the later argument instead. Page and size
        // come from the active counter.
        HttpHelper.getInstance().getRangeActivity(
            "", traceLng, traceLat, "", "", ArrayList<String>(), null, null, ArrayList(),
            if (mCity != "全国" && !requestAllTag) mCity else "",
            "", "", "", "", "",
            if (requestAllTag) mCity else "",
            0f, 10000f, "时间优先", if (requestAllTag) allPage else page, if (requestAllTag) allPageSize else pageSize,
            object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                override fun onLogicSuccess(t: ActivityListResponse?) {
                    super.onLogicSuccess(t)

                    // During the fallback, page is already 2 or more, so fallback results append
                    // instead of clearing the city results.
                    if (page == 1) {
                        mData.clear()
                        mAllData.clear()
                    }

                    if (page == 1 && allPage == 1) {
                        // Looked up through view?. so a response arriving after the view is
                        // destroyed does nothing here.
                        view?.findViewById<SmartRefreshLayout>(R.id.slf_face_list)?.finishRefresh()
                    } else {
                        view?.findViewById<SmartRefreshLayout>(R.id.slf_face_list)?.finishLoadMore()
                    }

                    t?.data?.apply {
                        mData.addAll(this)

                        mAdapter?.notifyDataSetChanged()

                        // Example: the city page 1 returns 12 items. They are cached as FIRST,
                        // page becomes 2 and the fallback request runs with allPage 1. Its result
                        // is then cached as ALL, because page is no longer 1.
                        if (page == 1) {
                            // 刷新去除原有数据，更新新的数据
                            PreferencesUtils.putString(
                                mContext,
                                "HOME_ACTIVITY_LIST_FIRST",
                                JSON.toJSONString(this)
                            )
                        } else if (allPage == 1) {
                            PreferencesUtils.putString(
                                mContext,
                                "HOME_ACTIVITY_LIST_ALL",
                                JSON.toJSONString(this)
                            )
                        }

                        // The chain runs at most once per refresh, since requestAllTag is now true
                        // and later short pages stop here.
                        if (!requestAllTag) {
                            if (this.size < pageSize) {
                                // 把不足的数据 再自动请求一次
                                page++
                                requestAllTag = true
                                requestList()
                            }
                        }
                    }
                }
            }
        )
    }

    // Replaces the banner list on each success. A null response leaves it empty.
    fun requestBanner() {
        HttpHelper.getInstance().getBannerList(
            "recommend",
            "",
            object : MyBaseHttpRequestCallback<BannerListResponse>() {
                override fun onLogicSuccess(t: BannerListResponse?) {
                    super.onLogicSuccess(t)

                    mBannerData.clear()

                    t?.data?.apply {
                        if (this.isNotEmpty()) {
                            mBannerData.addAll(this)
                        }
                    }

                    // Reports an analytics event with the url, url type, id and title of the first
                    // banner only, and only when at least one banner arrived.
                    if (mBannerData.size >= 1) {
                        val bannerMap = HashMap<String, Any>()
                        bannerMap["banner_url"] = mBannerData[0].url
                        bannerMap["banner_url_type"] = mBannerData[0].urlType
                        bannerMap["banner_id"] = mBannerData[0].id
                        bannerMap["banner_title"] = mBannerData[0].title
                        MobclickAgent.onEventObject(activity, "banner_show", bannerMap)
                    }

                    mAdapter?.notifyDataSetChanged()
                }
            }
        )
    }

    // Uses the current mCity, so callers must update the city before calling.
    fun getBarsByCity() {
        HttpHelper.getInstance().getBarsByCity(
            mCity,
            object : MyBaseHttpRequestCallback<BarListResponse>() {
                override fun onLogicSuccess(t: BarListResponse?) {
                    super.onLogicSuccess(t)

                    // Cleared before refilling, so a response with null data leaves no bars.
                    mBarData.clear()
                    t?.data?.let { mBarData.addAll(it) }

                    // Refreshes only adapter position 0, not the whole list.
                    mAdapter?.notifyItemChanged(0)
                }
            }
        )
    }
}
