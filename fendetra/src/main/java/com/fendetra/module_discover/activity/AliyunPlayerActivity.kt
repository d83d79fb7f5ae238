/*
 * Plays a scrolling list of videos in an AliyunListPlayerView, starting from the item whose
 * activityId came in the intent. onCreate fetches that item's detail and places its URL at
 * position 0; only after that succeeds does it request a list page. Which endpoint serves the list
 * depends on videoFromType. One shared callback appends each page to videoList and to
 * mSparseArray, which maps each list position to the random key registered with the player for
 * that URL. Refresh and load-more requests from the player come back through weak-reference
 * listeners, and the network watchdog runs only between onStart and onStop.
 */
package com.fendetra.module_discover.activity

import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.aliyun.player.aliyunlistplayer.view.AliyunListPlayerView
import com.aliyun.player.aliyunplayerbase.util.NetWatchdog
import com.aliyun.player.source.StsInfo
import com.aliyun.svideo.common.utils.ToastUtils
import com.fendetra.commonmodule.activity.WWBaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.bean.response.ActivityResponse
import com.fendetra.commonmodule.bean.response.PicTokenResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.module_discover.R
import com.gyf.immersionbar.ImmersionBar

import java.lang.ref.WeakReference
import java.util.UUID

/**
 * ARouter opens this screen by this path, so callers need no class reference.
 */
@Route(path = "/discover/AliyunPlayerActivity")
class AliyunPlayerActivity : WWBaseActivity() {

    private var mUserToken: String? = null
    private var mRootView: View? = null

    /**
     * 网络观察者
     */
    private var mNetWatchDog: NetWatchdog? = null

    /**
     * 是否是加载更多
     */
    private var mIsLoadMore = false

    /**
     * 数据来源
     */
    private var videoFromType = 0
    /**
     * Preferences key under which initData looks for a cached JSON array of ActivityBean items.
     */
    private val INIT_DATA_VIDEO_LIST = "INIT_DATA_VIDEO_LIST"
    private var mLastVideoId = ""
    /**
     * Page number, sent only to the default recommend endpoint; it advances only after a full page
     * arrives.
     */
    private var page: Int = 1
    /**
     * Paging cursor sent with every list request. It starts as the opened item's id and moves to
     * the activityId of the last loaded item after each full page.
     */
    private var activityId: String = ""
    /**
     * Kept so onRefresh can reset the cursor back to the item the screen was opened with.
     */
    private var mFirstActivityId: String = ""
    private var userId: String = ""
    /**
     * Read as Long extras, and used only by the city endpoint.
     */
    private var lng: Long = 0
    private var lat: Long = 0
    private var city: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_discover_recommend)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        if (intent.hasExtra("activityId")) {
            activityId = intent.getStringExtra("activityId")
            mFirstActivityId = activityId
        }

        if (intent.hasExtra("userId")) {
            userId = intent.getStringExtra("userId")
        }
        if (intent.hasExtra("lng")) {
            lng = intent.getLongExtra("lng", 0)
        }

        if (intent.hasExtra("lat")) {
            lat = intent.getLongExtra("lat", 0)
        }

        if (intent.hasExtra("city")) {
            city = intent.getStringExtra("city")
        }
        // A missing extra gives 0, which selects the recommend endpoint in getDatas.
        videoFromType = intent.getIntExtra("videoFromType", 0)
        // Registers the refresh listener before the first request, so pull gestures are already
        // routed when data arrives.
        initListener()
        getVideoDetail()
        findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setOnBackListener {
            finish()
        }
    }

    //刷新处理
    private fun refreshListDatas() {
        // Restarts the recommend feed at page 1; the other sources page through activityId alone.
        page = 1
        getDatas()
    }

    // 按数据来源请求视频列表
    fun getDatas() {
        // Source 1 is city videos, 2 is followed users, and 3 is one user's videos. Any other
        // value uses the recommend feed. All four report to the same callback.
        when (videoFromType) {
            1 -> {
                HttpHelper.getInstance().videoOfCity(activityId, userId, lng, lat, city, callback)
            }
            2 -> {
                HttpHelper.getInstance().videoFollow(activityId, userId, callback)
            }

            3 -> {
                HttpHelper.getInstance().videoOfUser(userId, activityId, callback)
            }
            else -> {
                HttpHelper.getInstance().getRecommendVideo(activityId, page, callback)
            }
        }

    }

    // 获取当前视频详情，再加载列表
    fun getVideoDetail() {
        // On success the opened item takes index 0 in both videoList and mSparseArray before
        // getDatas runs. The first list page therefore starts at index 1.
        HttpHelper.getInstance().getActivityDetail(
            activityId,
            object : MyBaseHttpRequestCallback<ActivityResponse>() {
                override fun onLogicSuccess(t: ActivityResponse) {
                    super.onLogicSuccess(t)
                    videoList.add(t.data)
                    val mapIndex = UUID.randomUUID().toString()
                    findViewById<AliyunListPlayerView>(R.id.mListPlayerView).addVUrl(
                        t.data.videoUrl,
                        mapIndex
                    )
                    mSparseArray.put(0, mapIndex)

                    getDatas()
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }

                override fun onFinish() {
                    super.onFinish()
                    // Runs after success or failure, so the refresh spinner never stays up.
                    findViewById<AliyunListPlayerView>(R.id.mListPlayerView).hideRefresh()
                }
            })
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // Rebuilds the player list from the cached JSON. Items with an empty videoId are dropped,
        // and the rest are registered by video id through addVid instead of by URL.
        val videoDatas =
            PreferencesUtils.getString(getMContext(), INIT_DATA_VIDEO_LIST, "")
        val videoDataLength = videoDatas.length
        if (videoDataLength > 0) {
            val videoListResponse = JSON.parseArray(videoDatas, ActivityBean::class.java)
            videoList.clear()
            videoListResponse.forEach {
                if (!it?.videoId.isNullOrEmpty()) videoList.add(it)
            }
            // A fresh load gets a new table. Load-more continues the player's own table, so new
            // keys go after its existing entries: with 5 entries and 3 new items, the new items
            // get positions 5, 6 and 7.
            val sparseArray: SparseArray<String> = if (!mIsLoadMore) {
                SparseArray()
            } else {
                findViewById<AliyunListPlayerView>(R.id.mListPlayerView).correlationTable
            }
            if (mIsLoadMore) {
                findViewById<AliyunListPlayerView>(R.id.mListPlayerView).addMoreData(videoList)
            } else {
                findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setData(
                    videoList
                )
            }
            val startIndex: Int = sparseArray.size()
            for (i in videoList.indices) {
                if (i == videoList.size - 1) {
                    mLastVideoId = videoList[i].id!!
                }
                val mapIndex = UUID.randomUUID().toString()
                findViewById<AliyunListPlayerView>(R.id.mListPlayerView).addVid(
                    videoList[i].videoId,
                    mapIndex
                )
                sparseArray.put(i + startIndex, mapIndex)
            }
            findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setCorrelationTable(sparseArray)
        }
    }

    /**
     * Position-to-key table handed to the player. Keys are random UUIDs, so every registered URL
     * has a distinct key.
     */
    var mSparseArray = SparseArray<String>()

    /**
     * Shared result handler for all four list endpoints.
     */
    var callback: MyBaseHttpRequestCallback<ActivityListResponse> =
        object : MyBaseHttpRequestCallback<ActivityListResponse>() {
            override fun onLogicSuccess(t: ActivityListResponse?) {
                super.onLogicSuccess(t)
                // A response with no data returns before any list, table or cursor state changes.
                val data = t?.data ?: return
                val list = data
                if (null == findViewById<AliyunListPlayerView>(R.id.mListPlayerView) || null == list) {
                    return
                }
                // Items without a videoId are dropped before indexing, so positions count only the
                // kept items, and videoList stays aligned with mSparseArray.
                val list1 = list.filter {
                    !it?.videoId.isNullOrEmpty()
                }
                videoList.addAll(list1)
                // On refresh the player gets the whole list again. On load-more only the new items
                // are passed as extra data.
                if (!mIsLoadMore) {
                    findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setData(videoList)
                } else {
                    findViewById<AliyunListPlayerView>(R.id.mListPlayerView).addMoreData(ArrayList(list1))
                }
                // Appending at the current table size keeps positions continuous. The detail item
                // sits at 0, a first page of 10 kept items fills 1–10, and the next full page
                // fills 11–20.
                val startIndex: Int = mSparseArray.size()
                for (i in list1.indices) {
                    val mapIndex: String = UUID.randomUUID().toString()
                    val requestTime = System.currentTimeMillis()
                    findViewById<AliyunListPlayerView>(R.id.mListPlayerView).addVUrl(list1[i]?.videoUrl, mapIndex)
                    mSparseArray.put(i + startIndex, mapIndex)
                }
                findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setCorrelationTable(
                    mSparseArray
                )

                // A non-empty page of fewer than 10 items is treated as the last one: page and
                // cursor stay unchanged, so a later load-more repeats the same request. An empty
                // page is not caught by this check and still advances both.
                if (list.isNotEmpty() && list.size < 10)
                    return

                page++
                if (videoList.isNotEmpty()) {
                    // Moves the cursor to the last item of the whole accumulated list, not just of
                    // this page.
                    activityId = videoList[videoList.size - 1].activityId
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

            override fun onFinish() {
                super.onFinish()
                // Hides the pull-refresh indicator whatever the outcome.
                findViewById<AliyunListPlayerView>(R.id.mListPlayerView).hideRefresh()
            }
        }

    /**
     * Accumulated items, in the same order as the positions in mSparseArray.
     */
    var videoList = ArrayList<ActivityBean>()



    /**
     * 获取sts信息，失败时一秒后重试
     */
    private fun initSts(needLoadData: Boolean) {
        // Fetches temporary credentials for the player. If the response has no data, it tries
        // again after 1000 ms with needLoadData false; an onFailure call does not trigger a retry.
        HttpHelper.getInstance().getPickToken(object : MyBaseHttpRequestCallback<PicTokenResponse>() {
            override fun onSuccess(msg: PicTokenResponse) {
                super.onSuccess(msg)
                val sts = msg.data
                if (null == sts) {
                    // A Handler created without arguments posts to the looper of the thread
                    // running this callback.
                    val handler = Handler()
                    handler.postDelayed(Runnable { initSts(false) }, 1000)
                } else {
                    if (null == findViewById<AliyunListPlayerView>(R.id.mListPlayerView)) {
                        return
                    }
                    // Copies the key id, secret and security token into StsInfo for the player.
                    val stsInfo = StsInfo()
                    stsInfo.setAccessKeyId(sts.accessKeyId)
                    stsInfo.setSecurityToken(sts.securityToken)
                    stsInfo.setAccessKeySecret(sts.accessKeySecret)
                    findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setStsInfo(stsInfo)
                    if (needLoadData) {
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    private fun initListener() {
        // The watchdog is created here, but it only starts watching in onStart.
        mNetWatchDog = NetWatchdog(getMContext())
        mNetWatchDog!!.setNetChangeListener(MyNetChangeListener(this))
        mNetWatchDog!!.setNetConnectedListener(MyNetConnectedListener(this))
        findViewById<AliyunListPlayerView>(R.id.mListPlayerView).setOnRefreshDataListener(
            MyOnRefreshListener(
                this
            )
        )
    }

    override fun onStart() {
        super.onStart()
        // Paired with stopWatch in onStop, so network callbacks arrive only while the screen is
        // visible.
        mNetWatchDog?.startWatch()
    }

    override fun onResume() {
        super.onResume()
        // Tells the player it is in the foreground again. onPause and onStop both mark it as in
        // the background.
        findViewById<AliyunListPlayerView>(R.id.mListPlayerView)?.setOnBackground(false)
    }

    override fun onPause() {
        super.onPause()
        findViewById<AliyunListPlayerView>(R.id.mListPlayerView)?.setOnBackground(true)
    }

    override fun onStop() {
        super.onStop()
        findViewById<AliyunListPlayerView>(R.id.mListPlayerView)?.setOnBackground(true)
        mNetWatchDog?.stopWatch()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the activity goes away.
        findViewById<AliyunListPlayerView>(R.id.mListPlayerView)?.destroy()
    }

    /**
     * Clears the list, the table and the last id, and resets the cursor to the opened item. The
     * detail item is not fetched again, so after a refresh position 0 holds the first list item.
     */
    private fun onRefresh() {
        mIsLoadMore = false
        videoList.clear()
        mSparseArray.clear()
        activityId = mFirstActivityId
        mLastVideoId = ""
        refreshListDatas()
    }

    private fun onLoadMore() {
        // Keeps the current page and cursor. The flag makes the callback pass only the new items
        // through addMoreData.
        mIsLoadMore = true; getDatas()
    }

    private fun onWifiTo4G() {
        // Shown when the connection switches from Wi-Fi to mobile data.
        ToastUtils.show(getMContext(), getString(com.aliyun.player.aliyunlistplayer.R.string.alivc_operator_play))
    }

    private fun on4GToWifi() {}
    private fun onNetDisconnected() {}
    private fun onNetUnConnected() {
        // Shown when the watchdog reports no connection.
        ToastUtils.show(
            getMContext(),
            getString(R.string.alivc_player_net_unconnect)
        )
    }

    private fun onReNetConnected(isReconnect: Boolean) {}

    /**
     * Forwards network-change events to the activity through a WeakReference; if the activity has
     * been collected, the event is dropped.
     */
    inner class MyNetChangeListener(discoverRecommendFragment: AliyunPlayerActivity) :
        NetWatchdog.NetChangeListener {
        private val weakReference: WeakReference<AliyunPlayerActivity> = WeakReference(
            discoverRecommendFragment
        )

        override fun onWifiTo4G() {
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.onWifiTo4G()
        }

        override fun on4GToWifi() {
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.on4GToWifi()
        }

        override fun onNetDisconnected() {
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.onNetDisconnected()
        }

    }

    /**
     * Forwards connect and disconnect events the same way.
     */
    inner class MyNetConnectedListener(aliyunLivePlayerView: AliyunPlayerActivity) :
        NetWatchdog.NetConnectedListener {
        private val weakReference: WeakReference<AliyunPlayerActivity> = WeakReference(
            aliyunLivePlayerView
        )

        override fun onReNetConnected(isReconnect: Boolean) {
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.onReNetConnected(isReconnect)
        }

        override fun onNetUnConnected() {
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.onNetUnConnected()
        }

    }

    /**
     * Forwards the player's pull-to-refresh and load-more gestures to onRefresh and onLoadMore.
     */
    inner class MyOnRefreshListener(discoverRecommendFragment: AliyunPlayerActivity) :
        AliyunListPlayerView.OnRefreshDataListener {
        private val weakReference: WeakReference<AliyunPlayerActivity> = WeakReference(
            discoverRecommendFragment
        )

        override fun onRefresh() {
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.onRefresh()
        }

        override fun onLoadMore() {
            val discoverRecommendFragment = weakReference.get()
            discoverRecommendFragment?.onLoadMore()
        }

    }



}
