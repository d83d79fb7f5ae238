/*
 * Shows a topic's header and a three-column grid of its activities, loaded from the server one
 * page at a time, and opens the image publishing screen for that topic. onCreate reads the topic
 * id, sets up the title bar, the publish button and the refresh layout, then loads page 1. Refresh
 * and load-more both change mPage before calling fetchTopicList. Its callback replaces the list on
 * page 1, appends to it on later pages, and steps the page back when a load-more fails.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.TopicBean
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.TopicDetailAdapter
import com.fendetra.corgi.bean.TopicDetailModel
import com.fendetra.corgi.bean.response.TopicDetailResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_detail_topic.*

@Route(path = "/main/topic_detail")
class TopicDetailActivity : BaseActivity() {
    // Built around the same mData list, so fetchTopicList changes that list in place and then
    // notifies this adapter about what changed.
    lateinit var mAdapter: TopicDetailAdapter
    // Set from the first page's response and null until then, so publishing before that passes no
    // topic to the next screen.
    var mTopicDetail: TopicBean? = null
    var mData: ArrayList<ActivityBean> = ArrayList()
    var mTopicId: String? = ""

    // A 1-based page number sent with the next request, with mPageSize (30) items asked for on
    // each page.
    var mPage = 1
    var mPageSize = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_topic)
        showMock("TOPIC_click")
        MobclickAgent.onEvent(mContext, "ACT_dynamic_tag")


        ImmersionBar.with(this)
            .fullScreen(false)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .init()

        mTopicId = intent.getStringExtra("topicId")
        // Given a fresh list here, before the adapter is built on it, because the adapter must
        // keep sharing this same list afterwards.
        mData = ArrayList()
        if (mTopicId.isNullOrEmpty()) {
            finish()
        }

        val pubAction: TitleBar.Action = object : TitleBar.Action {
            override fun getText(): String {
                return "发布"
            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun performAction(view: View?) {
                publish()
            }

        }

        iv_pub.setOnClickListener(object : NoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                publish()
            }
        })

        title_bar.addAction(pubAction)
        title_bar.setImmersive(true)
        title_bar.setLeftClickListener { finish() }
        // The action's view is cast to TextView so the publish text can be set to white on the
        // immersive title bar.
        var picAction = title_bar.getViewByAction(pubAction)
        (picAction as TextView).setTextColor(Color.WHITE)

        rv.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = TopicDetailAdapter(this, mData)
        rv.adapter = mAdapter
        fetchTopicList()

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more asks for the next page, and onFailure steps mPage back if that request
                // fails.
                mPage+=1
                fetchTopicList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh starts again from page 1, whose success handler clears the old rows.
                mPage = 1
                fetchTopicList()
            }

        })

    }

    fun publish() {
        startActivity(
            Intent(mContext, PublishImageActivity::class.java).putExtra("topicBean", mTopicDetail)
        )
    }


    fun fetchTopicList() {
        // Keeps the page this request asked for, so onFailure and onFinish act on it even if mPage
        // changes before the response arrives.
        val page = mPage
        HttpHelper.getInstance().getTopicDetail(
            mPage,
            mPageSize,
            mTopicId,
            object :
                MyBaseHttpRequestCallback<TopicDetailResponse>() {
                override fun onLogicSuccess(t: TopicDetailResponse?) {
                    super.onLogicSuccess(t)
                    // Only the first page sets the topic header, and it also clears the old rows
                    // so a refresh replaces them instead of adding duplicates.
                    if (mPage == 1) {
                        mTopicDetail = t!!.data.topicDetail
                        t.data.topicDetail?.let { mAdapter.setTopicDetail(it) }
                        mData.clear()
                    }

                    mData.addAll((t!!.data as TopicDetailModel).activityList!!)
                    // Page 1 redraws everything because the list was cleared, while later pages
                    // only report the rows just added.
                    if (mPage == 1) {
                        mAdapter.notifyDataSetChanged()
                    } else {
                        val listSize = (t.data as TopicDetailModel).activityList!!.size
                        mAdapter.notifyItemRangeInserted(mData.size - 2 - listSize, listSize)
                    }

                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // A failed load-more undoes its increment: if page 3 fails, mPage goes back to
                    // 2 and the next load-more asks for page 3 again. A failed page 1 leaves mPage
                    // at 1.
                    if (page > 1) {
                        mPage = page - 1
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Stops the indicator that started this request, and the safe call skips it
                    // when srl is null.
                    if (page == 1) {
                        srl?.finishRefresh()
                    } else {
                        srl?.finishLoadMore()
                    }

                }
            }
        )
    }
}
