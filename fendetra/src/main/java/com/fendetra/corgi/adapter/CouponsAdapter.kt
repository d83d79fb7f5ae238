/*
 * Shows coupons in a RecyclerView, one row per CouponBean. It inflates item_coupon rows, wraps
 * each in a CouponHolder and fills the row's text with the bean's detail.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.CouponBean

class CouponsAdapter : RecyclerView.Adapter<CouponHolder>{
    var mContext: Context

    /**
     * Read on every count and bind, so changes to this list show only after the adapter is
     * notified.
     */
    var mData: ArrayList<CouponBean>

    constructor(context: Context, data: ArrayList<CouponBean>) {
        mContext = context
        mData = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coupon, parent, false)
        return CouponHolder(view)
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: CouponHolder, position: Int) {
        val bean = mData[position]
        holder.tv_content.text = bean.detail
    }

}
