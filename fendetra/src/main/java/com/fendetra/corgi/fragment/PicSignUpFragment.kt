/*
 * Shows a three-column grid of ActivityBean items for the "bar" argument, fed by two requests: a
 * hot list and a paged list. onViewCreated builds the adapter over both shared lists, sets the
 * span rules and subscribes to BussinessMainEvent. First visibility and later bus events start the
 * requests, whose callbacks change the lists in place and then refresh the adapter. Grid scrolling
 * starts disabled and is switched through setScrollable.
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
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.event.BarLoadFinishEvent
import com.fendetra.commonmodule.event.BussinessMainEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.SignUpNeedAdapter
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.MyRecycleviewGridLayoutManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_bar_need.*
import kotlin.LazyThreadSafetyMode

class PicSignUpFragment : BaseFragment() { //注意这里的mContext为Context
    private var mRootView: View? = null
    lateinit var mAdapter: SignUpNeedAdapter
    private var mContext: Context? = null
    var manager: MyRecycleviewGridLayoutManager? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { //fragment的布局
        mRootView = inflater.inflate(R.layout.fragment_bar_need, null)
        // The activity kept here is dereferenced with !! in onViewCreated, so this must run first.
        mContext = activity
        return mRootView
    }

    override fun onFragmentFirstVisible() { //加载要显示的数据
        requestHotData()
        requestData()
    }

    /**
     * One-based page counter, reset to 1 on a refresh event and incremented on a load-more event.
     */
    var page = 1
    var pageSize = 30
    var mData: ArrayList<ActivityBean> = ArrayList()
    var mHotData: ArrayList<ActivityBean> = ArrayList()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mData = ArrayList()
        mAdapter = SignUpNeedAdapter(mContext!!, mData,mHotData)
        manager = MyRecycleviewGridLayoutManager(mContext!!,3 )
        // Full-width rows take all 3 columns; e.g. with 3 hot items, positions 0 and 4 span 3 and
        // all others span 1, while with no hot items only position 0 does.
        manager?.spanSizeLookup=object :GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                return if (mHotData.size==0) {
                    if (position == 0) manager?.spanCount!! else 1
                }else{
                    if (position == 0|| position==mHotData.size+1 ) manager?.spanCount!! else 1
                }

            }

        }
        rv.addItemDecoration(object :  RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every cell gets a dp_10 left and bottom offset and no top or right offset.
                outRect.set(resources.getDimension(R.dimen.dp_10).toInt(),0,0,resources.getDimension(R.dimen.dp_10).toInt())
            }

        })
        rv.layoutManager = manager
        manager?.setScrollEnabled(false)
        rv.adapter = mAdapter
        rv.setHasFixedSize(true)
        // Dropping earlier subscriptions for this fragment first keeps a recreated view from
        // handling each event twice.
        Bus.unregister(this)
        Bus.bus.ofType(BussinessMainEvent::class.java).subscribe {
            // Only events with page 1 are handled; type 0 reloads both lists from the first page,
            // and any other type fetches the next page only.
            if (it.page == 1) {
                if (it.type == 0) {
                    page = 1;
                    requestHotData()
                    requestData()
                } else {
                    page++
                    requestData()
                }
            }
        }.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    /**
     * Nothing is requested when the fragment has no arguments.
     */
    private fun requestData() {
        if (arguments != null) {
            val string = requireArguments().getString("bar")
            HttpHelper.getInstance().getAttendance(
                string,
                // The second argument is the paging cursor (activityId): the id of the last loaded
                // item for a later page, or an empty string for page 1.
                if (page > 1 && mData.size > 0) mData[mData.size - 1].id else "",
                pageSize,
                object: MyBaseHttpRequestCallback<ActivityListResponse>() {
                    override fun onLogicSuccess(t:ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        // A first-page result replaces the list, while later pages are appended
                        // after the existing items.
                        if (page == 1) {
                            mData.clear()
                        }
                        // When the response has no data, the views, the finish event and the
                        // adapter are all left untouched.
                        if (t?.data != null) {
                            mData.addAll(t?.data!!)
                            // The empty view and the grid are shown in turn, depending on whether
                            // any items were loaded.
                            if (mData.size != 0) {
                                empty?.visibility = View.GONE
                                rv?.visibility = View.VISIBLE
                            } else {
                                empty?.visibility = View.VISIBLE
                                rv?.visibility = View.GONE
                            }
                            // Tells bus listeners that this load has finished.
                            Bus.send(BarLoadFinishEvent(2,false))
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
        }
    }

    private fun requestHotData() {
        // The analytics event is logged on every call, even when there are no arguments.
        MobclickAgent.onEvent(mContext, "ACT_bar_signin_list");
        if (arguments != null) {
            // The "bar" argument must be present here, or the !! throws.
            val string = requireArguments().getString("bar")!!
            HttpHelper.getInstance().getHeatAttendance(
                string,
                object:MyBaseHttpRequestCallback<ActivityListResponse>() {
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        // The hot list is cleared on each successful response before any new items
                        // are added.
                        mHotData.clear()

                        if (t?.data != null) {
                            mHotData.addAll(t?.data!!)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
        }
    }

    companion object {
        val instance: ZanCommentListFragment by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ZanCommentListFragment()
        }
    }

    /**
     * Both calls go through rv?, so nothing happens to the grid once the view is gone.
     */
    fun setScrollable(scrollable:Boolean){

        manager?.setScrollEnabled(scrollable)
        rv?.layoutManager=manager

    }
}
