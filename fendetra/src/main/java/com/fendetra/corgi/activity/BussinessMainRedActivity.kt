/*
 * Shows one merchant's page: a header with logo, name, distance and recommendation count, then a
 * two-column staggered list filled by three chained requests. Bar detail success builds the
 * adapter and starts the bar activity request, and its success loads the first page of the paged
 * list, so each step runs only after the one before it succeeded. Pull-to-refresh sets page to 1
 * and restarts the whole chain, while load-more only repeats the last request for the next page.
 * The ok flags and the page value decide which callback ends the refresh or load-more animation.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.RecyclerViewSpacing
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.BusinessMainRedAdapter
import com.fendetra.corgi.bean.response.BarSingleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_main_bus.*

import org.jetbrains.anko.onClick

/**
 *@Description: 商户详情主页
 */
@Route(path = "/bus/main")
class BussinessMainRedActivity : BaseActivity() {
    /**
     * Up to 10 recent activities of the bar; the adapter holds this same list, so it is cleared
     * and refilled in place rather than replaced.
     */
    lateinit var mBarAct: ArrayList<ActivityBean>
    /**
     * Paged list shared with the adapter; page 1 replaces its contents, later pages append to it.
     */
    lateinit var mData: ArrayList<ActivityBean>
    /**
     * Created only once the bar detail succeeds, and created again on every refresh, which is why
     * load-more checks isInitialized first.
     */
    lateinit var mAdapter: BusinessMainRedAdapter
    var mBarId = ""
    /**
     * 1 means a refresh: requestData then clears mData and ends the refresh instead of the
     * load-more.
     */
    var page = 1
    var pageSize = 20
    var mCommingType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_bus)
        // A missing extra becomes an empty string, which closes the page with a toast before any
        // view or request is set up.
        mBarId = intent.getStringExtra("bId") ?: ""
        if (mBarId.isEmpty()) {
            ToastUtil.showToast(mContext, "该商户不存在")
            finish()
            return
        }
        mData = ArrayList()
        mBarAct = ArrayList()
        rv_bus.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        iv_back.onClick {
            finish()
        }
        getBusDetail()
        rv_bus.addItemDecoration(RecyclerViewSpacing(mContext, 5, 5))
        srl_all.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getBusDetail()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Without an adapter the bar detail has not loaded yet, so there is nothing to
                // page; the animation is stopped and page is left unchanged.
                if (!this@BussinessMainRedActivity::mAdapter.isInitialized) {
                    refreshLayout.finishLoadMore()
                    return
                }
                page++
                requestData()
            }

        })
    }

    /**
     *获取商户详情
     */
    private fun getBusDetail() {
        HttpHelper.getInstance().getBarSingle(mBarId, object : MyBaseHttpRequestCallback<BarSingleResponse>() {
            // Set only once the chain moves on; if this request fails, this onFinish must end the
            // refresh because no later request will.
            var ok = false
            override fun onLogicSuccess(t: BarSingleResponse?) {
                super.onLogicSuccess(t)
                val bean = t!!.data!!
                mAdapter = BusinessMainRedAdapter(mContext!!, mData, bean, mBarAct)
                rv_bus.adapter = mAdapter
                Glide.with(this@BussinessMainRedActivity.applicationContext).load(bean.logo).placeholder(R.mipmap.bg_empty_square).into(riv_bar_avatar)
                tv_bar_name.text = bean.barName
                tv_bar_name.paint.isFakeBoldText = true
                tv_distance.text = DistanceUtil.calculateDistance(mContext, bean.lat, bean.lng)
                if (bean.relActivityCount == "0") {//0:无推荐活动，不显示
                    tv_recommmond_text.visibility = View.GONE
                } else {
                    tv_recommmond_text.visibility = View.VISIBLE
                    tv_recommmond_text.text = bean.relActivityCount + "篇相关推荐"
                }
                ok = true
                requestBarActivity()
                ll_clock_in.onClick {
                    startActivity(Intent(mContext, PublishImageActivity::class.java).putExtra("barDetail", bean))
                }
            }

            override fun onFinish() {
                super.onFinish()
                if (!ok) {
                    srl_all.finishRefresh()
                }
            }
        })
    }

    /**
     *获取商户动态
     */
    private fun requestBarActivity() {
        HttpHelper.getInstance().getBusActivity(mBarId, 1, 10, object : MyBaseHttpRequestCallback<ActivityListResponse>() {
            var ok = false
            override fun onLogicSuccess(t: ActivityListResponse?) {
                super.onLogicSuccess(t)
                mBarAct.clear()
                mBarAct.addAll(t!!.data!!)
                // Only adapter position 0 is rebound for the new activities.
                mAdapter.notifyItemChanged(0)
                ok = true
                requestData()
            }

            override fun onFinish() {
                super.onFinish()
                if (!ok) {
                    srl_all.finishRefresh()
                }
            }
        })
    }

    private fun requestData() {
        // The id of the last loaded item is the paging cursor, or an empty string for page 1 or
        // when nothing is loaded yet.
        var meId = if (page > 1 && mData.size > 0) mData.get(mData.size - 1).id else ""
        // Example: on page 3 with 40 loaded items, meId is the id of mData[39] and up to 20 items
        // after it are requested.
        HttpHelper.getInstance().getAttendance(mBarId, meId, pageSize, object : MyBaseHttpRequestCallback<ActivityListResponse>() {
            override fun onLogicSuccess(t: ActivityListResponse?) {
                super.onLogicSuccess(t)
                if (page == 1) {
                    mData.clear()
                }
                var third = t?.data
                // A null data field leaves the list as it was, yet onFinish still ends the
                // animation.
                if (third != null) {
                    mData.addAll(third)
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun onFinish() {
                super.onFinish()
                // page tells which gesture started this request, so the matching animation is
                // ended whether the call succeeded or not.
                if (page == 1) {
                    srl_all.finishRefresh()
                } else {
                    srl_all.finishLoadMore()
                }
            }
        })
    }
}
