/*
 * Looks up the five views of an item_black_hot_bar row once per holder, so that BlackHotBarAdapter
 * can refill them on each bind without searching the view tree again.
 */
package com.fendetra.module_map.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.module_map.R

class BlackHotBarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iv_pic = itemView.findViewById<ImageView>(R.id.iv_pic)
    val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
    val iv_avatar = itemView.findViewById<EaseImageView>(R.id.iv_avatar)
    val tv_distance = itemView.findViewById<TextView>(R.id.tv_distance)
    val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
}
