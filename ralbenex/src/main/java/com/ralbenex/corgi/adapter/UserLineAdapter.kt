/*
 * Fills one ResUserInfo row layout for several user-list screens, choosing per UserLineForm which
 * fields appear, how the time text is phrased and what a tap opens. The delegate keeps no state
 * between binds; each bind reads the current location from LocationRepo and VIP status from
 * UserRepo. onCreateViewHolder inflates ItemUserLineBinding, and onBindViewHolder then fills it by
 * branching once on the form given to the constructor. Blacklist rows chain two removals, first
 * through CorgiIM and then through an HTTP request, and drop the row from the optional
 * DelegationAdapter only after the IM call reports success and the response carries data.
 */
package com.ralbenex.corgi.adapter

import android.graphics.BlurMaskFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.MaskFilterSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ItemUserLineBinding
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircleBlur
import com.ralbenex.corgi.module.basic.extensions.user.isBeFollow
import com.ralbenex.corgi.module.basic.extensions.user.isFollowed
import com.ralbenex.corgi.module.basic.extensions.user.isMutualFollowed
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import com.ralbenex.corgi.ui.activity.VipActivateActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.toTimeDiffDesc
import com.ralbenex.libs.util.formatDate
import com.ralbenex.libs.util.toast
import com.ralbenex.service.amap.LocationService
import com.ralbenex.service.easemob.CorgiIM

/**
 * from is fixed for the delegate's life, so every row it binds takes the same branch; adapter is
 * read only by the BlackList branch and itemClick only by ShareList, where a null itemClick leaves
 * the tap without effect.
 */
class UserLineAdapter(
    private val from: UserLineForm,
    private val adapter: DelegationAdapter? = null,
    private val itemClick: ((ResUserInfo) -> Unit)? = null
) : AdapterDelegate<ResUserInfo, RecycleViewAdapter.ViewHolder<ItemUserLineBinding>>() {

    /**
     * The parent is passed so the root's layout params resolve, with attach set to false because
     * the RecyclerView adds the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecycleViewAdapter.ViewHolder<ItemUserLineBinding> =
        RecycleViewAdapter.ViewHolder(
            ItemUserLineBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * Each branch sets only the views it uses; views a branch never touches keep whatever state
     * the layout or an earlier bind of this holder gave them.
     */
    override fun onBindViewHolder(
        holder: RecycleViewAdapter.ViewHolder<ItemUserLineBinding>,
        position: Int,
        item: ResUserInfo
    ) {
        when (from) {
            UserLineForm.SEARCH -> {
                holder.binding.iconAvatar.loadAvatarByCircle(item.avatar)
                holder.binding.textNickName.text = item.nickname
                // The relative text from toTimeDiffDesc gets the suffix "前" appended, the same
                // pattern used by the friend and visit branches.
                holder.binding.textDesc.text = "${item.time.toTimeDiffDesc()}前"
                holder.binding.textDistance.text = LocationService.calculateDistance(
                    LocationRepo.userLatitude,
                    LocationRepo.userLongitude,
                    item.lat, item.lng
                )
                holder.binding.root.setOnClickListener {
                    UserIndexActivity.start(item.userId, TrackSource.Search)
                }
            }

            UserLineForm.FansList -> {
                // ts is compared with the same string passed as the argument; when they are equal
                // the absolute date from formatDate replaces the relative text, otherwise "前" is
                // appended before the fixed ending.
                val ts = item.followTime.toLong().toTimeDiffDesc("一年")
                holder.binding.textDesc.text =
                    "${if (ts == "一年") item.followTime.toLong().formatDate() else "${ts}前"}可了你"
                holder.binding.iconAvatar.loadAvatarByCircle(item.avatar)
                holder.binding.textNickName.text = item.nickname
                holder.binding.textDistance.text = LocationService.calculateDistance(
                    LocationRepo.userLatitude,
                    LocationRepo.userLongitude,
                    item.lat, item.lng
                )
                holder.binding.root.setOnClickListener {
                    UserIndexActivity.start(item.userId, TrackSource.FansList)
                }
            }

            UserLineForm.FriendList -> {
                holder.binding.iconAvatar.loadAvatarByCircle(item.avatar)
                holder.binding.textNickName.text = item.nickname
                holder.binding.textDesc.text = "${item.time.toTimeDiffDesc()}前"
                holder.binding.textDistance.text = LocationService.calculateDistance(
                    LocationRepo.userLatitude,
                    LocationRepo.userLongitude,
                    item.lat, item.lng
                )
                holder.binding.root.setOnClickListener {
                    UserIndexActivity.start(item.userId, TrackSource.FriendList)
                }
            }

            // Both visit lists share one layout: textDesc shows followTime rather than time, and
            // textDistance is reused for the activityCount total instead of a distance.
            UserLineForm.VisitedList, UserLineForm.VisitorsList -> {
                holder.binding.textDesc.text = "${item.followTime.toLong().toTimeDiffDesc()}前"
                holder.binding.textDistance.text = "累计${item.activityCount}次"
                // The three checks run in order and the first match picks the badge; when none
                // matches the mark is set GONE, which also clears a badge left on a recycled
                // holder.
                if (item.isFollowed.isFollowed()) {
                    holder.binding.iconAvatarMark.setImageResource(R.mipmap.ic_follow_followed)
                    holder.binding.iconAvatarMark.visibility = View.VISIBLE
                } else if (item.isFollowed.isBeFollow()) {
                    holder.binding.iconAvatarMark.setImageResource(R.mipmap.ic_follow_be_follow)
                    holder.binding.iconAvatarMark.visibility = View.VISIBLE
                } else if (item.isFollowed.isMutualFollowed()) {
                    holder.binding.iconAvatarMark.setImageResource(R.mipmap.ic_follow_mutual1)
                    holder.binding.iconAvatarMark.visibility = View.VISIBLE
                } else {
                    holder.binding.iconAvatarMark.visibility = View.GONE
                }
                // VisitedList always shows the real avatar and name, while VisitorsList does so
                // only when UserRepo reports VIP at bind time, so a change in VIP status shows
                // only after the rows are bound again.
                if (UserRepo.isVip() || from == UserLineForm.VisitedList) {
                    holder.binding.iconAvatar.loadAvatarByCircle(item.avatar)
                    holder.binding.textNickName.text = item.nickname
                    holder.binding.root.setOnClickListener {
                        UserIndexActivity.start(item.userId, TrackSource.VisitList)
                    }
                } else {
                    holder.binding.iconAvatar.loadAvatarByCircleBlur(item.avatar)
                    // A MaskFilter is not drawn under hardware acceleration, so the nickname view
                    // is switched to a software layer for the blur span to render.
                    holder.binding.textNickName.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    //模糊昵称
                    holder.binding.textNickName.text = SpannedString(
                        SpannableStringBuilder().apply {
                            // Kotlin evaluates arguments left to right, so the start reads length
                            // before the append (0 on the new builder) and the end reads it after;
                            // for a nickname "Amy" the span covers 0 to 3, the whole name.
                            setSpan(
                                MaskFilterSpan(BlurMaskFilter(10F, BlurMaskFilter.Blur.NORMAL)),
                                length,
                                append(item.nickname).length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        },
                    )
                    // Without VIP the row opens VIP activation instead of the user page, so the
                    // hidden identity is never reached from here.
                    holder.binding.root.setOnClickListener {
                        VipActivateActivity.start(TrackSource.Visit)
                    }
                }
            }

            UserLineForm.BlackList -> {
                holder.binding.iconAvatar.loadAvatarByCircle(item.avatar)
                holder.binding.textNickName.text = item.nickname
                // ctime is shown as received, without the relative-time formatting used by the
                // other branches.
                holder.binding.textDesc.text = item.ctime
                holder.binding.btnRemoveBlackList.visibility = View.VISIBLE
                holder.binding.btnRemoveBlackList.setOnClickListener {
                    // The scope comes from the row's view-tree lifecycle owner; when none is found
                    // the tap does nothing, and the request is tied to that lifecycle.
                    holder.binding.root.findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope?.let { scope ->
                        CorgiIM.get.userService.removeUserFromBlack(item.userId) { success ->
                            if (success) {
                                // The server-side removal runs only after the IM removal
                                // succeeded; a failure in the request shows the message from
                                // onFailure.
                                scope.requestHttp({
                                    removeBlack(item.userId).apply {
                                        data?.let {
                                            // The row of this item is found when the response
                                            // arrives, so earlier removals and a recycled holder are
                                            // accounted for. The row is dropped only when the
                                            // response carries data and an adapter was given.
                                            adapter?.removeDataItem(item)
                                            // The toast text is the response data's toString,
                                            // shown only when data is non-null.
                                            toast(
                                                holder.binding.btnRemoveBlackList.context,
                                                data.toString(),
                                            )
                                        }
                                    }
                                }, onFailure = { code, msg ->
                                    toast(holder.binding.btnRemoveBlackList.context, msg)
                                })
                            } else {
                                // When the IM removal fails the HTTP request is skipped and the
                                // row stays in the list.
                                toast(holder.binding.btnRemoveBlackList.context, "移除失败")
                            }
                        }
                    }

                }
            }

            UserLineForm.ShareList -> {
                holder.binding.iconAvatar.loadAvatarByCircle(item.avatar)
                holder.binding.textNickName.text = item.nickname
                holder.binding.textDesc.text = "活跃于${item.time.toTimeDiffDesc()}前"
                holder.binding.textDistance.text = LocationService.calculateDistance(
                    LocationRepo.userLatitude,
                    LocationRepo.userLongitude,
                    item.lat, item.lng
                )
                holder.binding.root.setOnClickListener {
                    // ShareList leaves the tap action to the caller, handing it the bound item.
                    itemClick?.invoke(item)
                }
            }
        }
    }
}
