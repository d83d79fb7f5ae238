/*
 * Shows a two-column staggered feed of posts with a banner header, a nearby-users card and a
 * paid-zone card mixed into the list. On first load, filter change or pull-to-refresh, the banner
 * request runs by itself, while the nearby-users, paid-zone and feed requests run one after
 * another through completion callbacks. Running them in that order lets the feed step insert both
 * cards that were just fetched. Load-more fetches only the feed and appends it. The filter dialog,
 * the filter icon and the filtered feed request all read the shared FilterRepo state.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralbenex.corgi.R
import com.ralbenex.corgi.adapter.dynamic.DynamicDoubleStaggeredAdapter
import com.ralbenex.corgi.adapter.dynamic.DynamicNearUserAdapter
import com.ralbenex.corgi.adapter.dynamic.DynamicPayZoneAdapter
import com.ralbenex.corgi.adapter.dynamic.entity.DynamicNearUser
import com.ralbenex.corgi.adapter.dynamic.entity.DynamicPayZone
import com.ralbenex.corgi.databinding.FragmentHotBinding
import com.ralbenex.corgi.databinding.FragmentHotHeaderBannerBinding
import com.ralbenex.corgi.http.entity.BasicRes
import com.ralbenex.corgi.http.entity.ResBannerInfo
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.extensions.click
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.extensions.permissions.isGrantedLocationPermission
import com.ralbenex.corgi.module.basic.extensions.user.NeedCompleteUserInfoFrom
import com.ralbenex.corgi.module.basic.extensions.user.needCompleteUserInfo
import com.ralbenex.corgi.module.basic.repository.FilterRepo
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.DynamicPublishActivity
import com.ralbenex.corgi.ui.activity.SearchActivity
import com.ralbenex.corgi.ui.dialog.FilterDialog
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.topActivity
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.StaggeredItemDecoration
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.AlphaPageTransformer
import com.youth.banner.transformer.DepthPageTransformer

class HotFragment : BasicBindingFragment<FragmentHotBinding>() {

    /**
     * Every feed response sets this to whether its data was null or empty, and onFinish then
     * switches the refresh layout to no-more-data.
     */
    private var isLoadFinish = false //没有更多数据
    /**
     * Replaced by an empty instance before each fetch, so a failed or empty response leaves no
     * stale cards from an earlier load.
     */
    private var payZone = DynamicPayZone() // 付费专区
    private var nearUsers = DynamicNearUser() // 附近的人数据
    /**
     * Converts 5dp to pixels with the system display metrics, so a density of 3.0 gives 15px; the
     * same gap goes to the item decoration and the staggered post delegate.
     */
    private val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt()
    /**
     * One adapter holds the banner header item and the mixed data items, and each item is routed
     * to the delegate registered for its type.
     */
    private val delegationAdapter = DelegationAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 搜索
        binding.btnSearch.setOnClickListener {
            // Launches search from the top activity with an empty extras bundle.
            topActivity.startActivity(Intent(topActivity, SearchActivity::class.java).putExtras(bundleOf()))
        }
        // 筛选
        binding.btnFilter.setOnClickListener {
            // Any filter change reloads as a first load (isLoad), so the list is replaced and both
            // cards are fetched again; the icon then shows whether the filter is now on.
            FilterDialog.Builder(requireActivity()).setChangedListener {
                getDataByServer(true)
                refreshFilterIcon()
                it.dismiss()
            }.build().show()
        }
        // 发布
        binding.btnPublish.setOnClickListener {
            // Publishing is only offered when the host is an AppCompatActivity, and
            // needCompleteUserInfo decides whether the start block runs; a short press passes
            // false to start.
            if (requireActivity() is AppCompatActivity) {
                (requireActivity() as AppCompatActivity).needCompleteUserInfo(NeedCompleteUserInfoFrom.PublishDynamic) {
                    DynamicPublishActivity.start(false, TrackSource.Hot)
                }
            }
        }
        // A long press runs the same check but passes true to start.
        binding.btnPublish.setOnLongClickListener {
            if (requireActivity() is AppCompatActivity) {
                (requireActivity() as AppCompatActivity).needCompleteUserInfo(NeedCompleteUserInfoFrom.PublishDynamic) {
                    DynamicPublishActivity.start(true, TrackSource.Hot)
                }
            }
            // Returning true consumes the long press.
            true
        }
        // 初始化列表
        delegationAdapter.addDelegate(BannerAdapter(this))
        delegationAdapter.addDelegate(DynamicPayZoneAdapter(TrackSource.Hot))
        delegationAdapter.addDelegate(DynamicNearUserAdapter(requireContext()))
        delegationAdapter.addDelegate(DynamicDoubleStaggeredAdapter(requireActivity(), space, TrackSource.Hot))
        // Two columns; the decoration gets the same column count and spacing so the gaps line up
        // with the delegate's sizing.
        binding.viewList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.viewList.addItemDecoration(StaggeredItemDecoration(2, space))
        binding.viewList.adapter = delegationAdapter

        //prepare refresh
        binding.layoutSearch.post {
            // Posted so that the search bar has been measured first; the top padding is its height
            // plus its vertical margins, e.g. 48 + 8 + 8 = 64px, and a margin counts as 0 when the
            // params carry no margins.
            binding.layoutRefresh.updatePadding(top = binding.layoutSearch.height + ((binding.layoutSearch.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((binding.layoutSearch.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0))
        }

        // 启用刷新
        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnRefreshListener {
            getDataByServer(isRefresh = true)
        }
        binding.layoutRefresh.setOnLoadMoreListener {
            getDataByServer(isLoadMore = true)
        }

        // Sets the icon before the first load so it matches any filter saved in FilterRepo.
        refreshFilterIcon()
        getDataByServer(true)
    }

    private fun refreshFilterIcon() {
        binding.btnFilter.setImageResource(if (FilterRepo.isOpenFilter) R.drawable.ic_filter_primary_24 else R.drawable.ic_filter_black_24)
    }

    /**
     * isLoad and isRefresh rebuild everything, while load-more only appends; the feed request
     * waits for the pay-zone callback, which itself waits for the nearby-users callback.
     */
    private fun getDataByServer(isLoad: Boolean = false, isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        if (isLoad || isRefresh) {
            getBannerByServer()
            getNearUsersByServer {
                getPayZoneByServer {
                    getDynamicByServer(isLoad, isRefresh, isLoadMore)
                }
            }
        } else {
            getDynamicByServer(isLoad, isRefresh, isLoadMore)
        }
    }

    /**
     * 获取轮播图
     */
    private fun getBannerByServer() {
        requestHttp({
            // Null entries are dropped, and a null data field leaves the existing header
            // untouched.
            val res = this.getBanner("recommend")
            res.data?.let { delegationAdapter.setHeaderItem(BannerAdapter.BannerData(it.filterNotNull())) }
            res
        })
    }

    /**
     * 获取附近的人
     */
    private fun getNearUsersByServer(onFinish: () -> Unit) {
        nearUsers = DynamicNearUser()
        requestHttp({
            // Uses the coordinates stored in LocationRepo at the time of the call.
            val res = this.getNearbyUser(
                lat = LocationRepo.userLatitude,
                lng = LocationRepo.userLongitude,
                range = 1
            )
            res.data?.let { nearUsers = DynamicNearUser(it.filterNotNull()) }
            res
        }, onFinish = { onFinish() })
    }

    /**
     * 获取付费专区
     */
    private fun getPayZoneByServer(onFinish: () -> Unit) {
        payZone = DynamicPayZone()
        requestHttp({
            val res = getPayingActivity(1, 3)
            // The card keeps only non-null entries.
            res.data?.let { payZone = DynamicPayZone(it.filterNotNull()) }
            res
        }, onFinish = { onFinish() })
    }

    /**
     * 获取动态
     */
    fun getDynamicByServer(isLoad: Boolean = false, isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        // A refresh clears the end-of-data flag first, so a failed refresh does not keep the old
        // no-more-data state.
        if (isRefresh) {
            isLoadFinish = false
        }
        requestHttp({
            // Without a filter the plain feed is requested; with one, a page size of 10 and the
            // current FilterRepo values are sent as a parameter map.
            val res: BasicRes<MutableList<ResFeedInfo?>?> = if (!FilterRepo.isOpenFilter) {
                this.getFeeds()
            } else {
                this.getFeedsByFilter(
                    mapOf(
                        "userId" to UserRepo.userId,
                        "pageSize" to 10,
                        "role" to FilterRepo.filterRole,
                        "group" to FilterRepo.filterFigure,
                        "type" to FilterRepo.filterAuthUser,
                        "startAge" to FilterRepo.filterAgeStartByStr,
                        "endAge" to FilterRepo.filterAgeEndByStr
                    )
                )
            }
            isLoadFinish = res.data.isNullOrEmpty()
            res.data?.let {
                if (isLoad || isRefresh) {
                    // A load or refresh replaces every data item with the new page before the
                    // cards are inserted.
                    delegationAdapter.setDataItems(it)
                    // getDataCount() is never negative, so the nearby-users card goes to index 0
                    // whenever the fragment has a context and location permission is granted, even
                    // when its list is empty.
                    if (delegationAdapter.getDataCount() >= 0 && context?.isGrantedLocationPermission() == true) {
                        delegationAdapter.addDataItem(0, nearUsers)
                    }
                    // Requires more than 3 items and a non-empty paid list, e.g. 10 posts plus the
                    // nearby card gives 11 items, and the paid card lands after the nearby card
                    // and two posts.
                    if (delegationAdapter.getDataCount() > 3 && payZone.payZoneList.isNotEmpty()) {
                        delegationAdapter.addDataItem(3, payZone)
                    }
                }
                if (isLoadMore) {
                    // Load-more pages are appended as plain posts, with no cards.
                    delegationAdapter.addDataItems(it)
                }
            }
            res
        }, onFailure = {
            code, message -> toast(message)
        }, onFinish = {
            if (isRefresh) {
                binding.layoutRefresh.finishRefresh()
            }
            if (isLoadFinish) {
                // Also fires after a first load or refresh that returned nothing, so load-more
                // stays off until a later refresh succeeds.
                binding.layoutRefresh.finishLoadMoreWithNoMoreData()
            }
            if (isLoadMore) {
                binding.layoutRefresh.finishLoadMore()
            }
        })
    }

    /**
     * Shows BannerData as one full-width banner row, and every view holder this delegate creates
     * shares a single image adapter.
     */
    class BannerAdapter(private val fragment: Fragment) : AdapterDelegate<BannerAdapter.BannerData, RecycleViewAdapter.ViewHolder<FragmentHotHeaderBannerBinding>>() {

        data class BannerData(val data: List<ResBannerInfo> = emptyList())

        /**
         * Each page loads picUrl, and a tap calls click() on that banner entry.
         */
        private val bannerAdapter = object : BannerImageAdapter<ResBannerInfo>(emptyList()) {
            override fun onBindView(holder: BannerImageHolder?, data: ResBannerInfo, position: Int, size: Int) {
                holder?.imageView?.load(data.picUrl)
                holder?.imageView?.setOnClickListener { data.click() }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup): RecycleViewAdapter.ViewHolder<FragmentHotHeaderBannerBinding> {
            return RecycleViewAdapter.ViewHolder(FragmentHotHeaderBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                binding.viewBanner.addPageTransformer(AlphaPageTransformer())
                binding.viewBanner.addPageTransformer(DepthPageTransformer())
                // Ties banner autoplay to the fragment's lifecycle rather than the row's.
                binding.viewBanner.addBannerLifecycleObserver(fragment)
                binding.viewBanner.setIndicator(CircleIndicator(fragment.requireContext()))
                binding.viewBanner.setAdapter(bannerAdapter)
            }
        }

        /**
         * Makes the row span both columns, hides it when there are no banners, and only passes the
         * list to the shared adapter when it is non-empty.
         */
        override fun onBindViewHolder(holder: RecycleViewAdapter.ViewHolder<FragmentHotHeaderBannerBinding>, position: Int, item: BannerData) {
            (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
            holder.binding.root.isVisible = item.data.isNotEmpty()
            if (holder.binding.root.isVisible) {
                bannerAdapter.setDatas(item.data)
            }
        }
    }
}
