/*
 * Shows a feed of followed-user videos in an AliyunListPlayerView and keeps that player in step
 * with the fragment's lifecycle. Once the view exists, initSts fetches temporary credentials,
 * passes them to the player as StsInfo and, on that first call only, seeds the list with the bean
 * passed in the arguments. getDatas fetches a page, registers each video id with a random UUID and
 * stores position-to-UUID pairs in the player's correlation table. Visibility changes, onPause and
 * onStop move the player to the background and start or stop the NetWatchdog, whose listeners
 * forward network events to toast handlers; onDestroy destroys the player.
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

@Route(path = "/discover/focus")
class DiscoverFocusFragment : BaseFragment() {
    private var mRootView: View? = null
    private var mContext: Context? = null
    private var mNetWatchDog: NetWatchdog? = null
    private var mUserToken: String? = null
    /**
     * Preferences key under which getDatas stores the raw JSON of the most recently fetched page.
     */
    private val INIT_DATA_VIDEO_LIST: String = "INIT_DATA_VIDEO_LIST_FOCUS"
    /**
     * Chooses the branch in getDatas: false replaces the player's data and starts a new
     * correlation table, true appends and extends the player's existing table.
     */
    private var mIsLoadMore = false
    /**
     * Holds the id of the last entry in videoList after a page is processed, and -1 until then.
     */
    private var mLastVideoId = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_discover_focus,null)
        // The watchdog and the toasts use this context, so initListener depends on onCreateView
        // having run first, which onViewCreated guarantees.
        mContext = getContext()
        return mRootView
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data loading waits for the credentials: initData runs only from the initSts success
        // callback, and only when needLoadData is true.
        initSts(true)
        initListener()
        // The player starts in the background and comes to the foreground only when notifySelect
        // runs.
        getView()?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.setOnBackground(true)
    }

    private fun refreshListDatas() {
        // Fetches fresh credentials for the player without seeding the list again.
        initSts(false)
    }

    /**
     * Entries build up across calls: getDatas adds to this list and never clears it, and the whole
     * list is passed to the player each time.
     */
    var videoList = arrayListOf<ActivityBean>()
    var page = 1
    var pageSize = 20
    fun getDatas() {
        HttpHelper.getInstance().getFocusVideos(page,pageSize,object : MyBaseHttpRequestCallback<ActivityListResponse>(){
            override fun onLogicSuccess(t: ActivityListResponse?) {
                super.onLogicSuccess(t)
                val list = t?.data
                // Nothing is changed when the view is gone or the response has no data, though
                // onFinish still runs.
                if (view?.findViewById<View>(R.id.mListPlayerViewForFocus) != null && list != null) {
                    for (bean in list) {
                        val videoId = bean.videoId
                        // Entries with a null or empty videoId are skipped, because addVid below
                        // needs a video id.
                        if (videoId.isNullOrEmpty()) continue
                        videoList.add(bean)
                    }
                    // Stores the list exactly as it came from the server, including entries the
                    // loop above skipped.
                    PreferencesUtils.putString(mContext, INIT_DATA_VIDEO_LIST,JSON.toJSONString(list))

                    // The table maps list positions to the UUIDs given to addVid. A fresh table
                    // starts empty. In load-more mode the player's current table is read before
                    // addMoreData, and new keys continue after its current size.
                    val mSparseArray = if (!mIsLoadMore) {
                        val table = SparseArray<String>()
                        view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.setData(videoList)
                        table
                    } else {
                        val table = view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.getCorrelationTable()
                        view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.addMoreData(videoList)
                        table
                    }
                    // Example: a fresh table with size 0 and three videos gives keys 0, 1 and 2.
                    // An existing table of size 20 with the same list gives keys 20, 21 and 22.
                    val size = mSparseArray.size()
                    for (i in 0..videoList.size - 1) {
                        if (i == videoList.size - 1) {
                            // The !! throws if the last entry has a null id.
                            mLastVideoId = videoList.get(i)?.id!!.toInt()
                        }
                        // A new UUID is made on every call, so a video added again gets a
                        // different key.
                        val uuid = UUID.randomUUID().toString()
                        view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.addVid(videoList.get(i)?.videoId, uuid)
                        mSparseArray.put(i + size, uuid)
                    }
                    // Writes the table back so the player can map each position to the UUID that
                    // was registered for it.
                    view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.setCorrelationTable(mSparseArray)
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

            override fun onFinish() {
                super.onFinish()
                // Runs after both success and failure, so the refresh indicator is always cleared.
                view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.hideRefresh()
            }
        })
    }

    fun initData() {
        // Needs a serializable ActivityBean under "videoBean". If the argument is missing or has a
        // different type, the cast throws.
        videoList.add(arguments?.getSerializable("videoBean") as ActivityBean)
        view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.setData(videoList)
    }

    /*
         * 获取sts
         * */
    private fun initSts(needLoadData: Boolean) {
        // The token response carries the access key id, secret and security token, which are
        // copied into the player's StsInfo.
        HttpHelper.getInstance().getPickToken( object : MyBaseHttpRequestCallback<PicTokenResponse>(){
            override fun onSuccess(t: PicTokenResponse) {
                super.onSuccess(t)
                val picUploadingTokenBean = t.data
                if (picUploadingTokenBean == null) {
                    // A token response without data is retried after one second while the view
                    // exists. The retry keeps the original needLoadData value.
                    Handler().postDelayed({ if (view != null) initSts(needLoadData) }, 1000)
                } else {
                    // Credentials are applied only while the player view still exists, so a
                    // response that arrives after the view is gone is ignored.
                    if (view?.findViewById<View>(R.id.mListPlayerViewForFocus) != null) {
                        val stsInfo = StsInfo()
                        stsInfo.setAccessKeyId(picUploadingTokenBean.accessKeyId)
                        stsInfo.setSecurityToken(picUploadingTokenBean.securityToken)
                        stsInfo.setAccessKeySecret(picUploadingTokenBean.accessKeySecret)
                        view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)?.setStsInfo(stsInfo)
                        if (needLoadData) {
                            initData()
                        }
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    private fun initListener() {
        mNetWatchDog = NetWatchdog(mContext)
        // Network events reach the fragment through these listener objects, which call the private
        // handlers at the end of the class.
        mNetWatchDog!!.setNetChangeListener(MyNetChangeListener(this))
        mNetWatchDog!!.setNetConnectedListener(MyNetConnectedListener(this))
        view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)?.setOnRefreshDataListener(MyOnRefreshListener(this))
    }

    /**
     * Registered as the player's refresh-data listener and holds the fragment through a
     * WeakReference.
     */
    inner class MyOnRefreshListener(discoverRecommendFragment: DiscoverFocusFragment) :
        AliyunListPlayerView.OnRefreshDataListener {
        private val weakReference: WeakReference<DiscoverFocusFragment>

        init {
            weakReference = WeakReference<DiscoverFocusFragment>(discoverRecommendFragment)
        }

        override fun onRefresh() {
            val fragment=weakReference.get()
        }

        override fun onLoadMore() {
            val fragment=weakReference.get()
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Keeps the layout out of full screen with a transparent status bar, lets the layout
        // adjust for the keyboard, and hides the navigation bar.
        ImmersionBar.with(this).fullScreen(false).transparentStatusBar().keyboardEnable(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
    }

    /**
     * Visible means the player moves to the foreground and the watchdog starts; hidden means the
     * opposite.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            notifySelect()
        } else {
            notifySelectPause()
        }
    }

    /**
     * 通知页面选中了
     */
    override fun notifySelect() {
        super.notifySelect()
        // The lookup returns null before the view is created and after it is destroyed, so both
        // cases are skipped.
        if (view?.findViewById<View>(R.id.mListPlayerViewForFocus) != null) {
            view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.setOnBackground(false)
        }
        if (mNetWatchDog != null) {
            // The watchdog is null until initListener has run in onViewCreated.
            mNetWatchDog!!.startWatch()
        }
    }

    /**
     * 通知页面停止选中
     */
    override fun notifySelectPause() {
        super.notifySelectPause()
        if (view?.findViewById<View>(R.id.mListPlayerViewForFocus) != null) {
            view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.setOnBackground(true)
        }
        if (mNetWatchDog != null) {
            mNetWatchDog!!.stopWatch()
        }
    }

    /**
     * Only moves the player to the background; the watchdog keeps running until onStop or
     * notifySelectPause.
     */
    override fun onPause() {
        super.onPause()
        if (view?.findViewById<View>(R.id.mListPlayerViewForFocus) != null) {
            view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.setOnBackground(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if (view?.findViewById<View>(R.id.mListPlayerViewForFocus) != null) {
            view?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)!!.setOnBackground(true)
        }
        if (mNetWatchDog != null) {
            mNetWatchDog!!.stopWatch()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // getView() is already null in onDestroy, so the player is looked up through mRootView.
        if (mRootView?.findViewById<View>(R.id.mListPlayerViewForFocus) != null) {
            val aliyunListPlayerView = mRootView?.findViewById<AliyunListPlayerView>(R.id.mListPlayerViewForFocus)
            aliyunListPlayerView?.destroy()
        }
    }

    /**
     * 通过弱引用持有Fragment，转发网络变化回调
     */
    inner class MyNetChangeListener(discoverFocusFragment: DiscoverFocusFragment) :
        NetWatchdog.NetChangeListener {
        private val weakReference: WeakReference<DiscoverFocusFragment>

        init {
            weakReference = WeakReference<DiscoverFocusFragment>(discoverFocusFragment)
        }

        /**
         * get() returns null once the fragment has been collected, and the event is then dropped.
         */
        override fun onWifiTo4G() {
            val aliyunListPlayerViewWeakReference= weakReference.get()
            aliyunListPlayerViewWeakReference?.onWifiTo4G()
        }

        override fun on4GToWifi() {
            val aliyunListPlayerViewWeakReference= weakReference.get()
            aliyunListPlayerViewWeakReference?.on4GToWifi()
        }

        override fun onNetDisconnected() {
            val aliyunListPlayerViewWeakReference= weakReference.get()
            aliyunListPlayerViewWeakReference?.onNetDisconnected()
        }
    }

    /**
     * 通过弱引用持有Fragment，转发网络连接回调
     */
    inner class MyNetConnectedListener(aliyunLivePlayerView: DiscoverFocusFragment) :
        NetWatchdog.NetConnectedListener {
        /**
         * Same forwarding pattern as MyNetChangeListener, for connect and disconnect events.
         */
        private val weakReference: WeakReference<DiscoverFocusFragment>

        init {
            weakReference = WeakReference<DiscoverFocusFragment>(aliyunLivePlayerView)
        }

        override fun onReNetConnected(isReconnect: Boolean) {
            val aliyunListPlayerViewWeakReference= weakReference.get()
            aliyunListPlayerViewWeakReference?.onReNetConnected(isReconnect)
        }

        override fun onNetUnConnected() {
            val aliyunListPlayerViewWeakReference= weakReference.get()
            aliyunListPlayerViewWeakReference?.onNetUnConnected()
        }
    }

    /**
     * Only the Wi-Fi-to-mobile change and the unconnected state show a toast; the other network
     * handlers have empty bodies.
     */
    private fun onWifiTo4G() {
        ToastUtils.show(
            mContext,
            getString(com.aliyun.player.aliyunlistplayer.R.string.alivc_operator_play)
        )
    }

    private fun onNetUnConnected() {
        // Uses this module's string resource, while onWifiTo4G takes its string from the player
        // library's resources.
        ToastUtils.show(mContext, getString(R.string.alivc_player_net_unconnect))
    }

    private fun on4GToWifi(){
    }
    private fun onNetDisconnected(){
    }
    private fun onReNetConnected(isReconnect: Boolean){
    }
}
