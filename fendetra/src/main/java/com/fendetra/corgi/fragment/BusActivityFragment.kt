/*
 * Shows a two-column staggered grid of activity items fetched over HTTP for the "bar" string in
 * the fragment's arguments. Data is loaded the first time the fragment becomes visible, and again
 * whenever a BussinessMainEvent with page 1 and type 0 arrives on the bus. Each response is copied
 * into the shared mData list that the adapter holds, and the code switches between the empty view
 * and the list. Tapping an item opens the detail screen, and scrolling stays off until
 * setScrollable turns it on.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.event.BussinessMainEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.adapter.BusActivityAdapter
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.MyStaggeredGridLayoutManagerManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import kotlinx.android.synthetic.main.fragment_bar_need.*

class BusActivityFragment : BaseFragment() {


    companion object {
        /**
         * Creates one shared fragment on first access, under a lock; every later access returns
         * that same object.
         */
        val instance: BusActivityFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BusActivityFragment()

        }
    }

    private var mRootView: View? = null
    private var mContext: Context? =
        null
    lateinit var mAdapter: BusActivityAdapter
    var manager: MyStaggeredGridLayoutManagerManager? = null
    // requestData clears and refills this list in place instead of replacing it, so the adapter
    // keeps seeing the current items.
    var mData = ArrayList<ActivityBean>()
    override fun onFragmentFirstVisible() {
        requestData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mRootView = inflater.inflate(R.layout.fragment_bar_need, null)
        // onViewCreated reads this with !!, so it must be set here before the view is used.
        mContext = activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh list is assigned before the adapter is built, so the adapter and requestData
        // share this one instance.
        mData = ArrayList()
        mAdapter = BusActivityAdapter(mContext!!, mData)
        manager =
            MyStaggeredGridLayoutManagerManager(
                2, StaggeredGridLayoutManager.VERTICAL
            )
        mAdapter.setOnItemClickListener(object : BusActivityAdapter.OnItemClickListener {
            override fun clickMore() {
            }

            override fun clickItem(index: ActivityBean) {

                // Sends the item's id under "PassActivityItemID" with type 1.
                startActivity(
                    Intent(
                        mContext,
                        NewActivityDetailActivity::class.java
                    )
                        .putExtra(
                            "PassActivityItemID",
                            index.id
                        )
                        .putExtra("type", 1)
                )

            }


        })
        // With gap handling off, items are not shifted between columns to fill gaps; the scroll
        // listener below recomputes span assignments instead.
        manager?.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        rv.layoutManager = manager
        (rv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        (rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv.itemAnimator?.changeDuration = 0
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Called on every scroll event, so column positions are recalculated as the list
                // moves.
                manager?.invalidateSpanAssignments()
            }
        })
        rv.layoutManager = manager
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each item gets 10dp of space on its left and below it, and none on the top or
                // right.
                outRect.set(resources.getDimension(R.dimen.dp_10).toInt(), 0, 0,
                    resources.getDimension(R.dimen.dp_10).toInt())
            }
        })
        // Scrolling is disabled by default until setScrollable(true) is called.
        manager?.isScrollEnabled =
            false
        rv.adapter = mAdapter
        // Removing any earlier subscription first means that creating the view again does not
        // leave two reload handlers for this fragment.
        Bus.unregister(this)
        Bus.observe<BussinessMainEvent>()
            .subscribe { t: BussinessMainEvent ->
                if (t.page == 1 && t.type == 0) {
                    requestData()
                }
            }
            .registerInBus(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    // Does nothing when there are no arguments, and throws if "bar" is missing. The request passes
    // the numbers 1 and 10.
    private fun requestData() {
        arguments?.let {
            HttpHelper.getInstance().getBusActivity(
                it.getString("bar")!!, 1, 10,
                object : MyBaseHttpRequestCallback<ActivityListResponse?>() {
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        // The list is cleared before the null check, so a response with null data
                        // empties the grid but leaves both views as they were.
                        mData.clear()
                        if (t?.getData() != null) {
                            mData.addAll(t!!.getData())
                            // For example, zero returned items shows the empty layout and hides
                            // the RecyclerView, while three items do the reverse.
                            if (mData.size == 0) {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.VISIBLE
                                view?.findViewById<RecyclerView>(R.id.rv)?.visibility = View.GONE
                            }else{
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.GONE
                                view?.findViewById<RecyclerView>(R.id.rv)?.visibility = View.VISIBLE
                            }
                        }
                        // Runs whether or not data arrived, so the adapter always redraws from the
                        // cleared or refilled list.
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
        }

    }

    // Changes the scroll flag and then assigns the same manager to rv again.
    fun setScrollable(b: Boolean) {
        manager?.isScrollEnabled  = b
        rv?.layoutManager = manager
    }


}
