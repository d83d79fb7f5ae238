/*
 * Shows a bottom sheet that lists the caller's strings in a RecyclerView, with a cancel row added
 * at the end. onCreate appends the cancel entry to the shared mTextArray and attaches an adapter
 * that reads that list. Tapping an ordinary row passes its text to RingItemActionListener and
 * closes the sheet. Tapping the cancel row only closes it.
 */
package com.fendetra.library_widget.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.library_widget.R
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class OutRoundListPopup(
    context: Context, list: ArrayList<String>,
    itemClickListener: RingItemActionListener
) :
    BottomPopupView(context) {
    var mTextArray: ArrayList<String> = list
    var mItemClickListener: RingItemActionListener = itemClickListener
    override fun getImplLayoutId(): Int {
        return R.layout.pop_out_round_list;
    }

    override fun onCreate() {
        super.onCreate()
        // This appends to the same ArrayList object the caller passed in, so the caller's list
        // also gains the entry.
        mTextArray.add("取消")
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).adapter = OutRoundListAdapter()

    }

    inner class OutRoundListAdapter : RecyclerView.Adapter<OutRoundListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OutRoundListViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_out_round_list, parent, false)
            return OutRoundListViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mTextArray.size
        }

        override fun onBindViewHolder(holder: OutRoundListViewHolder, position: Int) {
            holder.tv_tip.text = mTextArray[position]
            // Rows are told apart by their text, not their position. Any caller string equal to
            // "取消" is also greyed out and only dismisses the sheet, without calling clickConfirm.
            if (mTextArray[position] == "取消") {
                holder.tv_tip.setTextColor(resources.getColor(R.color.grey_cc))
                holder.itemView.setOnClickListener {
                    dismiss()
                }
            } else {
                holder.tv_tip.setTextColor(resources.getColor(R.color.black_33))
                holder.itemView.setOnClickListener {
                    // The text is reported before dismiss(), so the listener runs while the sheet
                    // is still showing.
                    mItemClickListener.clickConfirm(mTextArray[position])
                    dismiss()
                }
            }

        }

    }

    inner class OutRoundListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_tip: TextView = itemView.findViewById(R.id.tv_tip)

    }

    /**
     * Receives the text of a tapped row. It is not called for rows whose text equals the cancel
     * entry.
     */
    interface RingItemActionListener {
        fun clickConfirm(answer: String)
    }
}
