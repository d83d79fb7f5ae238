/*
 * Holds the picture, title, avatar, distance and name views of one list row, found once by id when
 * the holder is built, so an adapter can fill them on each bind without searching the layout
 * again.
 */
package com.fendetra.corgi.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R

class HotBarViewHolder : RecyclerView.ViewHolder {

    val iv_pic: ImageView
    val tv_title: TextView
    val iv_avatar:EaseImageView
    val tv_distance:TextView
    val tv_name:TextView

    constructor(itemView: View) : super(itemView) {
        iv_pic = itemView.findViewById(R.id.iv_pic)
        tv_title = itemView.findViewById(R.id.tv_title)
        iv_avatar=itemView.findViewById(R.id.iv_avatar)
        tv_distance=itemView.findViewById(R.id.tv_distance)
        tv_name=itemView.findViewById(R.id.tv_name)
    }

}
