/*
 * Holds the views of one feed item layout for a RecyclerView adapter, looking each one up by id
 * once when the holder is created. The adapter's binding code can then fill the texts, images,
 * banner, video player and like controls through these read-only properties without searching the
 * view tree on every bind.
 */
package com.fendetra.commonmodule.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.SampleCoverVideo
import com.fendetra.commonmodule.widget.TagLayout
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.fendetra.commonmodule.bean.PicBean

import de.hdodenhof.circleimageview.CircleImageView

class AllImageDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Every lookup runs in the constructor, so a layout missing any of these ids fails when the
     * holder is built, not when the item is bound.
     */
    val tv_local: TextView = itemView!!.findViewById(R.id.tv_local)
    val riv_head: EaseImageView = itemView!!.findViewById(R.id.riv_avatar)
 val tv_time_local: TextView = itemView!!.findViewById(R.id.tv_time_local)
   /**
    * The banner's type arguments mean the adapter given to it must be a BannerAdapter whose items
    * are PicBean.
    */
   val  vp: Banner<PicBean, BannerAdapter<PicBean, *>> = itemView!!.findViewById(R.id.vp)
    val tv_nickname: TextView = itemView!!.findViewById(R.id.tv_nickname)
   /**
    * The banner's page indicator is a plain TextView, so its text has to be set by the binding
    * code.
    */
   val indicator: TextView = itemView!!.findViewById(R.id.indicator)
    val fl_layout_activity: FrameLayout = itemView!!.findViewById(R.id.fl_layout_activity)
    val fl_layout_image: FrameLayout = itemView!!.findViewById(R.id.fl_layout_image)
    val tv_image_content: TextView = itemView!!.findViewById(R.id.tv_image_content)
    val tv_time: TextView = itemView!!.findViewById(R.id.tv_time)
    val tv_title: TextView = itemView!!.findViewById(R.id.tv_title)
    val tip: TextView = itemView!!.findViewById(R.id.tv_tip)
    val tv_type: TextView = itemView!!.findViewById(R.id.tv_type)
    val fram: FrameLayout = itemView!!.findViewById(R.id.fl_fram)
    val iv_signle: ImageView = itemView!!.findViewById(R.id.iv_single)
    /**
     * The like control is a ShineButton rather than an ImageView, unlike the comment and share
     * icons.
     */
    val iv_like: ShineButton = itemView!!.findViewById(R.id.iv_like_like)
    val iv_comment: ImageView = itemView!!.findViewById(R.id.iv_comment)
    val iv_share: ImageView = itemView!!.findViewById(R.id.iv_share)
   /**
    * There are exactly three avatar slots, so at most three avatars can be shown in this row.
    */
   val sign_avatar_0: CircleImageView = itemView!!.findViewById(R.id.sign_avatar_0)
    val sign_avatar_1: CircleImageView = itemView!!.findViewById(R.id.sign_avatar_1)
   val sign_avatar_2: CircleImageView = itemView!!.findViewById(R.id.sign_avatar_2)
    val tv_image_zan_text: TextView = itemView!!.findViewById(R.id.tv_image_zan_text)
   val see_image_comment: TextView = itemView!!.findViewById(R.id.see_image_comment)
    val ll_zan: LinearLayout = itemView!!.findViewById(R.id.ll_image_zan)
   val iv_more: ImageView = itemView!!.findViewById(R.id.iv_more_image)
    val iv_love: LottieAnimationView = itemView!!.findViewById(R.id.animation_view)
    val rl_bar: RelativeLayout = itemView!!.findViewById(R.id.rl_bar)
   val iv_bar_image: EaseImageView = itemView!!.findViewById(R.id.iv_bar_image)
   val tv_bar_name: TextView = itemView!!.findViewById(R.id.tv_bar_name)
   val tv_bar_addr: TextView = itemView!!.findViewById(R.id.tv_bar_addr)
   /**
    * Each holder keeps its own video player view.
    */
   val video_item_player: SampleCoverVideo =itemView!!.findViewById(R.id.video_item_player)
    val tv_topic: TagLayout = itemView!!.findViewById(R.id.tv_topic)



}
