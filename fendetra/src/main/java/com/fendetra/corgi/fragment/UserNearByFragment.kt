/*
 * Shows a three-column grid of accounts near a bar, loaded over HTTP using the bar's range and
 * coordinates from the fragment arguments. onViewCreated builds the adapter over mData. The
 * first-visible callback and a bus subscription both call requestData, which clears and refills
 * that same list and then notifies the adapter. The response callback reads mAdapter, a lateinit
 * field set only in onViewCreated, so a response that arrives before the view is created would
 * throw.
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
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.BarLoadFinishEvent
import com.fendetra.commonmodule.event.BussinessMainEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.widget.RecyclerViewSpacing
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.BarNeedAdapter
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.MyRecycleviewGridLayoutManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus

import kotlin.LazyThreadSafetyMode

import rx.functions.Action1

class UserNearByFragment : BaseFragment() {
    lateinit var mAdapter: BarNeedAdapter
    /**
     * Replaced once in onViewCreated and afterwards only cleared and refilled, so the list passed
     * to the adapter is the one whose contents change.
     */
    var mData: java.util.ArrayList<AccountBean> = ArrayList()

    companion object {
        // Created on first access under a lock, so concurrent first reads get the same object.
        val instance: UserNearByFragment by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UserNearByFragment()
        }
    }

    override fun onFragmentFirstVisible() {
        requestData()
    }

    private var mRootView: View? = null
    private var mContext: Context? = null
    var manager: MyRecycleviewGridLayoutManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root.
        mRootView = inflater.inflate(R.layout.fragment_bar_need_for_bus, null)
        mContext = activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mData = ArrayList()
        mAdapter = BarNeedAdapter(mContext!!, mData)
        // Three columns per row.
        manager = MyRecycleviewGridLayoutManager(mContext!!, 3)

        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(
            RecyclerViewSpacing(
                mContext,
                5,
                5
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mAdapter

        // Reload when the main page posts page 1, type 0
        Bus.unregister(this)
        // Unregistering first means that when the view is created again, the earlier subscription
        // is dropped before a new one is added, so one event causes one reload.
        Bus.bus.ofType(
            BussinessMainEvent::class.java
        ).subscribe(Action1<BussinessMainEvent> { t: BussinessMainEvent ->
            when (t.page) {
                // For example, page 1 with type 0 reloads, while page 1 with type 2 or page 0 with
                // type 0 is ignored.
                1 -> {
                    when (t.type) {
                        0 -> {
                            requestData()
                        }
                    }

                }
            }
        }).registerInBus(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every subscription registered under this fragment, so events stop reaching it
        // after destruction.
        Bus.unregister(this)
    }

    fun setScrollable(b: Boolean) {
    }

    private fun requestData() {
        // Without arguments no request is made and the list keeps its current contents.
        if (arguments != null) {
            val bar =
                requireArguments().getSerializable("bar") as BarBean

            // Range is divided by 1000.0, so a range of 2500 is sent as 2.5. The user id is null
            // if mApplication or its userInfo is null.
            HttpHelper.getInstance().getBusRangePerson(bar.range / 1000.0, bar.lat, bar.lng,
                mApplication?.userInfo?.userId,
                object : MyBaseHttpRequestCallback<UserListResponse?>() {
                    override fun onLogicSuccess(t: UserListResponse?) {
                        super.onLogicSuccess(t)
                        // Cleared before the null check, so a response with null data leaves the
                        // grid empty but leaves the visibility of the views unchanged.
                        mData.clear()
                        // Visibility updates and the finish event happen only when the response
                        // carries data; the adapter is told of the cleared list either way.
                        if (t?.data != null) {
                            mData.addAll(t.data!!)

                            // A non-null but empty list, for example zero items, shows the empty
                            // layout and hides the grid.
                            if (mData.size != 0) {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.GONE
                                view?.findViewById<RecyclerView>(R.id.rv)?.visibility =
                                    View.VISIBLE
                            } else {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.VISIBLE
                                view?.findViewById<RecyclerView>(R.id.rv)?.visibility =
                                    View.GONE
                            }

                            // Sent only for non-null data, after the visibility update.
                            Bus.send(
                                BarLoadFinishEvent(
                                    1,
                                    false
                                )
                            )
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
        }
    }
}
