/*
 * Shows search results as a two-column staggered grid that pages through what searchActivity
 * returns for the fixed "business" category. A fresh load is started only when startSearch finds
 * new text, and pull-to-refresh and load-more call the same getListByServer with a different flag.
 * The page and isLoadFinish fields are shared by these paths and are updated when a response
 * arrives. The last block closes the loading, refresh or load-more state that matches the flag.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ralbenex.corgi.adapter.StatusAdapter
import com.ralbenex.corgi.adapter.dynamic.DynamicDoubleStaggeredAdapter
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.ui.adapter.delegate.AbsDelegationAdapter
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.StaggeredItemDecoration

class SearchDynamicFragment : SearchResultFragment() {

    /**
     * Five dp converted to pixels with the system display metrics, used as the gap by both the
     * item decoration and the staggered adapter.
     */
    private val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt()

    /**
     * Next page to request, advanced by one after each response.
     */
    private var page = 1
    /**
     * True when the last response was null or empty. The footer then shows that there is no more
     * data.
     */
    private var isLoadFinish = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (delegationAdapter as AbsDelegationAdapter).apply {
            addDelegate(StatusAdapter())
            addDelegate(DynamicDoubleStaggeredAdapter(requireActivity(), space, TrackSource.Search))
        }

        binding.list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.list.addItemDecoration(StaggeredItemDecoration(2, space))
        binding.list.adapter = delegationAdapter

        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnRefreshListener { getListByServer(isRefresh = true) }
        binding.layoutRefresh.setOnLoadMoreListener { getListByServer(isLoadMore = true) }
    }

    override fun startSearch(text: String) {
        super.startSearch(text)
        // Identical text leaves the current results untouched.
        if (isSearch) {
            getListByServer(isLoad = true)
        }
    }

    private fun getListByServer(isLoad: Boolean = false, isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        requestHttpByFlow({
            // a fresh load or a pull-to-refresh starts again from the first page
            if (isLoad) {
                page = 1
            }
            // A refresh asks for page 1 without changing the page field; the result handler resets
            // it.
            searchActivity(currSearchText, "business", page = if (isRefresh) 1 else page, pageSize = pageSize)
        }, {
            if (isLoad) {
                showLoadingView()
            }
        }, {
            context?.let { ctx -> track(ctx, TrackEvent.SearchDynamic, mapOf("searchkey" to currSearchText)) }
            // Only an empty page ends paging. A page shorter than pageSize does not.
            isLoadFinish = (it?.size ?: 0) == 0
            if (isRefresh) page = 1
            when {
                isLoad || isRefresh -> {
                    // An empty list shows the EmptyDynamic status cell, while a null result is
                    // passed to setDataItems as it is.
                    if (it != null && it.isEmpty()) {
                        delegationAdapter.setDataItems(listOf(StatusAdapter.StatusInfo(StatusAdapter.Status.EmptyDynamic)))
                    } else {
                        delegationAdapter.setDataItems(it)
                    }
                }
                isLoadMore -> delegationAdapter.addDataItems(it)
            }
            // Example: a load requests page 1 and leaves page at 2, so the next load-more requests
            // 2 and leaves 3.
            page++
        }, { _, msg ->
            toast(msg)
        }, {
            when {
                isLoad -> {
                    showContentView()
                    // This clears a no-more-data state left by an earlier search.
                    binding.layoutRefresh.setNoMoreData(false)
                }
                isRefresh -> binding.layoutRefresh.finishRefresh()
                isLoadMore -> binding.layoutRefresh.finishLoadMore()
            }
            if (isLoadFinish) {
                binding.layoutRefresh.finishLoadMoreWithNoMoreData()
            }
        })
    }
}
