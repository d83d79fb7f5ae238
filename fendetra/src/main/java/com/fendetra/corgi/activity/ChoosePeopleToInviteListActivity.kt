/*
 * Lists the user's contacts page by page so they can be invited to the activity passed in the
 * intent under "item", with each invitation sent as a chat message. onCreate wires the title bar,
 * the list and the refresh/load-more listener, then calls requestData for the first page.
 * requestData's callback merges each page into mData, toggles load-more and the empty view, and
 * always ends both refresh animations. FriendListAdapter renders mData and records invited rows in
 * mClickList, which survives rebinding until a first-page reload clears it.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.DemoHelper
import com.fendetra.library_widget.layout.TitleBar
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_friend_list.*

class ChoosePeopleToInviteListActivity : BaseActivity() {

    // Nullable only to satisfy declaration order; it is assigned in onCreate before any request is
    // made.
    var mAdapter:FriendListAdapter ?= null
    // Backing list for the adapter: a first-page response replaces its contents and later pages
    // append to it.
    lateinit var mData:ArrayList<AccountBean>
    // Adapter positions whose invite button was pressed, so a rebound row stays in its invited
    // look.
    var mClickList:ArrayList<Int> ?= null
    // May be null if the intent carries no "item"; the invite then sends null title, content and
    // id values.
    var mDetail: ActivityBean?=null
    // One-based page index that every request sends; the refresh and load-more listeners adjust it
    // before calling requestData.
    var page = 1
    var pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_list)
        mDetail = intent.getSerializableExtra("item") as ActivityBean?
        title_bar.setLeftClickListener {
            finish()
        }
        mData = ArrayList()
        mClickList = ArrayList()
        rv.layoutManager = LinearLayoutManager(mContext)
        mAdapter = FriendListAdapter()
        rv.adapter = mAdapter
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                // A short earlier page may have switched load-more off, so a pull-to-refresh turns
                // it back on.
                srl.setEnableLoadMore(true)
                requestData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request; onFailure rolls it back so the same page is asked
                // for again.
                page ++
                requestData()
            }
        })
        requestData()
    }
    fun requestData(){
        // Location comes from stored preferences, falling back to the given default strings when
        // none is saved.
        HttpHelper.getInstance().getContactUserList("new",PreferencesUtils.getString(mContext,SharePrefrenceConstants.REALLAT,"39.91757038"), PreferencesUtils.getString(mContext,SharePrefrenceConstants.REALLNG,"116.39705658"),page,pageSize,object :
            MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                if(!ActUtils.isDestroy(mActivity)){
                    val integer: Int? = t?.data?.size
                    // A page shorter than pageSize is taken as the last one: with pageSize 20, a
                    // reply of 13 items switches load-more off, and a missing list does too.
                    if(integer==null || integer != pageSize){
                        srl.setEnableLoadMore(false)
                    }
                    // Page 1 replaces the list, so previously invited positions would point at
                    // different users and are cleared with it.
                    if(page == 1){
                        mData.clear()
                        mClickList?.clear()
                    }
                    (t?.data as Collection<AccountBean>?)?.let { mData.addAll(it) }
                    mAdapter?.notifyDataSetChanged()
                    // The empty view is shown only when no items are loaded across all pages.
                    if(mData.size == 0){
                        empty.visibility = View.VISIBLE
                    }else{
                        empty.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(mActivity,msg)
                // Only load-more pages are rolled back: a failure on page 3 sets it to 2, and the
                // next load-more retries page 3.
                if(page > 1){
                    page --
                }
                if(mData.size == 0){
                    empty?.visibility = View.VISIBLE
                }
            }

            // Runs after success or failure, so both spinners stop whichever gesture started the
            // request.
            override fun onFinish() {
                super.onFinish()
                srl?.finishRefresh()
                srl?.finishLoadMore()
            }
        })
    }

    // Binds each contact row and handles both opening a chat and sending an invitation.
    inner class FriendListAdapter : RecyclerView.Adapter<FriendListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendListViewHolder {
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_friend_invite, parent, false)
            return FriendListViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: FriendListViewHolder, position: Int) {
            val bean: AccountBean =mData[position]
            holder.tv_name.text = bean.nickname
            // Disk caching is turned off, so the avatar is not written to Glide's disk cache.
            Glide.with(mContext!!)
                .load(AppUtils.fetchUserOnlyPicsAvatar(mContext!!,bean))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.icon_default)
                .into(holder.iv_head)
            // Combines a time value derived from bean.time with a distance that DistanceUtil
            // computes from the contact's coordinates.
            holder.tv_active.text = DateUtil.getTime(bean.time)+"前 "+DistanceUtil.calculateDistance(mContext,bean.lat,bean.lng)
            // Before opening the chat, the contact's name and avatar are saved through DemoHelper;
            // chat ids are the user id prefixed with "corgi".
            holder.itemView.setOnClickListener {
                DemoHelper.getInstance().saveUser(bean.userId,bean.nickname,AppUtils.fetchUserOnlyPicsAvatar(mContext!!,bean))
                startActivity(Intent(mContext, ChatMainActivity::class.java).putExtra("userId", "corgi"+bean.userId).putExtra("userNickname",bean.nickname))
            }
            // The invited branch assigns no new listener, and the other branch reassigns one on
            // every bind, so the style follows mClickList when holders are recycled.
            if(mClickList?.contains(position)!!){
                holder.btn_invite.isClickable = false
                holder.btn_invite.setBackgroundResource(R.drawable.btn_unchoose_circle_orange_no_padding)
                holder.tv_share.text = "已邀请"
                holder.tv_share.setTextColor(resources.getColor(R.color.colorPrimary))
                holder.iv_share.setImageResource(R.mipmap.icon_share_orange)
            }else{
                holder.btn_invite.isClickable = true
                holder.btn_invite.setBackgroundResource(R.drawable.btn_choose)
                holder.tv_share.text = "邀请他"
                holder.tv_share.setTextColor(resources.getColor(R.color.white))
                holder.iv_share.setImageResource(R.mipmap.icon_share_hime_white)
                holder.btn_invite.setOnClickListener {
                    DemoHelper.getInstance().saveUser(bean.userId,bean.nickname,AppUtils.fetchUserOnlyPicsAvatar(mContext!!,bean))

                    // the invitation is sent as a chat message carrying the activity details
                    val mUserInfo = MyApp.instance().mUserInfo!!
                    // The text body is the activity title, and the recipient id uses the same
                    // "corgi" prefix as the chat screen.
                    val message = EMMessage.createTxtSendMessage(mDetail?.title, "corgi" + bean.userId)
                    message.setAttribute("nickname", mUserInfo.nickname)
                    message.setAttribute("avatarUrl", mUserInfo.avatar)
                    message.setAttribute("activity",2)
                    message.setAttribute("title",mDetail?.title)
                    message.setAttribute("desc",mDetail?.content)
                    message.setAttribute("status",0)
                    message.setAttribute("picUrl",AppUtils.fetchActivityFirstPic(mDetail))
                    message.setAttribute("aId",mDetail?.id)
                    // The sender is set explicitly to the current user's prefixed id, matching the
                    // recipient id format.
                    message.from = "corgi" + mUserInfo.userId
                    EMClient.getInstance().chatManager().sendMessage(message)
                    // The position is recorded before the rebind, so the row switches to its
                    // invited style right away.
                    mClickList?.add(position)
                    notifyItemChanged(position)
                }
            }
        }
    }
    // Looks up the row's views once when the holder is created, so each bind only sets their
    // content.
    inner class FriendListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView
        var iv_share: ImageView
        var iv_head: CircleImageView
        var tv_active: TextView
        var tv_share: TextView
        var btn_invite: LinearLayout
        init {
            tv_name = itemView.findViewById(R.id.tv_nickname)
            iv_share = itemView.findViewById(R.id.iv_share)
            iv_head = itemView.findViewById(R.id.iv_head)
            tv_active = itemView.findViewById(R.id.tv_activity_time)
            tv_share = itemView.findViewById(R.id.tv_share)
            btn_invite = itemView.findViewById(R.id.btn_invite)
        }
    }
}
