/*
 * Holds one coupon row and looks up its text view once, so binding can set the text directly.
 */
package com.fendetra.corgi.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.corgi.R

class CouponHolder : RecyclerView.ViewHolder{
    val tv_content: TextView

    constructor(itemView: View) : super(itemView) {
        tv_content = itemView.findViewById(R.id.tv_content)
    }

}
