/*
 * Shows a paged list of users that match a search key, fetched through HttpHelper into a
 * RecyclerView inside a refresh and load-more layout. Keys arrive as SearchUserEvent over the bus,
 * and a changed key restarts the search at page 1. Pull-to-refresh also resets to page 1, while
 * load-more moves to the next page. requestData tags each call with a sequence number, so only the
 * newest response may change mData, the empty view and the adapter.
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
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.SearchUserEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.hideLoading
import com.fendetra.commonmodule.widget.showLoading
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_search.*
import org.jetbrains.anko.onClick

class SearchUsersFragment : BaseFragment() {

    private var mRootView: View? = null

    lateinit var mAdapter: SearchUserAdapter
    lateinit var mData: ArrayList<AccountBean>

    var page = 1
    var pageSize = 20
    var key = ""
    /**
     * Each requestData call increments this value and captures it. A response whose captured value
     * no longer matches is dropped, so a slow reply for an old key or page cannot overwrite a
     * newer one.
     */
    private var requestSeq = 0

    var mContext: Context? = null

    companion object {
        /**
         * One shared fragment is created on first access, and the synchronized lazy makes
         * concurrent first reads get the same object.
         */
        val instance: SearchUsersFragment by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SearchUsersFragment() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_search, null)
        mContext = activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mData = ArrayList()
        mAdapter = SearchUserAdapter()
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mAdapter
        srl.setOnRefreshListener {
            page = 1
            requestData()
        }
        srl.setOnLoadMoreListener {
            // The page is raised before the request. The failure path sets it back to 1, and
            // success keeps it.
            page++
            requestData()
        }

        // This drops any subscription already tied to this fragment before adding a new one, so a
        // re-created view does not leave two observers reacting to one event.
        Bus.unregister(this)
        Bus.observe<SearchUserEvent>()
                .subscribe {
                    // Keys are compared after trimming, so an event with "abc " while "abc" is
                    // current does nothing. The stored key keeps the untrimmed text.
                    if (key.trim() != it.key.trim()) {
                        key = it.key
                        page = 1
                        //埋点
                        MobclickAgent.onEvent(mContext, "ACT_search_user")
                        showLoading(requireContext())
                        requestData()
                    }
                }
                .registerInBus(this)


        // The empty view stays visible until a successful response has items to show.
        empty.visibility = View.VISIBLE
        requestData()
    }

    fun requestData() {
        val seq = ++requestSeq
        HttpHelper.getInstance().getQueryUserActivity(key, page, pageSize, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onSuccess(t: UserListResponse?) {
                super.onSuccess(t)
                if (seq != requestSeq) {
                    return
                }
                // A reply that arrives after the host activity is destroyed is ignored before any
                // view is touched.
                if (ActUtils.isDestroy(activity)) {
                    return
                }
                // When data is null, the list and the empty view are left unchanged, and onFinish
                // still stops the spinners.
                if (t?.data != null) {
                    // Page 1 replaces the list, and later pages append to it.
                    if (page == 1) {
                        mData.clear()
                    }
                    mData.addAll(t?.data!!)
                    // A short page means there is nothing more to load. With pageSize 20, a reply
                    // of 13 users disables load-more, and a full reply of 20 enables it.
                    if (t?.data!!.size < pageSize) {
                        srl?.setEnableLoadMore(false)
                    } else {
                        srl?.setEnableLoadMore(true)
                    }

                    if (mData.size == 0) {
                        empty?.visibility = View.VISIBLE
                        empty_tv?.text = resources.getString(R.string.empty_list)
                    } else {
                        empty?.visibility = View.GONE

                    }
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                if (seq != requestSeq) {
                    return
                }
                // Any failure empties the whole list, including pages already loaded, and shows
                // the error message with the no-network image.
                mData.clear()
                mAdapter.notifyDataSetChanged()
                page = 1
                empty?.visibility = View.VISIBLE
                empty_tv?.text = msg
                empty_view?.setImageResource(R.mipmap.empty_no_net)

            }

            override fun onFinish() {
                // This step is not guarded by the sequence check, so a stale reply still stops
                // both spinners and the loading dialog.
                super.onFinish()
                srl?.finishLoadMore()
                srl?.finishRefresh()
                hideLoading()
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    inner class SearchUserAdapter : RecyclerView.Adapter<SearchUserViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchUserViewHolder {
            return SearchUserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_user, parent, false))
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: SearchUserViewHolder, position: Int) {
            val bean: AccountBean = mData[position]
            // The avatar loads only while mContext is set, and it shows the default icon until the
            // image is ready.
            mContext?.let { Glide.with(it).load(AppUtils.fetchUserOnlyPicsAvatar(it, bean)).centerCrop().placeholder(R.mipmap.icon_default).into(holder.riv_avatar) }
            holder.tv_name.text = bean.nickname
            // The elapsed time from DateUtil is wrapped in a fixed prefix and suffix.
            holder.tv_text.text = "活跃于" + DateUtil.getTime(bean.time) + "前"
            holder.tv_distance.text = DistanceUtil.calculateDistance(context, bean.lat, bean.lng)
            holder.itemView.onClick {
                // Tapping a row opens the user detail screen and passes the user's id as the
                // "userId" extra.
                startActivity(Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", bean.userId))
            }
        }

    }


    inner class SearchUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val riv_avatar: EaseImageView = itemView.findViewById(R.id.riv_avatar)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_distance: TextView = itemView.findViewById(R.id.tv_distance)
        val tv_text: TextView = itemView.findViewById(R.id.tv_text)
    }
}
