/*
 * Shows a paged list of users from getHistoryFollowedUser in a RecyclerView inside a
 * pull-to-refresh layout. onCreate sets up the adapter and listeners, then starts the first load.
 * Initial load, refresh and load-more all go through getListByServer, which shares page and
 * isLoadFinish across calls. Each successful response advances page, and a short page marks the
 * list as finished.
 */
package com.ralbenex.corgi.ui.activity

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.adapter.UserLineAdapter
import com.ralbenex.corgi.adapter.UserLineForm
import com.ralbenex.corgi.databinding.ActivityFansListBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

/** 被可 */
class FansListActivity : BasicBindingActivity<ActivityFansListBinding>() {

    /**
     * Set when a response holds fewer than pageSize items; once true, onFinish tells the refresh
     * layout there is no more data.
     */
    private var isLoadFinish = false        //是否加载完毕

    /**
     * Next page to request; starts at 1 and is incremented after every successful response.
     */
    private var page = 1
    private val pageSize = 50

    private val delegationAdapter = DelegationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("被可")

        delegationAdapter.addDelegate(UserLineAdapter(UserLineForm.FansList))
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.addItemDecoration(
            LinearItemDecoration(
                top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt()
            )
        )
        binding.listView.adapter = delegationAdapter

        //下来刷新 & 加载更多
        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnRefreshListener {
            // A refresh always asks for page 1, whatever page currently holds.
            getListByServer(isRefresh = true)
        }
        binding.layoutRefresh.setOnLoadMoreListener {
            getListByServer(isLoadMore = true)
        }

        // load data
        getListByServer(isLoad = true)

        //统计
        track(TrackEvent.MyFansListLook)
    }

    /**
     * Callers pass exactly one flag, which picks the page sent, whether items replace or append,
     * and which indicator onFinish closes.
     */
    private fun getListByServer(isLoad: Boolean = false, isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        requestHttpByFlow(request = {
            getHistoryFollowedUser(page = if (isRefresh) 1 else page, pageSize = pageSize)
        }, onStart = {
            if (isLoad) showLoadingView()
        }, onSuccess = {
            if (isRefresh) page = 1
            if (isLoad || isRefresh) {
                // A null list counts as zero items, so 30 of 50 marks loading finished.
                isLoadFinish = (it?.size ?: 0) < pageSize
                delegationAdapter.setDataItems(it)
            } else if (isLoadMore) {
                isLoadFinish = (it?.size ?: 0) < pageSize
                // A refresh resets page to 1 before page++, so the next load-more asks for page 2.
                delegationAdapter.addDataItems(it)
            }
            page++
        }, onFailure = { _, m ->
            this@FansListActivity.toast(m)
        }, onFinish = {
            if (isLoad) showContentView()
            if (isRefresh) binding.layoutRefresh.finishRefresh()
            if (isLoadMore) binding.layoutRefresh.finishLoadMore()
            if (isLoadFinish) binding.layoutRefresh.finishLoadMoreWithNoMoreData()
        })
    }
}
