/*
 * A concrete row that fills the inherited linearLayout with one inflated item per EquityInfo, each
 * showing the icon resource and the title. Each call to setList rebuilds the row from scratch. A
 * private helper builds a rounded top-left to bottom-right gradient background from two color
 * strings.
 */
package com.ralbenex.corgi.widget.view.tcprivilege

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralbenex.corgi.widget.R

/**
 * ================================================
 * 天财扩展权益模块
 * 天财扩展权益列表，父级控件
 * ================================================
 */
class TCPrivilegeScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ScrollView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * This replaces all current items, and an empty list leaves the row empty.
     */
    fun setList(list1: List<EquityInfo>) {
        horizontalScrollBar(list1)
    }

    private fun horizontalScrollBar(list1: List<EquityInfo>) {
        // Clearing first keeps repeated calls from appending duplicate items.
        linearLayout?.removeAllViews()
        for (i in list1.indices) {
            val bean = list1[i]
            // Inflating with a null parent drops the item root's layout_ attributes, so addView
            // applies the LinearLayout's default wrap_content params.
            val item = LayoutInflater.from(context).inflate(R.layout.corgi_widget_item_tiancai_privilege, null)
            val iv = item.findViewById<ImageView>(R.id.iv)
            val title = item.findViewById<TextView>(R.id.title)
            iv.setImageResource(bean.icon)
            title.text = bean.title
            linearLayout?.addView(item)
        }
    }

    /**
     * 天财扩展权益列表的数据
     */
    data class EquityInfo(val icon: Int, val title: String)

    /**
     * 背景为渐变
     *
     * @param view  目标视图
     * @param start 起始颜色
     * @param end   结束颜色
     */
    private fun setRadiusGradient(view: View, start: String, end: String) {
        /**
         * Color.parseColor throws IllegalArgumentException for strings it cannot parse. Both
         * colors are parsed before the drawable is built.
         */
        val colors = intArrayOf(Color.parseColor(start), Color.parseColor(end))
        val drawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, colors)
        /**
         * The radius is 12 pixels, not dp.
         */
        drawable.cornerRadius = 12f
        view.setBackgroundDrawable(drawable)
    }
}
