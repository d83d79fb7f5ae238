/*
 * Loads the user's pay orders page by page and feeds them to BillAdapter. The first load, pull to
 * refresh and load more all go through getListByServer, which shares the page counter and the
 * end-of-data flag; the flag passed in decides whether the list is replaced or appended and which
 * indicator is closed afterwards.
 */
package com.ralbenex.corgi.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.databinding.ActivityMyBillBinding
import com.ralbenex.corgi.databinding.ItemBillBinding
import com.ralbenex.corgi.http.entity.ResOrderInfo
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.util.toast

/**
 * 我的账单：the user's payment orders, newest page first, with pull to refresh and load more.
 */
class MyBillActivity : BasicBindingActivity<ActivityMyBillBinding>() {

    /**
     * Next page to fetch, advanced by one after each successful response.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * True when the last response held fewer than pageSize rows, e.g. 7 of 20.
     */
    private var isLoadFinish = false
    private val billAdapter = BillAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("我的账单")

        binding.listBill.layoutManager = LinearLayoutManager(this)
        binding.listBill.adapter = billAdapter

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

    private fun getListByServer(isLoad: Boolean = false, isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        // Refresh requests page 1 but resets page only on success: from page 3, a refresh sets
        // page to 1, replaces the list, then advances page to 2. A failed request changes neither
        // page nor isLoadFinish, and a null response or null entries become an empty or shorter
        // list.
        requestHttpByFlow(
            request = { getOrderList("pay", if (isRefresh) 1 else page, pageSize) },
            onStart = { if (isLoad) showLoadingView() },
            onSuccess = {
                if (isRefresh) page = 1
                val list = it?.filterNotNull().orEmpty().toMutableList()
                if (isLoadMore) billAdapter.addData(list) else billAdapter.setDataList(list)
                page += 1
                isLoadFinish = list.size < pageSize
            },
            onFailure = { _, msg -> toast(msg) },
            onFinish = {
                if (isLoad) showContentView()
                if (isRefresh) binding.layoutRefresh.finishRefresh()
                if (isLoadMore) binding.layoutRefresh.finishLoadMore()
                if (isLoadFinish) binding.layoutRefresh.finishLoadMoreWithNoMoreData()
            }
        )
    }

    inner class BillAdapter : RecycleViewAdapter<ItemBillBinding, ResOrderInfo>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemBillBinding> {
            return ViewHolder(ItemBillBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        /**
         * Fields are shown as they come, with no formatting of the time.
         */
        override fun onBindViewHolder(holder: ViewHolder<ItemBillBinding>, position: Int, binding: ItemBillBinding, bean: ResOrderInfo) {
            binding.textOrderName.text = bean.desc
            binding.textOrderNo.text = bean.tradeNo
            binding.textOrderTime.text = bean.ctime
        }
    }
}
