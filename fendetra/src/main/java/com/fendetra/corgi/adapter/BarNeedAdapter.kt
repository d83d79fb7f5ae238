/*
 * Shows a grid of AccountBean profiles, each as a square thumbnail with a distance-and-time
 * caption and an optional extra icon; tapping a cell opens UserDetailActivtiyV2 for that user. The
 * list passed to the constructor is kept as is, so getItemCount and onBindViewHolder read the
 * caller's list directly.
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
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import org.jetbrains.anko.onClick

class BarNeedAdapter(context: Context, data: ArrayList<AccountBean>) :
    RecyclerView.Adapter<BarNeedAdapter.ICanViewHolder>() {
    lateinit var mData: ArrayList<AccountBean>
    lateinit var mContext: Context

    init {
        mContext = context
        mData = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarNeedAdapter.ICanViewHolder {
        return ICanViewHolder(
            LayoutInflater.from(parent?.context).inflate(
                R.layout.item_i_can, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BarNeedAdapter.ICanViewHolder, position: Int) {
        var bean = mData[position]



        // Appends a fixed query suffix to the avatar URL and turns off Glide's disk cache, so each
        // image is fetched again rather than read from disk.
        Glide.with(mContext)
            .load(bean.avatar + "?x-oss-process=style/thumbnail")
            .centerCrop()
            .placeholder(R.mipmap.icon_default)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(holder.iv_head)
        // Makes the cell square at one third of the screen width minus dip2px(30f); for example,
        // 1080 and 90 give (1080 - 90) / 3 = 330 px on each side.
        var layoutParams = holder.iv_head.layoutParams
        layoutParams.width =
            (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 30f)) / 3
        layoutParams.height =
            (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 30f)) / 3
        holder.tv_text.text =
            DistanceUtil.calculateDistance(
                mContext,
                bean.lat,
                bean.lng
            ) + "," + DateUtil.getTime(bean.time)
        // The icon shows only when isFollowed is exactly the string "3". Both branches set
        // visibility because recycled holders keep the last value, and INVISIBLE keeps the icon's
        // space in the layout.
        if (bean.isFollowed == "3") {
            holder.iv_each.visibility = View.VISIBLE
        } else {
            holder.iv_each.visibility = View.INVISIBLE
        }



        holder.itemView.onClick {
            var intent = Intent(mContext, UserDetailActivtiyV2::class.java)
            // The target screen reads the user under the "userId" key.
            intent.putExtra("userId", bean.userId)
            mContext.startActivity(intent)
        }

    }

    inner class ICanViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var iv_head = item.findViewById<EaseImageView>(R.id.iv_pic)
        var iv_each = item.findViewById<EaseImageView>(R.id.iv_each_other)
        var tv_text = item.findViewById<TextView>(R.id.tv_distance)


    }
}
