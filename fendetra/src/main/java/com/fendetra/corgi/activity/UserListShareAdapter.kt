/*
 * Shows a list of accounts in a RecyclerView, one row per AccountBean with nickname, avatar,
 * straight-line distance from a stored position and time since last activity. onCreateViewHolder
 * inflates item_user_share, and the holder looks up its four views once. onBindViewHolder then
 * fills those views from the bean at that position and sets a row click that passes the bean to
 * the listener from setOnItemClickListner. Binding needs both context and data to be non-null.
 */
package com.fendetra.corgi.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.AccountBean
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.NumberUtil
import com.fendetra.commonmodule.util.PreferencesUtils

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.onClick

class UserListShareAdapter(mContext: Context?, mPerson: ArrayList<AccountBean>) :
    RecyclerView.Adapter<UserListShareAdapter.UserItemViewHolder>() {

    var context: Context? = mContext
    /**
     * getItemCount reports 0 for a null list.
     */
    var data: ArrayList<AccountBean>? = mPerson

    /**
     * While this is null, row clicks do nothing.
     */
    var mOnItemClickListner: OnItemClickListner? = null

    fun setOnItemClickListner(onItemClickListner: OnItemClickListner) {
        mOnItemClickListner = onItemClickListner
    }

    inner class UserItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tv_name = itemView.findViewById<TextView>(R.id.tv_nickname)
        var tv_distance = itemView.findViewById<TextView>(R.id.tv_distance)
        var iv_head = itemView.findViewById<CircleImageView>(R.id.iv_head)
        var tv_active = itemView.findViewById<TextView>(R.id.tv_activity_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserItemViewHolder {
        // Passing false for attachToRoot leaves adding the row to RecyclerView; the parent only
        // supplies layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_user_share, parent, false)
        return UserItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: UserItemViewHolder, position: Int) {
        // RecyclerView only binds positions below getItemCount, so the index stays within data.
        val bean = data!![position]
        holder.tv_name.text = bean.nickname
        bean.apply {
            // Only the first picture is used as the avatar. With a null or empty list the avatar
            // view shows the default icon.
            if (pics?.isNotEmpty() != true) {
                Glide.with(context!!).load(R.mipmap.icon_default).into(holder.iv_head)
            }
            // The default icon stays as the placeholder until the first picture finishes loading.
            pics?.let { pic ->
                if (pic.size > 0) {
                    Glide.with(context!!).load(pic[0].picUrl)
                        .placeholder(R.mipmap.icon_default).into(holder.iv_head)
                }
            }
            // The start point is the lat and lng floats from preferences, widened to Double; the
            // end point is the bean's own coordinates.
            var latLngStart = LatLng(
                PreferencesUtils.getFloat(context, "lat").toDouble(),
                PreferencesUtils.getFloat(context, "lng").toDouble()
            )
            var latLngEnd = LatLng(lat, lng)
            // The float distance is truncated toward zero, so 1234.9 becomes 1234 before
            // formatting.
            var des = AMapUtils.calculateLineDistance(latLngStart, latLngEnd).toInt()
            holder.tv_distance.text = NumberUtil.formatNumber(des)
            // The elapsed time from DateUtil.getTime is wrapped between a fixed prefix and suffix.
            holder.tv_active.text = "活跃于" + DateUtil.getTime(time) + "前"
        }
        // The listener is read when the click happens, so one set after binding still gets clicks
        // from rows already bound.
        holder.itemView.onClick {
            if (mOnItemClickListner != null) {
                mOnItemClickListner?.clickItem(bean)
            }
        }
    }

    /**
     * Callers implement this to receive the AccountBean of the tapped row.
     */
    interface OnItemClickListner {
        fun clickItem(accountBean: AccountBean)
    }
}
