/*
 * Shows a list of users in a RecyclerView in one of two layouts. With mType 2 (the default) every
 * row is a user from data; with any other mType the rows are a header, every mPersonMatch user, a
 * second header, then every data user. User rows show nickname, a Glide-loaded avatar, distance
 * and last-active time, and report taps to the registered OnItemClickListner. The header counts
 * come from setSize, not from the list sizes. setType and setSize do not notify the RecyclerView,
 * so the caller has to refresh it after changing either.
 */
package com.fendetra.commonmodule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DistanceUtil
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.sdk15.listeners.onClick

class UserListShareAdapter(mContext: Context?, mPerson: ArrayList<AccountBean>, personMatch: ArrayList<AccountBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context: Context? = mContext
    var data: ArrayList<AccountBean> = mPerson
    var mPersonMatch: ArrayList<AccountBean> = personMatch
    /**
     * 2 selects the flat list; any other value turns on the two-section layout with headers.
     */
    var mType = 2
    /**
     * Counts printed in the two header rows, kept apart from mPersonMatch.size and data.size.
     */
    var mPersonMatchSize = 0
    var mPersonFocusSize = 0
    var mOnItemClickListner: OnItemClickListner? = null

    /**
     * A null argument is stored as 0.
     */
    fun setSize(match: Int?, focus: Int?) {
        mPersonMatchSize = match ?: 0
        mPersonFocusSize = focus ?: 0
    }

    fun setOnItemClickListner(onItemClickListner: OnItemClickListner) {
        this.mOnItemClickListner = onItemClickListner
    }

    /**
     * viewType 0 inflates a user row; any other type inflates a single-line header row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_user_share, parent, false)
            return UserItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.text_line, parent, false)
            return SimpleTextLineViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (mType == 2) {
            return 0
        } else {
            // 1 marks the two section header rows
            if (position == 0 || position == mPersonMatch.size + 1) {
                return 1
            } else {
                return 0
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mType == 2) {
            data.size
        } else {
            // The 2 adds the header rows. For example, 3 matched users and 5 data users give 10
            // rows.
            data.size + mPersonMatch.size + 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val holder1 = holder as UserItemViewHolder
            val bean: AccountBean
            if (mType == 2) {
                bean = data[position]
            } else {
                if (position <= mPersonMatch.size + 1) {//第1个为单独的字符，从第2个开始算
                    // Positions 1..mPersonMatch.size map to indices 0..size-1. Header positions
                    // never reach this branch because their view type is 1.
                    bean = mPersonMatch[position - 1]
                } else {
                    // Subtracts both headers and the match section. With 3 matches, position 5
                    // maps to data[0].
                    bean = data[position - 2 - mPersonMatch.size]
                }
            }
            holder1.tv_name.text = bean?.nickname
            // context must be non-null here, or the `!!` throws.
            Glide.with(context!!).load(AppUtils.fetchUserAvatarThum(context!!, bean!!))
                    .placeholder(R.mipmap.icon_default).into(holder1.iv_head)
            holder1.tv_distance?.text = DistanceUtil.calculateDistance(context, bean?.lat, bean?.lng)
            holder1.tv_active?.text = "活跃于" + DateUtil.getTime(bean?.time) + "前"
            // Set again on every bind, so a recycled view always reports the bean of its current
            // position.
            holder.itemView.onClick {
                mOnItemClickListner?.clickItem(bean)
            }
        } else {
            val holder1 = holder as SimpleTextLineViewHolder
            // Position 0 is the first header. The only other header position is mPersonMatch.size
            // + 1.
            if (position == 0) {
                holder1.tv_title.text = "互可好友(" + mPersonMatchSize + ")"
            } else {
                holder1.tv_title.text = "已可好友(" + mPersonFocusSize + ")"
            }
        }
    }

    inner class UserItemViewHolder : RecyclerView.ViewHolder {
        var tv_name: TextView
        var tv_distance: TextView
        var iv_head: CircleImageView
        var tv_active: TextView

        constructor(itemView: View) : super(itemView) {
            tv_name = itemView.findViewById(R.id.tv_nickname)
            tv_distance = itemView.findViewById(R.id.tv_distance)
            iv_head = itemView.findViewById(R.id.iv_head)
            tv_active = itemView.findViewById(R.id.tv_activity_time)
        }

    }

    inner class SimpleTextLineViewHolder : RecyclerView.ViewHolder {
        var tv_title: TextView

        constructor(itemView: View) : super(itemView) {
            tv_title = itemView.findViewById(R.id.tv_title)
        }

    }

    interface OnItemClickListner {
        fun clickItem(accountBean: AccountBean)
    }

    /**
     * Changes the row count and position mapping at once, so the list needs a refresh after this
     * call.
     */
    fun setType(i: Int) {
        mType = i
    }
}
