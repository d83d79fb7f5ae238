/*
 * Binds user profile entries into grid cells, using one of two layouts chosen by the UserGridForm
 * passed at construction. In the Near layout, the viewer's VIP status and whether a cell is among
 * the first three decide if the avatar is blurred, if the nickname shows, and where a tap leads.
 * In the FollowList layout every avatar loads unblurred, and a tap opens the profile. Both layouts
 * read the viewer's coordinates from LocationRepo at bind time, so distances use whatever location
 * is stored when each cell binds.
 */
package com.ralbenex.corgi.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ItemUserGridBinding
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatar
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByBlur
import com.ralbenex.corgi.module.basic.extensions.user.tiancaiResId
import com.ralbenex.corgi.module.basic.extensions.user.isMutualFollowed
import com.ralbenex.corgi.module.basic.extensions.user.isTiancai
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import com.ralbenex.corgi.ui.activity.VipActivateActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter.ViewHolder
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.util.toTimeDiffDesc
import com.ralbenex.service.amap.LocationService

/**
 * from is fixed for the adapter's lifetime, so one instance never mixes the two layouts.
 */
class UserGridAdapter(val from: UserGridForm) : AdapterDelegate<ResUserInfo, ViewHolder<ItemUserGridBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<ItemUserGridBinding> {
        return ViewHolder(ItemUserGridBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder<ItemUserGridBinding>, position: Int, item: ResUserInfo) {
        when (from) {
            UserGridForm.Near -> {
                // Read on every bind, so a change in VIP status only shows in cells that bind
                // again.
                val vip = UserRepo.isVip()
                // The first three entries are shown unblurred even to non-VIP users
                val topThree = position < 3
                if (vip || topThree) {
                    holder.binding.imageView.loadAvatar(item.avatar)
                } else {
                    holder.binding.imageView.loadAvatarByBlur(item.avatar)
                }
                // The listener captures vip and topThree as they were at this bind, not at click
                // time.
                holder.binding.root.setOnClickListener {
                    if (vip || topThree) {
                        UserIndexActivity.start(item.userId, TrackSource.Near)
                    } else {
                        VipActivateActivity.start(TrackSource.Near)
                    }
                }
                val label = item.vip || item.avatarStatus.isTiancai()
                // onlineStatus is compared as the string "1"; at position 5 a "1" still leaves the
                // icon hidden.
                val online = topThree && item.onlineStatus == "1"
                holder.binding.iconOnline.setVisibility(if (online) View.VISIBLE else View.GONE)
                // The badge needs both a VIP or tiancai user and a top-three position, so it never
                // shows from position 3 on.
                holder.binding.iconLabel.setVisibility(if (label && topThree) View.VISIBLE else View.GONE)
                // The nickname text is still set below even when the view is hidden.
                holder.binding.textNickName.setVisibility(if (vip || topThree) View.VISIBLE else View.GONE)
                holder.binding.textNickName.text = item.nickname
                holder.binding.textDesc.text = LocationService.calculateDistance(
                    LocationRepo.userLatitude, LocationRepo.userLongitude, item.lat, item.lng
                )
                if (item.avatarStatus.isTiancai()) {
                    holder.binding.iconLabel.setImageResource(tiancaiResId)
                } else if (item.vip) {
                    holder.binding.iconLabel.setImageResource(R.mipmap.ic_vip)
                }
            }
            UserGridForm.FollowList -> {
                val distance = LocationService.calculateDistance(
                    LocationRepo.userLatitude, LocationRepo.userLongitude, item.lat, item.lng
                )
                val timeDiff = item.time.toTimeDiffDesc()
                holder.binding.root.setOnClickListener { UserIndexActivity.start(item.userId, TrackSource.FollowList) }
                holder.binding.imageView.loadAvatar(item.avatar)
                // The description combines the distance and the elapsed time, separated by a
                // comma.
                holder.binding.textDesc.text = "$distance , $timeDiff 前"
                holder.binding.iconMutualFollowed.setVisibility(if (item.isFollowed.isMutualFollowed()) View.VISIBLE else View.GONE)
                // Reads back the visibility just set, so the image is only assigned for mutual
                // follows.
                if (holder.binding.iconMutualFollowed.visibility == View.VISIBLE) {
                    holder.binding.iconMutualFollowed.setImageResource(R.mipmap.ic_follow_mutual2)
                }
            }
        }
    }
}
