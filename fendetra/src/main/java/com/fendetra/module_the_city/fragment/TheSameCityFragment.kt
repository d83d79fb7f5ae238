/*
 * Shows a city feed of activities, with banner, hot bar and recommended-people rows, in a paged
 * list with pull-to-refresh. The fragment fills four lists that it shares with TheSameCityAdapter,
 * so every change to them is followed by a notify call. Loading the first page runs as a chain:
 * requestList, then requestBanner, then getBarsByCity, and the last step closes the refresh
 * indicator. Bus events for location, city change and blacklisting reset the paging state and
 * reload. The more-actions popup works on the item saved by clickMore.
 */
package com.fendetra.module_the_city.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BannerBean
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.bean.response.BannerListResponse
import com.fendetra.commonmodule.bean.response.BarListResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.ChangeLocationEvent
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.LocationChangeCityEvent
import com.fendetra.commonmodule.event.SendLocationReqEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ShareUtil
import com.fendetra.commonmodule.widget.RecyclerViewSpacing
import com.fendetra.library_widget.pop.ActionActivityTipsPopup
import com.fendetra.library_widget.pop.CommentPopup
import com.fendetra.module_the_city.R
import com.fendetra.module_the_city.adapter.TheSameCityAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_same_city.*
import rx.functions.Action1

/**
 * 同城tab页
 *
 */
@Route(path = "/city/main")
class TheSameCityFragment : BaseFragment(){


    var mRootView: View? = null
    lateinit var mAdapter: TheSameCityAdapter
    /**
     * Activity items; the adapter holds this same list object, so clearing and adding here changes
     * what it shows.
     */
    lateinit var mData: ArrayList<ActivityBean>
    lateinit var mBarData: ArrayList<BarBean>
    lateinit var mBannerData: ArrayList<BannerBean>
    lateinit var mInterestedData: ArrayList<AccountBean>
    /**
     * Sent as the number of items to fetch per request.
     */
    var pageSize = 20
    /**
     * Never sent to the server; it only tells the success and failure handlers whether to replace
     * the list and close the refresh indicator (1) or append and close load-more (above 1).
     */
    var page = 1
    /**
     * City used for the activity and bar requests; onViewCreated overwrites this default with the
     * stored chosen city.
     */
    var mCity = "上海"
    /**
     * Paging cursor: each successful non-empty load sets it to the id of the last item received,
     * and every reset clears it.
     */
    var lastActivityId = "" //定位接口最后一条动态的id，没有时，传空字符串
    var mMoreBean: ActivityBean? = null//举报、删除
    /**
     * Adapter position of the chosen item; the delete and block callbacks index mData with
     * mMoreBeanRealPos instead.
     */
    var mMoreBeanPos: Int = 0 //举报、删除
    var mMoreBeanRealPos: Int = 0 //举报、删除

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_same_city, null)
        return mRootView
    }

    /**
     * Unregistering in both teardown methods drops the bus subscriptions tied to this fragment;
     * without the onDestroyView call, a view recreated later would add a second set of handlers.
     */
    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mData= ArrayList()
        mBarData= ArrayList()
        mBannerData= ArrayList()
        mInterestedData= ArrayList()

        setImmersionBarEnabled(false)
        //header高height,内容区添加状态栏高度topMargin
        val layoutParams = srl_content.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the refresh layout down by the status-bar height, so content starts below the bar
        // instead of under it.
        layoutParams.topMargin = DensityUtil.getStatusBarHeight(context)

        rv_content.layoutManager = LinearLayoutManager(context)
        rv_content.addItemDecoration(RecyclerViewSpacing(context, 0, 5,0))

        // The adapter receives the four list objects themselves, which is why they are created
        // just above, before any request fills them.
        mAdapter=TheSameCityAdapter(requireContext(),mData,mBannerData,mBarData,mInterestedData)
        rv_content.adapter=mAdapter
        //点击回调
        mAdapter.setOnItemClickListener(object :TheSameCityAdapter.OnItemClickListener{
            //点击item事件
            override fun clickItem(index: ActivityBean) {

            }

            //点击like事件
            override fun clickLike(position: Int, bean: ActivityBean) {
            }

            //点击share事件
            override fun clickShare(position: Int, bean: ActivityBean) {
                ShareUtil.get().shareFormat(requireActivity(),bean)
            }

            //点击commit事件
            override fun clickComment(position: Int, bean: ActivityBean) {
                // A detached fragment makes this throw before the popup is built.
                val popupContext = context!!
                val callback: CommentPopup.SuccessCallback = object : CommentPopup.SuccessCallback {
                    override fun SuccessCallback() {
                        bean.apply {
                            // The local count goes up only after the popup reports success, and
                            // only that row is rebound.
                            commentCount++
                            mAdapter.notifyItemChanged(position)
                        }
                    }
                }

                // An item with a null id is sent to the popup as "0".
                val commentPopup = CommentPopup(popupContext, bean.id ?: "0", callback)

                XPopup.Builder(context)
                    .moveUpToKeyboard(true)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .asCustom(commentPopup)
                    .show()
            }

            //点击more事件
            override fun clickMore(bean: ActivityBean,pos:Int, realPos:Int) {
                // showMorePop reads these three fields, so they must be set before it runs.
                mMoreBean=bean
                mMoreBeanPos=pos
                mMoreBeanRealPos=realPos
                showMorePop()
            }
        })
        //刷新
        srl_content.setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener {
            //上啦加载
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more relies on lastActivityId as the cursor; the page increase only marks
                // the result as an append.
                page++
                requestList()
            }
            //下拉刷新
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-down refresh reloads nothing by itself; the reload happens when a
                // ChangeLocationEvent reaches the handler below.
                Bus.send(SendLocationReqEvent())
            }
        })

        //定位成功后，刷新活动列表，城市变化时再刷新热门bar
        Bus.bus.ofType(ChangeLocationEvent::class.java).subscribe(Action1<ChangeLocationEvent>{
                //定位成功后刷新
                page = 1
                // Clearing the cursor makes the next request start from the newest items, and page
                // 1 makes the success handler replace the list.
                lastActivityId = ""

                // Bars are fetched again only when the city differs from mCity. The activity list
                // reloads on every location event, for the new city when it changed.
                if (mCity!=it.city){
                    // This must run before getBarsByCity, because it is what sets mCity to the new
                    // city that the bar request reads.
                    changeLocationOrCityRefresh(it.city)
                    getBarsByCity()//热门bar
                } else {
                    requestList()
                }
        }).registerInBus(this)
        //城市变化后，刷新活动列表和热门bar
        mCity = PreferencesUtils.getString(requireContext(), SharePrefrenceConstants.NOW_CHOOSE_CITY)
        // Compares against the stored city read just above, so an event for the city already shown
        // is ignored and does not reset paging.
        Bus.bus.ofType(LocationChangeCityEvent::class.java).subscribe(Action1<LocationChangeCityEvent> {
            if (mCity!=it.city){
                page = 1
                lastActivityId = ""
                changeLocationOrCityRefresh(it.city)
                getBarsByCity()//热门bar
            }
        }).registerInBus(this)
        //拉黑后刷新
        Bus.bus.ofType(DragToBlackEvent::class.java).subscribe(Action1<DragToBlackEvent> {
            // After blocking, the feed is reloaded from the first page so the blocked user's items
            // drop out.
            page = 1
            lastActivityId = ""
            requestList()
        }).registerInBus(this)

        // The three first loads start independently; the recommended-people request reads the
        // stored city, not mCity.
        requestList()//活动列表（最新发表）
        requestBanner()//广告
        requestInterestPeople(12)//推荐人
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .fullScreen(false)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
        // Runs each time the immersion bar is set up, right after the status bar is made white
        // with dark icons.
        notifySelect()
    }

    fun showMorePop() {
        val mActionList= ArrayList<ActionActivityTipsPopup.ActionType>()

        // The current user id comes from the application cast to BaseApplication. Own activities
        // offer only DELETE; anyone else's offer REPORT and BLACK.
        if (mMoreBean?.userId == (TinkerManager.getTinkerApplicationLike() as BaseApplication).userInfo.userId){//自己，有删除
            mActionList.add(ActionActivityTipsPopup.ActionType.DELETE)
        } else {
            mActionList.add(ActionActivityTipsPopup.ActionType.REPORT)
            mActionList.add(ActionActivityTipsPopup.ActionType.BLACK)
        }

        val popupContext = requireContext()
        val callback=object :ActionActivityTipsPopup.ClickActionCallBack{
            override fun tipReport() {
            }

            override fun tipDelete() {
                // Removes by data index; an index outside mData throws here. The whole adapter is
                // rebound because header rows shift positions.
                mData.removeAt(mMoreBeanRealPos)
                mAdapter.notifyDataSetChanged()
            }

            override fun tipBlack() {
                mData.removeAt(mMoreBeanRealPos)
                mAdapter.notifyDataSetChanged()
            }
        }

        val actionActivityTipsPopup = ActionActivityTipsPopup(popupContext, callback, mMoreBean,mActionList)
        XPopup.Builder(context)
            .autoOpenSoftInput(true)
            .asCustom(actionActivityTipsPopup)
            .show()
    }

    private fun changeLocationOrCityRefresh(city: String) {
        // Example: with mCity "X" and city "X" nothing is requested; with city "Y", mCity becomes
        // "Y" before the list request reads it.
        if (mCity == city) //如果城市没有改变，就不用重新请求 network
        {
            return
        }

        mCity = city
        requestList()
    }

    private fun requestInterestPeople(num: Int) {
        // Uses the stored chosen city, which can differ from mCity while a change is being
        // handled.
        val nowCity = PreferencesUtils.getString(context, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        HttpHelper.getInstance().getInterestPeople(nowCity, num, object : MyBaseHttpRequestCallback<UserListResponse?>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                mInterestedData.clear()
                t?.data?.let { mInterestedData.addAll(it) }
                // Only adapter position 2 is rebound, so this index must follow any change to the
                // adapter's row order.
                mAdapter.notifyItemChanged(2)
            }
        })
    }

    /**
     * 活动列表
     */
    fun requestList(){
        // Stored coordinates are strings parsed to Double; a stored value that is not a number
        // throws NumberFormatException. Missing values fall back to the given defaults.
        val lat = PreferencesUtils.getString(requireContext(), "RealLat", "39.91757038").toDouble()
        val lng = PreferencesUtils.getString(requireContext(), "RealLng", "116.39705658").toDouble()
        HttpHelper.getInstance().getCityActivity(
                lat,
                lng,
                mCity,
                pageSize,
                lastActivityId,
                object : MyBaseHttpRequestCallback<ActivityListResponse?>(){
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        t?.data?.apply {
                            // Page 1 with items does not notify the adapter or finish the refresh
                            // here; requestBanner and then getBarsByCity do both.
                            if (this.isNotEmpty()){
                                // Page 1 replaces the list; an empty first page is handled
                                // below.
                                if (page == 1){
                                    mData.clear()
                                }
                                mData.addAll(this)
                                // 更新 lastId
                                if (this.isNotEmpty()) {
                                    // Example: receiving items with ids 7, 8 and 9 sets the cursor
                                    // to "9" for the next load-more.
                                    lastActivityId = this[this.size - 1].id.toString()
                                }
                                // notify
                                if (page == 1) {//下拉刷新，刷新banner
                                   requestBanner()
                                } else {
                                    // The adapter also holds header rows, so the whole list is
                                    // rebound after appending.
                                    mAdapter.notifyDataSetChanged()
                                }
                            }
                        }

                        // An empty first page would not start the banner chain, so the list is
                        // emptied and the refresh indicator is closed here directly.
                        if (page == 1 && t?.data.isNullOrEmpty()) {
                            mData.clear()
                            mAdapter.notifyDataSetChanged()
                            srl_content?.finishRefresh()
                        }

                        // The load-more indicator is closed here. For page 1 with items the
                        // refresh indicator is closed further down the chain.
                        if (page != 1){
                            // Closed for any later page, including one that returned no items.
                            srl_content?.finishLoadMore()
                        }

                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        // Failure closes whichever indicator matches the current page, so the
                        // spinner never stays open.
                        if (page != 1){
                            srl_content?.finishLoadMore()
                        } else {
                            srl_content?.finishRefresh()
                        }
                    }
                })
    }

    /**
     * banner
     *
     */
    fun requestBanner(){
        HttpHelper.getInstance().getBannerList(
                "activity", "",
                object : MyBaseHttpRequestCallback<BannerListResponse>() {
                    override fun onLogicSuccess(t: BannerListResponse?) {
                        super.onLogicSuccess(t)

                        mBannerData.clear()
                        // Null data or an empty list leaves the banners empty.
                        t?.data?.let { if (it.isNotEmpty()) mBannerData.addAll(it) }

                        // Only the first banner is reported, as a "banner_show" analytics event
                        // with its url, type, id and title.
                        if (mBannerData.size >= 1) {
                            val hashMap = HashMap<String, Any>()
                            hashMap["banner_url"] = mBannerData[0].url
                            hashMap["banner_url_type"] = mBannerData[0].urlType
                            hashMap["banner_id"] = mBannerData[0].id
                            hashMap["banner_title"] = mBannerData[0].title

                            MobclickAgent.onEventObject(activity, "banner_show", hashMap)
                        }

                        // Called whatever the banner result, so bars are refreshed and the refresh
                        // indicator closed after every successful banner load.
                        getBarsByCity()//热门bar
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        // A banner failure ends the chain, so the indicator is closed here instead
                        // of in getBarsByCity.
                        if (page != 1){
                            srl_content?.finishLoadMore()
                        } else {
                            srl_content?.finishRefresh()
                        }
                    }
                })
    }

    /**
     * 热门bar
     *
     */
    fun getBarsByCity(){
        // Uses mCity at call time, so callers change the city first.
        HttpHelper.getInstance().getBarsByCity(
                mCity, object : MyBaseHttpRequestCallback<BarListResponse>() {
            override fun onLogicSuccess(t: BarListResponse?) {
                super.onLogicSuccess(t)
                mBarData.clear()
                // A null response or null data leaves the bar list empty.
                t?.data?.let { mBarData.addAll(it) }
                // The full rebind also shows list items appended by a page-1 load, which
                // requestList did not notify itself.
                mAdapter.notifyDataSetChanged()

                // This is where a successful page-1 refresh is closed.
                srl_content?.finishRefresh()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                if (page != 1){
                    srl_content?.finishLoadMore()
                } else {
                    srl_content?.finishRefresh()
                }
            }
        })
    }
}
