/*
 * Shows a follow feed screen: a pull-to-refresh list whose header rows and feed rows all go
 * through one delegation adapter. Loading starts in onViewCreated, and every refresh or load-more
 * goes through getInfoFromServer. That method first asks for the followed-user count and the
 * paying users, then picks a feed source from that count. With no follows it pages a
 * recommendation feed by page number; otherwise it pages the followed feed using the last item's
 * activityId. The nested delegates render an empty-state header, a horizontal paying-user strip
 * and each paying-user cell.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbenex.corgi.adapter.dynamic.DynamicSingle1Adapter
import com.ralbenex.corgi.databinding.FragmentFollowBinding
import com.ralbenex.corgi.databinding.FragmentFollowHeaderEmptyBinding
import com.ralbenex.corgi.databinding.FragmentFollowHeaderListPayingBinding
import com.ralbenex.corgi.databinding.ItemFollowPayingUserBinding
import com.ralbenex.corgi.http.entity.BasicRes
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.entity.ResFollowPaying
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.DynamicDetailActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter.ViewHolder
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

/**
 * Description: 关注页
 */
class FollowFragment : BasicBindingFragment<FragmentFollowBinding>() {

    /**
     * Set only on first load or refresh; load-more reuses it, so the feed source chosen there
     * stays fixed until the next refresh.
     */
    private var followCount = 0
    /**
     * Next page number for the recommendation feed; it already points one past the last fetched
     * page, since the fetch increments it after every call.
     */
    private var page: Int = 1
    /**
     * Cursor for the followed feed: the activityId of the final item in the last non-empty batch,
     * or empty when that item is null.
     */
    private var lastActivityId = ""
    /**
     * Holds header items and feed items together, so all three delegates below are registered
     * before any data reaches the list.
     */
    private val delegationAdapter: DelegationAdapter = DelegationAdapter()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //关注为空的占位头
        delegationAdapter.addDelegate(NotFollowAdapter())
        //付费用户列表头
        delegationAdapter.addDelegate(PayingAdapter(requireContext()))
        //关注的用户信息
        delegationAdapter.addDelegate(DynamicSingle1Adapter(requireActivity(), delegationAdapter, TrackSource.Follow))

        binding.listView.layoutManager = LinearLayoutManager(context)
        // The spacing is 10dp converted to pixels with the system display metrics, for example
        // 30px at density 3.
        binding.listView.addItemDecoration(
            LinearItemDecoration(
                0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
            )
        )
        binding.listView.adapter = delegationAdapter

        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        // Refresh and load-more each pass one flag; the initial call passes isLoad instead, and
        // isLoad and isRefresh share the same reset path.
        binding.layoutRefresh.setOnRefreshListener { getInfoFromServer(isRefresh = true) }
        binding.layoutRefresh.setOnLoadMoreListener { getInfoFromServer(isLoadMore = true) }

        getInfoFromServer(isLoad = true)
    }


    private fun getInfoFromServer(
        isLoad: Boolean = false,
        isRefresh: Boolean = false,
        isLoadMore: Boolean = false
    ) {
        requestHttp(
            {

                //获取关注的用户数和付费的用户数
                if (isLoad || isRefresh) {
                    followCount = getCountFollowUser().data ?: 0
                    // Headers are cleared first so a refresh rebuilds them instead of stacking
                    // duplicates; the empty header goes in before the paying strip.
                    delegationAdapter.clearHeader()
                    if (followCount <= 0) {
                        // A Boolean true becomes the NotFollowAdapter item, which makes its
                        // placeholder text visible.
                        delegationAdapter.setHeaderItem(true)
                    }
                    // Null entries are dropped, and a missing or empty list adds no paying header.
                    val payingUsers = getFollowPaying().data?.filterNotNull() ?: emptyList()
                    if (payingUsers.isNotEmpty()) {
                        delegationAdapter.setHeaderItem(PayingAdapter.PayingUser(users = payingUsers))
                    }
                }

                val result: BasicRes<MutableList<ResFeedInfo?>?>
                //数量为0时获取最新的事件，不是0时获取关注的事件
                if (followCount <= 0) {
                    // On load or refresh the request always uses page 1; on load-more it uses the
                    // stored page.
                    result = getRecommendCityImage(page = if (isLoad || isRefresh) 1 else page)
                } else {
                    // An empty activityId requests the feed from the start; otherwise the request
                    // asks for the feed after the last item shown.
                    result = getFollowActivity(activityId = if (isLoad || isRefresh) "" else lastActivityId)
                }

                //数据刷新
                if (isLoad || isRefresh) {
                    // For example, on refresh page is set to 1 here and then incremented to 2
                    // below, so the next load-more asks for page 2.
                    page = 1
                    lastActivityId = ""
                    delegationAdapter.setDataItems(result.data ?: emptyList<ResFeedInfo?>())
                }
                //数据加载更多
                if (isLoadMore) {
                    delegationAdapter.addDataItems(result.data)
                }
                //更新最后一个值ID
                result.data?.let {
                    // An empty batch leaves the cursor unchanged, so the next load-more sends the
                    // same cursor again.
                    if (it.isNotEmpty()) lastActivityId = it.last()?.activityId.orEmpty()
                }
                //加载下一页的数据自增1
                page++
                return@requestHttp result
            },
            {
                // Only first load and refresh show the full loading view; load-more leaves the
                // current content visible.
                if (isLoad || isRefresh) showLoadingView()
            },
            { _, message ->
                toast(message)
            },
            {
                // Each flag closes only what it opened: the content view for load or refresh, and
                // the matching refresh-layout indicator.
                if (isLoad || isRefresh) showContentView()
                if (isRefresh) binding.layoutRefresh.finishRefresh()
                if (isLoadMore) binding.layoutRefresh.finishLoadMore()
            }
        )
    }

    /**
     * Renders the empty-follow placeholder; the item is a Boolean, and the text is visible only
     * when it is true.
     */
    class NotFollowAdapter :
        AdapterDelegate<Boolean, ViewHolder<FragmentFollowHeaderEmptyBinding>>() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<FragmentFollowHeaderEmptyBinding> {
            return ViewHolder(FragmentFollowHeaderEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(
            holder: ViewHolder<FragmentFollowHeaderEmptyBinding>, position: Int, item: Boolean
        ) {
            holder.binding.textNotFollow.isVisible = item
        }
    }

    /**
     * Renders the paying-user header as a horizontal list nested inside one row of the outer list.
     */
    class PayingAdapter(private val context: Context) :
        AdapterDelegate<PayingAdapter.PayingUser, ViewHolder<FragmentFollowHeaderListPayingBinding>>() {
        /**
         * One inner adapter is shared by every holder this delegate creates, so binding a new
         * PayingUser replaces the list for all of them.
         */
        private val payingUserAdapter: PayingUserAdapter = PayingUserAdapter()

        data class PayingUser(val users: List<ResFollowPaying> = emptyList())

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<FragmentFollowHeaderListPayingBinding> {
            val holder = ViewHolder<FragmentFollowHeaderListPayingBinding>(
                FragmentFollowHeaderListPayingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            // The layout manager, 10dp spacing and adapter are set once when the holder is
            // created, not on each bind.
            holder.binding.listPayingUser.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            holder.binding.listPayingUser.addItemDecoration(
                LinearItemDecoration(
                    0,
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
                )
            )
            holder.binding.listPayingUser.adapter = payingUserAdapter
            return holder
        }

        override fun onBindViewHolder(
            holder: ViewHolder<FragmentFollowHeaderListPayingBinding>, position: Int, item: PayingUser
        ) {
            // An empty user list hides the strip and skips updating the inner adapter, which keeps
            // its previous data.
            holder.binding.listPayingUser.isVisible = item.users.isNotEmpty()
            if (holder.binding.listPayingUser.isVisible) payingUserAdapter.setDataList(item.users as MutableList<ResFollowPaying>)
        }

    }

    class PayingUserAdapter :
        RecycleViewAdapter<ItemFollowPayingUserBinding, ResFollowPaying>() {

        /**
         * Each cell shows one paying user's circular avatar and nickname.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemFollowPayingUserBinding> =
            ViewHolder(ItemFollowPayingUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(
            holder: ViewHolder<ItemFollowPayingUserBinding>,
            position: Int,
            binding: ItemFollowPayingUserBinding,
            bean: ResFollowPaying
        ) {
            holder.binding.iconAvatar.loadAvatarByCircle(bean.avatar)
            holder.binding.textNickName.text = bean.nickname
            // Tapping opens the detail screen for the activityId carried by this paying-user
            // entry, tagged with the Follow track source.
            holder.binding.root.setOnClickListener {
                DynamicDetailActivity.start(bean.activityId, TrackSource.Follow, true)
            }
        }
    }
}
