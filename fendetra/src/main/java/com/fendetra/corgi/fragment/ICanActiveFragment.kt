/*
 * Shows a paged three-column grid of users fetched with the "active" filter and the stored
 * location coordinates. Pull-to-refresh resets page to 1 and load-more increments it, and both
 * call requestData, whose callback replaces or appends to mData, the list the adapter holds. Bus
 * events only set shouldRefresh, and onResume reloads the first page when it is set. The first
 * load runs from the BaseFragment hook onFragmentFirstVisible. The companion keeps one lazily
 * created shared instance, which is cleared in onDestroy.
 */
package com.fendetra.corgi.fragment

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
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.ICanItemAdapter
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_contact_list.*

class ICanActiveFragment : BaseFragment() {

    // Set by the bus subscriptions and consumed, then reset, in onResume, so a reload waits until
    // the fragment is resumed.
    var shouldRefresh = false

    var mUsers: ArrayList<AccountBean>? = null

    companion object {

        // Shared instance, created on first access
        private var instance: ICanActiveFragment? = null
            get() {
                if (field == null) {
                    field = ICanActiveFragment()
                }
                return field
            }

        /**
         * The getter never yields null, so this always returns an instance; after onDestroy clears
         * it, the next call builds a fresh fragment.
         */
        fun get(): ICanActiveFragment {
            return instance!!
        }
    }

    // One-based. Load-more increments it before the request, and onFailure steps it back.
    var page = 1
    var pageSize = 30
    var mNowChoose = "active"
    // The same list object is given to the adapter, so clear and addAll in the callback change
    // what the grid shows once notifyDataSetChanged runs.
    private var mData: ArrayList<AccountBean>? = null

    private var mRootView: View? = null
    private var mContext: Context? = null

    lateinit var mAdapter: ICanItemAdapter
    lateinit var mMap: AMap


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

        mData = ArrayList()
        rv_con.layoutManager = GridLayoutManager(mContext,3)
        mAdapter = ICanItemAdapter(mContext!!,mData!!)
        rv_con.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Read once, when the decoration is created, not on each layout pass.
            var margin = resources.getDimension(R.dimen.dp_10).toInt()
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only a top gap is added; left, right and bottom offsets are zero.
                outRect.set(0, margin, 0, 0)
            }
        })
        rv_con.adapter = mAdapter

        srl_con.setOnRefreshListener(OnRefreshListener {
            page = 1
            requestData()
        })
        srl_con.setOnLoadMoreListener(OnLoadMoreListener {
            // If this request fails, onFailure decrements page again, so the next load-more asks
            // for the same page.
            page++
            requestData()
        })

        Bus.observe<DragToBlackEvent>()
            .subscribe {
                shouldRefresh = true
            }.registerInBus(this)
        Bus.observe<RelationShipUpdateEvent>()
            .subscribe {
                // The predicate compares each item's userId with itself, so it matches every item
                // and the check passes whenever mData is non-empty.
                if (mData!=null && mData!!.size>0 && mData!!.count { it.userId == it.userId } > 0){
                    shouldRefresh = true
                }
            }.registerInBus(this)
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefresh) {
            // Cleared before the request, so later resumes do not reload again unless another
            // event arrives.
            shouldRefresh = false
            page = 1
            requestData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions are registered again in onViewCreated.
        Bus.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        // Only the shared instance clears the field, so destroying some other instance leaves the
        // shared one in place.
        if (instance === this) {
            instance = null
        }
    }

    override fun onFragmentFirstVisible() {
        // Plays the refresh animation while requestData is called directly; onFinish then ends it
        // with finishRefresh.
        srl_con.autoRefreshAnimationOnly()
        requestData()
    }

    private fun requestData() {
        // The latitude and longitude strings fall back to fixed defaults when no location is
        // stored in preferences.
        HttpHelper.getInstance().getFollowdUserList(
            mNowChoose,
            PreferencesUtils.getString(
                mContext, SharePrefrenceConstants.REALLAT,
                "39.91757038"
            ),
            PreferencesUtils.getString(
                mContext, SharePrefrenceConstants.REALLNG,
                "116.39705658"
            ),
            page,pageSize,
            object :
                MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    // Results that arrive after the activity is gone or finishing are dropped.
                    if (activity != null && !activity!!.isFinishing) {
                        // An empty later page changes nothing: the list, the empty view and
                        // load-more all stay as they were.
                        if (t!!.data!!.size > 0 || page == 1) {
                            // Page 1 replaces the list, and later pages append to it.
                            if (page == 1) {
                                mData?.clear()
                            }
                            mData?.addAll(t.data!!)
                            // Only reachable after a page 1 reply with no users: the empty view
                            // shows and load-more is switched off.
                            if (mData?.size == 0){
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.VISIBLE
                                view?.findViewById<SmartRefreshLayout>(R.id.srl_con)?.isEnableLoadMore = false
                            }else{
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.GONE
                                if (t.data!!.size >0){
                                    // Load-more is only switched on here, when the total is a
                                    // multiple of 30. For example, 30 users enable it; a second
                                    // page of 15 makes 45, and this step leaves the setting as it
                                    // was.
                                    if (mData!!.size%30 == 0){
                                        view?.findViewById<SmartRefreshLayout>(R.id.srl_con)?.isEnableLoadMore = true
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // A failed first load leaves page at 1. A failed later page rolls back so the
                    // page number matches the data shown.
                    if (page > 1) {
                        page--
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Both are ended whichever one was running, and ?. skips the calls when the
                    // view lookup gives null.
                    srl_con?.finishRefresh()
                    srl_con?.finishLoadMore()
                }
            })
    }
}
