/*
 * Shows a vertical feed of videos in an AliyunListPlayerView and keeps the player supplied with
 * list data and STS playback credentials. When the view is created it requests a token, registers
 * network and refresh listeners, and fetches the feed. Once the first token arrives it is handed
 * to the player and the list cached in preferences is restored. Both the cached and the fetched
 * lists drop items without a videoId and register each remaining vid with the player under a
 * random UUID, recording position-to-UUID pairs in a correlation table. Visibility and lifecycle
 * callbacks move the player between foreground and background and start or stop the network
 * watchdog.
 */
package com.fendetra.module_discover.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.aliyun.player.aliyunlistplayer.view.AliyunListPlayerView
import com.aliyun.player.aliyunplayerbase.util.NetWatchdog
import com.aliyun.player.source.StsInfo
import com.aliyun.svideo.common.utils.ToastUtils
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.bean.response.PicTokenResponse
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.module_discover.R
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import java.lang.ref.WeakReference
import java.util.UUID

@Route(path = "/discover/recommend")
class DiscoverRecommendFragment : BaseFragment() {

    /**
     * Preferences key for the JSON of the last fetched feed page. getDatas writes it and initData
     * reads it.
     */
    private val INIT_DATA_VIDEO_LIST = "INIT_DATA_VIDEO_LIST"


    /**
     * rootView
     */
    private var mRootView: View? = null

    /**
     * Context
     */
    private var mContext: Context? = null

    private var mUserToken: String? = null
    /**
     * Set to the id of the last item registered with the player, and reset to -1 by onRefresh.
     */
    private var mLastVideoId = -1
    /**
     * Chooses between replacing the player's list (false, set by onRefresh) and appending to it
     * (true, set by onLoadMore). Both getDatas and initData read it.
     */
    private var mIsLoadMore = false
    /**
     * Created in initListener; notifySelect starts it, while notifySelectPause and onStop stop it.
     */
    private var mNetWatchDog: NetWatchdog? = null


    /**
     * 存放请求到的视频列表
     */
    var videoList:ArrayList<ActivityBean> = ArrayList()


    /**
     * 初始化布局
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is also kept in mRootView so onDestroy can still reach the player through it.
        mRootView = inflater.inflate(R.layout.fragment_discover_recommend, null)
        mContext = context
        return mRootView
    }

    /**
     * 初始化视图数据
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The token request and the feed request run asynchronously. Passing true means the cached
        // list is loaded once a token arrives, while getDatas fetches a fresh list in parallel;
        // either result may reach the player first.
        initSts(true)
        initListener()
        getDatas()
    }

    /**
     * 请求列表数据
     */
    fun getDatas(){
        // On success the page is filtered, merged into videoList, cached, and registered with the
        // player vid by vid. onFinish hides the refresh indicator whatever the outcome.
        HttpHelper.getInstance().getFeeds(object : MyBaseHttpRequestCallback<ActivityListResponse>() {
            // Assigned in both branches below before it is read, so the lateinit access is always
            // initialized.
            lateinit var mSparseArray: SparseArray<String>

            override fun onLogicSuccess(t: ActivityListResponse?) {
                super.onLogicSuccess(t)
                val videoList1 = t?.data
                // Stops when the player view is gone or the response has no data; onFinish still
                // runs afterwards.
                if (getView()?.findViewById<AliyunListPlayerView>(R.id.mListPlayerView) == null || videoList1 == null) {
                    return
                }

                //筛选掉videoId为空的数据
                val newList = ArrayList<ActivityBean>()
                for (item in videoList1) {
                    val videoId = item?.videoId

                    // For example, a page of [a(videoId "v1"), b(videoId null), c(videoId "")]
                    // keeps only a.
                    if (!videoId.isNullOrEmpty()) {
                        newList.add(item)
                    }
                }
                // A refresh replaces the list; load-more appends only the new page.
                if (!mIsLoadMore) {
                    videoList.clear()
                }
                videoList.addAll(newList)

                //将列表数据缓存到本地
                PreferencesUtils.putString(mContext, INIT_DATA_VIDEO_LIST, JSON.toJSONString(videoList1))

                // On a refresh the player gets the whole list and a fresh table. On load-more the
                // player's existing table is continued and only the new page is added.
                if (!mIsLoadMore) {
                    mSparseArray = SparseArray()
                    getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setData(videoList)
                } else {
                    mSparseArray = getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).correlationTable
                    getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).addMoreData(newList)
                }

                // New UUIDs are keyed after the existing entries. With 10 entries already in the
                // table and a 5-item page, keys 10 through 14 are used.
                val startIndex = mSparseArray.size()
                for (i in newList.indices) {
                    if (i == newList.size - 1) {
                        // Requires the last item's id to be non-null; the !! throws otherwise.
                        mLastVideoId = newList[i].id!!.toInt()
                    }
                    val uuid = UUID.randomUUID().toString()
                    getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).addVid(newList[i].videoId, uuid)
                    mSparseArray.put(i + startIndex, uuid)
                }
                // Hands the updated table back so the player can map list positions to the UUIDs
                // passed to addVid.
                getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setCorrelationTable(mSparseArray)
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

            override fun onFinish() {
                super.onFinish()
                // Runs after both success and failure, so the pull-to-refresh indicator is cleared
                // either way.
                getView()?.findViewById<AliyunListPlayerView>(R.id.mListPlayerView)?.hideRefresh()
            }

        })
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
    }




    /**
     * 获取或刷新列表数据
     */
    private fun refreshListDatas() {
        initSts(false)
        getDatas()
    }

    /**
     * 读取本地缓存的列表数据
     */

    fun initData(){
        // Restores the list saved by getDatas. When nothing is cached, the default empty string
        // skips the whole block.
        val videoListStr = PreferencesUtils.getString(mContext, INIT_DATA_VIDEO_LIST, "")
        if (videoListStr.isNotEmpty()) {
            val videoList: MutableList<ActivityBean> = JSON.parseArray(
                videoListStr,
                ActivityBean::class.java
            )
            this.videoList.clear()
            //筛选掉videoId为空的数据
            for (item in videoList) {
                val videoId = item?.videoId
                if (!videoId.isNullOrEmpty()) {
                    this.videoList.add(item)
                }
            }

            // Branches on mIsLoadMore in the same way as getDatas. The else branch takes the
            // player's current table before appending this.videoList to it.
            val sparseArray: SparseArray<String> = if (!mIsLoadMore) {
                getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView)
                    .setData(this.videoList)
                SparseArray<String>()
            } else {
                getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView)
                    .correlationTable.also {
                    getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).addMoreData(
                        this.videoList
                    )
                }
            }
            // Same position arithmetic as in getDatas: keys continue from the table's current
            // size.
            val startIndex = sparseArray.size()
            for (i in this.videoList.indices) {
                if (i == this.videoList.size - 1) {
                    mLastVideoId = this.videoList[i].id!!.toInt()
                }
                val uuid = UUID.randomUUID().toString()
                getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView)
                    .addVid(this.videoList[i].videoId, uuid)
                sparseArray.put(i + startIndex, uuid)
            }
            getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView)
                .setCorrelationTable(sparseArray)
        }
    }


    /**
     * 初始化sts
     *
     * @param needLoadData
     * 是否要加载本地缓存的列表数据
     */
    private fun initSts(needLoadData: Boolean) {
        // Fetches STS credentials for the player. The flag decides whether the cached list is
        // restored after the credentials are applied.
        HttpHelper.getInstance().getPickToken(object : MyBaseHttpRequestCallback<PicTokenResponse>() {

            override fun onSuccess(t: PicTokenResponse) {
                super.onSuccess(t)
                val data = t.data
                if(data==null){
                    // Retries every second while the token response has no data and the view exists. It
                    // passes false so the cached list is loaded only on the first call.
                    Handler().postDelayed(
                        {
                            if (getView() != null) {
                                initSts(false)
                            }
                        }, 1000
                    )
                }else{
                    // When the player view is gone, the credentials are dropped and the cached
                    // list is not loaded, even if needLoadData is true.
                    if(getView()?.findViewById<AliyunListPlayerView>(R.id.mListPlayerView) == null){
                        return
                    }

                    // Copies the three credential fields from the response into the player's
                    // StsInfo.
                    val stsInfo = StsInfo().apply {
                        this.accessKeyId = data.accessKeyId
                        this.securityToken = data.securityToken
                        this.accessKeySecret = data.accessKeySecret
                    }

                    getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setStsInfo(stsInfo)

                    if (needLoadData) {
                        initData()
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    /**
     * 监听配置
     */
    private fun initListener() {
        // Both network listeners and the refresh listener reach the fragment through a
        // WeakReference.
        mNetWatchDog = NetWatchdog(mContext)
        mNetWatchDog!!.setNetChangeListener(MyNetChangeListener(this))
        mNetWatchDog!!.setNetConnectedListener(MyNetConnectedListener(this))
        // Registered only if the view exists at this point; otherwise refresh and load-more events
        // are not delivered.
        getView()?.findViewById<AliyunListPlayerView>(R.id.mListPlayerView)?.setOnRefreshDataListener(MyOnRefreshListener(this))
    }




    /**
     * fragment的显示状态改变的回调
     *
     * @param isVisible
     * true 显示；false 隐藏
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        // When the fragment becomes visible, the player resumes and the watchdog starts. It also
        // sets a transparent status bar and hides the navigation bar.
        if(isVisible){
            notifySelect()
            ImmersionBar.with(this)
                .fullScreen(false)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init()
        }else{
            notifySelectPause()
        }
    }

    /**
     * fragment是否显示暂停时的回调，也就是说当fragment对用户不可见时的回调
     */
    override fun notifySelectPause() {
        super.notifySelectPause()
        // Tells the player it is in the background whenever the fragment is hidden from the user.
        if (getView()?.findViewById<AliyunListPlayerView>(R.id.mListPlayerView) != null) {
            getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setOnBackground(true)
        }
        if (mNetWatchDog != null) {
            mNetWatchDog!!.stopWatch()
        }
    }

    /**
     * fragment是否被选中时的回调，也就是说fragment显示在前台的回调.
     */
    override fun notifySelect() {
        super.notifySelect()
        // Brings the player back to the foreground when the fragment is shown again.
        if (getView()?.findViewById<AliyunListPlayerView>(R.id.mListPlayerView) != null) {
            getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setOnBackground(false)
        }
        if (mNetWatchDog != null) {
            mNetWatchDog!!.startWatch()
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onPause() {
        super.onPause()
        // onPause only backgrounds the player. The watchdog keeps running until onStop or
        // notifySelectPause.
        if (getView()?.findViewById<AliyunListPlayerView>(R.id.mListPlayerView) != null) {
            getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setOnBackground(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if (getView()?.findViewById<AliyunListPlayerView>(R.id.mListPlayerView) != null) {
            getView()!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setOnBackground(true)
        }
        // After onStop the watchdog is restarted only by notifySelect.
        if (mNetWatchDog != null) {
            mNetWatchDog!!.stopWatch()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses mRootView rather than getView so the player can still be found and released here.
        if (mRootView?.findViewById<AliyunListPlayerView>(R.id.mListPlayerView) != null) {
            mRootView!!.findViewById<AliyunListPlayerView>(R.id.mListPlayerView).destroy()
        }
    }

    /**
     * 列表的刷新的回调
     */
    private fun onRefresh() {
        // Resets the paging state before a new token and feed request, so the next result replaces
        // the player's list.
        mIsLoadMore = false
        videoList.clear()
        mLastVideoId = -1
        refreshListDatas()
    }


    /**
     * 加载更多的回调
     */
    private fun onLoadMore() {
        // Only sets the flag, so the next getDatas or initData result is appended rather than
        // replacing the list.
        mIsLoadMore = true
    }


    /**
     * 列表刷新的监听
     */
    inner class MyOnRefreshListener(discoverRecommendFragment: DiscoverRecommendFragment) :
        AliyunListPlayerView.OnRefreshDataListener {
        //持有对fragment的弱引用
        private val weakReference: WeakReference<DiscoverRecommendFragment>

        init {
            weakReference = WeakReference(discoverRecommendFragment)
        }


        /**
         * 刷新的回调
         */
        override fun onRefresh() {
            // Forwards to the fragment only while the weak reference still resolves; otherwise the
            // event is dropped.
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.onRefresh()
        }

        /**
         * 添加更多的回调
         */
        override fun onLoadMore() {
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.onLoadMore()
        }
    }



    /**
     * netchange的监听
     */
    inner class MyNetChangeListener(discoverRecommendFragment: DiscoverRecommendFragment) :
        NetWatchdog.NetChangeListener {
        /**
         * Weak reference through which network-change events reach the fragment.
         */
        private val weakReference: WeakReference<DiscoverRecommendFragment>

        init {
            weakReference = WeakReference(discoverRecommendFragment)
        }

        /**
         * wifi切换4g
         */
        override fun onWifiTo4G() {
            // Each callback looks up the fragment again, so events arriving after it is collected
            // do nothing.
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.onWifiTo4G()
        }

        /**
         * 4g切换到wifi
         */
        override fun on4GToWifi() {
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.on4GToWifi()
        }

        /**
         * 网络断开
         */
        override fun onNetDisconnected() {
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.onNetDisconnected()
        }
    }

    /**
     * net连接状态监听
     */
    inner class MyNetConnectedListener(aliyunLivePlayerView: DiscoverRecommendFragment) :
        NetWatchdog.NetConnectedListener {
        //持有对fragment的弱引用
        private val weakReference: WeakReference<DiscoverRecommendFragment>

        init {
            // Keeps the passed fragment weakly, like the other listeners.
            weakReference = WeakReference(aliyunLivePlayerView)
        }

        override fun onReNetConnected(isReConnect: Boolean) {
            val discoverRecommendFragment = weakReference.get()
            // Forwards the reconnect flag unchanged; the fragment's handler currently does nothing
            // with it.
            discoverRecommendFragment?.onReNetConnected(isReConnect)
        }

        override fun onNetUnConnected() {
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.onNetUnConnected()
        }
    }

    /**
     * Shows a toast using a string resource from the player library when the connection switches
     * from Wi-Fi to a mobile network.
     */
    private fun onWifiTo4G() {
        ToastUtils.show(
            mContext, getString(
                com.aliyun.player.aliyunlistplayer.R.string.alivc_operator_play
            )
        )
    }

    /**
     * Switching to Wi-Fi, disconnecting and reconnecting need no handling here; these handlers are
     * empty.
     */
    private fun on4GToWifi() {}

    private fun onNetDisconnected() {}

    private fun onReNetConnected(isReconnect: Boolean) {}

    /**
     * Shows a toast with a string resource when the watchdog reports that the network is not
     * connected.
     */
    private fun onNetUnConnected() {
        ToastUtils.show(
            mContext,
            getString(R.string.alivc_player_net_unconnect)
        )
    }
}
