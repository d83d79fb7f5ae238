/*
 * Shows a three-column grid of users fetched page by page from the followed-user list request in
 * "active" mode, using a location read from preferences. Pull-to-refresh sets page to 1 and
 * load-more increments it. Both then call requestData, whose callback updates mData in place and
 * then toggles the empty view and load-more. A DragToBlackEvent reloads page 1 at once, while a
 * RelationShipUpdateEvent only sets shouldRefresh so that onResume reloads later. One shared
 * instance is handed out by get().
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
import com.fendetra.commonmodule.fragment.management.WrappedFragment
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.ICanItemAdapter
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import kotlinx.android.synthetic.main.fragment_contact_list.*

class ICanActiveTempFragment : WrappedFragment() {

    private var mRootView: View? = null
    lateinit var mMap: AMap
    private var mContext: Context? = null
    // The adapter is built on this list, so requestData clears and appends to it rather than
    // replacing it.
    private var mData: ArrayList<AccountBean>? = null
    lateinit var mAdapter: ICanItemAdapter
    var mUsers: ArrayList<AccountBean>? = null
    // Set by relationship events and cleared by onResume, so each burst of events leads to at most
    // one reload.
    var shouldRefresh = false
    // The 1-based page sent with the request. It is changed before the request and stepped back on
    // failure.
    var page = 1
    var pageSize = 30
    var mNowChoose = "active"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null)
        mContext = activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mData = ArrayList<AccountBean>()
        // Three columns, so the 30 items of a full page fill ten rows.
        rv_con.layoutManager = GridLayoutManager(mContext,3)
        mAdapter = ICanItemAdapter(mContext!!, mData!!)
        rv_con.addItemDecoration(object : RecyclerView.ItemDecoration() {
            var margin = resources.getDimension(R.dimen.dp_10).toInt()

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each item, including those in the first row, gets only a top gap of dp_10.
                outRect.set(0,margin,0,0)
            }
        })
        rv_con.adapter = mAdapter

        srl_con.setOnRefreshListener {
            page = 1
            requestData()
        }

        srl_con.setOnLoadMoreListener {
            // For example, page goes from 2 to 3. If that request fails, onFailure sets it back to
            // 2, so the next load-more asks for page 3 again.
            page++
            requestData()
        }

        // The shared instance can create its view more than once. Dropping this fragment's earlier
        // subscriptions first keeps one DragToBlackEvent from starting several reloads.
        Bus.unregister(this)
        Bus.observe<DragToBlackEvent>()
            .subscribe {
                page = 1
                requestData()
            }.registerInBus(this)

        // This only shows the refresh animation and does not fire the refresh listener, so the
        // next line does the first load.
        srl_con.autoRefreshAnimationOnly()
        requestData()

        // A relationship change does not reload straight away. It marks the list as stale for the
        // next onResume.
        Bus.observe<RelationShipUpdateEvent>().subscribe {
            if (mData != null && mData!!.size > 0 && mData!!.count { it.userId == it.userId } > 0) {
                shouldRefresh = true
            }
        }.registerInBus(this)

    }

    // One shared fragment is kept until it is destroyed, so every get() until then returns the same object.
    companion object {
        private var instance: ICanActiveTempFragment? = null

        private fun getInstance(): ICanActiveTempFragment {
            if (instance == null) {
                instance = ICanActiveTempFragment()
            }
            return instance!!
        }

        fun get(): ICanActiveTempFragment {
            return getInstance()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the reload, so later resumes do not repeat the reload without
        // a new event.
        if (shouldRefresh) {
            shouldRefresh = false
            page = 1
            requestData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        // The identity check stops an older, destroyed fragment from clearing a newer shared
        // instance.
        if (instance === this) instance = null
    }

    // The location strings fall back to fixed defaults when nothing is stored. The callback's
    // success and failure branches then either update the list or restore page.
    private fun requestData() {
        HttpHelper.getInstance()
            .getFollowdUserList(
                mNowChoose,
                PreferencesUtils.getString(
                    mContext,
                    SharePrefrenceConstants.REALLAT,
                    "39.91757038"
                ),
                PreferencesUtils.getString(
                    mContext,
                    SharePrefrenceConstants.REALLNG,
                    "116.39705658"
                ),
                page,
                pageSize,
                object : MyBaseHttpRequestCallback<UserListResponse>() {
                    override fun onLogicSuccess(t: UserListResponse?) {
                        super.onLogicSuccess(t)
                        // The response is ignored once the activity is gone or finishing, because
                        // the views and context may no longer be usable.
                        if (activity != null && !activity!!.isFinishing) {
                            val data = t?.data
                            // An empty later page leaves the list and the empty view as they were
                            // and ends paging; an empty page 1 clears the list.
                            if ((data?.size ?: 0) > 0 || page == 1) {
                                if (page == 1) {
                                    mData?.clear()
                                }
                                // Because page 1 cleared the list first, a refresh replaces the
                                // contents while later pages append to them.
                                mData?.addAll(data ?: mutableListOf())
                                if (mData?.size == 0) {
                                    empty?.visibility = View.VISIBLE
                                    srl_con?.setEnableLoadMore(false)
                                } else {
                                    empty?.visibility = View.GONE
                                    if (data!!.size > 0) {
                                        // Load-more stays on only when the total count is a
                                        // multiple of 30, so after two full pages (60 items) it is
                                        // enabled and after 45 it is not.
                                        srl_con?.setEnableLoadMore(mData?.size!! % 30 == 0)
                                    }
                                }

                                mAdapter.notifyDataSetChanged()
                            } else {
                                srl_con?.setEnableLoadMore(false)
                            }
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        // A failed first page leaves page at 1. On later pages the counter steps
                        // back, so a retry asks for the same page.
                        if (page > 1) page--
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Both calls run after every response, so whichever gesture started the
                        // request, its spinner stops on success and on failure alike.
                        srl_con?.finishRefresh()
                        srl_con?.finishLoadMore()
                    }
                }
            )
    }
}
