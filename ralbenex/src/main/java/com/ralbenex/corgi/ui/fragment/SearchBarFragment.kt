/*
 * Shows bar search results as a refreshable vertical list. The inherited delegation adapter gets a
 * status delegate and a bar-line delegate, and pull-to-refresh calls the same server fetch that a
 * new search starts. Each fetch shows a loading view and replaces the adapter's items with the
 * results or an empty-status row. It then records a tracking event and ends the refresh and
 * load-more states.
 */
package com.ralbenex.corgi.ui.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.content.res.Resources

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralbenex.corgi.adapter.BarLineAdapter
import com.ralbenex.corgi.adapter.BarLineForm
import com.ralbenex.corgi.adapter.StatusAdapter
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

class SearchBarFragment : SearchResultFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both delegates are added before the adapter is attached, so status rows and bar lines
        // can render from the first data set.
        delegationAdapter.addDelegate(StatusAdapter())
        delegationAdapter.addDelegate(BarLineAdapter(BarLineForm.SEARCH))
        binding.list.layoutManager = LinearLayoutManager(context)
        // Converts 5 dp to pixels with the system display metrics (for example, 10 px at density
        // 2.0) for the bottom gap between rows.
        binding.list.addItemDecoration(
            LinearItemDecoration(
                bottom = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.list.adapter = delegationAdapter
        binding.layoutRefresh.setEnableRefresh(true)
        // Each fetch replaces the whole list with one server result instead of paging.
        binding.layoutRefresh.setEnableLoadMore(false)
        binding.layoutRefresh.setOnRefreshListener {
            getListByServer()
        }
    }

    override fun startSearch(text: String) {
        super.startSearch(text)
        // Fetches only when the base class has set isSearch after handling the text.
        if (isSearch) getListByServer()
    }


    private fun getListByServer() {
        requestHttpByFlow(
            request = {
                searchBar(currSearchText)
            },
            onStart = {
                showLoadingView()
            },
            onFinish = {
                showContentView()
                binding.layoutRefresh.finishRefresh()
                binding.layoutRefresh.finishLoadMore()
                binding.layoutRefresh.finishLoadMoreWithNoMoreData()
            },
            onFailure = { _, msg ->
                toast(msg)
            },
            onSuccess = {
                if (it?.isEmpty() == true) {
                    delegationAdapter.setDataItems(listOf(StatusAdapter.StatusInfo(StatusAdapter.Status.EmptyDynamic)))
                } else {
                    delegationAdapter.setDataItems(it)
                }
                context?.track(TrackEvent.SearchBar, mapOf("searchkey" to currSearchText))
            }
        )
    }
}
