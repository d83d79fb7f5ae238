/*
 * Shows one topic's hot activities as a three-column grid in which the first item is larger.
 * onCreate reads the topic id from the fragment arguments before onViewCreated uses it.
 * onViewCreated sets up the grid, spacing and adapter, turns off refresh and load-more, and makes
 * a single request whose result fills the adapter.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import com.ralbenex.corgi.adapter.TopicHotAdapter
import com.ralbenex.corgi.databinding.FragmentOnlyListBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.widget.recyclerView.decoration.SpannedItemDecoration
import com.ralbenex.libs.widget.recyclerView.layoutManager.spanned.SpanSize
import com.ralbenex.libs.widget.recyclerView.layoutManager.spanned.SpannedGridLayoutManager

/**
 * 话题详情，最热
 */
private const val ARG_PARAM_TOPIC_ID = "topic_id"

class TopicHotFragment : BasicBindingFragment<FragmentOnlyListBinding>() {
    /**
     * Stays null if arguments or the key are absent, and in that case no request is made.
     */
    private var topicId: String? = null

    private val delegationAdapter = DelegationAdapter()

    companion object {
        @JvmStatic
        fun newInstance(userId: String) = TopicHotFragment().apply {
            arguments = Bundle().apply {
                // The given string is stored under ARG_PARAM_TOPIC_ID, and onCreate reads it back
                // into topicId.
                putString(ARG_PARAM_TOPIC_ID, userId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            topicId = getString(ARG_PARAM_TOPIC_ID)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SpannedGridLayoutManager(
            SpannedGridLayoutManager.Orientation.VERTICAL,
            3
        ).apply {
            // Position 0 spans two columns and two rows, and every other item takes one cell, so a
            // single column is left beside the first item.
            spanSizeLookup = SpannedGridLayoutManager.SpanSizeLookup {
                if (it == 0)
                    SpanSize(2, 2)
                else
                    SpanSize(1, 1)
            }
        }.let {
            delegationAdapter.addDelegate(TopicHotAdapter())

            with(binding.list) {
                layoutManager = it
                // Each of the four spacing values is 2dp converted to pixels with the system
                // display metrics; for example, at density 3.0 this gives 6 px.
                addItemDecoration(
                    SpannedItemDecoration(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt(),
                    )
                )
                adapter = delegationAdapter
            }
        }
        // The list is filled once, so pull-to-refresh and load-more stay off.
        binding.layoutRefresh.setEnableRefresh(false)
        binding.layoutRefresh.setEnableLoadMore(false)

        // Only one page is fetched, holding at most 50 activities.
        topicId?.let { id ->
            requestHttpByFlow(
                request = { getActivityByTopic(id, pageSize = 50) },
                onSuccess = {
                    if (it != null) {
                        delegationAdapter.setDataItems(it.activityList)
                    }
                },
                onFailure = { _, _ -> },
                onStart = {}
            )
        }
    }
}
