/*
 * Binds a list of AccountBean records to RecyclerView rows that show a nickname, first picture,
 * last-active text, a follow-state icon and an optional tag. The constructor stores the context
 * and list, getItemCount sizes the adapter from that list, and onBindViewHolder fills each
 * UserItemViewHolder and attaches click handlers. Tapping the follow icon runs followOrNot, whose
 * success callback calls getRelationship, which writes the returned state into the bean's
 * isFollowed and redraws every row. Row taps go to the listener set through setOnItemClickListner,
 * if one is set.
 */
package com.fendetra.commonmodule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.event.OpenChatEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.DateUtil
import com.eightbitlab.rxbus.Bus

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.onClick

/**
 * Keeps the same list object it is given, so changes made to that list elsewhere appear only after
 * a notify call.
 */
class UserListMapShowAdapter(mContext: Context?, mPerson: ArrayList<AccountBean>) :
        RecyclerView.Adapter<UserListMapShowAdapter.UserItemViewHolder>() {

    var context: Context? = null

    var data: ArrayList<AccountBean>? = null

    /**
     * Stays null until setOnItemClickListner is called, and the safe call in onBindViewHolder then
     * ignores row taps.
     */
    var mOnItemClickListner: OnItemClickListner? = null

    fun setOnItemClickListner(onItemClickListner: OnItemClickListner) {
        mOnItemClickListner = onItemClickListner
    }

    init {
        context = mContext
        data = mPerson
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserItemViewHolder {
        // Inflates with attachToRoot false because the RecyclerView itself adds the row to the
        // parent.
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_user_map, parent, false)
        return UserItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the non-null assertion on data in onBindViewHolder
        // is reached only when a list is set.
        data?.let {
            return it.size
        }
        return 0
    }

    override fun onBindViewHolder(holder: UserItemViewHolder, position: Int) {
        val bean: AccountBean = data!![position]
        holder.tv_name.text = bean.nickname
        // Cancels any load still pending for this reused view and resets it to the default icon,
        // so a bean without pictures never shows the previous row's picture.
        Glide.with(context!!).clear(holder.iv_head)
        holder.iv_head.setImageResource(R.mipmap.icon_default)
        bean.pics?.let {
            if (it.size > 0) {
                // Only the first picture is loaded, and the disk cache is skipped.
                Glide.with(context!!)
                        .load(it.get(0).picUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.icon_default)
                        .into(holder.iv_head!!)
            }
        }
        // Beans with locateType 2 or 3 get a faded head image, and all others are set back to full
        // opacity because views are reused.
        if (bean.locateType == 2 || bean.locateType == 3) {
            holder.iv_head.alpha = 0.8f
        } else {
            holder.iv_head.alpha = 1f
        }

        // isFollowed is a string parsed to an int: 0 and 2 send a follow request, 1 sends an
        // unfollow request, 3 posts a chat event on the bus, and any other number hides the icon.
        when (bean.isFollowed.toInt()) {
            0 -> {
                holder.iv_follow.visibility = View.VISIBLE
                holder.iv_follow.setImageResource(R.mipmap.icon_love)

                // Setting the listener on every bind replaces the one holding the view's previous
                // bean.
                holder.iv_follow.onClick {
                    followOrNot(bean, true)
                }
            }

            1 -> {
                holder.iv_follow.visibility = View.VISIBLE
                holder.iv_follow.setImageResource(R.mipmap.icon_only_love_him)

                holder.iv_follow.onClick {
                    followOrNot(bean, false)
                }
            }

            2 -> {
                holder.iv_follow.visibility = View.VISIBLE
                holder.iv_follow.setImageResource(R.mipmap.icon_only_be_loved)

                holder.iv_follow.onClick {
                    followOrNot(bean, true)
                }
            }

            3 -> {
                holder.iv_follow.visibility = View.VISIBLE
                holder.iv_follow.setImageResource(R.mipmap.icon_self_chat)

                holder.iv_follow.onClick {
                    Bus.send(OpenChatEvent(bean))
                }
            }
            else -> {
                holder.iv_follow.visibility = View.GONE
            }
        }

        //显示title tag
        if (bean.avatarStatus != null && bean.avatarStatus.equals("influencer")) {
            // The influencer status takes precedence over the match score.
            holder.iv_tag.visibility = View.VISIBLE

            holder.iv_tag.setImageResource(R.mipmap.icon_love_tag)
        } else if (bean.match >= 85.0f) {
            // Reached only for non-influencers: a match of 85.0 shows this tag, while 84.9 falls
            // through and hides it.
            holder.iv_tag.visibility = View.VISIBLE
            holder.iv_tag.setImageResource(R.mipmap.icon_high_match)
        } else {
            holder.iv_tag.visibility = View.GONE
        }

        // Surrounds the elapsed time from DateUtil.getTime with fixed text.
        holder.tv_active.text = "活跃于" + DateUtil.getTime(bean.time) + "前"

        //item点击事件
        holder.itemView.onClick {
            mOnItemClickListner?.clickItem(bean)
        }
    }

    /**
     * Looks up its five views once when created, so each bind reuses them.
     */
    inner class UserItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_nickname)
        var iv_head: CircleImageView = itemView.findViewById(R.id.iv_head)
        var tv_active: TextView = itemView.findViewById(R.id.tv_activity_time)
        var iv_follow: ImageView = itemView.findViewById(R.id.iv_follow)
        var iv_tag: ImageView = itemView.findViewById(R.id.iv_tag)
    }

    // 关注
    private fun followOrNot(bean: AccountBean?, isFollow: Boolean) {
        // isFollow true follows the bean's user and false unfollows it, and the row is refreshed
        // only after the server reports logical success.
        HttpHelper.getInstance().updateFollow(isFollow, bean?.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                // Asks the server for the relationship again instead of setting it locally,
                // because the new state decides which icon is shown.
                getRelationship(bean)
            }
        })
    }

    //查询关系
    private fun getRelationship(bean: AccountBean?) {
        HttpHelper.getInstance().isFollowed(bean?.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                bean?.let {
                    // Stores the response data as text, so toInt() on the next bind picks the
                    // matching icon.
                    it.isFollowed = t?.data.toString()
                }

                // Redraws every row because only the bean is known here, not its position.
                notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
    }


    /**
     * Declared as a fun interface, so callers can pass a lambda to setOnItemClickListner.
     */
    fun interface OnItemClickListner {
        fun clickItem(accountBean: AccountBean)
    }


}
