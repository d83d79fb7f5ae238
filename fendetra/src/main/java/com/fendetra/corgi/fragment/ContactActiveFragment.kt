/*
 * Shows a paged list of contacts fetched from the server for the mNowChoose filter and the stored
 * location, and opens a chat when a row is tapped. Pull-to-refresh resets page to 1 and load-more
 * raises it, and both go through requestData. Its callback replaces or extends mData, then
 * notifies the inner adapter, which reads mData directly. Bus events only set shouldRefresh, and
 * the reload itself waits for onResume. The first request is sent when the fragment first becomes
 * visible, after onViewCreated has built mData and the adapter.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.RelationShipUpdateEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.ChatMainActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.DemoHelper
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_contact_list.*
import org.jetbrains.anko.onClick

class ContactActiveFragment : BaseFragment(){
    /**
     * Backing list for the adapter; it is null until onViewCreated creates it, and getItemCount
     * dereferences it.
     */
    private var mData : ArrayList<AccountBean>? = null
    lateinit var mAdapter : ContactUserAdapter
    var mContext : Context? = null
    var mUsers : ArrayList<AccountBean>? = null
    /**
     * Set by bus events and consumed once by onResume, so a reload happens only when the fragment
     * comes back to the foreground.
     */
    var shouldRefresh = false
    /**
     * One-based page index sent with each request; page 1 replaces the list and higher pages
     * append to it.
     */
    var page = 1
    var pageSize = 30
    lateinit var mMap : AMap
    /**
     * Filter value passed as the first argument of the contact-list request.
     */
    var mNowChoose = "active"
    private var mRootView : View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null)
        mContext = this.activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mData = ArrayList()
        rv_con.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ContactUserAdapter()
        rv_con.adapter = mAdapter
        // Pull-to-refresh starts over from the first page; load-more below asks for the next one.
        srl_con.setOnRefreshListener {
            page = 1
            requestData()
        }
        srl_con.setOnLoadMoreListener {
            page++
            requestData()
        }
        // A fragment can recreate its view while the instance lives on, and onDestroy is the only
        // other place that unregisters, so clearing earlier subscriptions here keeps each event
        // from being handled twice.
        Bus.unregister(this)
        Bus.observe<DragToBlackEvent>()
                .subscribe({
                    shouldRefresh = true
                })
                .registerInBus(this)
        Bus.observe<RelationShipUpdateEvent>()
                .subscribe {
                    if (mData != null && mData!!.size > 0) {
                        if (mData!!.count { it.userId == it.userId }  > 0) {
                            shouldRefresh = true
                        }
                    }
                }.registerInBus(this)
    }

    /**
     * Runs the deferred reload from page 1 and clears the flag first, so one event causes only one
     * request.
     */
    override fun onResume() {
        super.onResume()
        if (shouldRefresh){
            page = 1
            shouldRefresh = false
            requestData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    /**
     * Loads the first page when the fragment first becomes visible, with page still at its initial
     * 1.
     */
    override fun onFragmentFirstVisible() {
        srl_con.autoRefreshAnimationOnly()
        requestData()
    }

    private fun requestData() {
        // Location is read from preferences on each call, with fixed fallback strings when none is
        // stored.
        HttpHelper.getInstance().getContactUserList(mNowChoose, PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038"), PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658"), page, pageSize, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                // The response arrives asynchronously, so views are touched only while the hosting
                // activity is still alive.
                if (activity != null && !activity!!.isFinishing) {
                    val list = t?.data!!
                    // An empty later page leaves mData and the empty view as they were and ends
                    // paging.
                    if (list.size > 0 || page == 1) {
                        // A first-page result replaces the list, and later pages are appended
                        // after the items already shown.
                        if (page == 1) mData?.clear()
                        mData?.addAll(list)
                        // An empty first page shows the empty view and stops load-more, since
                        // there is nothing to page through.
                        if (mData?.size == 0) {
                            this@ContactActiveFragment.empty?.visibility = View.VISIBLE
                            this@ContactActiveFragment.srl_con?.isEnableLoadMore = false
                        } else {
                            this@ContactActiveFragment.empty?.visibility = View.GONE
                            if (list.size > 0) {
                                // a full page means more items may follow
                                // With 60 items, load-more is turned on. With 45, it is turned off.
                                this@ContactActiveFragment.srl_con?.isEnableLoadMore = mData!!.size % 30 == 0
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    } else {
                        this@ContactActiveFragment.srl_con?.isEnableLoadMore = false
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // A failed load-more steps page back, so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (page > 1) page--
            }

            override fun onFinish() {
                super.onFinish()
                // The callback does not track which gesture started the request, so both the
                // refresh and the load-more indicators are finished.
                this@ContactActiveFragment.srl_con?.finishRefresh(1000)
                this@ContactActiveFragment.srl_con?.finishLoadMore(1000)
            }
        })
    }

    /**
     * Reads mData directly instead of holding its own copy, so every change to mData must be
     * followed by notifyDataSetChanged.
     */
    inner class ContactUserAdapter :  RecyclerView.Adapter<ContactUserViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactUserViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_active, parent, false)
            return ContactUserViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mData!!.size
        }

        override fun onBindViewHolder(holder: ContactUserViewHolder, position: Int) {
            val user = mData!![position]
            holder.tv_name.text = user.nickname
            // Avatars are not written to the disk cache, so each bind loads the image again from
            // its source.
            Glide.with(mContext!!)
                    .load(AppUtils.fetchUserOnlyPicsAvatar(this@ContactActiveFragment.context!!, user))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.icon_default)
                    .into(holder.iv_head)
            holder.tv_distance.text =  DistanceUtil.calculateDistance(mContext, user.lat, user.lng)
            // Wraps the elapsed time from DateUtil in fixed label text.
            holder.tv_active.text = "活跃于${DateUtil.getTime(user.time)}前"
            holder.itemView.onClick {
                // The user is saved to DemoHelper before the chat opens, and the chat id passed on
                // is the user id with a fixed prefix.
                DemoHelper.getInstance().saveUser(user.userId, user.nickname, AppUtils.fetchUserOnlyPicsAvatar(mContext!!, user))
                startActivity(Intent(mContext, ChatMainActivity::class.java)
                        .putExtra("userId", "corgi" + user.userId)
                        .putExtra("userNickname", user.nickname)
                        .putExtra("extra_user_avatar", AppUtils.fetchUserOnlyPicsAvatar(mContext!!, user)))
            }
        }

    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets their contents.
     */
    inner class ContactUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name = itemView.findViewById<TextView>(R.id.tv_nickname)
        var tv_distance = itemView.findViewById<TextView>(R.id.tv_distance)
        var iv_head = itemView.findViewById<CircleImageView>(R.id.iv_head)
        var tv_active = itemView.findViewById<TextView>(R.id.tv_activity_time)
    }
}
