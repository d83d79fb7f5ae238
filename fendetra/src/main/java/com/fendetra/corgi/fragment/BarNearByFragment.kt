/*
 * Shows a three-column grid of accounts fetched for the range and coordinates in the fragment
 * arguments, with pull-to-refresh and load-more paging. The refresh, resume and load-more paths
 * each set page and then call requestData. Its callback either replaces or appends to mData, the
 * list the adapter reads from. Bus events only raise shouldRefresh, and onResume turns that flag
 * into a reload of the first page. The first load waits until the fragment is first visible.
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
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.ICanItemAdapter
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import kotlinx.android.synthetic.main.fragment_contact_list.*

class BarNearByFragment : BaseFragment() {
    lateinit var mMap: AMap
    var mUsers: ArrayList<AccountBean>? = null
    // Set by bus events and cleared in onResume, so any number of events before a resume causes
    // one reload.
    var shouldRefresh = false

    companion object {

        /**
         * The private getter builds one fragment on first read and keeps it, so get() hands back
         * that same instance each time.
         */
        private var instance: BarNearByFragment? = null
            private get() {
                if (field == null) {
                    field = BarNearByFragment()
                }
                return field
            }

        fun get(): BarNearByFragment {
            return instance!!
        }
    }
    override fun onFragmentFirstVisible() {
        // Shows the refresh animation and then loads the first page directly, since page is still
        // 1 here.
        srl_con.autoRefreshAnimationOnly()
        requestData()
    }
    private var mRootView: View? = null
    private var mContext: Context? = null
    private var mData: ArrayList<AccountBean>? = null
    lateinit var mAdapter: ICanItemAdapter
    // Starts at 1; a response that arrives while page is 1 replaces mData instead of appending to
    // it.
    var page = 1
    var pageSize = 30
    var mNowChoose = "distance"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //获取fragment的布局
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null);
        mContext = activity
        return mRootView
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is given this same list, so the clear and addAll calls in requestData change
        // what it shows; reassigning mData would leave the adapter on the old list.
        mData = ArrayList()
        rv_con.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = ICanItemAdapter(mContext!!, mData!!)
        rv_con.adapter = mAdapter
        rv_con.addItemDecoration(object : RecyclerView.ItemDecoration() {
            var margin = resources.getDimension(R.dimen.dp_10).toInt()
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each cell gets only a top gap of dp_10, with nothing on the sides or bottom.
                outRect.set(0, margin, 0, 0)
            }
        })
        srl_con.setOnRefreshListener {
            page = 1
            requestData()
        }
        // page is advanced before the request, so the response is read as a later page and
        // appended.
        srl_con.setOnLoadMoreListener { page++ ; requestData() }
        srl_con.isEnabled = false

        // Drops earlier subscriptions for this fragment before adding two, so a recreated view
        // does not stack duplicate handlers.
        Bus.unregister(this)
        Bus.observe<DragToBlackEvent>().subscribe {
            shouldRefresh = true
        }.registerInBus(this)

        Bus.observe<RelationShipUpdateEvent>().subscribe {
            // With an empty or null list the flag stays unset, so no reload is scheduled.
            if (mData != null && mData!!.size > 0){
                var itemCount = mData!!.count {
                    it.userId == it.userId
                }
                if (itemCount > 0)
                    shouldRefresh = true
            }
        }.registerInBus(this)
    }
    override fun onResume() {
        super.onResume()
        if (shouldRefresh){
            page = 1
            // The flag is cleared before the request, so an event arriving during the load
            // schedules a further reload on the next resume.
            shouldRefresh = false
            requestData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    private fun requestData(){
        // The range, lat and lng arguments must be set before the first load, because arguments is
        // dereferenced with !!.
        HttpHelper.getInstance().getBusRangePerson(arguments!!.getDouble("range"), arguments!!.getDouble("lat"), arguments!!.getDouble("lng"), mApplication?.userInfo?.userId,object : MyBaseHttpRequestCallback<UserListResponse?>(){
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                // An empty later page leaves the list and adapter as they were and ends paging.
                if (t!!.data!!.size > 0 || page == 1) {
                    if (page == 1)
                        mData?.clear()
                    mData?.addAll(t.data!!)
                    // A first page with no items shows the empty view and turns load more off.
                    if (mData?.size==0){
                        empty?.visibility = View.VISIBLE
                        srl_con?.setEnableLoadMore(false)
                    }else{
                        empty?.visibility = View.GONE
                        if (t.data!!.size>0){
                            // Load more stays on only when the total is a multiple of 30,
                            // for example 30 or 60 items; with 45 it is turned off.
                            srl_con?.setEnableLoadMore(mData!!.size%30 == 0)
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    srl_con?.setEnableLoadMore(false)
                }
            }
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)

            }

            // Runs after both success and failure, closing whichever refresh or load-more spinner
            // is active.
            override fun onFinish() {
                super.onFinish()
                srl_con?.finishRefresh()
                srl_con?.finishLoadMore()
            }
        })
    }
}
