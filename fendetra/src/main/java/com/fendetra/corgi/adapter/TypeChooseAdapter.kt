/*
 * Lists DateTypeBean entries, shows a check mark on the chosen one and lets the user pick one at a
 * time. The chosen entry is kept in mCkeckOne. mLastCheckBox remembers which row's mark is
 * showing, so a click can hide it before showing its own. Each click then reports the entry to the
 * listener if one is set.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.bean.DateTypeBean
import com.fendetra.corgi.R
import java.util.ArrayList

/**
 * mCkeckOne may be null, in which case no row starts checked.
 */
class TypeChooseAdapter(var mList:ArrayList<DateTypeBean>, var mContext: Context, var mCkeckOne: DateTypeBean?) : RecyclerView.Adapter<TypeChooseAdapter.DistanceSimpleViewHolder>() {
    var mOnItemClickListner: OnItemClickListner? = null

    interface OnItemClickListner {
        fun clickItem(index: DateTypeBean)
    }

    fun setOnItemClickListner(onItemClickListner: OnItemClickListner) {
        mOnItemClickListner = onItemClickListner
    }

    /**
     * Check mark of the row last shown as chosen; null until a chosen row is bound or clicked.
     */
    var mLastCheckBox: ImageView? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistanceSimpleViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_city_choose, parent, false)
        return DistanceSimpleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: DistanceSimpleViewHolder, position: Int) {
        // Only the matching row is made visible here. Other rows are made invisible.
        if (mCkeckOne == mList[position]) {
            // The match above uses equals, so an equal but distinct bean also counts as chosen,
            // and its mark becomes the one a click will hide.
            holder.ivRight.visibility = View.VISIBLE
            mLastCheckBox = holder.ivRight
        } else {
            holder.ivRight.visibility = View.INVISIBLE
        }
        holder.itemText.text = mList[position].type
        // Order matters: the old mark is hidden before mLastCheckBox moves to this row, and
        // mCkeckOne is updated so later binds check the new row. The listener is called last.
        holder.itemView.setOnClickListener {
            if (mLastCheckBox != null) {
                mLastCheckBox!!.visibility = View.INVISIBLE
            }
            holder.ivRight.visibility = View.VISIBLE
            mLastCheckBox = holder.ivRight
            mCkeckOne = mList[position]
            if (mOnItemClickListner != null) {
                mOnItemClickListner?.clickItem(mList[position])
            }
        }
    }

    inner class DistanceSimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemText: TextView
        var ivRight: ImageView

        init {
            itemText = itemView.findViewById(R.id.tv_city_name)
            ivRight = itemView.findViewById(R.id.iv_right)
        }
    }

}
