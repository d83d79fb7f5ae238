/*
 * Shows nearby users in a three-column grid with pull-to-refresh and load-more. A refresh clears
 * lastIndex, fetches the ids of users near the stored location into userIds, then loads the first
 * slice of them; each load-more fetches the next slice from the same id list. Every load advances
 * lastIndex past the slice it requested; refresh results replace the adapter items and load-more
 * results are appended. Both listeners are registered before autoRefresh starts the first load,
 * and a start event with the current user's profile and the launch source is tracked on creation.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.ralbenex.corgi.adapter.UserGridAdapter
import com.ralbenex.corgi.adapter.UserGridForm
import com.ralbenex.corgi.databinding.ActivityNearUserBinding
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.user.isLoadNearUsersFinish
import com.ralbenex.corgi.module.basic.extensions.user.lastNearUsersIndex
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.topActivity
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration

class NearUserActivity : BasicBindingActivity<ActivityNearUserBinding>() {
    companion object {
        /**
         * Launches from the top activity and stores the source under the fromPage key that the
         * fromPage property reads back.
         */
        fun start(from: TrackSource) {
            val context = topActivity
            val bundle = bundleOf(Pair("fromPage", from.source))
            val intent = Intent(context, NearUserActivity::class.java).putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Position in userIds where the next slice starts; set to 0 on refresh.
     */
    var lastIndex = 0
    private val fromPage by lazy(LazyThreadSafetyMode.NONE) {
        // Empty when the extra is missing or is not a string.
        intent?.extras?.get("fromPage") as? String ?: ""
    }
    /**
     * Only a refresh replaces this list; load-more pages through it.
     */
    var userIds = emptyList<String>()
    val delegationAdapter = DelegationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("附近的人")

        delegationAdapter.addDelegate(UserGridAdapter(UserGridForm.Near))
        binding.listView.layoutManager = GridLayoutManager(this, 3)
        // Span count 3 matches the grid layout manager; the 5dp spacing is converted with system
        // display metrics.
        binding.listView.addItemDecoration(
            GridItemDecoration(
                3,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics).toInt(),
                true
            )
        )
        binding.listView.adapter = delegationAdapter

        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)
        binding.layoutRefresh.setOnRefreshListener {
            lastIndex = 0
            getDataByServer(true, false)
        }
        binding.layoutRefresh.setOnLoadMoreListener {
            getDataByServer(false, true)
        }
        binding.layoutRefresh.autoRefresh()

        track(
            TrackEvent.NearStarted, mapOf(
                "source" to fromPage,
                "myId" to UserRepo.userId, "MyAge" to UserRepo.age, "myBody" to UserRepo.body,
                "myFace" to if (UserRepo.isAvatarVerified) "1" else "0",
                "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip)
            )
        )
    }

    // On refresh the nearby user ids are fetched first, then the next page of users is loaded from them
    private fun getDataByServer(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        // Failures toast the server message; the finish callback stops the running indicator and
        // marks no more data once isLoadNearUsersFinish is true for the new lastIndex.
        requestHttp(
            {
                if (isRefresh) {
                    // A response without data leaves userIds empty.
                    userIds = getMapUser(
                        lat = LocationRepo.userLatitude,
                        lng = LocationRepo.userLongitude
                    ).data?.userIds ?: emptyList()
                }
                // For example, with lastIndex 0 and lastNearUsersIndex returning 19, ids 0 through
                // 19 are sent comma-joined and lastIndex becomes 20.
                getUserByIds(
                    userIds
                        .slice(IntRange(lastIndex, userIds.lastNearUsersIndex(lastIndex)))
                        .joinToString(",")
                ).apply {
                    if (isRefresh) {
                        delegationAdapter.setDataItems(data)
                    } else if (isLoadMore) {
                        delegationAdapter.addDataItems(data)
                    }
                    lastIndex = userIds.lastNearUsersIndex(lastIndex) + 1
                }
            }, onFailure = { _, msg ->
                toast(this@NearUserActivity, msg)
            }, onFinish = {
                if (isRefresh) binding.layoutRefresh.finishRefresh()
                if (isLoadMore) binding.layoutRefresh.finishLoadMore()
                if (userIds.isLoadNearUsersFinish(lastIndex)) binding.layoutRefresh.finishLoadMoreWithNoMoreData()
            })
    }

}
