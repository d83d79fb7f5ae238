/*
 * Shows a paged, pull-to-refresh list of contact users, loaded from HttpHelper with the location
 * saved in preferences, in a RecyclerView whose adapter reads straight from mData. Refresh,
 * load-more, a blacklist event and a flagged resume all go through requestData, which uses the
 * shared page counter to decide whether to replace or append rows. The response then sets the
 * empty view and whether load-more stays enabled. Tapping a row saves the user through DemoHelper
 * and opens ChatMainActivity.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_contact_list.*
import org.jetbrains.anko.onClick

class ContactDistanceFragment : BaseFragment() {

    private var mRootView: View? = null
    lateinit var mAdapter: ContactUserAdapter
    lateinit var mMap: AMap
    var mContext: Context? = null
    private var mData: ArrayList<AccountBean>? = null
    var mUsers: ArrayList<AccountBean> ? = null
    /**
     * Set by RelationShipUpdateEvent and consumed in onResume, so the reload happens when the
     * fragment is back in front rather than when the event arrives.
     */
    private var shouldRefresh = false

    /**
     * One-based page number read by requestData; 1 means replace the list and anything higher
     * means append.
     */
    var page = 1
    var pageSize = 30
    /**
     * Sent as the first argument of getContactUserList and never changed here.
     */
    var mNowChoose:String = "distance"


    /**
     * autoRefresh fires the onRefresh listener below, so the first visible frame loads page 1.
     */
    override fun onFragmentFirstVisible() {
        srl_con.autoRefresh()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null)
        mContext = activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)




        // mData must exist before the adapter is attached, because getItemCount dereferences it
        // with !!.
        mData = ArrayList()
        rv_con.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ContactUserAdapter()
        rv_con.adapter=mAdapter


        srl_con.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                ++page
                requestData()

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestData()

            }
        })


        //监听拉入黑名单事件
        Bus.unregister(this)
        // The unregister just above drops any subscriptions from an earlier view of this fragment,
        // so each event reloads only once.
        Bus.observe<DragToBlackEvent>()
            .subscribe {
                page = 1
                requestData()
            }
                .registerInBus(this)


        Bus.observe<RelationShipUpdateEvent>()
                .subscribe {
                    // The count compares each element with itself, so any relationship update
                    // while the list holds items marks it for reload.
                    mData?.let {
                        if(it.size > 0){
                            val data = it
                            val count = data.count { it.userId == it.userId }
                            if(count > 0){
                                shouldRefresh = true
                            }
                        }

                    }
                }
            .registerInBus(this)


    }


    override fun onResume() {

        super.onResume()
        // The flag is cleared before the request, so a second resume does not reload again unless
        // another event arrives.
        if (shouldRefresh) {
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
     * Each call gets its own failed flag. It relies on onFailure running before onFinish, so a
     * failed load-more can roll page back.
     */
    private fun requestData() {
        var failed = false


        HttpHelper.getInstance().getContactUserList(mNowChoose, PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038"), PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658"), page, pageSize, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)

                val count = t?.data?.size!!
                // An empty later page leaves mData and the adapter untouched and ends paging; an
                // empty first page clears the list.
                if (count > 0 || page == 1) {
                    if (page == 1) {
                        mData?.clear()
                    }
                    // After a clear on page 1 this replaces the list; on later pages it appends,
                    // so rows keep their server order across pages.
                    mData?.addAll(t?.data!!)
                    if (mData?.size != 0) {


                        empty?.visibility = View.GONE
                        val data = t?.data!!
                        if (data!!.size > 0) {
                            // With 30 per page, two full pages give 60 items and enable load-more;
                            // a short third page of 12 gives 72 and turns it off.
                            srl_con?.isEnableLoadMore = mData!!.size%30==0
                        }


                    }else{
                        empty?.visibility = View.VISIBLE
                        srl_con?.isEnableLoadMore = false
                    }

                    // The whole list is rebound because appended and replaced pages are not told
                    // apart for the adapter.
                    mAdapter.notifyDataSetChanged()
                } else {
                    // Reached only for an empty page above 1, so mData and the adapter keep their
                    // rows.
                    srl_con?.isEnableLoadMore = false
                }


            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                failed = true

            }

            // The spinner closed matches the request kind, with page 1 being refresh. Example:
            // load-more on page 3 fails, page drops back to 2, and the next load-more asks for
            // page 3 again.
            override fun onFinish() {
                super.onFinish()
                if (page == 1) {
                    srl_con?.finishRefresh()
                } else {
                    srl_con?.finishLoadMore()
                    if (failed) --page
                }
            }
        })
    }

    /**
     * Holds the four views of item_contact_active looked up once per inflated row.
     */
    inner class ContactUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_nickname)

        var tv_distance: TextView = itemView.findViewById(R.id.tv_distance)

        var iv_head: CircleImageView = itemView.findViewById(R.id.iv_head)

        var tv_active: TextView =itemView.findViewById(R.id.tv_activity_time)


    }

    inner class ContactUserAdapter : RecyclerView.Adapter<ContactUserViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactUserViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_active, parent, false)
            return ContactUserViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mData!!.size
        }

        /**
         * Rows bind from mData by position, so notifyDataSetChanged must follow any change to
         * mData.
         */
        override fun onBindViewHolder(holder: ContactUserViewHolder, position: Int) {

            val bean = mData!![position]
            holder.tv_name.text = bean.nickname
            // With the disk cache strategy NONE, Glide does not keep the avatar on disk, and the
            // default icon shows until the load finishes.
            Glide.with(mContext!!).load(AppUtils.fetchUserOnlyPicsAvatar(context!!, bean)).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.icon_default).into(holder.iv_head)
            holder.tv_distance.text = DistanceUtil.calculateDistance(mContext, bean.lat, bean.lng)
            holder.tv_active.text = "活跃于" + DateUtil.getTime(bean.time) + "前"

            //点击跳转
            holder.itemView.onClick {
                // The user is saved before the chat screen starts, and the userId extra gets the
                // "corgi" prefix while the saved user keeps the bare id.
                DemoHelper.getInstance().saveUser(bean.userId,bean.nickname,AppUtils.fetchUserOnlyPicsAvatar(mContext!!,bean))
                startActivity(Intent(mContext, ChatMainActivity::class.java).putExtra("userId", "corgi" + bean.userId).putExtra("userNickname", bean.nickname))
            }


        }
    }



}
