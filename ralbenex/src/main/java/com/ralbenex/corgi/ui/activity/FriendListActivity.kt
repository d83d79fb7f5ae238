/*
 * Shows a paged list of friends, sorted by whichever of three radio buttons is checked. Checking a
 * radio reloads the first page behind a loading view, pull-to-refresh reloads it, and load-more
 * appends the next result. All three paths go through getListByServer, which stores the sort key
 * in currType so refresh and load-more reuse the last choice. A page shorter than pageSize sets
 * isLoadFinish, which tells the refresh layout that there is no more data.
 */
package com.ralbenex.corgi.ui.activity

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.adapter.UserLineAdapter
import com.ralbenex.corgi.adapter.UserLineForm
import com.ralbenex.corgi.databinding.ActivityFriendListBinding
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

class FriendListActivity : BasicBindingActivity<ActivityFriendListBinding>() {

    /**
     * Stays empty until the performClick in onCreate fires the first radio change and sets it to
     * "distance".
     */
    private var currType = ""
    private val pageSize = 50
    /**
     * With pageSize 50, a page of 50 items leaves this false and a page of 30 sets it true; a null
     * page counts as 0 items.
     */
    var isLoadFinish = false
    private val delegationAdapter = DelegationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("好友")

        binding.radioDistance.buttonDrawable = null
        binding.radioNewest.buttonDrawable = null
        binding.radioActive.buttonDrawable = null
        delegationAdapter.addDelegate(UserLineAdapter(UserLineForm.FriendList))
        binding.listView.layoutManager = LinearLayoutManager(this)
        // 5dp item spacing
        val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt()
        binding.listView.addItemDecoration(LinearItemDecoration(0, space, 0, 0))
        binding.listView.adapter = delegationAdapter

        // Each radio passes isLoad, so switching the sort replaces the list rather than appending
        // to it.
        binding.groupRadio.setOnCheckedChangeListener { _, id ->
            when (id) {
                binding.radioDistance.id -> getListByServer("distance", isLoad = true)
                binding.radioNewest.id -> getListByServer("new", isLoad = true)
                binding.radioActive.id -> getListByServer("active", isLoad = true)
            }
        }

        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnRefreshListener { getListByServer(currType, isRefresh = true) }
        binding.layoutRefresh.setOnLoadMoreListener { getListByServer(currType, isLoadMore = true) }

        // Must run after the listeners are attached, because checking the radio is what triggers
        // the first load.
        binding.radioDistance.performClick()
        track(TrackEvent.MyFriendListLook)
    }

    private fun getListByServer(type: String, isLoad: Boolean = false, isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        currType = type
        requestHttpByFlow(
            {
                // Asks for up to pageSize users for the given sort key.
                getMatchUser(type, pageSize = pageSize)
            },
            onStart = {
                if (isLoad) showLoadingView()
            },
            onSuccess = { data: List<ResUserInfo?>? ->
                if (isLoad || isRefresh) {
                    isLoadFinish = (data?.size ?: 0) < pageSize
                    // A first load or refresh replaces the adapter's items, while load-more below
                    // appends to them.
                    delegationAdapter.setDataItems(data)
                } else if (isLoadMore) {
                    isLoadFinish = (data?.size ?: 0) < pageSize
                    delegationAdapter.addDataItems(data)
                }
            },
            onFailure = { _, message ->
                toast(message)
            },
            onFinish = {
                if (isLoad) {
                    showContentView()
                    // Clears a no-more-data state left by the previous tab before the check below
                    // sets it again for the new one.
                    binding.layoutRefresh.setNoMoreData(false)
                } else if (isRefresh) binding.layoutRefresh.finishRefresh()
                else if (isLoadMore) binding.layoutRefresh.finishLoadMore()

                if (isLoadFinish) binding.layoutRefresh.finishLoadMoreWithNoMoreData()
            },
        )
    }
}
