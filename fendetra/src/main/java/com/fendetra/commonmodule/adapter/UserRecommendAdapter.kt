/*
 * Shows recommended users as cards with an avatar, a nickname and a follow icon. mData is the
 * caller's list, used in place. Tapping a card logs an analytics event and opens "/user/detail"
 * through ARouter, passing the user's userId. Tapping the icon logs a different event and calls
 * followOrNot. On success, followOrNot moves the user's isFollowed value to its paired state and
 * redraws that one row. The icon shown is picked from isFollowed each time a row is bound.
 */
package com.fendetra.commonmodule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.NoUserInterestEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.EaseImageView
import com.eightbitlab.rxbus.Bus
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.sdk15.listeners.onClick

class UserRecommendAdapter(var mContext: Context, var mData: ArrayList<AccountBean>) :
        RecyclerView.Adapter<UserRecommendAdapter.UserRecommendViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UserRecommendViewHolder {
        // There is a single view type, so every row uses the same layout.
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_user_recommend, viewGroup, false)
        return UserRecommendViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(viewHolder: UserRecommendViewHolder, position: Int) {
        var accountBean = mData[position]
        // Glide shows icon_default while the avatar loads.
        Glide.with(mContext).load(accountBean.avatar).placeholder(R.mipmap.icon_default).into(viewHolder.avatar)
        viewHolder.tv_nick.text = accountBean.nickname
        viewHolder.itemView.onClick {
            MobclickAgent.onEvent(mContext, "PIC_detail_may_like")
            // accountBean is captured per bind, so the route always carries the user currently
            // shown in this row.
            ARouter.getInstance().build("/user/detail").withString("userId", accountBean.userId).navigation()
        }
        // "0" and "2" show icon_i_can_find, and "1" and "3" show has_find_i_can. Any other value,
        // including null, is rewritten to "0" in the bean, so later follow taps treat it as "0".
        when (accountBean.isFollowed) {
            "0" -> {
                viewHolder.iv_i_can.setImageResource(R.mipmap.icon_i_can_find)
            }
            "1" -> {
                viewHolder.iv_i_can.setImageResource(R.mipmap.has_find_i_can)
            }
            "2" -> {
                viewHolder.iv_i_can.setImageResource(R.mipmap.icon_i_can_find)
            }
            "3" -> {
                viewHolder.iv_i_can.setImageResource(R.mipmap.has_find_i_can)
            }
            else -> {
                accountBean.isFollowed = "0"
                viewHolder.iv_i_can.setImageResource(R.mipmap.icon_i_can_find)
            }
        }
        // position is the value at bind time. followOrNot later uses it to redraw the row.
        viewHolder.iv_i_can.onClick {
            MobclickAgent.onEvent(mContext, "PIC_like_sb_may_like")
            followOrNot(accountBean, position)
        }
    }

    private fun disLikeUser(user: AccountBean, position: Int) {
        mData.removeAt(position)
        notifyDataSetChanged()
        if (mData.size == 0) {
            Bus.send(NoUserInterestEvent())
        }
        HttpHelper.getInstance().getDisLike(user.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(response: SimpleResponse?) {
                super.onLogicSuccess(response)

            }
        })
    }

    private fun getSingleLikeUser() {
        val spe = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        HttpHelper.getInstance().getInterestPeople(spe, 1, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(response: UserListResponse?) {
                super.onLogicSuccess(response)
                response?.let {
                    response.data?.let {
                        mData.addAll(response.data!!)
                        notifyDataSetChanged()
                    }
                }
            }
        })
    }

    private fun followOrNot(user: AccountBean, position: Int) {
        // true for "0" and "2", so the request follows the user. false for "1" and "3" (and for
        // any other value), so it unfollows.
        val follow = (user.isFollowed == "0" || user.isFollowed == "2")
        HttpHelper.getInstance().updateFollow(follow, user.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(response: SimpleResponse?) {
                super.onLogicSuccess(response)
                // Compares the bean's current value when the response arrives: "0"→"1" and "2"→"3"
                // on follow, "1"→"0" and "3"→"2" on unfollow. If none of these match, the value is
                // left unchanged, but the row is still redrawn.
                if (follow && user.isFollowed == "0") {
                    user.isFollowed = "1"
                } else if (follow && user.isFollowed == "2") {
                    user.isFollowed = "3"
                } else if (!follow && user.isFollowed == "1"){
                    user.isFollowed = "0"
                } else if (!follow && user.isFollowed == "3"){
                    user.isFollowed = "2"
                }
                // Redraws only this row, which re-runs the icon selection against the updated
                // isFollowed.
                notifyItemChanged(position)
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    /**
     * Looks up the three child views once when the holder is created, so onBindViewHolder can
     * reuse them.
     */
    inner class UserRecommendViewHolder : RecyclerView.ViewHolder {
        var iv_i_can: ImageView
        var tv_nick: TextView
        var avatar: EaseImageView

        constructor(itemView: View) : super(itemView) {
            avatar = itemView.findViewById(R.id.avatar)
            tv_nick = itemView.findViewById(R.id.tv_nick)
            iv_i_can = itemView.findViewById(R.id.iv_i_can)
        }

    }
}
