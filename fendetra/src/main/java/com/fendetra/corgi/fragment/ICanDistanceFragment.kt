/*
 * Shows a three-column grid of accounts fetched page by page from getFollowdUserList.
 * Pull-to-refresh, load-more, a DragToBlackEvent and a pending relationship flag all set `page`
 * and call requestData. Its callback replaces or appends to mData, the list the adapter also
 * holds, then toggles the empty view and load-more. `page` is shared by the listeners and the
 * callback, and a failed load-more rolls it back. The companion keeps one shared instance, which
 * onDestroy clears.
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

class ICanDistanceFragment : BaseFragment() {
    private var mRootView: View? = null
    lateinit var mAdapter: ICanItemAdapter
    // The adapter is built around this same list object, so it is changed in place and followed by
    // notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
    private var mData: ArrayList<AccountBean>? = null
    lateinit var mMap: AMap
    var mUsers: ArrayList<AccountBean>? = null
    // Set by RelationShipUpdateEvent and read once in onResume, so the reload waits until the
    // fragment resumes.
    var shouldRefresh = false
    // One-based page number, reset to 1 by refreshes and raised before each load-more request.
    var page = 1
    var pageSize = 30
    private var mContext: Context? = null
    var mNowChoose = "distance";

    companion object {
        private var instance: ICanDistanceFragment? = null

        // Lazily created shared instance
        private val INSTANCE: ICanDistanceFragment?
            get() {
                if (instance == null) {
                    instance = ICanDistanceFragment()
                }
                return ICanDistanceFragment.instance
            }

        /**
         * After the shared instance is destroyed and cleared, the next call creates a new
         * fragment.
         */
        fun get(): ICanDistanceFragment {
            return INSTANCE as ICanDistanceFragment
        }
    }

    // Starts only the refresh animation, without firing the refresh listener, and then loads the
    // current page, which is 1 at first.
    override fun onFragmentFirstVisible() {
        srl_con.autoRefreshAnimationOnly()
        requestData()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null)
        mContext = activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mData = ArrayList<AccountBean>()

        rv_con.layoutManager = GridLayoutManager(
            mContext, 3
        )
        // Both `!!` rely on onCreateView having set mContext and on mData being created just
        // above.
        mAdapter = ICanItemAdapter(mContext!!, mData!!)

        rv_con.adapter = mAdapter
        rv_con.addItemDecoration(object : RecyclerView.ItemDecoration() {

            var margin = resources.getDimension(
                R.dimen.dp_10
            ).toInt()

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each cell gets only a 10dp top gap, with no side or bottom offsets.
                outRect.set(0, margin, 0, 0)
            }
        })
        srl_con.setOnRefreshListener {
            page = 1
            requestData()
        }
        srl_con.setOnLoadMoreListener {
            // If this request fails, onFailure lowers the page again, so the next load-more asks
            // for the same page.
            page++
            requestData()
        }
        // Clears earlier subscriptions first, so a recreated view does not register both observers
        // twice.
        Bus.unregister(this)
        Bus.observe<DragToBlackEvent>().subscribe {
            page = 1
            requestData()
        }.registerInBus(this)
        Bus.observe<RelationShipUpdateEvent>()
            .subscribe {
                // Only marks the list as stale; the data is reloaded on the next onResume rather
                // than straight away.
                mData?.run {
                    if (mData!!.size > 0) {
                        if (mData!!.count { it.userId == it.userId } > 0) {
                            shouldRefresh = true
                        }
                    }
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

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        // Compares by identity, so destroying some other instance leaves the shared one in place.
        if (instance === this) {
            instance = null
        }
    }

    private fun requestData() {

        // Sends the stored latitude and longitude, or the fixed defaults when none are stored, as
        // strings.
        HttpHelper.getInstance().getFollowdUserList(
            mNowChoose, PreferencesUtils.getString(
                mContext, SharePrefrenceConstants.REALLAT, "39.91757038"
            ), PreferencesUtils.getString(
                mContext, SharePrefrenceConstants.REALLNG, "116.39705658"
            ), page, pageSize, object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    // An empty later page leaves the list and the empty view as they were and ends
                    // paging; an empty page 1 clears the list.
                    if (t?.data != null && (t.data!!.size > 0 || page == 1)) {
                        if (page == 1) {
                            mData?.clear()
                        }
                        mData?.addAll(t.data!!)

                        if (mData?.size == 0) {
                            empty?.visibility = View.VISIBLE
                            srl_con?.setEnableLoadMore(false)
                        } else {
                            empty?.visibility = View.GONE
                            // Load-more stays on only when the total list size is a multiple of 30,
                            // e.g. 60 items after two full pages; a short last page turns it off.
                            srl_con?.setEnableLoadMore(mData?.size!! % 30 == 0)
                        }

                        mAdapter.notifyDataSetChanged()
                    } else if (t?.data != null) {
                        srl_con?.setEnableLoadMore(false)
                    }
                }

                // Page 1 is never lowered, so a failed refresh keeps page at 1.
                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    if (page > 1) {
                        page--
                    }
                }

                // Runs after both success and failure and stops both indicators. The null checks
                // cover the case where the view is gone when the response arrives.
                override fun onFinish() {
                    super.onFinish()
                    if (srl_con != null) {
                        srl_con.finishRefresh()

                    }

                    if (srl_con != null) {
                        srl_con.finishLoadMore()
                    }
                }
            }
        )
    }
}
