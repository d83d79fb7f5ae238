/*
 * Renders AccountBean entries as cells of a three-column grid; every cell's size derives from the
 * screen width read when the adapter is built. onBindViewHolder sizes the avatar and its
 * background strip and sets margins by column. It loads the avatar with Glide and adds a badge
 * drawable for "influencer" accounts. It writes a distance-and-time line ending in 前. Tapping a
 * cell opens "/user/detail" with that account's userId.
 */
package com.fendetra.module_discover.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.TopicBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.module_discover.R

import org.jetbrains.anko.onClick

class DateHomeAdapter(context: Context,data:ArrayList<AccountBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mContext = context
    /**
     * Captured once at construction, so every bind uses this width.
     */
    var screenWidth: Int = DensityUtil.getScreenWidth(mContext)
    var mData = data
    var mTopicDetail: TopicBean? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var mView = LayoutInflater.from(mContext).inflate(R.layout.item_date_account, parent, false)
        // Only one view type exists, which is why onBindViewHolder can cast every holder to
        // UserItemViewHolder.
        return UserItemViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val accountBean = mData.get(position)
        (holder as DateHomeAdapter.UserItemViewHolder).apply {
            tv_nick.setText(accountBean.nickname)
            // Three cells share the width minus 6dp of gaps; with a 1080px screen and dip2px
            // returning 18, itemSize = (1080 - 18) / 3 = 354.
            var itemSize = (screenWidth - DensityUtil.dip2px(mContext,6f)) / 3
            image.getLayoutParams().height = itemSize
            var marginLayoutParams = fl_topic_item.getLayoutParams() as ViewGroup.MarginLayoutParams
            // position % 3 picks the column. Column 0 gets a dp_3 left margin, column 1 gets dp_2,
            // and column 2 gets dp_2 left plus dp_3 right; position 5 gives 2 and lands in the
            // right column. The right margin is zeroed explicitly because recycled views keep old
            // values.
            when(position%3){
                0->{
                    marginLayoutParams.leftMargin = mContext.getResources().getDimension(R.dimen.dp_3).toInt()
                    marginLayoutParams.rightMargin = 0
                }
                1->{
                    marginLayoutParams.leftMargin = mContext.getResources().getDimension(R.dimen.dp_2).toInt()
                    marginLayoutParams.rightMargin = 0
                }
                else->{
                    marginLayoutParams.leftMargin = mContext.getResources().getDimension(R.dimen.dp_2).toInt()
                    marginLayoutParams.rightMargin = mContext.getResources().getDimension(R.dimen.dp_3).toInt()
                }
            }
            var bgParams = iv_bg_avatar.getLayoutParams() as ViewGroup.LayoutParams
            bgParams.width = itemSize
            // Integer arithmetic; itemSize 354 gives 354 * 102 / 368 = 36108 / 368 = 98.
            bgParams.height = itemSize * 102 /368

            marginLayoutParams.topMargin = mContext.getResources().getDimension(R.dimen.dp_2).toInt()
            Glide.with(mContext).load(AppUtils.fetchUserOnlyPicsAvatar(mContext,accountBean)).centerCrop().placeholder(R.mipmap.icon_default).into(image)
            // setCompoundDrawables draws using the drawable's own bounds, so they are set here to
            // an 18dp square.
            var mangdrawable = mContext.getResources().getDrawable(R.mipmap.icon_small_tc)
            mangdrawable.setBounds(0,0,DensityUtil.dip2px(mContext,18f),DensityUtil.dip2px(mContext,18f));
            // The else branch clears the badge so a recycled holder does not keep one from an
            // earlier influencer row.
            if (accountBean.avatarStatus == "influencer"){
                tv_nick.setCompoundDrawables(null,null,mangdrawable,null)
            }else{
                tv_nick.setCompoundDrawables(null,null,null,null)
            }
            // Shows distance from lat/lng, a comma, the formatted elapsed time, and the literal 前.
            tv_info.setText(DistanceUtil.calculateDistance(mContext,accountBean.lat,accountBean.lng)+","+DateUtil.getTime(accountBean.time)+"前")
        }

        // The listener is replaced on each bind so it captures this position's accountBean.
        holder.itemView.onClick {
            ARouter.getInstance().build("/user/detail")
                .withString("userId", accountBean.userId).navigation()
        }
    }


    /**
     * Looks up the item's views once per inflation so binds reuse them.
     */
    inner class UserItemViewHolder(caiHomeView: View) : RecyclerView.ViewHolder(caiHomeView) {
        var image = caiHomeView.findViewById<EaseImageView>(R.id.iv_avatar)
        var tv_nick = caiHomeView.findViewById<TextView>(R.id.tv_nick)
        var tv_info = caiHomeView.findViewById<TextView>(R.id.tv_info)
        var fl_topic_item = caiHomeView.findViewById<FrameLayout>(R.id.fl_topic_item)

        var iv_bg_avatar = caiHomeView.findViewById<ImageView>(R.id.iv_bg_avatar)
    }
}
