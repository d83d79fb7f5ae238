/*
 * Shows recommended accounts in a RecyclerView, each row with an avatar, a nickname and a
 * follow-toggle icon. onBindViewHolder fills a row from the AccountBean at its position, picks the
 * icon from the string isFollowed code, and wires taps: the row opens the user detail screen, and
 * the icon calls followOrNot. followOrNot asks the server to follow or unfollow, and only on logic
 * success updates the bean's code in place and redraws that row. The adapter keeps the caller's
 * list itself, not a copy, so removals and additions made here change that list too.
 */
package com.fendetra.corgi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.NoUserInterestEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.onClick

class UserRecommendAdapter(context: Context, data: java.util.ArrayList<AccountBean>) : RecyclerView.Adapter<UserRecommendAdapter.UserRecommendViewHolder>() {
    /**
     * Holds the same list object passed to the constructor; getItemCount and every bind read from
     * it, so changes to it must be followed by a notify call.
     */
    lateinit var mContext: Context
    lateinit var mData: ArrayList<AccountBean>

    init {
        mContext = context
        mData = data
    }

    inner class UserRecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: EaseImageView
        var tv_nick: TextView
        var iv_i_can: ImageView

        init {
            // Views are looked up once per holder and reused across binds, so each bind must reset
            // every view it touches.
            avatar = itemView.findViewById(R.id.avatar)
            tv_nick = itemView.findViewById(R.id.tv_nick)
            iv_i_can = itemView.findViewById(R.id.iv_i_can)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserRecommendViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_user_recommend, parent, false)
        return UserRecommendViewHolder(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: UserRecommendViewHolder, position: Int) {

        // The click lambdas below capture this bean, so a tap edits the bound object directly.
        var bean = mData[position]
        Glide.with(mContext).load(bean.avatar).placeholder(R.mipmap.icon_default).into(holder.avatar)
        holder.tv_nick.text = bean.nickname

        holder.itemView.onClick {
            MobclickAgent.onEvent(mContext, "PIC_detail_may_like")
            mContext.startActivity(Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", bean.userId))
        }
        // The codes come in pairs: "0" and "2" show the not-yet-followed icon, while "1" and "3"
        // show the followed one.
        when (bean.isFollowed) {
            "0" -> {
                holder.iv_i_can.setImageResource(R.mipmap.icon_i_can_find)
            }
            "1" -> {
                holder.iv_i_can.setImageResource(R.mipmap.has_find_i_can)
            }
            "2" -> {
                holder.iv_i_can.setImageResource(R.mipmap.icon_i_can_find)
            }
            "3" -> {
                holder.iv_i_can.setImageResource(R.mipmap.has_find_i_can)
            }

            else -> {
                // Any other value, including null, is rewritten to "0", so a later tap is sent as
                // a follow request and on success becomes "1".
                bean.isFollowed = "0"
                holder.iv_i_can.setImageResource(R.mipmap.icon_i_can_find)
            }
        }


        holder.iv_i_can.onClick {
            MobclickAgent.onEvent(mContext, "PIC_like_sb_may_like")
            followOrNot(bean, position)

        }
    }

    private fun disLikeUser(user: AccountBean, position: Int) {

        // The row is removed and redrawn before the server call, so the list changes even if that
        // request fails.
        mData.removeAt(position)
        notifyDataSetChanged()
        // Sends NoUserInterestEvent once the list becomes empty.
        if (mData.size == 0) {
            Bus.send(NoUserInterestEvent())
        }
        HttpHelper.getInstance().getDisLike(user.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)

            }

        })
    }

    // 从服务器获取一个推荐用户并追加到列表
    private fun getSingleLikeUser() {

        val nowCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        HttpHelper.getInstance().getInterestPeople(nowCity, 1, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                // A null response or null data leaves the list and the view unchanged.
                if (t != null && t.data != null) {
                    mData.addAll(t.data!!)
                    notifyDataSetChanged()
                }
            }

        })
    }

    /**
     * position is the row index captured at bind time, and only that row is redrawn when the
     * request succeeds.
     */
    private fun followOrNot(user: AccountBean, position: Int) {

        // 未关注（0 或 2）时关注，否则取消关注
        val follow = (user.isFollowed == "0") || (user.isFollowed == "2")
        HttpHelper.getInstance().updateFollow(follow, user.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onFailure(e: Int, errorMsg: String?) {
                super.onFailure(e, errorMsg)

            }

            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                // Each code moves only to its pair: follow turns "0" into "1" and "2" into "3",
                // and unfollow turns "1" into "0" and "3" into "2". For example, tapping a "2" row
                // sends follow=true and, on success, sets it to "3", which shows the followed
                // icon.
                if (follow && user.isFollowed == "0") {
                    user.isFollowed = "1"
                } else if (follow && user.isFollowed == "2") {
                    user.isFollowed = "3"
                } else if (!follow && user.isFollowed == "1") {
                    user.isFollowed = "0"
                } else if (!follow && user.isFollowed == "3") {
                    user.isFollowed = "2"
                }
                // Redraws the row so the icon matches the new code; on failure no code changes and
                // the icon stays as it was.
                notifyItemChanged(position)
            }

            override fun onFinish() {
                super.onFinish()

            }
        })
    }

    override fun getItemCount(): Int {
        return mData.size

    }

}
