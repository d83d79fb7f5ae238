/*
 * Shows a three-column grid of accounts fetched page by page, above a banner image that opens a
 * web form through the router. pageIndex, pageSize and mData are shared between requestTianCaiList
 * and its callback. Load-more increments pageIndex before each request, and the callback appends
 * the results, clearing the list first on page 1. onFinish rolls pageIndex back when no successful
 * result arrived. A page shorter than pageSize ends paging. Opening the screen also logs an
 * analytics event.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.TianCaiHomePageAdapter
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList

@Route(path = "/main/tc")
class TianCaiHomePagActivity: BaseActivity() {

    lateinit var mAdapter:TianCaiHomePageAdapter

    lateinit var mData:ArrayList<AccountBean>

    /**
     * Page numbers start at 1.
     */
    var pageIndex = 1

    /**
     * 21 fills seven full rows of the three-column grid.
     */
    var pageSize = 21


    /**
     * Passed to the adapter only at construction; later, it is the adapter's showBottom call, not
     * this field, that turns on the bottom marker.
     */
    var couldShowBottom = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tian_cai)
        MobclickAgent.onEvent(getMContext(),"KOL_from_all")

        mData = ArrayList<AccountBean>()

        var mLayoutManager:GridLayoutManager

        mLayoutManager = GridLayoutManager(getMContext(),3)

        findViewById<RecyclerView>(R.id.rv_list).layoutManager = mLayoutManager

        mAdapter = TianCaiHomePageAdapter(this,mData,couldShowBottom)

        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter

        // Pull-down refresh is off, so pageIndex only grows through load-more.
        findViewById<SmartRefreshLayout>(R.id.srf_list).setEnableRefresh(false)

        findViewById<SmartRefreshLayout>(R.id.srf_list).setOnLoadMoreListener {
            // Incremented before the request is made; onFinish undoes the increment if the request
            // does not succeed.
            pageIndex++
            requestTianCaiList()
        }

        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }

        requestTianCaiList()

        //处理上方签到图片占位高度
        findViewById<ImageView>(R.id.iv_sign_in).layoutParams.height= (DensityUtil.getScreenWidth(getMContext()).toFloat() / 750 * 206).toInt()
        // The height set above keeps a 750:206 ratio to the screen width, e.g. 1080 px gives
        // 296.64, truncated to 296 px; requestLayout makes the new height take effect.
        findViewById<ImageView>(R.id.iv_sign_in).requestLayout()
        //点击打开报名网页
        findViewById<ImageView>(R.id.iv_sign_in).setOnClickListener {
            ARouter.getInstance()
                .build("/corgi/singleweb")
                .withString("title","加入天菜创始人")
                .withString("url","http://forms.example/join")
                .navigation()
        }

    }

    fun requestTianCaiList(){
        HttpHelper.getInstance().getTianCaiList(pageIndex,pageSize,object :
            MyBaseHttpRequestCallback<UserListResponse>() {
            // Belongs to this single request and is set only on logical success, so onFinish can
            // tell success from failure.
            var loaded = false

            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                loaded = true

                // A response arriving after the screen is destroyed is dropped without touching
                // the list.
                if (ActUtils.isDestroy(getMActivity())) {
                    return
                }

                val data = t?.data
                if (data != null) {
                    // Page 1 replaces the list instead of appending to it.
                    if (pageIndex == 1) mData.clear()
                    mData.addAll(data)
                    // A short page means the server has no more, e.g. 15 of 21, so the bottom
                    // marker is shown and load-more is disabled.
                    if (data.size < pageSize) {
                        mAdapter.showBottom()
                        findViewById<SmartRefreshLayout>(R.id.srf_list).setEnableLoadMore(false)
                    }
                    mAdapter.notifyItemRangeInserted(mData.size-data.size+1,data.size)
                }
            }

            override fun onFinish() {
                super.onFinish()
                // After a failed load-more, pageIndex steps back so the next attempt asks for the
                // same page again; page 1 is never decremented.
                if (!loaded && pageIndex > 1) pageIndex--
                findViewById<SmartRefreshLayout>(R.id.srf_list)?.finishLoadMore()
            }
        })
    }
}
