/*
 * Shows a three-column grid of accounts that HttpHelper.getFollowdUserList fetches page by page,
 * using mNowChoose as the list type and the stored latitude and longitude. Pull-to-refresh resets
 * page to 1 and load-more increments it. requestData then either replaces mData on page 1 or
 * appends to it, and the adapter reads that same list. Bus events only set shouldRefresh, and the
 * reload happens in onResume. The first load starts when the fragment first becomes visible, and
 * the companion keeps one shared instance that onDestroy clears.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.RelationShipUpdateEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.ICanItemAdapter
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import kotlinx.android.synthetic.main.fragment_contact_list.*

class ICanNewestFragment : BaseFragment() {

    lateinit var mAdapter: ICanItemAdapter

    private var mContext: Context? = null

    lateinit var mMap: AMap
    var mUsers: ArrayList<AccountBean>? = null

    private var mData: ArrayList<AccountBean>? = null
    private var mRootView: View? = null
    // Set by either Bus event and consumed once in onResume, which resets it and reloads page 1.
    var shouldRefresh = false
    // One-based page to request next. Load-more raises it before the call, and onFailure lowers it
    // again.
    var page = 1
    var pageSize = 30
    var mNowChoose = "new"

    companion object {

        private var instance: ICanNewestFragment? = null

        /**
         * The instance is created on first use and then reused until it is destroyed, so get()
         * returns the same fragment until then.
         */
        private fun getInstance(): ICanNewestFragment? {
            if (instance == null) {
                instance = ICanNewestFragment()
            }
            return instance
        }

        fun get(): ICanNewestFragment {
            // The non-null assertion cannot fail, because getInstance assigns the field before
            // returning it.
            return getInstance()!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null)
        mContext = activity
        return mRootView
    }

    override fun onFragmentFirstVisible() {
        if (srl_con != null) {
            srl_con.autoRefreshAnimationOnly()
        }
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        // The identity check leaves a newer instance, created after this one, in place.
        if (instance === this) {
            instance = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        mData = ArrayList()
        rv_con.layoutManager = GridLayoutManager(mContext, 3)
        // The adapter keeps the mData list itself, so the clear and addAll calls in requestData
        // show up after notifyDataSetChanged. This needs mContext, which onCreateView sets first.
        mAdapter = ICanItemAdapter(mContext!!, mData!!)
        rv_con.adapter = mAdapter
        // item 间距
        rv_con.addItemDecoration(object : RecyclerView.ItemDecoration() {
            var margin = resources.getDimension(R.dimen.dp_10).toInt()
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only a top offset is set, so rows get spacing while columns get none.
                outRect.set(0, margin, 0, 0)
            }
        })
        srl_con.setOnRefreshListener { // 刷新
            page = 1
            requestData()
        }
        srl_con.setOnLoadMoreListener {
            page++
            requestData()
        }

        // Dropping earlier subscriptions first keeps the reused instance from holding two
        // observers per event when its view is created again.
        Bus.unregister(this)
        Bus.observe<DragToBlackEvent>()
            .subscribe {
                shouldRefresh = true
            }
            .registerInBus(this)

        Bus.observe<RelationShipUpdateEvent>().subscribe {
            if (mData != null && mData!!.isNotEmpty() && mData!!.count { it.userId == it.userId } > 0) {
                shouldRefresh = true
            }
        }.registerInBus(this)


    }

    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            shouldRefresh = false
            page = 1
            requestData()
        }
    }


    // Latitude and longitude come from preferences as strings, with fixed fallback values when
    // nothing is stored. The page and pageSize values are read when the call is made.
    private fun requestData() {
        HttpHelper.getInstance().getFollowdUserList(
            mNowChoose,
            PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038"),
            PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658"),
             page
            , pageSize,
            object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    // A null response or null data leaves the list, the empty view and load-more
                    // unchanged. onFinish still stops the indicators.
                    t?.data?.let {
                        if (page == 1) {
                            mData?.clear()
                        }
                        mData?.addAll(it)
                        // An empty first page shows the empty view and disables load-more, since
                        // there is nothing to append to.
                        if (mData?.size == 0) {
                            empty?.visibility = View.VISIBLE
                            srl_con?.setEnableLoadMore(false)
                        } else {
                            empty?.visibility = View.GONE
                            // Load more stays on only after a non-empty page that leaves the total a
                            // multiple of 30, e.g. 60 items after two full pages. With 45 items, or
                            // after an empty page, it is turned off.
                            srl_con?.setEnableLoadMore(it.isNotEmpty() && mData?.size!! % 30 == 0)
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // For example, load-more raises page from 2 to 3 and the call fails, so page
                    // returns to 2 and the next load-more asks for 3 again. Page 1 is never
                    // lowered.
                    if (page > 1) {
                        page--
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Both indicators are stopped because the same request serves refresh and
                    // load-more, and only one of them is running.
                    srl_con?.finishRefresh()
                    srl_con?.finishLoadMore()
                }
            })
    }

}
