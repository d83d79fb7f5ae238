/*
 * Renders like and comment notifications on posts. The InteractDynamicForm given at construction
 * decides whether each row shows the like icon or the comment text. onBindViewHolder first checks
 * whether the post's status is "deleted". That flag blocks the jump to the detail page and
 * replaces the content with a deleted label. Otherwise the content area shows the post thumbnail
 * when there is one, or else the post's text. Tapping the avatar opens the sender's page, and both
 * jumps are tagged TrackSource.Interact.
 */
package com.ralbenex.corgi.adapter.dynamic.interact

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralbenex.corgi.databinding.ItemInteractDynamicBinding
import com.ralbenex.corgi.http.entity.ResDynamicMessageInfo
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.image.loadRoundedCorners
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.DynamicDetailActivity
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.util.toTimeDiffDesc

/**
 * 互动-动态的点赞和评论
 */
class InteractDynamicAdapter(val from: InteractDynamicForm) :
    AdapterDelegate<ResDynamicMessageInfo, RecycleViewAdapter.ViewHolder<ItemInteractDynamicBinding>>() {

    /**
     * Inflated without attaching, because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecycleViewAdapter.ViewHolder<ItemInteractDynamicBinding> =
        RecycleViewAdapter.ViewHolder(
            ItemInteractDynamicBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    /**
     * Each view is set in both branches of every condition, so a recycled row shows nothing left
     * over from its previous item.
     */
    override fun onBindViewHolder(
        holder: RecycleViewAdapter.ViewHolder<ItemInteractDynamicBinding>,
        position: Int,
        item: ResDynamicMessageInfo
    ) {
        // 动态是否以及删除
        val invalidDynamic = item.status == "deleted"

        // The listener is always set, but it only navigates when the post was not deleted.
        holder.binding.root.setOnClickListener {
            if (!invalidDynamic) { // 动态有效，跳转到动态详情
                DynamicDetailActivity.start(item.activityId, TrackSource.Interact)
            }
        }

        // 头像
        holder.binding.iconAvatar.setOnClickListener {
            UserIndexActivity.start(item.fromUserId, TrackSource.Interact)
        }
        // The avatar has its own listener, so tapping it opens the sender's page instead of
        // triggering the row click.
        holder.binding.iconAvatar.loadAvatarByCircle(item.fromUserAvatar)
        // 昵称
        holder.binding.textNickName.text = item.fromUserName
        // 时间
        holder.binding.textDate.text = item.time.toTimeDiffDesc() + "前"

        // 内容
        if (invalidDynamic) {
            // Clearing the image matters because a recycled row may still hold another item's
            // thumbnail.
            holder.binding.textContent.text = "已删除"
            holder.binding.iconContent.setImageDrawable(null)
        } else {
            // 动态缩略图
            if (item.activityPic.isNotEmpty()) {
                // When there is a thumbnail, the text is blanked so that only the image shows.
                holder.binding.textContent.text = ""
                // The corner radius is 5dp converted with the system display density. For example,
                // at density 2.0 it becomes 10 px, and toInt truncates any fraction.
                holder.binding.iconContent.loadRoundedCorners(
                    item.activityPic,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
            } else {
                holder.binding.textContent.text = item.text
                holder.binding.iconContent.setImageDrawable(null)
            }
        }

        // 互动来源
        when (from) {
            // INVISIBLE rather than GONE, so the hidden view keeps its space in the layout.
            InteractDynamicForm.Like -> {
                holder.binding.iconLike.visibility = View.VISIBLE
                holder.binding.textComment.visibility = View.INVISIBLE
            }

            // Only comment rows write item.content; like rows keep whatever text was there but
            // hide it.
            InteractDynamicForm.Comment -> {
                holder.binding.iconLike.visibility = View.INVISIBLE
                holder.binding.textComment.visibility = View.VISIBLE
                // 评论
                holder.binding.textComment.text = item.content
            }
        }
    }
}
