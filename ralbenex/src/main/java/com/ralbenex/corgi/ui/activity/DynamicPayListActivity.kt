/*
 * Shows a two-column staggered list of paid posts, fetched either from a recommend feed paged by
 * page number or from one user's feed paged by the last activity id. The "type" extra that the
 * companion start functions set picks the mode. onCreate wires the adapter, grid, spacing and
 * refresh layout, then starts the first load. Refresh and load-more both go through getData, which
 * dispatches on type. Each success callback either replaces the list (first load or refresh) or
 * appends to it (load more), advances its cursor, and turns off load-more when a page comes back
 * null or short.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralbenex.corgi.adapter.dynamic.DynamicDoubleStaggeredAdapter
import com.ralbenex.corgi.databinding.ActivityDynamicPayListBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.topActivity
import com.ralbenex.libs.widget.recyclerView.decoration.StaggeredItemDecoration

class DynamicPayListActivity : BasicBindingActivity<ActivityDynamicPayListBinding>() {
    /**
     * Missing or wrongly typed extras fall back to defaults; a type of -1 matches neither mode, so
     * nothing is ever requested.
     */
    private val fromPage by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("fromPage") as? String ?: "" }
    private val type by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("type") as? Int ?: -1 }
    private val userId by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("userId") as? String ?: "" }
    private val title by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("title") as? String ?: "" }

    /**
     * These must match the "type" values the start functions put in the intent: 1 for the
     * recommend feed, 2 for a user's feed.
     */
    private val typeRecommend = 1
    private val typeUserIndex = 2

    // Cursor for the user feed; the recommend feed pages by pageNo instead
    private var lastActivityId = ""
    /**
     * Next page the recommend feed asks for on load more.
     */
    private var pageNo = 1
    private var pageSize = 10
    /**
     * 5dp in pixels, from the system display metrics; the same gap goes to the item adapter and
     * the grid decoration so they stay consistent.
     */
    private val space = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        5f,
        Resources.getSystem().displayMetrics
    ).toInt()

    private val delegationAdapter = DelegationAdapter()

    companion object {
        // Opens the recommend mode (type 1) from the current top activity, with a fixed title.
        fun start(from: TrackSource) {
            val activity = topActivity
            activity.startActivity(
                Intent(activity, DynamicPayListActivity::class.java).putExtras(
                    bundleOf(
                        "title" to "解锁付费专区",
                        "type" to 1,
                        "fromPage" to from.source,
                    )
                )
            )
        }

        // Opens one user's paid posts (type 2); the caller supplies the toolbar title.
        fun start(from: TrackSource, userId: String, title: String) {
            val activity = topActivity
            activity.startActivity(
                Intent(activity, DynamicPayListActivity::class.java).putExtras(
                    bundleOf(
                        "userId" to userId,
                        "title" to title,
                        "type" to 2,
                        "fromPage" to from.source
                    )
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(title)

        delegationAdapter.addDelegate(DynamicDoubleStaggeredAdapter(this, space, TrackSource.PayZone))
        binding.listView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.listView.addItemDecoration(StaggeredItemDecoration(2, space))
        binding.listView.adapter = delegationAdapter
        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnRefreshListener { getData(isRefresh = true) }
        binding.layoutRefresh.setOnLoadMoreListener { getData(isLoadMore = true) }
        // The first load uses isLoad so it shows the full-page loading view instead of the refresh
        // header.
        getData(isLoad = true)

        track(TrackEvent.PayReadStarted, mapOf("source" to fromPage))
    }

    /**
     * An unknown type falls to the empty else branch, leaving the list empty.
     */
    private fun getData(
        isLoad: Boolean = false,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false,
    ) = if (type == typeRecommend) {
        getDataByRecommend(isLoad, isRefresh, isLoadMore)
    } else if (type == typeUserIndex) {
        getDataByUser(isLoad, isRefresh, isLoadMore)
    } else {
    }

    private fun getDataByUser(
        isLoad: Boolean = false,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false,
    ) {
        // First load and refresh send an empty cursor to restart from the top; load more sends the
        // last activity id seen.
        requestHttpByFlow(
            { getUserActivity(userId, pageSize, if (isLoad || isRefresh) "" else lastActivityId, "paying") },
            { if (isLoad || isRefresh) showLoadingView() },
            {
                if (isLoad || isRefresh) {
                    delegationAdapter.setDataItems(it)
                }
                if (isLoadMore) {
                    delegationAdapter.addDataItems(it)
                }
                if (!it.isNullOrEmpty()) {
                    // If the last item is null, the previous cursor is kept, so the next load more
                    // repeats the same request.
                    lastActivityId = it.last()?.activityId ?: lastActivityId
                }
                // A short page ends paging: with pageSize 10, a page of 7 items disables load
                // more.
                binding.layoutRefresh.setNoMoreData(it == null || it.size < pageSize)
            },
            { _, error -> toast(error) },
            {
                if (isLoad || isRefresh) {
                    showContentView()
                }
                if (isRefresh) {
                    binding.layoutRefresh.finishRefresh()
                }
                if (isLoadMore) {
                    binding.layoutRefresh.finishLoadMore()
                }
            }
        )
    }

    private fun getDataByRecommend(
        isLoad: Boolean = false,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false,
    ) {
        // Refresh always asks for page 1, whatever pageNo holds.
        requestHttpByFlow(
            { getPayingActivity(if (isLoad || isRefresh) 1 else pageNo, pageSize) },
            { if (isLoad || isRefresh) showLoadingView() },
            {
                if (isLoad || isRefresh) {
                    // pageNo is reset here and then incremented below, so after a refresh it is 2,
                    // and the next load more asks for page 2.
                    pageNo = 1
                    delegationAdapter.setDataItems(it)
                }
                if (isLoadMore) {
                    delegationAdapter.addDataItems(it)
                }
                // Any non-null result advances the page, even an empty one.
                if (it != null) {
                    pageNo++
                }
                binding.layoutRefresh.setNoMoreData(it == null || it.size < pageSize)
            },
            { _, error -> toast(error) },
            {
                // Only loads that showed the loading view swap back to content; each refresh or
                // load-more gesture closes its own indicator.
                if (isLoad || isRefresh) {
                    showContentView()
                }
                if (isRefresh) {
                    binding.layoutRefresh.finishRefresh()
                }
                if (isLoadMore) {
                    binding.layoutRefresh.finishLoadMore()
                }
            }
        )
    }
}
