/*
 * Shows a paged server list of one of two kinds, chosen by an InteractDynamicType enum, with
 * pull-to-refresh and load-more. newInstance stores the enum's int in the arguments, and onCreate
 * maps it back to an entry. onViewCreated then picks the request type string and the list
 * delegate, wires the list and refresh layout, and starts the first load. getListByServer fetches
 * one page and either replaces or appends items, then advances page. Load-more stops once a page
 * comes back short.
 */
package com.ralbenex.corgi.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.adapter.dynamic.interact.InteractDynamicAdapter
import com.ralbenex.corgi.adapter.dynamic.interact.InteractDynamicForm
import com.ralbenex.corgi.databinding.FragmentOnlyListBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.toast

/**
 * Key under which newInstance writes the enum value and onCreate reads it.
 */
private const val ARG_PARAM_INTERACT_DYNAMIC_TYPE = "interact_dynamic_type"

class InteractDynamicFragment : BasicBindingFragment<FragmentOnlyListBinding>() {
    /**
     * Stays null when there are no arguments or no entry matches; onViewCreated then returns
     * before any setup.
     */
    private var interactDynamicType: InteractDynamicType? = null
    /**
     * Set true when a page returns fewer than pageSize items, e.g. 30 of 50.
     */
    private var isLoadFinish = false
    /**
     * Request type sent to the server: "2" for Like, "1" for Comment.
     */
    private var type = ""
    /**
     * Next page to request, starting at 1; raised after each successful fetch.
     */
    private var page = 1
    private val pageSize = 50
    private val delegationAdapter = DelegationAdapter()

    companion object {
        @JvmStatic
        fun newInstance(interactDynamicType: InteractDynamicType) = InteractDynamicFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_PARAM_INTERACT_DYNAMIC_TYPE, interactDynamicType.value)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt yields 0 for a missing key, which matches Like.
            val typeParam = it.getInt(ARG_PARAM_INTERACT_DYNAMIC_TYPE)
            InteractDynamicType.values().forEach { type ->
                if (type.value == typeParam) {
                    interactDynamicType = type
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (interactDynamicType == null) return
        interactDynamicType?.let {
            when (it) {
                InteractDynamicType.Like -> {
                    type = "2"
                    delegationAdapter.addDelegate(InteractDynamicAdapter(InteractDynamicForm.Like))
                }
                InteractDynamicType.Comment -> {
                    type = "1"
                    delegationAdapter.addDelegate(InteractDynamicAdapter(InteractDynamicForm.Comment))
                }
            }
        }
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = delegationAdapter
        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        // Refresh reloads from page 1 and replaces the items.
        binding.layoutRefresh.setOnRefreshListener {
            getListByServer(loading = false, isRefresh = true, isLoadMore = false)
        }
        binding.layoutRefresh.setOnLoadMoreListener {
            getListByServer(loading = false, isRefresh = false, isLoadMore = true)
        }
        // The first load shows the loading view and replaces the items.
        getListByServer(loading = true, isRefresh = false, isLoadMore = false)
    }

    private fun getListByServer(loading: Boolean, isRefresh: Boolean, isLoadMore: Boolean) {
        // Refresh always asks for page 1. For example, with page at 3, a refresh requests page 1,
        // and onSuccess sets page to 1 and then raises it to 2.
        requestHttpByFlow(request = {
            getAllActivityMessage(type, if (isRefresh) 1 else page, pageSize)
        }, onStart = {
            if (loading) showLoadingView()
        }, onSuccess = { data ->
            if (isRefresh) page = 1
            if (loading || isRefresh) {
                // Null data counts as zero items, so it marks the list as finished.
                isLoadFinish = (data?.size ?: 0) < pageSize
                delegationAdapter.setDataItems(data)
            } else if (isLoadMore) {
                isLoadFinish = (data?.size ?: 0) < pageSize
                // Load-more appends to the items already shown.
                delegationAdapter.addDataItems(data)
            }
            page++
        }, onFailure = { _, info ->
            toast(info)
        }, onFinish = {
            if (loading) {
                showContentView()
            } else if (isRefresh) {
                binding.layoutRefresh.finishRefresh()
            } else if (isLoadMore) {
                binding.layoutRefresh.finishLoadMore()
            }
            if (isLoadFinish) {
                binding.layoutRefresh.finishLoadMoreWithNoMoreData()
            }
        })
    }
}
