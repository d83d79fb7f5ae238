/*
 * Shows followed users in a three-column grid, loaded page by page with HttpHelper's
 * getFollowdUserList using mNowChoose, the stored latitude and longitude, page and pageSize.
 * Pull-to-refresh resets page to 1 and load-more advances it, and both go through requestData.
 * That callback replaces the list on page 1, appends later pages, and undoes the page advance on
 * failure. Bus events only set shouldRefresh, and onResume then reloads page 1. The companion
 * object keeps one lazily created shared instance, which onDestroy clears.
 */
package com.fendetra.corgi.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@SuppressLint("StaticFieldLeak")
class ICanActiveTemp2Fragment : WrappedFragment() {
    private var mRootView: View? = null
    private var mContext: Context? = null
    /**
     * Set by the Bus subscribers and read and reset in onResume, so a reload waits until the
     * fragment is resumed again.
     */
    var shouldRefresh = false
    lateinit var mMap: AMap
    var mUsers: ArrayList<AccountBean>? = null
    private var mData: ArrayList<AccountBean>? = null
    lateinit var mAdapter: ICanItemAdapter
    /**
     * One-based page index; failed load-more requests step it back.
     */
    var page = 1
    var pageSize = 30
    var mNowChoose = "active"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null)
        mContext = activity
        return mRootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mData = ArrayList()
        requireView().findViewById<RecyclerView>(R.id.rv_con).layoutManager =
            GridLayoutManager(mContext, 3)
        // requestData changes mData in place and then calls notifyDataSetChanged for this adapter.
        mAdapter = ICanItemAdapter(mContext!!, mData!!)
        requireView().findViewById<RecyclerView>(R.id.rv_con).addItemDecoration(object: RecyclerView.ItemDecoration() {
            // Read once, when the decoration is created.
            var margin = resources.getDimension(R.dimen.dp_10).toInt()
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Gives each cell a top gap only, with no left, right or bottom spacing.
                outRect.set(0, margin, 0, 0);
            }
        });
        requireView().findViewById<RecyclerView>(R.id.rv_con).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_con).setOnRefreshListener {
            page = 1
            requestData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_con).setOnLoadMoreListener {
            // Incremented before the request; onFailure decrements it, so the next load-more asks
            // for the same page again.
            page += 1
            requestData()
        }
        // Clears this fragment's earlier subscriptions, so a recreated view doesn't register the
        // observers below twice.
        Bus.unregister(this)
        Bus.observe<DragToBlackEvent>().subscribe {
            shouldRefresh = true
        }.registerInBus(this)
        // Plays only the refresh animation without calling the refresh listener, so the first page
        // is requested directly on the next line; onFinish stops the animation.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_con).autoRefreshAnimationOnly()
        requestData()
        // A relationship update with users already loaded only sets the reload flag.
        Bus.observe<RelationShipUpdateEvent>().subscribe {
            if (mData != null && mData!!.size > 0) {
                if (mData!!.count { account -> account.userId == account.userId } > 0) {
                    // 取关或关注后，刷新页面
                    shouldRefresh = true
                }
            }
        }.registerInBus(this)
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            // Cleared before the request, so several events lead to a single reload.
            shouldRefresh = false
            page = 1
            requestData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        if (instance === this) {
            instance = null
        }
    }

    private fun requestData() {
        // Falls back to the literal default coordinates when no location is stored in preferences.
        HttpHelper.getInstance().getFollowdUserList(mNowChoose, PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038"), PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658"), page, pageSize,
            object : MyBaseHttpRequestCallback<UserListResponse?>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    // Drops responses that arrive after the fragment has left its activity or
                    // while that activity is finishing.
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    // Page 1 or a non-empty later page changes the list, the empty view or the
                    // load-more setting.
                    val list = t?.data
                    if (page == 1 || (list?.size ?: 0) > 0) {
                        if (page == 1) {
                            mData?.clear()
                        }
                        if (list != null) {
                            mData?.addAll(list)
                        }
                        // Only an empty first page can reach this: it shows the empty view and
                        // turns off load-more.
                        if (mData?.size ==0) {
                            view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.VISIBLE
                            view?.findViewById<SmartRefreshLayout>(R.id.srl_con)?.setEnableLoadMore(
                                false
                            )
                        } else {
                            view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.GONE
                            // Enables load-more only when the total is a multiple of 30, e.g. 30
                            // after page 1, but not 45 after a page that added 15. This branch
                            // never turns it off, so an earlier setting stays.
                            if (list != null && list.size > 0 && mData!!.size % 30 == 0) {
                                view?.findViewById<SmartRefreshLayout>(
                                    R.id.srl_con
                                )?.setEnableLoadMore(
                                    true
                                )
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // Page 1 is never decremented, so a failed refresh keeps page at 1.
                    if (page > 1) {
                        page -= 1
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Both indicators are stopped whether the request came from refresh or
                    // load-more.
                    view?.findViewById<SmartRefreshLayout>(R.id.srl_con)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.srl_con)?.finishLoadMore()
                }
            })
    }

    companion object {
        /**
         * Created on first read; get() returns the same shared instance until it is destroyed.
         */
        private var instance: ICanActiveTemp2Fragment? = null
            /**
             * Builds the fragment on first access, then returns the same object until onDestroy
             * sets it back to null.
             */
            private get() {
                if (field == null) {
                    field = ICanActiveTemp2Fragment()
                }
                return field
            }
        fun get(): ICanActiveTemp2Fragment {
            // Reads through the lazy getter, so the first call creates the instance.
            return instance!!
        }
    }
}
