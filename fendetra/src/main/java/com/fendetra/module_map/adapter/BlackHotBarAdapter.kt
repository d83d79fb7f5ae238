/*
 * Fills RecyclerView rows from a list of ActivityBean entries, showing a bar's logo, the
 * activity's first picture, title, bar name and distance, and passes row taps to an optional
 * listener. onCreateViewHolder inflates item_black_hot_bar into a BlackHotBarViewHolder, and
 * onBindViewHolder fills it from mData at the given position.
 */
package com.fendetra.module_map.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.module_map.R
import androidx.recyclerview.widget.RecyclerView

class BlackHotBarAdapter(var mContext: Context, var mData: ArrayList<ActivityBean>) : RecyclerView.Adapter<BlackHotBarViewHolder>() {

    /**
     * Null until setOnClickItemListener is called, so taps do nothing until then; the click lambda
     * reads this field at tap time, so a listener set after binding still gets taps.
     */
    var itemListner: OnClickItemListner? = null

    interface OnClickItemListner {
        fun clickItem(bean: ActivityBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlackHotBarViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_black_hot_bar, parent, false)
        return BlackHotBarViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BlackHotBarViewHolder, position: Int) {
        val bean = mData[position]

        val detail = bean.barDetail
        // The row is cleared when barDetail is null.
        detail?.let {
            Glide.with(mContext).load(it.logo).placeholder(R.mipmap.icon_default).centerCrop().into(holder.iv_avatar)
            Glide.with(mContext).load(AppUtils.fetchActivityFirstPic(bean)).centerCrop().placeholder(R.mipmap.bg_empty_square).into(holder.iv_pic)
            holder.tv_title.text = bean.title
            holder.tv_name.text = detail.barName
            holder.tv_distance.text = DistanceUtil.calculateDistance(mContext, detail.lat, detail.lng)
            holder.itemView.setOnClickListener {
                itemListner?.clickItem(bean)
            }
        }
        // Holders are recycled, so this branch must undo the images, texts and click handler left
        // by an earlier bean that had a barDetail; only the title is still shown.
        if (detail == null) {
            Glide.with(mContext).clear(holder.iv_avatar)
            Glide.with(mContext).clear(holder.iv_pic)
            holder.tv_title.text = bean.title
            holder.tv_name.text = ""
            holder.tv_distance.text = ""
            holder.itemView.setOnClickListener(null)
        }
    }

    fun setOnClickItemListener(listener: OnClickItemListner) {
        this.itemListner = listener
    }
}
