/*
 * Shows a single-choice list of topics in which one row carries a check mark (ivRight). mCkeckOne
 * holds the chosen topic, and on bind a row is checked when its content equals that topic's
 * content. mLastCheckBox remembers which mark is showing, so a tap can hide it directly without
 * rebinding. A tap then marks the tapped row and passes its topic to the optional listener.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.bean.TopicBean
import com.fendetra.corgi.R

class TopicChooseAdapter(list: ArrayList<TopicBean>, context: Context, checkOne: TopicBean?) : RecyclerView.Adapter<TopicChooseAdapter.DistanceSimpleViewHolder>() {
    /**
     * The match is by content, not by identity, so every row with the same content shows as
     * checked.
     */
    var mCkeckOne: TopicBean? = null
    var mList: ArrayList<TopicBean>
    var mContext: Context
    var mOnItemClickListner: OnItemClickListner? = null
    /**
     * Written both on bind and on tap, so it points at the mark that was made visible last.
     */
    var mLastCheckBox: ImageView? = null

    init {
        mCkeckOne = checkOne
        mList = list
        mContext = context
    }

    fun setOnItemClickListner(onItemClickListner: OnItemClickListner) {
        mOnItemClickListner = onItemClickListner
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistanceSimpleViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_city_choose, parent, false)
        return DistanceSimpleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: DistanceSimpleViewHolder, position: Int) {
        // 显示选中
        if (mCkeckOne?.content == mList[position].content) {
            holder.ivRight.visibility = View.VISIBLE
            // Recording the mark here lets a later tap hide it.
            mLastCheckBox = holder.ivRight
        } else {
            holder.ivRight.visibility = View.INVISIBLE
        }
        holder.itemText.text = mList[position].content
        // The listener is set again on each bind and captures the position it was bound at.
        holder.itemView.setOnClickListener {
            // Hide the previous mark first so only one row shows as checked. mCkeckOne is
            // updated to the clicked row.
            mCkeckOne = mList[position]
            mLastCheckBox?.visibility = View.INVISIBLE
            holder.ivRight.visibility = View.VISIBLE
            mLastCheckBox = holder.ivRight
            if (mOnItemClickListner != null) {
                mOnItemClickListner?.clickItem(mList[position])
            }
        }
    }

    /**
     * Uses the item_city_choose layout's name view and check mark.
     */
    inner class DistanceSimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemText: TextView = itemView.findViewById(R.id.tv_city_name)
        var ivRight: ImageView = itemView.findViewById(R.id.iv_right)
    }

    /**
     * Receives the tapped TopicBean, even when it was already the chosen one.
     */
    interface OnItemClickListner {
        fun clickItem(index: TopicBean)
    }
}
