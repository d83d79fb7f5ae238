/*
 * Shows the Tiancai page: a fixed list of six privileges, an expandable description, a join button
 * that opens a dialog, and a three-column grid of members loaded from the server. Other screens
 * open it through start, passing a TrackSource whose source string travels in the intent and is
 * attached, with the viewer's Tiancai/VIP type, to both tracking events sent here.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager

import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityTiancaiBinding
import com.ralbenex.corgi.databinding.ItemTiancaiUserBinding
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.entity.ResTiancaiUserInfo
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.dialog.JoinTiancaiDialog
import com.ralbenex.corgi.widget.view.tcprivilege.TCPrivilegeScrollView
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.util.getTopActivity
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration

import kotlin.LazyThreadSafetyMode

class TiancaiActivity : BasicBindingActivity<ActivityTiancaiBinding>() {

    companion object {
        /**
         * Launches from whatever activity is on top, so callers need no context; the source string
         * goes under the "fromPage" extra that fromPage reads.
         */
        fun start(from: TrackSource) {
            val topActivity = getTopActivity()
            topActivity.startActivity(Intent(topActivity, TiancaiActivity::class.java).putExtras(bundleOf(
                "fromPage" to from.source
            )))
        }
    }

    /**
     * Resolved on first use without locking; falls back to an empty string when the extra is
     * missing or not a String, so tracking still gets a value.
     */
    private val fromPage by lazy(LazyThreadSafetyMode.NONE) {
        intent?.extras?.get("fromPage") as? String ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatusBar()
        statusBarColorTransform(binding.iconBack)
        binding.iconBack.setOnClickListener {
            finish()
        }

        // Each tap both opens the join dialog and records TiancaiApplyClick.
        binding.layoutTiancaiJoin.setOnClickListener {
            JoinTiancaiDialog.Builder(this).build().show()
            trackEvent(TrackEvent.TiancaiApplyClick)
        }

        // The label is chosen after the toggle, so it always matches the new visibility of the
        // extra description.
        binding.textSeeMoreDesc.setOnClickListener {
            binding.textMoreDesc.isVisible = !binding.textMoreDesc.isVisible
            binding.textSeeMoreDesc.text = if (binding.textMoreDesc.isVisible) "收起" else "查看更多"
        }

        val equityInfo = listOf(
            TCPrivilegeScrollView.EquityInfo(R.mipmap.icon_tiancai_equity_01, "CORGI天菜创始人俱乐部资格"),
            TCPrivilegeScrollView.EquityInfo(R.mipmap.icon_tiancai_equity_02, "独特天菜创始人标识"),
            TCPrivilegeScrollView.EquityInfo(R.mipmap.icon_tiancai_equity_03, "尊享VIP付费功能"),
            TCPrivilegeScrollView.EquityInfo(R.mipmap.icon_tiancai_equity_04, "优先受邀参与线下典礼晚宴"),
            TCPrivilegeScrollView.EquityInfo(R.mipmap.icon_tiancai_equity_05, "优先受邀参与线下活动"),
            TCPrivilegeScrollView.EquityInfo(R.mipmap.icon_tiancai_equity_06, "更多特权加入中")
        )
        binding.listEquity.setList(equityInfo)

        // The span count of 3 must match the one given to GridItemDecoration; the 10dp gap is
        // converted with system display metrics.
        binding.listUser.layoutManager = GridLayoutManager(this, 3)
        binding.listUser.addItemDecoration(
            GridItemDecoration(
                3,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
            )
        )
        // userAdapter is already built here even though it is declared below, because property
        // initializers run in the constructor, before onCreate.
        binding.listUser.adapter = userAdapter
        // Loads page 2 once and hides the button, so at most two pages of up to 200 members each
        // are shown.
        binding.textSeeMoreUser.setOnClickListener {
            getUser(page = 2)
            binding.textSeeMoreUser.visibility = View.GONE
        }
        getUser(page = 1)
        trackEvent(TrackEvent.TiancaiStarted)
    }

    private val userAdapter = UserAdapter()

    /**
     * Shows each member as a 70dp circular avatar with a nickname; a tap opens UserIndexActivity
     * for that userId with TrackSource.Tiancai.
     */
    internal class UserAdapter : RecycleViewAdapter<ItemTiancaiUserBinding, ResTiancaiUserInfo>() {

        override fun onBindViewHolder(holder: ViewHolder<ItemTiancaiUserBinding>, position: Int, binding: ItemTiancaiUserBinding, bean: ResTiancaiUserInfo) {
            holder.binding.iconAvatar.loadAvatarByCircle(
                bean.avatar,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, Resources.getSystem().displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, Resources.getSystem().displayMetrics).toInt()
            )
            holder.binding.textNickName.text = bean.nickname
            holder.binding.root.setOnClickListener {
                UserIndexActivity.start(bean.userId, TrackSource.Tiancai)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            ItemTiancaiUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Requests 200 members per page; page 1 replaces the adapter's list and any other page
     * appends. Null entries are dropped, and null data leaves the list unchanged.
     */
    private fun getUser(page: Int = 1) {
        requestHttp({
            val result = getInfluencer(page, 200)
            result.data?.let {
                when (page) {
                    1 -> userAdapter.setDataList(ArrayList(it.filterNotNull()))
                    else -> userAdapter.addData(it.filterNotNull().toMutableList())
                }
            }
            result
        })
    }

    private fun trackEvent(event: TrackEvent) {
        track(
            event = event, map = mapOf(
                "source" to fromPage,
                "myType" to toTrackUserType(UserRepo.isTiancai(), UserRepo.isVip())
            )
        )
    }

}
