/*
 * Shows a list of accounts as rows with avatar, nickname, last-active time and a follow-status
 * button, and lets that button change the relationship with the server. onBindViewHolder fills
 * each row from the shared data list and chooses the button's icon and action from the account's
 * isFollowed code. A follow-button tap calls followOrNot, which on success calls getRelationship,
 * which writes the new code back into the same AccountBean and rebinds every row. A tap on the
 * rest of the row is handed to the optional external listener.
 */
package com.fendetra.corgi.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.AccountBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.PreferencesUtils

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.onClick

class UserListMapShowAdapter(mContext: Context?, mPerson: ArrayList<AccountBean>) :
    RecyclerView.Adapter<UserListMapShowAdapter.UserItemViewHolder>() {

    var context: Context? = mContext
    var data: ArrayList<AccountBean>? = mPerson
    /**
     * Optional; when null, row taps do nothing.
     */
    var mOnItemClickListner: UserListMapShowAdapter.OnItemClickListner? = null

    public interface OnItemClickListner {
        fun clickItem(accountBean: AccountBean)
    }

    fun setOnItemClickListner(onItemClickListner: OnItemClickListner) {
        this.mOnItemClickListner = onItemClickListner
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserItemViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_user_map, parent, false)
        return UserItemViewHolder(view)
    }

    /**
     * Looks up each row's views once so that binds reuse them instead of searching the layout
     * again.
     */
    inner class UserItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_name = itemView.findViewById<TextView>(R.id.tv_nickname)

        var iv_head = itemView.findViewById<CircleImageView>(R.id.iv_head)

        var tv_active = itemView.findViewById<TextView>(R.id.tv_activity_time)

        var iv_follow = itemView.findViewById<ImageView>(R.id.iv_follow)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindViewHolder is never reached and its data!! cannot
        // fail for that reason.
        return if (data != null) data!!.size else 0
    }

    override fun onBindViewHolder(holder: UserItemViewHolder, position: Int) {
        val bean = data!![position]
        holder.tv_name.text = bean.nickname
        // Rows are recycled, so this cancels any pending avatar load and resets the image;
        // otherwise a row could briefly show, or later receive, the previous account's picture.
        Glide.with(context!!).clear(holder.iv_head)
        holder.iv_head.setImageResource(R.mipmap.icon_default)
        if (bean.pics != null) {
            val pics = bean.pics
            if (pics!!.size > 0) {
                Glide.with(context!!)
                    .load(pics[0].picUrl)
                    .placeholder(R.mipmap.icon_default)
                    .into(holder.iv_head)
            }
        }
        // 0: none, 1: mutual, 2: followed by the other user, 3: chat available
        when (Integer.parseInt(bean.isFollowed)) {
            0 -> {
                holder.iv_follow.visibility = View.VISIBLE
                holder.iv_follow.setImageResource(R.mipmap.icon_love)
                // Setting the listener on each bind replaces the one left by the row's previous
                // account.
                holder.iv_follow.onClick {
                    followOrNot(bean, true)
                }
            }

            // Mutual follow, so a tap unfollows (isFollow = false).
            1 -> {
                holder.iv_follow.visibility = View.VISIBLE
                holder.iv_follow.setImageResource(R.mipmap.icon_only_love_him)
                holder.iv_follow.onClick {
                    followOrNot(bean, false)
                }

            }

            // Only followed by the other user, so a tap follows back.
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
                    if (null != bean.pics && bean.pics!!.size > 0) {
                        // Keys are built from the user id, so userId 42 gives "usercorgi42avatar"
                        // and "usercorgi42nickname".
                        PreferencesUtils.putString(context, "usercorgi${bean.userId}avatar", bean.pics!!.get(0).picUrl)
                    }
                    PreferencesUtils.putString(context, "usercorgi${bean.userId}nickname", bean.nickname)
                    // The chat id passed along gets the same "corgi" prefix, so userId 42 becomes
                    // "corgi42".
                    context?.let {
                        it.startActivity(
                            Intent(context, ChatMainActivity::class.java)
                                .putExtra("userId", "corgi${bean.userId}")
                                .putExtra("userNickname", bean.nickname ?: "无")
                                .putExtra(
                                    "extra_user_avatar",
                                    AppUtils.fetchUserOnlyPicsAvatar(context!!, bean)
                                )
                        )
                    }
                }
            }
            else -> {
                // Unknown codes hide the button; any listener left from an earlier bind stays
                // attached but cannot be tapped.
                holder.iv_follow.visibility = View.GONE
            }
        }
        // DateUtil.getTime turns bean.time into the elapsed span shown as "active ... ago".
        holder.tv_active.text = "活跃于${DateUtil.getTime(bean.time)}前"
        // Hands the whole bean to the listener, which decides what a row tap does.
        holder.itemView.onClick {
            mOnItemClickListner?.clickItem(bean)
        }
    }

    /**
     * isFollow picks follow or unfollow on the server; the row is not changed here, only after the
     * server confirms.
     */
    private fun followOrNot(bean: AccountBean?, isFollow: Boolean) {
        HttpHelper.getInstance().updateFollow(
            isFollow,
            bean?.userId,
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                    // Asks for the relationship again instead of guessing it, because following
                    // may turn the status into mutual or chat rather than a single known value.
                    getRelationship(bean)
                }
            })
    }

    private fun getRelationship(bean: AccountBean?) {
        HttpHelper.getInstance()
            .isFollowed(bean?.userId,
                object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    override fun onLogicSuccess(t: SimpleResponse?) {
                        super.onLogicSuccess(t)
                        // Mutates the bean held in data, so the new code persists for later binds.
                        bean?.isFollowed = t?.data.toString()
                        // Rebinds all rows, which redraws the button with the new icon and action.
                        notifyDataSetChanged()
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                    }
                })
    }

}
