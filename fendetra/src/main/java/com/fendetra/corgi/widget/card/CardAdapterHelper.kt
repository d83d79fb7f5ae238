package com.fendetra.corgi.widget.card

import android.view.View
import android.view.ViewGroup
import com.fendetra.commonmodule.util.DensityUtil

/**
 * Sizes the cards of a horizontal card list: each card is the list width minus room for the
 * neighbours to peek in, and the first and last cards get the extra margin that centres them.
 */
class CardAdapterHelper {
    private val mPagePadding = 15
    private val mShowLeftCardWidth = 15

    fun onCreateViewHolder(parent: ViewGroup, itemView: View) {
        val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = parent.width - DensityUtil.dip2px(itemView.context, 2f * (mPagePadding + mShowLeftCardWidth))
        itemView.layoutParams = lp
    }

    fun onBindViewHolder(itemView: View, position: Int, itemCount: Int) {
        val padding = DensityUtil.dip2px(itemView.context, mPagePadding.toFloat())
        itemView.setPadding(padding, 0, padding, 0)
        val leftMargin = if (position == 0) padding + DensityUtil.dip2px(itemView.context, mShowLeftCardWidth.toFloat()) else 0
        val rightMargin = if (position == itemCount - 1) padding + DensityUtil.dip2px(itemView.context, mShowLeftCardWidth.toFloat()) else 0
        val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
        if (lp.leftMargin != leftMargin || lp.rightMargin != rightMargin) {
            lp.setMargins(leftMargin, 0, rightMargin, 0)
            itemView.layoutParams = lp
        }
    }
}
