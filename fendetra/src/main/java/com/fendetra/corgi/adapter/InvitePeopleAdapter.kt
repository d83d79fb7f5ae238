/*
 * Lists an activity's recommended users, each row with avatar, nickname and an invite button.
 * Tapping invite stores the invitee's id, nickname and avatar through DemoHelper and sends the
 * invitee a chat text message through EMClient. The message carries the current user's and the
 * activity's details as attributes. The tapped position is then added to mClickList and only that
 * row is rebound, so it switches to the invited look. Invited rows are remembered only in this
 * adapter's memory, by position.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.util.DemoHelper
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

/**
 * @Description:    邀请加入的adapter  display activity recommendUser data
 */
class InvitePeopleAdapter(val context: Context, mActivity: ActivityBean) :
    RecyclerView.Adapter<InvitePeopleAdapter.UserViewHolder>() {

    /**
     * Taken from the activity's recommendUser, or an empty list when that is null, so getItemCount
     * returns 0 rather than failing.
     */
    lateinit var dataList: ArrayList<AccountBean>
    lateinit var mDetail: ActivityBean
    var mFocusType: Int = 0
    var mLat: Double = 0.0
    var mLng: Double = 0.0

    /**
     * Positions already invited through this adapter. onBindViewHolder reads it to pick the
     * invited or invitable look for each row.
     */
    var mClickList: ArrayList<Int>? = null

    init {
        dataList = mActivity.recommendUser ?: arrayListOf()
        mDetail = mActivity
        mClickList = arrayListOf()
    }

    private var itemListener: OnItemClickListener? = null

    fun setOnItemClickListener(litstener: OnItemClickListener) {
        itemListener = litstener
    }

    interface OnItemClickListener {
        fun clickItem(index: ActivityBean)
        fun clickPics(index: Int, view: View, pics: List<PicBean>)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_for_adapter, parent, false)
        return UserViewHolder(view)
    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {

        val account = dataList[position]

        Glide.with(MyApp.instance().application)
            .load(account.avatar)
            .centerCrop()
            .placeholder(R.mipmap.icon_default)
            .into(holder.eiv_avatar)

        holder.tv_name.text = account.nickname

        // Rows are recycled, so both branches set clickability, background, text and colour.
        // Otherwise a reused view would keep the previous row's state.
        if (mClickList!!.contains(position)) {
            // With isClickable false the view ignores taps, even though an earlier listener may
            // still be attached to the recycled view.
            holder.tv_invite.isClickable = false
            holder.tv_invite.setBackgroundResource(R.drawable.btn_unchoose_circle_orange_no_padding)
            holder.tv_invite.text = "已邀请"
            holder.tv_invite.setTextColor(context.resources.getColor(R.color.colorPrimary))
        } else {
            holder.tv_invite.isClickable = true
            holder.tv_invite.setBackgroundResource(R.drawable.btn_choose)
            holder.tv_invite.text = "邀请他"
            holder.tv_invite.setTextColor(context.resources.getColor(R.color.white))

            holder.tv_invite.setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {

                    DemoHelper.getInstance()
                        .saveUser(account.userId, account.nickname, AppUtils.fetchUserOnlyPicsAvatar(context, account))

                    // The !! throws if the current user's info is not loaded, so inviting needs it
                    // to be set.
                    val mUserInfo = MyApp.instance().mUserInfo!!

                    // The body is the activity title. The recipient is "corgi" plus the invitee
                    // id, so user id 42 becomes "corgi42". The sender id on the from line uses the
                    // same prefix.
                    val message = EMMessage.createTxtSendMessage(mDetail.title, "corgi" + account.userId)

                    // The attributes carry the sender's nickname and avatar, plus the activity's
                    // title, content, first picture and id, alongside the text.
                    message.setAttribute("nickname", mUserInfo.nickname)
                    message.setAttribute("avatarUrl", mUserInfo.avatar)
                    message.setAttribute("activity", 2)
                    message.setAttribute("title", mDetail.title)
                    message.setAttribute("desc", mDetail.content)
                    message.setAttribute("status", 0)
                    message.setAttribute("picUrl", AppUtils.fetchActivityFirstPic(mDetail))
                    message.setAttribute("aId", mDetail.id)
                    message.from = "corgi" + mUserInfo.userId
                    EMClient.getInstance().chatManager().sendMessage(message)

                    // Only this row is rebound, and it now takes the invited branch. Positions are
                    // not removed later, so the row stays marked while this adapter lives.
                    mClickList?.add(position)
                    notifyItemChanged(position)
                }
            })
        }
    }


    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val eiv_avatar = view.findViewById<EaseImageView>(R.id.eiv_avatar)
        val tv_name = view.findViewById<TextView>(R.id.tv_name)
        val tv_invite: TextView = view.findViewById(R.id.tv_invite)

    }

    /**
     * The arguments arrive as longitude then latitude and are stored in the matching fields.
     */
    fun setFocusType(i: Int, lng: Double, lat: Double) {
        mFocusType = i
        mLat = lat
        mLng = lng
    }
}
