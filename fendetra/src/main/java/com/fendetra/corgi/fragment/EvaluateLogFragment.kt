/*
 * Shows the signed-in user's evaluation log as a paged, pull-to-refresh list. The first load
 * starts when the fragment first becomes visible. A refresh resets the page to 1 and a load-more
 * advances it, and both go through requestData. The callback merges each result into the shared
 * mData list, which the inner adapter reads directly. It then notifies the adapter, toggles the
 * empty view, and stops whichever spinner the requested page belongs to.
 */
package com.fendetra.corgi.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.EvaluationUserResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_simple_smart_recy.*

import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

class EvaluateLogFragment : BaseFragment() {

    var mRootView: View? = null
    var mScreenWidth: Int = 0
    /**
     * Created in onViewCreated, so it must exist before a request callback calls notify on it.
     */
    lateinit var mAdapter: ContactGidarAdapter
    /**
     * Backing list read by the adapter. A page-1 result replaces its contents and later pages
     * append to it.
     */
    var mData = ArrayList<EvaluatorBean>()
    /**
     * 1-based page to request next. Load-more increments it, refresh resets it, and a failed
     * load-more rolls it back.
     */
    var page = 1
    /**
     * Any response whose size differs from this value, including a null list, is treated as the
     * last page.
     */
    var pageSize = 30


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.fragment_simple_smart_recy, null)
        return mRootView
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        requestData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mScreenWidth = DensityUtil.getScreenWidth(this.context)
        mAdapter = ContactGidarAdapter()
        rv.layoutManager = LinearLayoutManager(this.context)
        rv.adapter = mAdapter
        // Plays only the refresh animation without calling onRefresh, so the data itself comes
        // from onFragmentFirstVisible.
        srl.autoRefreshAnimationOnly()

        // The empty view shows loading text until the first response replaces or hides it.
        empty.visibility = View.VISIBLE
        empty_tv.text = "加载中..."


        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) { //加载更多
                // The page is advanced before the request so that requestData asks for the next
                // page.
                page++
                requestData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {  //刷新
                page = 1
                // Turns load-more back on, because an earlier short page may have switched it off.
                srl.setEnableLoadMore(true)
                requestData()
            }
        })

    }


    fun requestData() {
        // Snapshot of the page this call asks for. The failure and finish handlers use it because
        // page may change before the response arrives.
        val requestPage = page
        HttpHelper.getInstance().getEvaluateLogList(page,pageSize,object : MyBaseHttpRequestCallback<EvaluationUserResponse>() {
                    @SuppressLint("SetTextI18n")
                    override fun onLogicSuccess(t: EvaluationUserResponse?) {
                        super.onLogicSuccess(t)
                        if (!ActUtils.isDestroy(activity as Activity?)) {
                            // For example, 12 items on page 2 is not 30, so load-more is disabled.
                            // A null list also compares unequal and disables it.
                            if (t?.data?.size != pageSize) {
                                srl.setEnableLoadMore(false)
                            }
                            // Checks page as it is when the response arrives, not the snapshot.
                            if (page == 1) {
                                mData.clear()
                            }
                            mData.addAll(t?.data ?: emptyList())
                            if (page == 1) {
                                mAdapter.notifyDataSetChanged()
                            } else {
                                // The start is the first new index. For example, 30 existing items
                                // plus 30 new ones gives size 60, so the start is 30 and the count
                                // is 30.
                                mAdapter.notifyItemRangeInserted(
                                    mData.size - (t?.data?.size ?: 0),
                                    t?.data?.size ?: 0
                                )
                            }

                            // Every successful load resets the stored "UNREAD_BELOVE" count to 0.
                            PreferencesUtils.putInt(context, "UNREAD_BELOVE", 0)

                            // When the merged list is empty, the loading text is replaced with the
                            // empty-state message.
                            if (mData.size == 0) {
                                empty_tv.text = "还没有人对你评价，快去邀请互可好友么"
                                empty.visibility = View.VISIBLE
                            } else {
                                empty.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        // Rolls back only a failed load-more whose page has not moved since. For
                        // example, if page 3 fails, page goes back to 2 and the next load-more
                        // asks for 3 again. If a refresh has already set page to 1, nothing
                        // changes.
                        if (requestPage > 1 && page == requestPage) {
                            page--
                        }
                        ToastUtil.showToast(activity, msg)
                        // The empty view reappears only when nothing is loaded, and its current
                        // text is left as it is.
                        if(mData.size==0){
                            empty?.visibility = View.VISIBLE
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // When the activity is destroyed, this returns early so the synthetic view
                        // lookups are not touched.
                        if (ActUtils.isDestroy(activity as Activity?)) {
                            return
                        }
                        // The requested page decides which spinner to stop: page 1 ends a refresh,
                        // any later page ends a load-more.
                        if (requestPage == 1) {
                            srl.finishRefresh()
                        } else {
                            srl.finishLoadMore()
                        }
                    }

                })
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code with RESULT_OK reloads. autoRefresh animates and calls onRefresh,
        // which starts again from page 1.
        if (requestCode == 1099 && resultCode == Activity.RESULT_OK) {
            srl.autoRefresh()
        }
    }


    /**
     * Inner so it can read mData, context and resources from the fragment. The item count always
     * equals mData's current size.
     */
    inner class ContactGidarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            return EvaluateViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_evalute_layout, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = mData[position]
            holder as EvaluateViewHolder
            // Loads with the application context, so the image request is not tied to this
            // fragment's lifecycle.
            Glide.with(MyApp.instance().application).load(data.userAvatar).into(holder.eiv_avatar)
            // Opens the "/user/detail" route and passes the row's userId.
            holder.eiv_avatar.onClick {
                //用户详情
                ARouter.getInstance().build("/user/detail").withString(
                    "userId",
                    data.userId
                ).navigation()
            }
            holder.tv_name.text = data.userName
            holder.tv_tag.text = data.tag

            // Only the exact value "friend" gets the pink style. Any other type, null included,
            // gets the primary-colored style.
            if (data.type == "friend") {
                holder.tv_type.text = "好友"
                holder.tv_type.textColor = resources.getColor(R.color.pink)
                holder.tv_type.setBackgroundResource(R.drawable.bg_pink_type_friend)
            } else {
                holder.tv_type.text = "约会"
                holder.tv_type.textColor = resources.getColor(R.color.colorPrimary)
                holder.tv_type.setBackgroundResource(R.drawable.bg_orange_type_date)
            }
            // If converting ctime or formatting the time throws, the fallback text is shown
            // instead of crashing the bind.
            holder.tv_time.text = try {
                DateUtil.getTimeAll(data.ctime.toLong()) + "前"
            } catch (e: Exception) {
                "未知"
            }


            holder.itemView.onClick {

            }
        }

    }

    /**
     * Looks up each child view once per inflated row, so later binds of the same holder reuse
     * these references.
     */
    inner class EvaluateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var eiv_avatar = itemView.findViewById<EaseImageView>(R.id.eiv_avatar)
        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        var tv_type = itemView.findViewById<TextView>(R.id.tv_type)
        var tv_tag = itemView.findViewById<TextView>(R.id.tv_tag)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)


    }
}
