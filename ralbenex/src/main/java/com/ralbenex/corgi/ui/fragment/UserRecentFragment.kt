/*
 * Shows one user's recent feed items in a list that only grows downward, page by page. newInstance
 * stores the user id in the arguments, onCreate reads it back, and onViewCreated sets up the
 * adapter, spacing and load-more listener before it fetches the first page. Each request sends the
 * optTime of the last item received, kept in lastTimestamp, so each later page continues from
 * where the previous one ended.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralbenex.corgi.adapter.dynamic.DynamicSingle2Adapter
import com.ralbenex.corgi.databinding.FragmentOnlyListBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

private const val ARG_PARAM_USER_ID = "user_id"

class UserRecentFragment : BasicBindingFragment<FragmentOnlyListBinding>() {

    private var userId: String = ""
    /**
     * Paging cursor. The first load ignores it and sends 0; load-more requests send the stored
     * value.
     */
    private var lastTimestamp: Long = 0
    private var pageSize = 10

    private val delegationAdapter = DelegationAdapter()

    companion object {
        @JvmStatic
        fun newInstance(userId: String) =
            UserRecentFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM_USER_ID, userId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing argument becomes an empty id, so onViewCreated returns early with no
            // adapter set and no request made.
            userId = it.getString(ARG_PARAM_USER_ID).orEmpty()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (userId.isEmpty()) {
            return
        }

        delegationAdapter.addDelegate(
            DynamicSingle2Adapter(
                activity = requireActivity(),
                adapter = delegationAdapter,
                from = TrackSource.UserDetail
            )
        )

        binding.list.layoutManager = LinearLayoutManager(context)
        // Adds 5dp of top spacing, converted to pixels with the system display metrics. For
        // example, a density of 3 gives 15 pixels.
        binding.list.addItemDecoration(
            LinearItemDecoration(
                top = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.list.adapter = delegationAdapter

        binding.layoutRefresh.also {
            // Pull-to-refresh is turned off, so the list can only get more items through
            // load-more.
            it.setEnableRefresh(false)
            it.setEnableLoadMore(true)
            it.setOnLoadMoreListener {
                getData(false, true)
            }
        }

        // isLoad makes the request start from timestamp 0 and replace the adapter's items rather
        // than append to them.
        getData(true)
    }

    private fun getData(isLoad: Boolean = false, isLoadMore: Boolean = false) {
        requestHttpByFlow(
            request = { getUserFeeds(userId, pageSize, if (isLoad) 0L else lastTimestamp) },
            onSuccess = {
                binding.layoutRefresh.setNoMoreData(it.isNullOrEmpty())
                if (!it.isNullOrEmpty()) {
                    // An empty page sets no-more-data and leaves the cursor unchanged. A null last
                    // item also keeps the previous cursor.
                    lastTimestamp = it.last()?.optTime ?: lastTimestamp
                }
                if (isLoad) {
                    delegationAdapter.setDataItems(it)
                }
                if (isLoadMore) {
                    delegationAdapter.addDataItems(it)
                }
            },
            onFailure = { _, errorMsg -> toast(errorMsg) },
            onFinish = {
                if (isLoadMore) {
                    // Stops the load-more indicator, but only for calls started by the load-more
                    // listener.
                    binding.layoutRefresh.finishLoadMore()
                }
            })
    }
}
