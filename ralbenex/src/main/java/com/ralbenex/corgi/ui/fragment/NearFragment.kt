/*
 * Shows nearby users in a three-column grid, with a horizontal strip of city newcomers above it,
 * inside a pull-to-refresh layout. A refresh first asks for location permission. It then fetches
 * the nearby ID list for the stored coordinates, the first slice of user cards and the newcomers.
 * Load-more fetches the next slice of the cached ID list instead of asking for IDs again. The
 * request block writes userIds and lastIndex after filling the adapters, and onFinish reads them
 * to decide whether load-more should stop. The filter indicator is recolored on every resume and
 * whenever the filter dialog reports a change, which also starts a refresh.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralbenex.corgi.R
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.extensions.permissions.checkLocationPermission
import com.ralbenex.corgi.module.basic.extensions.user.isLoadNearUsersFinish
import com.ralbenex.corgi.module.basic.extensions.user.lastNearUsersIndex
import com.ralbenex.corgi.module.basic.repository.FilterRepo
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.adapter.UserGridAdapter
import com.ralbenex.corgi.adapter.UserGridForm
import com.ralbenex.corgi.adapter.UserNewcomerAdapter
import com.ralbenex.corgi.databinding.FragmentNearBinding
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.VipActivateActivity
import com.ralbenex.corgi.ui.dialog.FilterDialog
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.ui.basic.BasicBindingFragment
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

class NearFragment : BasicBindingFragment<FragmentNearBinding>() {

    /**
     * Position in userIds where the next load-more slice begins; a refresh restarts from 0 and
     * then sets it past the first slice.
     */
    private var lastIndex = 0
    /**
     * Nearby IDs from the last refresh; load-more pages are sliced from this list rather than
     * fetched again by location.
     */
    private var userIds: List<String> = emptyList()

    /**
     * Two separate adapters, so replacing the newcomer strip never touches the grid's items and
     * the reverse.
     */
    private val delegationNewcomerAdapter = DelegationAdapter()
    private val delegationNearAdapter = DelegationAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 新人适配器
        delegationNewcomerAdapter.addDelegate(UserNewcomerAdapter())
        binding.listNewcomer.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // The 10dp right gap is converted with the system display metrics, not the fragment
        // context's resources.
        binding.listNewcomer.addItemDecoration(
            LinearItemDecoration(
                right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
            )
        )
        binding.listNewcomer.adapter = delegationNewcomerAdapter

        // 附近适配器
        delegationNearAdapter.addDelegate(UserGridAdapter(UserGridForm.Near))
        // The span count of 3 here must match spanCount in the decoration below, or the edge
        // spacing is computed for the wrong column count.
        binding.listUser.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.listUser.addItemDecoration(
            GridItemDecoration(
                spanCount = 3, space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt(),
                includeEdge = true
            )
        )
        binding.listUser.adapter = delegationNearAdapter

        // 激活会员
        binding.btnActivateVip.visibility = if (UserRepo.isVip) View.GONE else View.VISIBLE
        binding.btnActivateVip.setOnClickListener { VipActivateActivity.start(TrackSource.Near) }

        // 基于筛选条件刷新界面
        binding.layoutFilter.setOnClickListener {
            // On a filter change, the indicator is recolored, a refresh reloads the list under the
            // new filter, and the dialog is closed.
            FilterDialog.Builder(requireActivity())
                .setChangedListener { dialog ->
                    refreshFilter()
                    binding.layoutRefresh.autoRefresh()
                    dialog.dismiss()
                }
                .build()
                .show()
        }

        // 下拉刷新
        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnRefreshListener {
            // The permission check runs only when the host is an AppCompatActivity. When
            // permission is refused, the spinner is stopped without loading anything.
            if (requireActivity() is AppCompatActivity) {
                (requireActivity() as AppCompatActivity).checkLocationPermission("附近") { success ->
                    if (success) {
                        getDataByServer(isRefresh = true)
                    } else {
                        binding.layoutRefresh.finishRefresh()
                    }
                }
            }
        }

        // 上拉加载
        binding.layoutRefresh.setOnLoadMoreListener {
            // Continues from lastIndex in the cached userIds, without a new location lookup.
            getDataByServer(isLoadMore = true)
        }

        // 自动刷新
        binding.layoutRefresh.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Recolored on every resume, so filter changes made while the screen was away are shown on
        // return.
        refreshFilter()

        // 进入附近界面
        context?.track(
            TrackEvent.NearStarted, mapOf(
                "source" to TrackSource.Home.source,
                "myId" to UserRepo.userId,
                "MyAge" to UserRepo.age,
                "myBody" to UserRepo.body,
                "myFace" to if (UserRepo.isAvatarVerified) "1" else "0",
                "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip)
            )
        )
    }

    private fun refreshFilter() {
        // Orange marks an active filter and dark grey an inactive one; the icon tint and the title
        // color always change together.
        if (FilterRepo.isOpenFilter) {
            binding.iconFilter.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.orange_ffb436))
            binding.textFilterTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.orange_ffb436))
        } else {
            binding.iconFilter.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.black_333))
            binding.textFilterTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_333))
        }
    }

    /**
     * Each caller passes exactly one flag, which decides whether the grid is replaced or appended
     * to and which spinner onFinish stops.
     */
    private fun getDataByServer(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        requestHttp({
            // Paging state is committed only after the page is shown.
            val start = if (isRefresh) 0 else lastIndex
            var ids = userIds
            // 刷新时按当前位置重新获取附近用户 ID
            if (isRefresh) {
                // A response with null data becomes an empty ID list, so the page is requested
                // with no IDs.
                val mapUser = getMapUser(LocationRepo.userLatitude, LocationRepo.userLongitude)
                ids = mapUser.data?.userIds ?: emptyList()
            }

            // 按索引分段获取用户卡片
            val res = getUserByIds(ids.slice(start..ids.lastNearUsersIndex(start)).joinToString(","))

            // Load-more appends the new cards, while a refresh below replaces the grid and the
            // newcomer strip.
            if (!isRefresh) {
                if (isLoadMore) delegationNearAdapter.addDataItems(res.data)
            } else {
                // 获取同城新人
                val recentNewUser = getCityNewUser()
                // When the newcomer data is null, the strip keeps its previous items; when it is
                // empty, the heading and the list are both hidden.
                recentNewUser.data?.run {
                    binding.textNewcomer.visibility = if (isEmpty()) View.GONE else View.VISIBLE
                    binding.listNewcomer.visibility = if (isNotEmpty()) View.VISIBLE else View.GONE
                    delegationNewcomerAdapter.setDataItems(this)
                }
                delegationNearAdapter.setDataItems(res.data)
            }

            // 更新下次加载的起始索引
            userIds = ids
            // For example, with start 0 and lastNearUsersIndex(0) returning 19, the next load-more
            // starts at index 20.
            lastIndex = ids.lastNearUsersIndex(start) + 1

            // 返回数据
            return@requestHttp res
        }, onFailure = { _, msg ->
            toast(msg)
        }, onFinish = {
            if (isRefresh) binding.layoutRefresh.finishRefresh()
            if (isLoadMore) binding.layoutRefresh.finishLoadMore()
            if (userIds.isLoadNearUsersFinish(lastIndex)) binding.layoutRefresh.finishLoadMoreWithNoMoreData()
        })
    }

}
