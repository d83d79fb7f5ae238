/*
 * Shows the user's signed-up activities in a two-column staggered list and loads them page by page
 * over HTTP. onViewCreated builds the adapter over mData, opens the detail screen on item click
 * and subscribes to two bus events that either reset page to 1 or advance it before calling
 * requestData. The first visible showing also triggers a load. requestData's callback fills mData,
 * toggles the empty view and refreshes the adapter, then posts MineRequestEvent(0) on finish.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.event.MineFragmentEvent
import com.fendetra.commonmodule.event.MineRequestEvent
import com.fendetra.commonmodule.event.SignStatusChangeEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.adapter.ActivityAdapter
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.MyStaggeredGridLayoutManagerManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus

import java.util.ArrayList

import kotlin.LazyThreadSafetyMode

import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

class MineSignUpFragment : BaseFragment() {


    var mAdapter: ActivityAdapter? = null
    private var mContext: Context? = null

    var manager: MyStaggeredGridLayoutManagerManager? = null

    private var mRootView: View? = null
    var mData:ArrayList<ActivityBean> = ArrayList()

    //当前页码
    var page = 1
    var pageSize = 30 //每页加载的最多条数

    companion object {
        /**
         * One lazily created fragment is shared through this property; SYNCHRONIZED makes
         * concurrent first accesses get the same instance.
         */
        val instance: MineSignUpFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MineSignUpFragment() }
    }


    @Nullable
    override fun onCreateView(
        @NotNull inflater: LayoutInflater, @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_mine_finish, null)
        // The adapter is built only when this context is non-null.
        mContext = activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh list is created for each new view; the adapter and requestData then share this
        // same instance.
        mData=ArrayList()
        // Without a context the adapter stays null, so the RecyclerView gets no adapter and the
        // click wiring below is skipped.
        if (mContext!=null)
        mAdapter= ActivityAdapter(mContext!!,mData)

        manager = MyStaggeredGridLayoutManagerManager(2, 1)
        manager?.setGapStrategy(0)
        view.findViewById<RecyclerView>(R.id.rv).layoutManager=manager

        view.findViewById<RecyclerView>(R.id.rv).adapter=mAdapter
        view.findViewById<RecyclerView>(R.id.rv).setHasFixedSize(true)

        if (mAdapter != null) {
            mAdapter!!.setOnItemClickListener(object : ActivityAdapter.OnItemClickListener {
                override fun clickItem(index: ActivityBean) {

                    // Passes the clicked activity's id under the key PassActivityItemID.
                    startActivity(Intent(mContext, NewActivityDetailActivity::class.java)
                        .putExtra("PassActivityItemID", index.id))
                }


                override fun clickPics(index: Int, view: View, pics: List<PicBean>) {
                }

            })
        }

        view.findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Asks the layout manager to recompute span assignments on every scroll-state
                // change.
                manager?.invalidateSpanAssignments()
            }
        })


        // Drops subscriptions from an earlier view of this fragment, so each event fires only one
        // handler and one request.
        Bus.unregister(this)
        Bus.bus
            .ofType(SignStatusChangeEvent::class.java)
            .subscribe {
                // A sign-status change reloads from the first page, replacing the list.
                page = 1
                requestData()
            }.registerInBus(this)
        Bus.bus
            .ofType(MineFragmentEvent::class.java)
            .subscribe {
                // The event's own page field is checked, not this fragment's. With event page 1
                // and type 2, page goes from 1 to 2 and the next batch is appended. Type 0 resets
                // to page 1. Any other combination is ignored.
                if (it.page == 1 && it.type == 2) {
                    page += 1
                    requestData()
                }
                if (it.type == 0) {
                    page = 1
                    requestData()
                }

            }.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every subscription registered with registerInBus(this).
        Bus.unregister(this)

    }
    fun setScrollable(b: Boolean) {

    }

    /**
     * A first-page response replaces the whole list; later pages are appended to the items shown.
     */
    private fun requestData() {
        HttpHelper.getInstance().getUserSignUpActivity(
            page, pageSize,
            object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                override fun onLogicSuccess(t: ActivityListResponse?) {
                    super.onLogicSuccess(t)
                    // With pageSize 30, loading page 2 after page 1 leaves up to 60 items.
                    if (page == 1) mData.clear()
                    mData.addAll(t!!.data)
                    // The empty placeholder is shown only when the list holds no items.
                    if (mData.size != 0) {
                        // view is null once the fragment's view is gone, so the visibility change
                        // is then skipped.
                        view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.GONE
                    } else {
                        view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.VISIBLE
                    }
                    mAdapter?.notifyDataSetChanged()
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // Shows the failure message as a toast.
                    ToastUtil.showToast(
                        activity,
                        msg
                    )
                }

                override fun onFinish() {
                    super.onFinish()
                    // Tells other bus listeners that this request has finished.
                    Bus.send(
                        MineRequestEvent(
                            0
                        )
                    )
                }

            })
    }

    override fun onFragmentFirstVisible() {
        // The first load uses the current page, which is 1 unless a bus event already changed it.
        requestData()
    }
}
