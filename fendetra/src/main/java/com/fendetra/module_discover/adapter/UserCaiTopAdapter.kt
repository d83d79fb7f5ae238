/*
 * Binds AccountBean entries into item_user_top_cai cells. Each avatar is a square a third of the
 * screen width minus 10dp, and the first cell gets a slightly wider left margin than the rest.
 * Each row loads its avatar with Glide, shows nickname and a distance/time line, and always
 * attaches the 18dp badge. Tapping a row navigates to "/user/detail" with its userId.
 */
package com.fendetra.module_discover.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.module_discover.R

import org.jetbrains.anko.onClick

class UserCaiTopAdapter(context: Context, data:ArrayList<AccountBean>) : RecyclerView.Adapter<UserCaiTopAdapter. UserRecommendViewHolder>() {
    var mContext = context
    var mData = data
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserRecommendViewHolder {
        var mView = LayoutInflater.from(mContext).inflate(R.layout.item_user_top_cai, parent, false)
        return UserRecommendViewHolder(mView)
    }

    override fun onBindViewHolder(holder: UserRecommendViewHolder, position: Int) {
        val account: AccountBean = mData.get(position)
        // The listener is set on every bind so it captures the current position's account.
        holder.itemView.onClick {
            ARouter.getInstance().build("/user/detail")
                .withString("userId", account.userId).navigation()
        }
       // Recomputed per bind: with a 1080px screen and dip2px returning 30, width = (1080 - 30) /
       // 3 = 350.
       var width = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext,10f))/3

        // Equal width and height keep the avatar square.
        holder.pic_avatar.layoutParams.width = width
        holder.pic_avatar.layoutParams.height = width

        // Both branches assign leftMargin, so a recycled holder never keeps the first item's 3dp
        // margin at another position.
        if (position == 0){
            var pLayoutParams = holder.itemView.getLayoutParams() as ViewGroup.MarginLayoutParams
            pLayoutParams.leftMargin = DensityUtil.dip2px(mContext,3f)
        }else{
            var pLayoutParams = holder.itemView.getLayoutParams() as ViewGroup.MarginLayoutParams
            pLayoutParams.leftMargin = DensityUtil.dip2px(mContext,2f)
        }
        var mangdrawable = mContext.getResources().getDrawable(R.mipmap.icon_small_tc)
        // Bounds must be set because setCompoundDrawables uses them as given.
        mangdrawable.setBounds(0,0,DensityUtil.dip2px(mContext,18f),DensityUtil.dip2px(mContext,18f));
        // The avatar URL comes from AppUtils.fetchUserAvatar, a different helper from the one
        // DateHomeAdapter calls.
        Glide.with(mContext).load(AppUtils.fetchUserAvatar(account)).centerCrop().placeholder(R.mipmap.icon_default).into(holder.pic_avatar)
        holder.tv_nick.setText(account.nickname)
        holder.tv_info.setText(DistanceUtil.calculateDistance(mContext,account.lat,account.lng)+","+DateUtil.getTime(account.time)+"前")
        // The badge is attached to every row without checking avatarStatus.
        holder.tv_nick.setCompoundDrawables(null,null,mangdrawable,null);
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Holds the avatar, nickname and info views found once per inflated item.
     */
    inner class UserRecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pic_avatar = itemView.findViewById<EaseImageView>(R.id.pic_avatar)
        var tv_nick = itemView.findViewById<TextView>(R.id.tv_nick)
        var tv_info = itemView.findViewById<TextView>(R.id.tv_info)
    }
}
