package com.fendetra.corgi.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R

/**
 * Looks up the row's views once per holder; the inflated layout must have each id.
 */
class AllIEvaluateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var ll_content: LinearLayout = view.findViewById(R.id.ll_content)
    var eiv_avatar: EaseImageView = view.findViewById(R.id.eiv_avatar)
    var tv_content: TextView = view.findViewById(R.id.tv_content)
    var tv_plus: TextView = view.findViewById(R.id.iv_plus)
    var tv_differ_number: TextView = view.findViewById(R.id.tv_differ_number)
}
