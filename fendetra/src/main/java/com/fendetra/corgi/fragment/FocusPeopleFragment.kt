/*
 * Shows a three-column grid of accounts from an activity's like list, identified by the "aId"
 * argument. The first request fires when the fragment first becomes visible. Later reloads or next
 * pages are driven by BussinessMainEvent (page 2) and FocusBusActivityEvent received over the Rx
 * bus. Each successful response replaces or extends the shared mData list that the adapter
 * renders, then posts a BarLoadFinishEvent saying whether the last page was reached. The page
 * field is state shared by the bus handlers and the response callback.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.BarLoadFinishEvent
import com.fendetra.commonmodule.event.BussinessMainEvent
import com.fendetra.commonmodule.event.FocusBusActivityEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.widget.RecyclerViewSpacing
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.BarInterestAdapter
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.MyRecycleviewGridLayoutManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus

class FocusPeopleFragment : BaseFragment() {
    /**
     * One-based page counter; when it is 1, the next response replaces the list instead of
     * appending.
     */
    var page = 1
    /**
     * A response with fewer rows than this is reported as the last page.
     */
    var pageSize = 30
    lateinit var mAdapter: BarInterestAdapter
    var mData = ArrayList<AccountBean>()
    override fun onFragmentFirstVisible() {
        requestData()
    }

    private var mRootView: View? = null

    private var mContext: Context? = null
    fun setScrollable(scrollable: Boolean) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_bar_need_for_bus, null)
        mContext = activity
        return mRootView
    }

    var manager: MyRecycleviewGridLayoutManager? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is created before the adapter so that the adapter and the response callback
        // share this one instance; assigning a new list later would leave the adapter showing the
        // old one.
        mData = ArrayList<AccountBean>()
        mAdapter = BarInterestAdapter(mContext!!, mData)
        manager = MyRecycleviewGridLayoutManager(mContext!!, 3)
        this.view?.findViewById<RecyclerView>(R.id.rv)!!.layoutManager = manager
        this.view?.findViewById<RecyclerView>(R.id.rv)!!.addItemDecoration(RecyclerViewSpacing(mContext, 5, 5))
        this.view?.findViewById<RecyclerView>(R.id.rv)!!.adapter = mAdapter
        this.view?.findViewById<RecyclerView>(R.id.rv)!!.setHasFixedSize(true)
        // Drops any earlier subscriptions held for this fragment before subscribing again, so a
        // recreated view does not receive each event twice.
        Bus.unregister(this)


        Bus.bus.ofType(BussinessMainEvent::class.java).subscribe {
            // Only events for page 2 are handled: type 0 restarts at page 1, and any other type
            // loads the next page.
            if (it.page == 2) {
                if (it.type == 0) {
                    page = 1
                    requestData()
                } else {
                    page++
                    requestData()
                }
            }
        }.registerInBus(this)
        Bus.bus.ofType(FocusBusActivityEvent::class.java).subscribe {
            page = 1
            requestData()
        }.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    private fun requestData() {
        // Without arguments, no request is made and page stays as set.
        if (arguments != null) {
            val aId = requireArguments().getString("aId")
            val type = requireArguments().getInt("type", -1)
            // Type defaults to -1 when absent; type 0 forces page 1 on every request, so next-page
            // events reload the first page.
            if (type == 0) {
                page = 1
            }


            HttpHelper.getInstance().getActivityLikeList(aId, page, pageSize,
                object : MyBaseHttpRequestCallback<UserListResponse>() {
                    override fun onLogicSuccess(t: UserListResponse?) {
                        super.onLogicSuccess(t)
                        // Ignores the response if the hosting activity is gone.
                        if (ActUtils.isDestroy(activity)) return
                        if (page == 1) {
                            mData.clear()
                        }

                        // Throws if the response or its data is null.
                        mData.addAll(t?.data!!)

                        // The empty view is only hidden here, never shown again.
                        if (t.data.size > 0) {
                            view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.GONE
                        }


                        mAdapter.notifyDataSetChanged()
                        // With 2 as the page id, the flag is true when, for example, 12 of 30 rows
                        // arrive, meaning no more pages.
                        Bus.send(
                            BarLoadFinishEvent(
                                2,
                                t.data.size < pageSize
                            )
                        )
                    }
                })


        }
    }


    companion object {
        /**
         * Built once on first access, so every user of instance shares the same fragment and its
         * paging state.
         */
        val instance: FocusPeopleFragment by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FocusPeopleFragment()
        }
    }

}
