/*
 * Binds one feed item as a ranking-list card. The cover is sized from the screen width and the
 * item's own aspect ratio before the image loads. The card then fills in the author, the
 * description and the like button. A single tap opens the detail screen with the RankList source,
 * and a double tap goes through the like button. Only a change to liked sends a tracking event,
 * built from the current user's data and the item's data.
 */
package com.ralbenex.corgi.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import com.ralbenex.corgi.databinding.ItemRankBinding
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.module.basic.extensions.dynamic.hasLiked
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.DynamicDetailActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.widget.OnMultipleClickListener

/**
 * space is in pixels and is taken off the full screen width before it is halved into one cover
 * width.
 */
class RankAdapter(private val space: Int) :
    AdapterDelegate<ResFeedInfo, RecycleViewAdapter.ViewHolder<ItemRankBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecycleViewAdapter.ViewHolder<ItemRankBinding> {
        return RecycleViewAdapter.ViewHolder(ItemRankBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: RecycleViewAdapter.ViewHolder<ItemRankBinding>, position: Int, item: ResFeedInfo) {

        // The click listener is built with the item's liked state at bind time, so a rebind
        // refreshes it.
        holder.binding.root.setOnClickListener(object : OnMultipleClickListener(item.hasLike.hasLiked()) {
            override fun onSingleClick(v: View) {
                DynamicDetailActivity.start(item.id, TrackSource.RankList)
            }

            // A double tap is routed to the like button, so it uses the same like path as tapping
            // the button.
            override fun onDoubleClick(v: View) {
                holder.binding.btnLike.toLike()
            }
        })

        // 动态调整封面大小
        val params = holder.binding.imageView.layoutParams as ConstraintLayout.LayoutParams
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // With a 1080px screen and space 30, width is (1080-30)/2 = 525; a 1000x1500 item gives r
        // = 0.525 and height 787.
        val width = (screenWidth - space) / 2
        val r = width.toDouble() / item.width
        var height = (item.height * r).toInt()
        params.width = width
        params.height = height
        holder.binding.imageView.layoutParams = params

        // The image is requested at the computed cover size, which matches the layout just
        // applied.
        holder.binding.imageView.load(item.picUrl, params.width, params.height)

        item.userDetail?.let {
            holder.binding.textNickName.text = it.nickname
            holder.binding.iconAvatar.loadAvatarByCircle(it.avatar)
        }
        // Both fields are reset when there is no author, so a recycled holder does not keep the
        // previous card's name or avatar.
        if (item.userDetail == null) {
            holder.binding.textNickName.text = ""
            holder.binding.iconAvatar.loadAvatarByCircle("")
        }

        // The description is hidden only when title and content are both empty, and otherwise
        // shows the title, falling back to content.
        holder.binding.textDesc.visibility =
            if (item.title.isEmpty() && item.content.isEmpty()) View.GONE else View.VISIBLE
        holder.binding.textDesc.text = item.title.ifEmpty { item.content }

        // The button is seeded with the item's id, liked state and count before the listener is
        // attached.
        holder.binding.btnLike.setDynamicInfo(item.id, item.hasLike.hasLiked(), item.likeCount)
        // Only a change to liked is tracked; unliking sends nothing.
        holder.binding.btnLike.setChangeListener { isLiked, _ ->
            if (isLiked) {
                holder.binding.root.context.track(
                    TrackEvent.DynamicBeLiked, mapOf(
                        "source" to TrackSource.RankList.source,          // 动态的来源
                        "myId" to UserRepo.userId,                        // 当前用户Id
                        "MyAge" to UserRepo.age,                          // 当前用户年龄
                        "myBody" to UserRepo.body,                        // 当前用户身材
                        "activityId" to item.activityId,                  // 活动Id
                        "category" to item.category,                      // 动态类型
                        "status" to item.status,                          // 动态状态
                        "userBody" to (item.userDetail?.group ?: ""),   // 发布者滴身材
                        "userAge" to item.userDetail?.birthday.toAge(),   // 发布者年龄
                    )
                )
            }
        }

    }
}
