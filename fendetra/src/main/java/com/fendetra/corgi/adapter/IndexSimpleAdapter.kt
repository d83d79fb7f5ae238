/*
 * Shows an array of strings as selectable item_distance rows and marks one of them, chosen by
 * value, as selected. The selection starts as checkOne; a tap stores the tapped string, reports it
 * to the optional OnItemClickListner and calls notifyDataSetChanged, so every visible row rebinds
 * and only the matching text stays selected.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fendetra.corgi.R

class IndexSimpleAdapter(list: Array<String>, context: Context,checkOne:String) : RecyclerView.Adapter<IndexSimpleAdapter.DistanceSimpleViewHolder>() {

    var mContext = context
    var mList = list
    var mOnItemClickListner: OnItemClickListner? = null
    /**
     * Compared by equality with each string; if it matches none, no row is selected, and equal
     * strings would all show as selected.
     */
    var mCkeckOne:String=checkOne


    fun setOnItemClickListner(onItemClickListner: OnItemClickListner) {
        this.mOnItemClickListner = onItemClickListner
    }

    var mLastCheckBox: TextView? = null


    /**
     * 设置首页的距离
     */
    interface OnItemClickListner {
        fun clickItem(index: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistanceSimpleViewHolder {

        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_distance, parent, false)
        return DistanceSimpleViewHolder(view)

    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: DistanceSimpleViewHolder, position: Int) {

        //当前选中的
        holder.itemText.isSelected=(mCkeckOne==mList[position])

        holder.itemText.text = mList[position]
        holder.itemText.setOnClickListener {

            //这个来标记
            mCkeckOne=mList[position]

            if (mOnItemClickListner != null) {
                mOnItemClickListner?.clickItem(mList[position])
            }

            // Rebinds every row so the previously selected one loses its selected state.
            notifyDataSetChanged()
        }

    }

    inner class DistanceSimpleViewHolder : RecyclerView.ViewHolder {

        var itemText: TextView

        constructor(itemView: View) : super(itemView) {
            itemText = itemView.findViewById(R.id.item_text)
        }

    }

}
