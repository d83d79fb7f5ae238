/*
 * Shows city names in a RecyclerView with a mark beside the chosen one. Tapping a row moves the
 * mark to that row, stores its name as the new choice and passes the name to the listener.
 * mLastCheckBox holds the mark view currently shown, so a tap can hide the old mark without
 * rebinding the list.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.corgi.R

class CityChooseAdapter(list: ArrayList<String>, context: Context, checkOne: String) : RecyclerView.Adapter<CityChooseAdapter.DistanceSimpleViewHolder>() {

    var mOnItemClickListner: OnItemClickListner? = null

    /**
     * Mark view of the row last shown as chosen; null until a bound or tapped row matches.
     */
    var mLastCheckBox: ImageView? = null

    fun setOnItemClickListner(onItemClickListner: OnItemClickListner) {
        mOnItemClickListner = onItemClickListner
    }

    interface OnItemClickListner {
        fun clickItem(index: String)
    }

    var mCkeckOne: String

    var mList: ArrayList<String>

    var mContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistanceSimpleViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_city_choose, parent, false)
        return DistanceSimpleViewHolder(view)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: DistanceSimpleViewHolder, position: Int) {

        // Shows the mark on the matching row and hides it on every other row. mLastCheckBox then
        // holds the mark view of the last bound row whose name matches mCkeckOne.
        if (mCkeckOne == mList[position]) {
            holder.ivRight.visibility = View.VISIBLE
            mLastCheckBox = holder.ivRight
        } else {
            holder.ivRight.visibility = View.INVISIBLE
        }

        holder.itemText.text = mList[position]
        holder.itemView.setOnClickListener {
            // Hides the old mark before showing the tapped one, so that only one row stays marked.
            mLastCheckBox?.visibility = View.INVISIBLE
            holder.ivRight.visibility = View.VISIBLE
            mLastCheckBox = holder.ivRight
            // Storing the tapped name keeps later binds of recycled rows in step with this tap.
            mCkeckOne = mList[position]
            mOnItemClickListner?.clickItem(mList[position])
        }
    }

    inner class DistanceSimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemText = itemView.findViewById<TextView>(R.id.tv_city_name)
        var ivRight = itemView.findViewById<ImageView>(R.id.iv_right)
    }

    init {
        mCkeckOne = checkOne
        mList = list
        mContext = context
    }
}
