/*
 * Binds one ResUserInfo per row as a delegate of a RecycleViewAdapter list. onCreateViewHolder
 * inflates the row binding, and onBindViewHolder fills in the avatar, a "nickname,age" label and a
 * state icon chosen from the follow status. Tapping the row opens that user's page, tagged with
 * TrackSource.Interact.
 */
package com.ralbenex.corgi.adapter.dynamic.interact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ItemInteractBeFollowBinding
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatar
import com.ralbenex.corgi.module.basic.extensions.user.isBeFollow
import com.ralbenex.corgi.module.basic.extensions.user.isNotMutualFollow
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.util.toAge

/**
 * 互动-别人关注的
 */
class InteractBeFollowAdapter(val activity: FragmentActivity) :
    AdapterDelegate<ResUserInfo, RecycleViewAdapter.ViewHolder<ItemInteractBeFollowBinding>>() {

    /**
     * Inflates with attachToRoot false because the RecyclerView adds the row itself; passing the
     * parent still lets the row's layout params apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecycleViewAdapter.ViewHolder<ItemInteractBeFollowBinding> =
        RecycleViewAdapter.ViewHolder(
            ItemInteractBeFollowBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    /**
     * Listeners are set again on every bind, so a recycled holder always acts on the current item
     * rather than one it showed before.
     */
    override fun onBindViewHolder(
        holder: RecycleViewAdapter.ViewHolder<ItemInteractBeFollowBinding>,
        position: Int,
        item: ResUserInfo
    ) {
        holder.binding.root.setOnClickListener {
            // Only userId is read here, and the source is always TrackSource.Interact.
            UserIndexActivity.start(item.userId, TrackSource.Interact)
        }

        // 头像
        holder.binding.iconAvatar.loadAvatar(item.avatar)
        // 昵称和年龄
        holder.binding.textNickName.text = item.nickname + "," + item.birthday.toAge()

        // A user for whom isBeFollow or isNotMutualFollow is true gets the like icon; any other
        // follow status gets the chat icon. The same condition is checked again in the icon's
        // click listener.
        holder.binding.iconState.setImageResource(
            if (item.isFollowed.isBeFollow() || item.isFollowed.isNotMutualFollow()) R.mipmap.ic_to_like_circle
            else R.mipmap.ic_to_chat_circle
        )

        // 心
        holder.binding.iconState.setOnClickListener {
            if (item.isFollowed.isBeFollow() || item.isFollowed.isNotMutualFollow()) {
                // 关注
            } else {
                // 聊天
            }
        }
    }
}
