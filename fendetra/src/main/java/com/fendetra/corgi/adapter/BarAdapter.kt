/*
 * Binds a list of AccountBean entries to avatar tiles inflated from item_i_can, and mType picks
 * one of two display modes. When mType is 0, a tile shows the avatar resolved through AppUtils, a
 * mutual marker when isFollowed is "3", and the distance from the bean's coordinates joined with a
 * formatted time. Any other mType shows the liked user's avatar and name and hides the marker. In
 * both modes, tapping a tile starts UserDetailActivtiyV2 with a userId extra. That extra is read
 * from the id field that matches the mode. The row count always comes from mPerson, so mPerson
 * must stay non-null while the adapter is attached.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import org.jetbrains.anko.onClick

class BarAdapter(mContext: Context?, mActivity: ArrayList<ActivityBean>, mPerson: ArrayList<AccountBean>, mType: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    var mPerson: ArrayList<AccountBean>? = null //map的个人数据
    var mActivity: ArrayList<ActivityBean>? = null
    var mType = 0//地图类型，0是在地图页面，1是在互动页面
    var mOnItemClickListner: OnItemClickListner? = null

    fun setOnItemClickListner(onItemClickListner: OnItemClickListner) {
        this.mOnItemClickListner = onItemClickListner
    }

    /**
     * The constructor parameters share names with the properties, so the explicit this. is what
     * makes these assignments reach the fields and not the parameters.
     */
    init {
        this.context = mContext
        this.mPerson = mPerson
        this.mActivity = mActivity
        this.mType = mType

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the adapter's stored context and not parent.context, so that context must
        // be set by the time rows are created.
        val view = LayoutInflater.from(context).inflate(R.layout.item_i_can, parent, false)
        return UserItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Only mPerson decides how many rows exist. It throws if that field has been set to null.
        return mPerson!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns UserItemViewHolder.
        val viewHolder = holder as UserItemViewHolder

        if (mType == 0) {
            if (mPerson!!.size > 0) {

                val bean: AccountBean = mPerson!!.get(position)
                Log.e("avatar_where2", "mtype" + mType +bean.likeUserAvatar)
                Log.e("avatar_where2", "mtypeavatar" + mType +AppUtils.fetchUserOnlyPicsAvatar(context!!, bean))
                Glide.with(context!!).load(AppUtils.fetchUserOnlyPicsAvatar(context!!, bean))
                        .placeholder(R.mipmap.icon_default)
                        .centerCrop()
                        .into(viewHolder.iv_head)
                // isFollowed is compared as a string. Any value other than "3", including null,
                // hides the marker, and INVISIBLE keeps its space in the layout.
                if (bean.isFollowed == "3") {
                    viewHolder.iv_each.visibility = View.VISIBLE

                } else {
                    viewHolder.iv_each.visibility = View.INVISIBLE
                }
                // If the distance call yields 1.2 and getTime yields "5 min", the text reads
                // "1.2,5 min". The Char comma is appended as text, and a null time throws here.
                viewHolder.tv_text.text = DistanceUtil.calculateDistance(context, bean.lat, bean.lng).toString() + ',' + DateUtil.getTime(bean.time!!)


                // Each bind replaces the click handler, so a recycled view opens the bean it was
                // bound to last.
                holder.itemView.onClick {
                    context!!.startActivity(Intent(context, UserDetailActivtiyV2::class.java).putExtra("userId", bean.userId))
                }
            }

        } else {
            if (mPerson!!.size > 0) {

                val bean: AccountBean = mPerson!!.get(position)
                Log.e("avatar_where1", "mtype" + mType +bean.likeUserAvatar)
                Glide.with(context!!).load(bean.likeUserAvatar)
                        .placeholder(R.mipmap.icon_default)
                        .centerCrop()
                        .into(viewHolder.iv_head)
                // Set explicitly in this mode too, because recycled views keep whatever visibility
                // they had before.
                viewHolder.iv_each.visibility = View.INVISIBLE
                viewHolder.tv_text.text = bean.likeUserName

                holder.itemView.onClick {
                    // This mode reads likeUserId and not userId, matching the liked-user avatar
                    // and name shown above.
                    context!!.startActivity(Intent(context, UserDetailActivtiyV2::class.java).putExtra("userId", bean.likeUserId))
                }
            }

        }


    }


    /**
     * Looks up the three child views once per inflated view so later binds reuse them.
     */
    inner class UserItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_head = itemView!!.findViewById<EaseImageView>(R.id.iv_pic)
        var iv_each = itemView!!.findViewById<EaseImageView>(R.id.iv_each_other)
        var tv_text = itemView!!.findViewById<TextView>(R.id.tv_distance)
    }

    interface OnItemClickListner {
        fun clickItem(accountBean: String)
        fun changePage(index: Int)
        fun changeLike(isCheck: Boolean)

    }


}
