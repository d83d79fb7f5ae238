/*
 * Turns each ResUserInfo into a row showing its avatar and nickname, and tapping the row starts
 * UserIndexActivity for that user's id with TrackSource.Near. Each row's binding is inflated once,
 * then refilled on every bind.
 */
package com.ralbenex.corgi.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralbenex.corgi.databinding.ItemUserNewcomerBinding
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatar
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter.ViewHolder
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate

class UserNewcomerAdapter : AdapterDelegate<ResUserInfo, ViewHolder<ItemUserNewcomerBinding>>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<ItemUserNewcomerBinding> {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the row itself.
        return ViewHolder(
            ItemUserNewcomerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder<ItemUserNewcomerBinding>, position: Int, item: ResUserInfo) {
        // Set again on every bind, so a recycled row opens the user it now shows rather than an
        // earlier one.
        holder.binding.root.setOnClickListener {
            UserIndexActivity.start(item.userId, TrackSource.Near)
        }
        holder.binding.apply {
            iconAvatar.loadAvatar(item.avatar)
            textNickName.text = item.nickname
        }
    }
}
