/*
 * Lists followed users in a two-column grid, with an initial load, pull-to-refresh and load-more
 * all served by a single request method. The page counter and the isLoadFinish flag are shared
 * across calls and decide which page comes next and whether more data exists. Each call passes
 * exactly one mode flag, which selects the page requested, how results merge and which loading
 * indicator is closed.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ralbenex.corgi.adapter.dynamic.interact.InteractBeFollowAdapter
import com.ralbenex.corgi.databinding.FragmentOnlyListBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration

class InteractBeFollowFragment : BasicBindingFragment<FragmentOnlyListBinding>() {

    /**
     * Next page to request; starts at 1 and rises by one after each successful response.
     */
    private var page = 1
    private val pageSize = 50
    /**
     * Becomes true once a response brings fewer than pageSize items.
     */
    private var isLoadFinish = false
    private val delegationAdapter = DelegationAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegationAdapter.addDelegate(InteractBeFollowAdapter(requireActivity()))
        binding.list.layoutManager = GridLayoutManager(context, 2)
        binding.list.addItemDecoration(GridItemDecoration(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt(), true))
        binding.list.adapter = delegationAdapter
        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnRefreshListener {
            getListByServer(isRefresh = true)
        }
        binding.layoutRefresh.setOnLoadMoreListener {
            getListByServer(isLoadMore = true)
        }
        getListByServer(isLoad = true)
    }

    /**
     * After the indicator for the current mode is closed, a finished list switches the layout to
     * its no-more-data state.
     */
    private fun getListByServer(isLoad: Boolean = false, isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        requestHttpByFlow(
            request = { getHistoryFollowedUser(page = if (isRefresh) 1 else page, pageSize = pageSize) },
            onStart = { if (isLoad) showLoadingView() },
            onSuccess = {
                if (isRefresh) page = 1
                if (isLoad || isRefresh) {
                    // An initial load or a refresh replaces the list; a refresh asks for page 1,
                    // resets page to 1, and the increment leaves it at 2 for the next load-more.
                    delegationAdapter.setDataItems(it)
                    // A null result counts as 0 items; 30 items against a pageSize of 50 marks the
                    // list finished.
                    isLoadFinish = (it?.size ?: 0) < pageSize
                } else if (isLoadMore) {
                    // Appends after the current items; the page requested was already advanced by
                    // the previous success.
                    delegationAdapter.addDataItems(it)
                    isLoadFinish = (it?.size ?: 0) < pageSize
                }
                page++
            },
            onFailure = { _, msg -> toast(msg) },
            onFinish = {
                if (isLoad) showContentView() else if (isRefresh) binding.layoutRefresh.finishRefresh() else if (isLoadMore) binding.layoutRefresh.finishLoadMore()
                if (isLoadFinish) binding.layoutRefresh.finishLoadMoreWithNoMoreData()
            }
        )
    }
}
