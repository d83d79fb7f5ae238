/*
 * Shows user search results in a paged list with pull-to-refresh and load-more. A new search, a
 * refresh and a load-more all go through one request routine, told apart by flags, and share the
 * page counter and the end-of-data flag. Results replace the list on a first load or refresh and
 * are added to the end on load-more.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.adapter.StatusAdapter
import com.ralbenex.corgi.adapter.UserLineAdapter
import com.ralbenex.corgi.adapter.UserLineForm
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

class SearchUserFragment : SearchResultFragment() {

    /**
     * Next page to request; it starts at 1 and goes up by one after each successful response.
     */
    private var page = 1
    /**
     * True when the last successful response had no users, whether null or empty; onFinish then
     * marks the footer as having no more data.
     */
    private var isLoadFinish = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegationAdapter.addDelegate(StatusAdapter())
        // StatusAdapter is registered so the empty-result placeholder item has a delegate to draw
        // it.
        delegationAdapter.addDelegate(UserLineAdapter(UserLineForm.SEARCH))
        binding.list.apply {
            layoutManager = LinearLayoutManager(this@SearchUserFragment.context)
            // A 5dp top gap converted with the system display metrics, so at density 2.0 it is 10
            // pixels.
            addItemDecoration(
                LinearItemDecoration(
                    top = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        5f,
                        Resources.getSystem().displayMetrics
                    ).toInt(),
                )
            )
            adapter = delegationAdapter
        }
        binding.layoutRefresh.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshListener { getListByServer(isRefresh = true) }
            setOnLoadMoreListener { getListByServer(isLoadMore = true) }
        }
    }

    override fun startSearch(text: String) {
        super.startSearch(text)
        if (isSearch) {
            // Only loads when isSearch is still true after the superclass has handled the text.
            getListByServer(isLoad = true)
        }
    }

    /**
     * Each caller passes exactly one flag; onFinish checks them in the order isLoad, isRefresh,
     * isLoadMore.
     */
    private fun getListByServer(
        isLoad: Boolean = false,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false
    ) {
        // A first load resets the page inside the request block; a refresh asks for page 1 and
        // commits page = 1 only on success. Page only advances on success, so a failed load-more
        // retries the same page.
        requestHttpByFlow({
            if (isLoad) page = 1
            queryUser(currSearchText, page = if (isRefresh) 1 else page, pageSize = pageSize)
        }, onStart = {
            if (isLoad) showLoadingView()
        }, onSuccess = {
            context?.track(
                TrackEvent.SearchUser,
                mapOf("searchkey" to currSearchText)
            )
            isLoadFinish = (it?.size ?: 0) == 0
            if (isRefresh) page = 1
            if (isLoad || isRefresh) {
                // An empty list shows the empty-status item, but a null list is not empty by this
                // test and goes to setDataItems(it).
                if (it?.isEmpty() == true) delegationAdapter.setDataItems(
                    listOf(StatusAdapter.StatusInfo(StatusAdapter.Status.EmptyDynamic))
                )
                else delegationAdapter.setDataItems(it)
            } else if (isLoadMore) {
                delegationAdapter.addDataItems(it)
            }
            page++
        }, onFailure = { _, msg ->
            toast(msg)
        }, onFinish = {
            when {
                isLoad -> {
                    showContentView()
                    // The footer is reset before the no-more check below, so a new search can page
                    // again unless it came back empty.
                    binding.layoutRefresh.setNoMoreData(false)
                }
                isRefresh -> binding.layoutRefresh.finishRefresh()
                isLoadMore -> binding.layoutRefresh.finishLoadMore()
            }
            if (isLoadFinish) binding.layoutRefresh.finishLoadMoreWithNoMoreData()
        })
    }

}
