/*
 * Shows a list of AccountBean entries as item_i_can rows, each with an avatar, a distance-and-time
 * line and a mutual-follow marker, and opens a detail screen when a row is tapped.
 * onCreateViewHolder inflates the row and ICanViewHolder caches its three views; onBindViewHolder
 * then reads the bean at that position and fills them. The tap handler picks the screen by the
 * first character of userId: a digit opens the user screen with extra "userId", anything else
 * opens the business screen with extra "bId".
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.BussinessMainRedActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2

import org.jetbrains.anko.onClick

/**
 * 我能的
 */
class ICanItemAdapter(context: Context, data: ArrayList<AccountBean>) : RecyclerView.Adapter<ICanItemAdapter.ICanViewHolder>() {
    /**
     * Both are set in init from the constructor arguments; the list is the caller's own instance,
     * so changes to it appear only after the caller notifies the adapter.
     */
    lateinit var mContext: Context
    lateinit var mData: ArrayList<AccountBean>

    init {
        mContext = context
        mData = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ICanViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_i_can, parent, false)
        return ICanViewHolder(view)
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ICanViewHolder, position: Int) {
        var bean = mData[position]


        var avatar = AppUtils.fetchUserAvatar(mContext, bean)
        Glide.with(mContext).load(avatar).centerCrop()
                .placeholder(R.mipmap.icon_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.iv_head)

        //距离
        var distance = DistanceUtil.calculateDistance(mContext, bean.lat, bean.lng)
        // Joins the distance and the elapsed time with a comma and appends 前, so the line reads as
        // the distance, then how long ago.
        holder.tv_text.text = "$distance,${DateUtil.getTime(bean.time)}前"

        //是否相互关注
        if (bean.isFollowed == "3") {
            holder.iv_each.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, and setting visibility in both
            // branches clears any state left over from a recycled row.
            holder.iv_each.visibility = View.INVISIBLE
        }

        //点击
        holder.itemView.onClick {
            // Guards the userId[0] read below, which would throw on an empty string.
            if (bean.userId.isEmpty()) {
                ToastUtil.showToast(mContext, "参数错误")
            } else {
                //跳转
                //判断id
                //开头为数字---<用户>
                with(bean) {
                    // Example: "10086" starts with a digit and opens the user screen, while
                    // "b10086" opens the business screen.
                    if (userId[0].isDigit()) {
                        var intent = Intent(mContext, UserDetailActivtiyV2::class.java)
                        intent.putExtra("userId", userId)
                        mContext.startActivity(intent)
                    } else {
                        //商家
                        var intent = Intent(mContext, BussinessMainRedActivity::class.java)
                        intent.putExtra("bId", userId)
                        mContext.startActivity(intent)
                    }
                }
            }

        }
    }

    inner class ICanViewHolder : RecyclerView.ViewHolder {
        var iv_head: EaseImageView
        var iv_each: EaseImageView
        var tv_text: TextView

        constructor(itemView: View) : super(itemView) {
            iv_head = itemView.findViewById(R.id.iv_pic)
            iv_each = itemView.findViewById(R.id.iv_each_other)
            tv_text = itemView.findViewById(R.id.tv_distance)

        }

    }
}
