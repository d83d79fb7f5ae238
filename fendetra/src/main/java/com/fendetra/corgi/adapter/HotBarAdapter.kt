/*
 * Lists nearby bar activities in a RecyclerView. Each row shows the bar logo, the activity cover,
 * the activity title, the bar name and a distance. Tapping a row opens BussinessMainRedActivity
 * with the bar's id.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.BussinessMainRedActivity

//附近热门信息流-酒吧 adapter
class HotBarAdapter(context: Context, data:ArrayList<ActivityBean>): RecyclerView.Adapter<HotBarViewHolder>() {
    /**
     * Used both for Glide loads and for starting the detail activity from a row click.
     */
    var mContext: Context = context
    /**
     * Held by reference, not copied. The caller must notify the adapter after changing this list,
     * because getItemCount reads its size directly.
     */
    var mData: ArrayList<ActivityBean> = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotBarViewHolder {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView, while leaving attachment to the RecyclerView.
        val inflate = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_hot_bar, parent,
                false
            )
        return HotBarViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: HotBarViewHolder, position: Int) {
        val activityBean = mData[position]
        // A null barDetail chooses the cleared branch below; a non-null one fills every bar field.
        val barDetailBean = activityBean.barDetail

        // Items without barDetail get their images, text and click listener cleared, so a
        // recycled holder does not show the previous item's data.
        if (barDetailBean != null) {
            //酒吧头像 title-name
            Glide.with(mContext).load(barDetailBean.logo)
                .placeholder(R.mipmap.icon_default).centerCrop().into(holder.iv_avatar!!)

            //活动封面
            Glide.with(mContext).load(AppUtils.fetchActivityFirstPic(activityBean)).centerCrop()
                .placeholder(R.mipmap.bg_empty_square).into(holder.iv_pic!!)


            holder.tv_title!!.text = activityBean.title

            holder.tv_name!!.text = barDetailBean.barName
            // Distance from the current context to the bar's lat/lng, formatted by DistanceUtil.
            holder.tv_distance!!.text = DistanceUtil.calculateDistance(mContext, barDetailBean.lat, barDetailBean.lng)

            // The lambda captures this binding's barDetailBean, so a recycled holder opens the bar
            // of the item it was last bound to.
            holder.itemView.setOnClickListener {
                mContext.startActivity(Intent(mContext, BussinessMainRedActivity::class.java)
                        .putExtra("bId",barDetailBean.barId))
            }
        } else {
            // Clearing cancels any pending load into the view and releases the image it showed.
            Glide.with(mContext).clear(holder.iv_avatar!!)
            Glide.with(mContext).clear(holder.iv_pic!!)
            // The title is still shown, because it comes from the activity itself rather than from
            // barDetail.
            holder.tv_title!!.text = activityBean.title
            holder.tv_name!!.text = ""
            holder.tv_distance!!.text = ""
            // Removes the previous binding's click handler, so a tap on this row does nothing.
            holder.itemView.setOnClickListener(null)
        }
    }
}
