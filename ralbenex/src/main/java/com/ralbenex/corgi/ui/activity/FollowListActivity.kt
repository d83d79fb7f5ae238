/*
 * Shows the followed users in a three-column grid that the user can sort by distance, newest or
 * recently active. Checking a radio button starts a full load for that sort key, and
 * pull-to-refresh and load-more reuse the last key through currType. Each response either replaces
 * or appends the adapter's items, and its size decides whether load-more is closed. The listeners
 * must be set before radioDistance is clicked, which fires the first load.
 */
package com.ralbenex.corgi.ui.activity

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import com.ralbenex.corgi.adapter.UserGridAdapter
import com.ralbenex.corgi.adapter.UserGridForm
import com.ralbenex.corgi.databinding.ActivityFollowListBinding
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration

/**
 * 我关注的人列表
 */
class FollowListActivity : BasicBindingActivity<ActivityFollowListBinding>() {

    /**
     * True when a response held fewer than pageSize items, e.g. 30 < 50; a null response counts as
     * 0.
     */
    internal var isLoadFinish = false
    /**
     * Last sort key sent to the server; stays empty until the first radio check.
     */
    private var currType = ""
    private val pageSize = 50

    private val delegationAdapter = DelegationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("我可以")
        // Clearing the button drawable hides the default radio circle.
        binding.radioDistance.buttonDrawable = null
        binding.radioNewest.buttonDrawable = null
        binding.radioActive.buttonDrawable = null

        delegationAdapter.addDelegate(UserGridAdapter(UserGridForm.FollowList))
        binding.listView.run {
            layoutManager = GridLayoutManager(this@FollowListActivity, 3)
            // Spacing is 10dp converted to pixels with the system display metrics, over the same 3
            // columns as the layout manager.
            addItemDecoration(
                GridItemDecoration(
                    3,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10F,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
            )
            adapter = delegationAdapter
        }

        // Each sort change is a full load, so it shows the loading view and replaces the list.
        binding.groupRadio.setOnCheckedChangeListener { _, i ->
            when (i) {
                binding.radioDistance.id -> {
                    getListByServer("distance", isLoad = true)
                }
                binding.radioNewest.id -> {
                    getListByServer("new", isLoad = true)
                }
                binding.radioActive.id -> {
                    getListByServer("active", isLoad = true)
                }
            }
        }
        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnRefreshListener {
            getListByServer(currType, isRefresh = true)
        }
        binding.layoutRefresh.setOnLoadMoreListener {
            getListByServer(currType, isLoadMore = true)
        }
        // Runs after the listeners are set, so the click fires the first "distance" load.
        binding.radioDistance.performClick()

        track(this, TrackEvent.MyFollowListLook)
    }

    /**
     * 获取用户数据
     * type 类型，distance 按距离、new 最新、active 最近活跃
     */
    private fun getListByServer(
        type: String,
        isLoad: Boolean = false,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false
    ) {
        // Set before the request, so a later refresh reuses this key even if this request fails.
        currType = type
        requestHttpByFlow({
            getFollowUser(type, pageSize = pageSize)
        }, {
            if (isLoad) {
                showLoadingView()
            }
        }, { res: List<ResUserInfo?>? ->
            if (isLoad || isRefresh) {
                isLoadFinish = (res?.size ?: 0) < pageSize
                delegationAdapter.setDataItems(res)
            } else if (isLoadMore) {
                isLoadFinish = (res?.size ?: 0) < pageSize
                delegationAdapter.addDataItems(res)
            }
        }, onFailure = { _, msg ->
            toast(msg)
        }, onFinish = {
            if (isLoad) {
                showContentView()
                // Reopens load-more after a sort change; the isLoadFinish check below can still
                // close it if this page was short.
                binding.layoutRefresh.setNoMoreData(false)
            } else if (isRefresh) {
                binding.layoutRefresh.finishRefresh()
            } else if (isLoadMore) {
                binding.layoutRefresh.finishLoadMore()
            }
            if (isLoadFinish) binding.layoutRefresh.finishLoadMoreWithNoMoreData()
        })
    }

}
