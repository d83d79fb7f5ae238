/*
 * Shows a paged contact list fetched from the server with the stored latitude and longitude, and
 * opens a chat when a row is tapped. Pull-to-refresh and bus events reload from page 1, and
 * load-more asks for the next page. Every load goes through requestData, whose callback fills the
 * shared mData list that the adapter reads directly. A RelationShipUpdateEvent only marks the list
 * stale, and onResume does the reload later.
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

class ContactNewestFragment : BaseFragment() {

    /**
     * Kept only as the return value of onCreateView; the views are reached through the synthetic
     * layout properties.
     */
    private var mRootView: View? = null
    var mUsers: ArrayList<AccountBean>?=null
    lateinit var mMap: AMap
    var mContext: Context? = null
    lateinit var mAdapter: ContactUserAdapter
    private var mData: ArrayList<AccountBean>? = null
    /**
     * Set by the RelationShipUpdateEvent subscriber and cleared by onResume when it reloads.
     */
    var shouldRefresh: Boolean = false
    /**
     * One-based page number sent with each request; load-more raises it and a failed load-more
     * lowers it again.
     */
    var page: Int = 1
    var pageSize: Int = 30
    /**
     * Passed as the first argument of getContactUserList to choose which list the server returns.
     */
    var mNowChoose = "new"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null)
        mContext = activity
        return mRootView
    }


    /**
     * The first load uses page 1, because page has not yet changed from its initial value.
     */
    override fun onFragmentFirstVisible() {
        srl_con.autoRefreshAnimationOnly()//自动刷新动画,不触发刷新事件
        requestData()
    }


    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    /**
     * The subscriptions made in onViewCreated are released with the view, so a rebuilt view does
     * not keep two sets of them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must be created before the adapter is attached, because getItemCount and
        // onBindViewHolder dereference it with !!.
        mData=ArrayList()
        rv_con.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ContactUserAdapter()
        rv_con.adapter = mAdapter

        srl_con.setOnRefreshListener {
            page = 1
            requestData()

        }
        srl_con.setOnLoadMoreListener {
            page++
            requestData()
        }
        // Putting a user on the blacklist can change the list, so it is reloaded from the first
        // page at once.
        Bus.observe<DragToBlackEvent>().subscribe {
            e ->
            page = 1
            requestData()
        }.registerInBus(this)

        // This only records that the list should refresh. The reload waits for onResume, so
        // nothing is fetched while the fragment is behind another screen.
        Bus.observe<RelationShipUpdateEvent>().subscribe { e ->
            mData?.run {
                if (this.size > 0 && this.count {
                                    it.userId == it.userId } > 0) { shouldRefresh = true
                }
            }
        }.registerInBus(this)
    }

    private fun requestData() {
        // Captures the page this request was made for. If the user refreshes while page 2 is
        // loading, page becomes 1. The late page-2 response then has requestPage 2 ≠ 1 and is
        // dropped by the check below.
        val requestPage = page
        // The fallback coordinate strings are sent only when no location has been stored in
        // preferences.
        HttpHelper.getInstance().getContactUserList(mNowChoose, PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038"), PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658"), page, pageSize, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                if (requestPage != page) return
                t?.data?.let {
                    if (page == 1) {
                        // A first-page response replaces the list; any later page is appended.
                        mData?.clear()
                    }
                    mData?.addAll(it)
                    // An empty combined list shows the empty view and turns off load-more, because
                    // there is nothing to page through.
                    if (mData?.size == 0) {
                        empty?.visibility = View.VISIBLE
                        srl_con?.setEnableLoadMore(false)
                    } else {
                        empty?.visibility = View.GONE
                        // Load-more is switched on after full pages and off after a partial or
                        // empty one. With 60 items (two full pages) it is enabled; with 45 it is off.
                        if (it.isNotEmpty()) {
                            // a whole number of full pages means more may follow
                            if (mData?.size!! % 30 == 0) {
                                srl_con?.setEnableLoadMore(true)
                            } else {
                                srl_con?.setEnableLoadMore(false)
                            }
                        } else {
                            srl_con?.setEnableLoadMore(false)
                        }
                    }

                    mAdapter.notifyDataSetChanged()
                }

            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // This undoes the increment made by load-more, so the next attempt asks for the
                // same page again. For example, if page 3 fails, page goes back to 2. A refresh
                // already at page 1 is left alone.
                if (requestPage == page && page > 1) page--
            }

            // Runs after both success and failure, so the refresh and load-more spinners always
            // stop.
            override fun onFinish() {
                super.onFinish()
                srl_con?.finishRefresh()
                srl_con?.finishLoadMore()
            }
        })
    }

    /**
     * This consumes the stale flag set by RelationShipUpdateEvent. It clears the flag before
     * reloading, so a second resume does not fetch again.
     */
    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            page = 1
            shouldRefresh = false
            requestData()
        }
    }

    /**
     * An inner class, so it reads mData and the fragment context directly instead of keeping its
     * own copy of the list.
     */
    inner class ContactUserAdapter : RecyclerView.Adapter<ContactUserViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactUserViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_active, parent, false)
            return ContactUserViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mData!!.size
        }

        override fun onBindViewHolder(holder: ContactUserViewHolder, position: Int) {
            val bean = mData!![position]
            holder.tv_name.text = bean.nickname
            Glide.with(mContext!!).load(AppUtils.fetchUserOnlyPicsAvatar(context!!, bean)).placeholder(R.mipmap.icon_default).into(holder.iv_head)
            holder.tv_distance.text = DistanceUtil.calculateDistance(context, bean.lat, bean.lng)
            holder.tv_active.text = "活跃于" + DateUtil.getTime(bean.time) + "前"
            // Saves the contact's name and avatar in DemoHelper before opening the chat. The chat
            // id is the user id with the "corgi" prefix.
            holder.itemView.onClick {
                DemoHelper.getInstance().saveUser(bean.userId, bean.nickname, AppUtils.fetchUserOnlyPicsAvatar(mContext!!, bean))
                startActivity(Intent(mContext, ChatMainActivity::class.java)
                        .putExtra("userId", "corgi" + bean.userId)
                        .putExtra("userNickname", bean.nickname))
            }
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their values.
     */
    inner class ContactUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_nickname)
        var tv_distance: TextView = itemView.findViewById(R.id.tv_distance)
        var iv_head: CircleImageView = itemView.findViewById(R.id.iv_head)
        var tv_active: TextView = itemView.findViewById(R.id.tv_activity_time)
    }
}
