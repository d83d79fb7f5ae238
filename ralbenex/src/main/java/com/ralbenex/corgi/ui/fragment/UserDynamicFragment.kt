/*
 * Shows one user's feed list of a chosen kind, with load-more paging and no pull-to-refresh.
 * newInstance packs the user id, type value and tracking source into arguments. onCreate restores
 * them with fallbacks, and onViewCreated builds the list and starts the first load. getData is the
 * single loader: the first call resets the paging state, and each success advances it, so later
 * load-more calls continue from where the last page ended.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.adapter.dynamic.DynamicSingle1Adapter
import com.ralbenex.corgi.databinding.FragmentOnlyListBinding
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

/**
 * 用户详情，动态列表
 */
private const val ARG_PARAM_FROM_PAGE = "from_page"
/**
 * Argument bundle keys; writer and reader must use the same strings.
 */
private const val ARG_PARAM_USER_ID = "user_id"
private const val ARG_PARAM_DYNAMIC_TYPE = "dynamic_type"

/**
 * A user's dynamics of one [DynamicType]: published, liked or purchased, with load more.
 * Published and liked pages follow the last activity id; purchased ones are numbered.
 */
class UserDynamicFragment : BasicBindingFragment<FragmentOnlyListBinding>() {

    /**
     * Stays empty when arguments are missing, which stops onViewCreated from loading anything.
     */
    private var userId: String = ""
    private var dynamicType: DynamicType = DynamicType.Publish
    private var from: TrackSource = TrackSource.UserDetail
    /**
     * Cursor for published and liked pages: the activityId of the last item received, empty for
     * the first page.
     */
    private var lastActivityId = ""
    /**
     * Page number for purchased dynamics, starting at 1 and raised after each successful load.
     */
    private var page = 1
    /**
     * A page shorter than this marks the end of the list.
     */
    private val pageSize = 20

    private val delegationAdapter = DelegationAdapter()

    companion object {
        @JvmStatic
        fun newInstance(userId: String, type: DynamicType, from: TrackSource = TrackSource.UserDetail) =
            UserDynamicFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM_USER_ID, userId)
                    putInt(ARG_PARAM_DYNAMIC_TYPE, type.value)
                    putString(ARG_PARAM_FROM_PAGE, from.source)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            userId = args.getString(ARG_PARAM_USER_ID).orEmpty()
            val typeValue = args.getInt(ARG_PARAM_DYNAMIC_TYPE, DynamicType.Publish.value)
            // An unknown stored value falls back to Publish instead of failing.
            dynamicType = DynamicType.values().firstOrNull { it.value == typeValue } ?: DynamicType.Publish
            val source = args.getString(ARG_PARAM_FROM_PAGE)
            // The stored source string is matched against TrackSource object instances, and no
            // match keeps UserDetail.
            from = TrackSource::class.sealedSubclasses.mapNotNull { it.objectInstance }.firstOrNull { it.source == source } ?: TrackSource.UserDetail
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a user id no adapter, listener or request is set up, so the list stays empty.
        if (userId.isEmpty()) return

        delegationAdapter.addDelegate(DynamicSingle1Adapter(requireActivity(), delegationAdapter, from))
        binding.list.layoutManager = LinearLayoutManager(context)
        // Adds 5dp below each item, for example 15px at density 3.0.
        binding.list.addItemDecoration(
            LinearItemDecoration(
                bottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics).toInt()
            )
        )
        binding.list.adapter = delegationAdapter

        binding.layoutRefresh.setEnableRefresh(false)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnLoadMoreListener { getData(isLoadMore = true) }

        // isLoad resets the cursor and page and makes the result replace the adapter's items.
        getData(isLoad = true)
    }

    private fun getData(isLoad: Boolean = false, isLoadMore: Boolean = false) {
        if (isLoad) {
            lastActivityId = ""
            page = 1
        }
        // On success a null result counts as an empty list, and later loads append. The cursor
        // moves only when items arrive, and fewer than 20 items, for example 12, turns load-more
        // off. onFinish calls finishLoadMore only for load-more requests.
        requestHttpByFlow(
            request = {
                when (dynamicType) {
                    DynamicType.Publish -> getUserActivity(userId, pageSize, lastActivityId)
                    DynamicType.Liked -> getLikedActivity(userId, pageSize, lastActivityId)
                    DynamicType.Purchased -> getPayActivity(userId, page, pageSize)
                }
            },
            onSuccess = {
                val list: List<ResFeedInfo> = it?.filterNotNull().orEmpty()
                if (isLoad) delegationAdapter.setDataItems(list) else delegationAdapter.addDataItems(list)
                if (list.isNotEmpty()) lastActivityId = list.last().activityId
                page++
                binding.layoutRefresh.setNoMoreData(list.size < pageSize)
            },
            onFailure = { _, msg -> toast(msg) },
            onFinish = { if (isLoadMore) binding.layoutRefresh.finishLoadMore() }
        )
    }
}
