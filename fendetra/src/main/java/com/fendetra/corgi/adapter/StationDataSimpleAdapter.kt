/*
 * Lists StationBean entries by areaName and keeps one row selected. The selected bean is held in
 * mCkeckOne and matched with == during binding, while the TextView shown as selected is remembered
 * in mLastCheckBox so a click can clear the old row directly. A click updates both, then hands the
 * tapped bean to mOnItemClickListner if one was set through setOnItemClickListner.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fendetra.corgi.R
import com.fendetra.corgi.bean.StationBean

import java.util.ArrayList

class StationDataSimpleAdapter(var mList: ArrayList<StationBean>, var mContext: Context,var mCkeckOne:StationBean) : RecyclerView.Adapter<StationDataSimpleAdapter.DistanceSimpleViewHolder>() {
    /**
     * Text view currently marked selected; it stays null until a bind or click selects a row.
     */
    var mLastCheckBox: TextView? = null
    interface OnItemClickListner {
        fun clickItem(index: StationBean)
    }

    var mOnItemClickListner: OnItemClickListner? = null
    fun setOnItemClickListner(onItemClickListner: OnItemClickListner) {
        mOnItemClickListner = onItemClickListner
    }

    inner class DistanceSimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemText = itemView.findViewById<TextView>(R.id.item_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistanceSimpleViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_distance, parent, false)
        return DistanceSimpleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }


    override fun onBindViewHolder(holder: DistanceSimpleViewHolder, position: Int) {
        // Every bind sets isSelected one way or the other, so a recycled view does not carry over
        // the previous row's state.
        if(mCkeckOne==mList[position]){
            holder.itemText.isSelected = true
            mLastCheckBox = holder.itemText
        } else {
            holder.itemText.isSelected = false
        }
        holder.itemText.text =mList[position].areaName
        // Selects this row, stores its bean, and deselects the previous view unless it is this
        // same one; the listener is then called on every click, including a repeat tap on the
        // selected row.
        holder.itemText.setOnClickListener {
            holder.itemText.isSelected = true
            mCkeckOne = mList[position]
            if (mLastCheckBox == holder.itemText) {
            } else {
                if (null != mLastCheckBox) {
                    mLastCheckBox!!.isSelected = false
                }
                mLastCheckBox = holder.itemText
            }
            if (null != mOnItemClickListner) {
                mOnItemClickListner!!.clickItem(mList[position])
            }
        }
    }
}
