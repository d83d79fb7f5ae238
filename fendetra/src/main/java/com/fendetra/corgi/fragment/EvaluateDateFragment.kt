/*
 * Shows a paged list of date-relation entries fetched from the server in a pull-to-refresh
 * RecyclerView, and opens a user's page when a row is tapped. onViewCreated sets up the list and
 * the refresh listeners, and the first-visible callback starts the initial requestData.
 * requestData replaces or extends mData, which the inner adapter reads directly. The shared page
 * counter is raised by load-more, reset by refresh and lowered again when a request fails. A
 * stored unread count is read into newMsg and written back as zero on refresh and after each
 * successful load.
 */
package com.fendetra.corgi.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.DateRelationBean
import com.fendetra.commonmodule.bean.response.DateRelationListResponse
import com.fendetra.commonmodule.bean.response.DateRelationResponse
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_simple_smart_recy.*
import org.jetbrains.anko.onClick

class EvaluateDateFragment: BaseFragment() {

    /**
     * Assigned in onViewCreated. It must exist before any requestData reply reaches the success
     * branch, which notifies it.
     */
    lateinit var mAdapter: ContactGidarAdapter
    var mRootView: View? = null
    var mScreenWidth: Int = 0

    var newMsg = 0
    /**
     * The list the adapter reads. A page-1 reply replaces its contents, and any later page appends
     * to it.
     */
    var mData = ArrayList<DateRelationBean>()
    /**
     * A 1-based page number shared by every request. It is read when a request is sent and read
     * again in its success branch.
     */
    var page = 1
    /**
     * Also serves as the test for more pages. A reply shorter than this turns load-more off.
     */
    var pageSize = 30

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_simple_smart_recy,null);
        return mRootView;
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        requestData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaults to 0 when nothing has been stored under that key.
        newMsg = PreferencesUtils.getInt(context, "UNREAD_BELOVE", 0)

        mScreenWidth = DensityUtil.getScreenWidth(context)

        mAdapter = ContactGidarAdapter()
        var manager = LinearLayoutManager(context)
        rv.layoutManager = manager
        rv.adapter = mAdapter
        // Gives every row the same 5dp left inset, converted to pixels for the screen density,
        // with no other spacing.
        rv.addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(DensityUtil.dip2px(context, 5f), 0, 0,0)
            }
        })

        // Plays the refresh animation without calling onRefresh. The real first load comes from
        // onFragmentFirstVisible, and onFinish later stops the animation.
        srl.autoRefreshAnimationOnly()
        empty.visibility = View.VISIBLE
        empty_tv.text = "加载中..."
        srl.setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request. onFailure steps it back, so a failed
                // load-more can be retried for the same page.
                page++
                requestData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh starts over at page 1. It re-enables load-more, which an earlier short
                // page may have switched off.
                page = 1
                newMsg = 0
                PreferencesUtils.putInt(context,"UNREAD_BELOVE", 0)
                srl.setEnableLoadMore(true)
                requestData()
            }
        })
    }


    fun requestData() {
        // Keeps the page this request was sent for, while page itself may change before the reply
        // arrives.
        val requestPage = page
        HttpHelper.getInstance().getWaitEvaluateList(page, pageSize, object: MyBaseHttpRequestCallback<DateRelationListResponse>(){
            override fun onLogicSuccess(t: DateRelationListResponse?) {
                super.onLogicSuccess(t)
                // The reply can arrive after the activity or the fragment's view is gone; views
                // are left alone in that case.
                if (!ActUtils.isDestroy(activity) && view != null){
                    // A missing list, or a size other than pageSize, ends paging. For example, 30
                    // items leaves load-more on, while 12 items switches it off.
                    if (t?.data?.size  == null || t?.data?.size!! != pageSize){
                        srl.setEnableLoadMore(false)
                    }
                    if (page == 1) {
                        mData.clear()
                    }
                    // A null list counts as empty, so nothing is added but the empty-state check
                    // still runs.
                    val items = t?.data.orEmpty()
                    mData.addAll(items)
                    if (page == 1) {
                        mAdapter.notifyDataSetChanged()
                    } else {
                        // This is the index where the new items start. For example, 30 rows plus a
                        // 12-item page gives mData.size 42 and i = 30, so rows 30 to 41 are
                        // announced as inserted.
                        val i = mData.size - items.size
                        mAdapter.notifyItemRangeInserted(i, items.size)
                    }
                    PreferencesUtils.putInt(context, "UNREAD_BELOVE", 0)
                    // The empty view is shown with a prompt only when no rows exist after the
                    // merge, and hidden otherwise.
                    if (mData.size==0) {
                        empty_tv.text = "心动不如行动，赶紧去约会吧"
                        empty.visibility = View.VISIBLE

                    } else {
                        empty.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(activity,msg)
                // Undoes the load-more increment. For example, if page 3 fails, page goes back to
                // 2, so the next load-more asks for 3 again. A failed page 1 stays at 1.
                if (page > 1) page--
                if (mData.size == 0) {
                    empty?.visibility = View.VISIBLE
                }
            }

            override fun onFinish() {
                super.onFinish()
                // requestPage holds the page of the request that just ended, so it tells which
                // indicator to stop.
                if (requestPage==1) {
                    // Page 1 requests are driven by refresh, and later pages by load-more. Each
                    // request closes only its own indicator.
                    srl?.finishRefresh()
                } else {
                    srl?.finishLoadMore()
                }
            }
        })
    }

    inner class ContactGidarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_evalute_date_layout, parent, false)
            return EvaluateViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as EvaluateViewHolder
            val bean = mData[position]
            // A null nickname falls back to a fixed placeholder text.
            viewHolder.tv_name.text = bean.userInfo.nickname?:"未知"
            viewHolder.tv_tag.text = bean.result
            // Uses the application context, so the image load is not bound to this fragment's
            // lifecycle. The default icon shows until the avatar loads.
            Glide.with(MyApp.instance().application)
                .load(AppUtils.fetchUserAvatar(bean.userInfo))
                .centerCrop()
                .placeholder(R.mipmap.icon_default)
                .into(viewHolder.eiv_avatar)
            // Each tap asks the server for the date-apply record of this row's user, then
            // navigates once the reply arrives.
            holder.itemView.onClick {
                com.fendetra.commonmodule.http.HttpHelper.getInstance().getUserDateApply(bean.userInfo.userId, object: com.fendetra.commonmodule.http.MyBaseHttpRequestCallback<DateRelationResponse>(){
                    override fun onLogicSuccess(t: DateRelationResponse) {
                        super.onLogicSuccess(t)
                        // When a record comes back, the user page opens with type 2 and that
                        // record's id. Otherwise it opens with type 1 and an empty dateId.
                        if (t.data!=null) {
                            ARouter.getInstance().build("/main/friendimage")
                                .withString("userId", bean.userInfo.userId)
                                .withInt("type", 2)
                                .withString("dateId", t.data?.id)
                                .navigation()
                        } else {
                            ARouter.getInstance().build("/main/friendimage")
                                .withString("userId", bean.userInfo.userId)
                                .withInt("type", 1)
                                .withString("dateId", "")
                                .navigation()
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        // A failed lookup only shows the message, and no navigation happens.
                        ToastUtil.showToast(context, msg)
                    }
                })
            }
        }
    }

    /**
     * Looks up the three row views once, when the holder is created, so binding does not search
     * the layout again.
     */
    inner class EvaluateViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tv_tag = itemView.findViewById<TextView>(R.id.tv_tag)
        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        var eiv_avatar = itemView.findViewById<EaseImageView>(R.id.eiv_avatar)
    }
}
