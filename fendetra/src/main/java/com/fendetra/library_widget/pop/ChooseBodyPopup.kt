/*
 * Presents a bottom sheet that lists six fixed body types for multiple selection. The caller's
 * list of selected names is kept by reference in mChooseNum and edited in place as rows are
 * tapped, so the caller sees the edits even if the sheet is cancelled. Confirm posts a
 * ConfirmChooseListEvent carrying that list on the Bus and then dismisses; cancel only dismisses.
 */
package com.fendetra.library_widget.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.event.ConfirmChooseListEvent
import com.fendetra.library_widget.R
import com.eightbitlab.rxbus.Bus
import com.lxj.xpopup.core.BottomPopupView
import java.util.ArrayList
import org.jetbrains.anko.onClick

/**
 * 选择人体体型
 */
class ChooseBodyPopup(context: Context, chooseNum: ArrayList<String>) :
    BottomPopupView(context) {

    var mContext = context

    private var mBodyType = arrayOf("偏瘦", "精壮", "匀称", "肌肉", "肉壮", "偏胖")  // 可选的体型

    /**
     * Selection is stored as the type names themselves, so any entry equal to a mBodyType name
     * marks that row as chosen.
     */
    var mChooseNum = chooseNum

    override fun getImplLayoutId(): Int {
        return R.layout.pop_choose_body
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_content).adapter = SimpleAdapter()


        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            Bus.send(ConfirmChooseListEvent(mChooseNum))
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

    }


    /**
     * Inner class so it can read the popup's mBodyType and mChooseNum. The row count is the length
     * of the fixed type array.
     */
    inner class SimpleAdapter : RecyclerView.Adapter<SimpleHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_simple_choose_body_like, parent, false)
            return SimpleHolder(view)
        }

        override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
            holder.tvContent.text = mBodyType[position]
            // INVISIBLE rather than GONE keeps the mark's space, so rows keep the same width
            // whether or not they are chosen.
            if (mChooseNum.contains(mBodyType[position])) {
                holder.tvChoose.visibility = View.VISIBLE
            } else {
                holder.tvChoose.visibility = View.INVISIBLE
            }
            // 点击切换该体型的选中状态
            holder.itemView.onClick {
                // For example, tapping a chosen row at position 2 removes its name from the list,
                // and tapping an unchosen row appends its name. Only that row is then rebound to
                // refresh its mark.
                if (mChooseNum.contains(mBodyType[position])) {
                    mChooseNum.remove(mBodyType[position])
                } else {
                    mChooseNum.add(mBodyType[position])
                }

                notifyItemChanged(position)
            }
        }

        override fun getItemCount(): Int {
            return mBodyType.size
        }
    }

    class SimpleHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tvContent: TextView = view.findViewById(R.id.tv_tip_body)

        var tvChoose: ImageView = view.findViewById(R.id.tv_choose_body)
    }
}
