/*
 * Shows a paged list of evaluations made about the current user, fetched from the server
 * `pageSize` entries at a time. The first time the fragment becomes visible it requests page 1.
 * Pull-to-refresh resets to page 1 and load-more advances the page counter, and both go through
 * requestData. Responses accumulate in mData, which the inner adapter reads directly for binding
 * and counting, so every change to mData is paired with a matching notify call. An empty-state
 * view covers the list while loading and when there are no entries.
 */
package com.fendetra.corgi.fragment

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

class EvaluateMeFragment : BaseFragment() {
    var mRootView: View? = null
    var mScreenWidth = 0
    var newMsg = 0
    var mData: ArrayList<EvaluatorBean> = ArrayList()
    /**
     * One-based number of the page most recently requested; it moves before a request is sent and
     * is stepped back if a load-more request fails.
     */
    var page = 1
    var pageSize = 30
    /**
     * Assigned in onViewCreated; the success callback notifies it, so requests rely on the view
     * having been created.
     */
    lateinit var mAdapter: ContactGidarAdapter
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

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mScreenWidth = DensityUtil.getScreenWidth(context)
        mAdapter = ContactGidarAdapter()
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mAdapter
        // Plays the refresh header animation only, without firing onRefresh; the actual first
        // request comes from onFragmentFirstVisible.
        srl.autoRefreshAnimationOnly()
        empty.visibility = View.VISIBLE
        empty_tv.text = "加载中..."
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, and onFailure undoes the step if that
                // page cannot be loaded.
                page++
                requestData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                newMsg = 0
                // A short page earlier may have disabled load-more, so a refresh turns it back on.
                srl.setEnableLoadMore(true)
                requestData()
            }
        })
    }

    fun requestData() {
        // Captures the page at send time, so the callbacks can tell which page this response
        // belongs to even if a refresh or load-more changes `page` meanwhile.
        val requestPage = page
        HttpHelper.getInstance().getRecentEvaluateList(MyApp.instance().userInfo.userId, page, pageSize, object : MyBaseHttpRequestCallback<EvaluationUserResponse?>() {
            override fun onLogicSuccess(t: EvaluationUserResponse?) {
                super.onLogicSuccess(t)
                if (ActUtils.isDestroy(activity)) {
                    return
                }
                // Any response whose size differs from pageSize, including a null list, is treated
                // as the last page: with pageSize 30, a reply of 12 items turns load-more off.
                if (t?.data?.size != pageSize) {
                    srl.setEnableLoadMore(false)
                }
                if (page == 1) {
                    mData.clear()
                }
                mData.addAll(t?.data ?: emptyList())
                if (page == 1) {
                    mAdapter.notifyDataSetChanged()
                } else {
                    // The new rows sit at the end: if mData held 30 items and 12 arrived, size is
                    // 42, so 12 rows are inserted starting at position 30.
                    val positionStart = mData.size - (t?.data?.size ?: 0)
                    mAdapter.notifyItemRangeInserted(positionStart, t?.data?.size ?: 0)
                }
                // A successful load resets the stored unread count under this key to zero.
                PreferencesUtils.putInt(context, "UNREAD_BELOVE", 0)
                if (mData.size == 0) {
                    empty_tv.text = "还没有人对你评价，快去邀请互可好友么"
                    empty.visibility = View.VISIBLE
                } else {
                    empty.visibility = View.GONE
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // Rolls back only for a load-more whose page is still current. For example, a
                // failed page 3 with page still 3 returns to 2, so the next load-more asks for
                // page 3 again. If a refresh has meanwhile set page to 1, it is left alone.
                if (requestPage > 1 && page == requestPage) {
                    page--
                }
                ToastUtil.showToast(activity, msg)
                if (mData.size == 0) {
                    // Reveals the empty view when nothing has loaded yet; its text is left as it
                    // was.
                    empty?.visibility = View.VISIBLE
                }
            }

            override fun onFinish() {
                super.onFinish()
                if (ActUtils.isDestroy(activity)) {
                    return
                }
                // The requested page decides which indicator is stopped: refresh for page 1,
                // load-more otherwise.
                if (requestPage == 1) {
                    srl.finishRefresh()
                } else {
                    srl.finishLoadMore()
                }
            }
        })


    }

    /**
     * Caches the views of one evaluation row so binding does not look them up again.
     */
    inner class EvaluateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var eiv_avatar: EaseImageView = itemView.findViewById(R.id.eiv_avatar)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_type: TextView = itemView.findViewById(R.id.tv_type)
        var tv_tag: TextView = itemView.findViewById(R.id.tv_tag)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
    }

    inner class ContactGidarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_evalute_layout, parent, false)
            return EvaluateViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // The adapter creates only EvaluateViewHolder, so this cast holds for every position.
            val holder = holder as EvaluateViewHolder
            val bean = mData[position]
            Glide.with(MyApp.instance().application).load(bean.evaluatorAvatar).into(holder.eiv_avatar)
            holder.eiv_avatar.onClick {
                ARouter.getInstance().build("/user/detail").withString("userId", bean.evaluatorId).navigation()
            }
            holder.tv_name.text = bean.evaluatorName
            holder.tv_tag.text = bean.tag

            // Any type other than "friend", including null, gets the date label and styling.
            if (bean.type == "friend"){
                holder.tv_type.text = "好友"
                holder.tv_type.textColor = resources.getColor(R.color.pink)
                holder.tv_type.setBackgroundResource(R.drawable.bg_pink_type_friend)
            }else{
                holder.tv_type.text = "约会"
                holder.tv_type.textColor = resources.getColor(R.color.colorPrimary)
                holder.tv_type.setBackgroundResource(R.drawable.bg_orange_type_date)
            }

            try {
                // ctime is parsed as a Long; non-numeric text throws, and the catch shows the
                // fallback label instead.
                holder.tv_time.text = DateUtil.getTimeAll((bean.ctime).toLong()) + "前"
            }catch (e : java.lang.Exception){
                holder.tv_time.text = "未知"
            }

            holder.itemView.onClick {
            }
        }

        override fun getItemCount(): Int {
            // The count comes straight from mData, so the list is only as current as the last
            // notify call.
            return mData.size
        }
    }

}
