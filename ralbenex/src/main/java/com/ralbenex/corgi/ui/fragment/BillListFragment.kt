/*
 * Shows one kind of wallet bill (withdraw, income or pay) as a paged list loaded from the server,
 * with the kind passed as an int argument by newInstance. onCreate turns that argument back into a
 * BillType, and onViewCreated maps it to the order-type string, wires up the refresh layout and
 * starts the first load. The first load, pull-to-refresh and load-more all go through
 * getListByServer. It shares page and isLoadFinish across calls and feeds the inner adapter.
 */
package com.ralbenex.corgi.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.databinding.FragmentOnlyListBinding
import com.ralbenex.corgi.databinding.ItemBillWalletBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.http.entity.ResOrderInfo
import com.ralbenex.corgi.http.service.ApiService
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.toast

/**
 * Bundle key that newInstance writes the BillType value to and onCreate reads back.
 */
private const val ARG_PARAM_BILL_TYPE = "bill_type"
class BillListFragment : BasicBindingFragment<FragmentOnlyListBinding>() {

    /**
     * Stays uninitialized when there are no arguments or no type has a matching value.
     */
    private lateinit var billType: BillType
    /**
     * Becomes true once a response has fewer than pageSize items, is empty or is null, which ends
     * load-more.
     */
    var isLoadFinish = false
    /**
     * Next page to request; starts at 1 and goes up by one after each successful non-null
     * response.
     */
    private var page = 1
    private val pageSize = 20
    /**
     * Server filter derived from billType in onViewCreated and sent with every list request.
     */
    private var orderType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is absent, and 0 matches Withdraw.
            val billTypeValue = it.getInt(ARG_PARAM_BILL_TYPE)
            BillType.values().forEach { type ->
                if (type.value == billTypeValue) {
                    billType = type
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a resolved type there is nothing to request, so no adapter or listeners are set.
        if (!::billType.isInitialized) {
            return
        }
        orderType = when (billType) {
            BillType.Withdraw -> "withdraw"
            BillType.Income -> "income"
            BillType.Pay -> "pay"
        }
        //list init
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = billAdapter
        //refresh init
        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnRefreshListener {
            getListByServer(isRefresh = true)
        }
        binding.layoutRefresh.setOnLoadMoreListener {
            getListByServer(isLoadMore = true)
        }
        //first load
        getListByServer(isLoad = true)
    }

    /**
     * Only Withdraw and Income have tracking events; Pay falls to the empty branch.
     */
    override fun onResume() {
        super.onResume()
        when (billType) {
            BillType.Withdraw -> context?.track(TrackEvent.SettingMyWalletWithdrawStarted)
            BillType.Income -> context?.track(TrackEvent.SettingMyWalletIncomeStarted)
            else -> {}
        }
    }

    /**
     * Each call is expected to set exactly one flag, which picks the page sent and whether items
     * replace or extend the list. A refresh always asks for page 1 and then resets page, so page
     * is 2 afterwards.
     */
    private fun getListByServer(
        isLoad: Boolean = false, isRefresh: Boolean = false, isLoadMore: Boolean = false
    ) {
        requestHttpByFlow(
            { getOrderList(orderType, if (isRefresh) 1 else page, pageSize) },
            onSuccess = {
                if (isRefresh && it != null) page = 1
                it?.let { list ->
                    if (isLoad || isRefresh) {
                        // The first load and a refresh replace the whole list, while load-more
                        // appends with nulls dropped.
                        billAdapter.setDataList(list as MutableList<ResOrderInfo>)
                    } else if (isLoadMore) {
                        billAdapter.addData(list.filterNotNull().toMutableList())
                    }
                    page += 1
                }
                isLoadFinish = !((it?.isNotEmpty() ?: false) && (it?.size ?: 0) >= pageSize)
            },
            onFailure = { code, msg -> toast(msg) },
            onFinish = {
                // Also runs when the page is left before the answer: the views are gone then.
                if (view == null) return@requestHttpByFlow
                if (isLoad || isRefresh) binding.layoutRefresh.finishRefresh()
                if (isLoadMore) binding.layoutRefresh.finishLoadMore()
                if (isLoadFinish) binding.layoutRefresh.finishLoadMoreWithNoMoreData()
            }
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(type: BillType) = BillListFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_PARAM_BILL_TYPE, type.value)
            }
        }
    }

    /**
     * The adapter is inner so that binding can read the outer billType for the sign and status
     * text.
     */
    inner class BillAdapter : RecycleViewAdapter<ItemBillWalletBinding, ResOrderInfo>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder<ItemBillWalletBinding> {
            val binding = ItemBillWalletBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: ViewHolder<ItemBillWalletBinding>,
            position: Int,
            binding: ItemBillWalletBinding,
            bean: ResOrderInfo
        ) {
            holder.binding.textOrderName.text = bean.desc
            holder.binding.textOrderTime.text = bean.ctime
            // Pay and withdraw show "-" and income shows "+", with two decimals; for example,
            // payAmount 12.5 on a pay bill shows "-12.50".
            holder.binding.textOrderAmount.text =
                "${if (billType == BillType.Pay || billType == BillType.Withdraw) "-" else "+"}${
                    String.format("%.2f", bean.payAmount)
                }"
            // Maps the four server statuses to labels per bill type; for withdraw, "close" gets
            // its own label, while pay and income reuse the failure label, and unknown statuses
            // show blank.
            holder.binding.textOrderStatus.text = when (billType) {
                BillType.Pay -> when (bean.status) {
                    "created" -> "待支付"
                    "success" -> "支付成功"
                    "fail" -> "支付失败"
                    "close" -> "支付失败"
                    else -> ""
                }
                BillType.Withdraw -> when (bean.status) {
                    "created" -> "提现中"
                    "success" -> "提现成功"
                    "fail" -> "提现失败"
                    "close" -> "撤回"
                    else -> ""
                }
                BillType.Income -> when (bean.status) {
                    "created" -> "入账中"
                    "success" -> "入账成功"
                    "fail" -> "入账失败"
                    "close" -> "入账失败"
                    else -> ""
                }
            }
        }
    }
    /**
     * One adapter per fragment instance, so it still holds its items if the view is recreated.
     */
    private val billAdapter = BillAdapter()
}
