/*
 * Shows distance values in a RecyclerView and highlights the one equal to the chosen value through
 * the text view's selected state. Each value is formatted by NumberUtil, except the 10000000
 * entry, which gets a fixed label. Tapping a row clears the selected state of the last highlighted
 * row and passes the row's value, not its position, to the listener. The tap does not select the
 * tapped row itself and does not change mCkeckOne.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.util.NumberUtil
import com.fendetra.corgi.R

class DistanceSimpleAdapter(list: IntArray, context: Context, checkOne: Int) : RecyclerView.Adapter<DistanceSimpleAdapter.DistanceSimpleViewHolder>() {

    var mOnItemClickListner: OnItemClickListner? = null

    /**
     * Text view of the last bound row whose value matched mCkeckOne; the next tap clears its
     * selected state.
     */
    var mLastCheckBox: TextView? = null

    fun setOnItemClickListner(onItemClickListner: OnItemClickListner) {
        mOnItemClickListner = onItemClickListner
    }

    interface OnItemClickListner {
        fun clickItem(index: Int)
    }

    var mCkeckOne: Int

    var mList: IntArray

    var mContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistanceSimpleViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_distance, parent, false)
        return DistanceSimpleViewHolder(view)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: DistanceSimpleViewHolder, position: Int) {

        if (mCkeckOne == mList[position]) {
            holder.itemText.isSelected = true
            mLastCheckBox = holder.itemText
        } else {
            holder.itemText.isSelected = false
        }
        // 10000000 marks the "all" entry
        if (mList[position] == 10000000) {
            holder.itemText.text = "全部"
        } else {
            holder.itemText.text = NumberUtil.formatNumberString(mList[position])
        }
        holder.itemText.setOnClickListener {
            mLastCheckBox?.isSelected = false
            mOnItemClickListner?.clickItem(mList[position])
        }
    }

    inner class DistanceSimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemText = itemView.findViewById<TextView>(R.id.item_text)
    }

    init {
        mCkeckOne = checkOne
        mList = list
        mContext = context
    }
}
