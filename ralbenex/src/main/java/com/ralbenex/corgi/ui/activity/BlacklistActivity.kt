/*
 * Shows a blacklist screen: a vertical list of user rows loaded from the server, with
 * pull-to-refresh on and load-more off. onCreate sets up the adapter, layout and row spacing, then
 * starts the first fetch. The refresh listener starts later fetches. getListByServer's flags
 * decide which loading indicator is shown and later dismissed.
 */
package com.ralbenex.corgi.ui.activity

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.adapter.UserLineAdapter
import com.ralbenex.corgi.adapter.UserLineForm
import com.ralbenex.corgi.databinding.ActivityBlacklistBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

class BlacklistActivity : BasicBindingActivity<ActivityBlacklistBinding>() {

    val delegationAdapter = DelegationAdapter()
    private var isLoadFinish = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("黑名单")

        delegationAdapter.addDelegate(UserLineAdapter(UserLineForm.BlackList, delegationAdapter))
        binding.listBlack.layoutManager = LinearLayoutManager(this)
        // Adds 5dp of top spacing per row, converted to pixels with the system display density; at
        // density 2.0 that is 10px.
        binding.listBlack.addItemDecoration(
            LinearItemDecoration(
                top = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.listBlack.adapter = delegationAdapter

        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(false)
        binding.layoutRefresh.setOnRefreshListener {
            getListByServer(isRefresh = true)
        }
        // Uses isLoad rather than isRefresh, so the first fetch shows the full loading view and
        // then restores the content view; the refresh spinner is not touched.
        getListByServer(isLoad = true)
    }

    private fun getListByServer(
        isLoad: Boolean = false,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false
    ) {
        requestHttpByFlow(
            { getBlackList() },
            { if (isLoad) showLoadingView() },
            { result ->
                result?.let { list ->
                    if (isLoad || isRefresh) {
                        // A null result leaves the current list unchanged. A non-null list
                        // replaces all rows.
                        delegationAdapter.setDataItems(list)
                    }
                }
            },
            { _, msg -> toast(this@BlacklistActivity, msg) },
            { if (isLoad) showContentView(); if (isRefresh) binding.layoutRefresh.finishRefresh() }
        )
    }

}
