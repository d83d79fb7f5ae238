/*
 * Binds one pay-zone row from a DynamicPayZone item. The first entry supplies the nickname, the
 * rounded cover and the first avatar, and the second and third entries fill two more avatar slots
 * when present. Tapping the row opens DynamicPayListActivity with the TrackSource given at
 * construction.
 */
package com.ralbenex.corgi.adapter.dynamic

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralbenex.corgi.adapter.dynamic.entity.DynamicPayZone
import com.ralbenex.corgi.databinding.ItemDynamicPayZoneBinding
import com.ralbenex.corgi.module.basic.extensions.dynamic.getCoverOrPicUrl
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.image.loadRoundedCorners
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.DynamicPayListActivity
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter.ViewHolder
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate

class DynamicPayZoneAdapter(private val from: TrackSource) : AdapterDelegate<DynamicPayZone, ViewHolder<ItemDynamicPayZoneBinding>>() {

    /**
     * Claims every DynamicPayZone item at any position.
     */
    override fun isForViewType(item: DynamicPayZone, position: Int): Boolean {
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<ItemDynamicPayZoneBinding> {
        val inflate = ItemDynamicPayZoneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder<ItemDynamicPayZoneBinding>, position: Int, item: DynamicPayZone) {
        var payZoneList = item.payZoneList
        payZoneList.apply {
            // With an empty list no view is bound here; only the click listener below is set.
            if (isNotEmpty()) {
                // A null userDetail or nickname shows empty text.
                holder.binding.textNickName.text = payZoneList[0].userDetail?.nickname ?: ""

                // Corner radius is 20dp in pixels from system metrics, e.g. 40 at density 2.0.
                holder.binding.iconContent.loadRoundedCorners(
                    payZoneList[0].getCoverOrPicUrl(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
                )
                holder.binding.iconUser1.loadAvatarByCircle(payZoneList[0].userDetail?.avatar ?: "")
            }
            // A two-entry list fills iconUser1 and iconUser2 and leaves iconUser3 as it was.
            if (size > 1) {
                holder.binding.iconUser2.loadAvatarByCircle(payZoneList[1].userDetail?.avatar ?: "")
            }
            if (size > 2) {
                holder.binding.iconUser3.loadAvatarByCircle(payZoneList[2].userDetail?.avatar ?: "")
            }
        }

        // Set for every item, empty or not.
        holder.binding.root.setOnClickListener {
            DynamicPayListActivity.start(from)
        }
    }
}
