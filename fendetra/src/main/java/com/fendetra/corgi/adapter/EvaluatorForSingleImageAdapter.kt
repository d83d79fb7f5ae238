/*
 * Shows a list whose first row is a header summarizing one evaluation tag and whose other rows are
 * the evaluations in mData, each with a like button. The header holds a horizontal, pageable strip
 * of the users who gave that tag. Those users live in mUserList, which requestUsers fills page by
 * page and the inner UserAdapter draws. page is shared between the header's refresh/load-more
 * listener and requestUsers, so it is set before each request and rolled back when a later page
 * fails. Liking a row sends a request and, on success, raises that row's count locally.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.EvaluationUserResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.viewholder.AllIEvaluateViewHolder
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.jetbrains.anko.onClick

/**
 * mEvaluate supplies the header text and the userId and tag used to query users, while mData holds
 * the rows shown after the header.
 */
class EvaluatorForSingleImageAdapter(var mContext: Context, var mEvaluate: EvaluatorBean, var mData: ArrayList<EvaluatorBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for UserAdapter, cleared when page 1 arrives and appended to for later pages.
     */
    var mUserList: ArrayList<EvaluatorBean>? = arrayListOf()
    var mUserAdapter: UserAdapter? = UserAdapter()
    /**
     * Current page of the user strip, starting at 1, reset by refresh and incremented by load-more
     * before requestUsers reads it.
     */
    var page = 1
    var pageSize = 30

    /**
     * viewType comes from getItemViewType, so 0 means the header and any other value an evaluation
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            SingleHeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_single_head_view, parent, false))
        } else {
            AllIEvaluateViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_commit_single, parent, false))
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val singleHeadViewHolder = viewHolder as SingleHeadViewHolder
            singleHeadViewHolder.tv_numbers.text = "${mEvaluate.count}位好友评价他的印象为"
            singleHeadViewHolder.tv_content.text = "\"${mEvaluate.tag}\""
            // A new layout manager and listener are set on every header bind, but the same
            // mUserAdapter instance is reused, so users already loaded survive rebinding.
            singleHeadViewHolder.rv_hori_users.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            singleHeadViewHolder.rv_hori_users.adapter = mUserAdapter
            singleHeadViewHolder.srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    requestUsers(refreshLayout)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incrementing first lets requestUsers read the next page, and onFailure
                    // undoes it.
                    page++
                    requestUsers(refreshLayout)
                }
            })
            // This runs on every bind of the header but only requests while no users are loaded
            // yet.
            if (mUserList.isNullOrEmpty()) requestUsers(singleHeadViewHolder.srl)
        } else {
            val allIEvaluateViewHolder = viewHolder as AllIEvaluateViewHolder
            // position 0 is the header, so data items are shifted by one
            val element = mData[position - 1]
            // Evaluators whose status is "anonymous" get AppUtils.picMask appended to the avatar
            // URL, while other URLs load as they are.
            Glide.with(mContext).load("${element.evaluatorAvatar}${if (element.status == "anonymous") AppUtils.picMask else ""}").centerCrop().into(allIEvaluateViewHolder.eiv_avatar)
            allIEvaluateViewHolder.tv_content.text = element.tag ?: "1111"
            // A count of zero hides the badge entirely instead of showing 0.
            if (element.count != 0) {
                allIEvaluateViewHolder.tv_differ_number.visibility = View.VISIBLE
                allIEvaluateViewHolder.tv_differ_number.text = element.count.toString()
            } else {
                allIEvaluateViewHolder.tv_differ_number.visibility = View.GONE
            }
            // The callback captures element, so the increment lands on the same bean in mData, and
            // the row at this bound position is then redrawn.
            allIEvaluateViewHolder.tv_plus.onClick {
                com.fendetra.commonmodule.http.HttpHelper.getInstance().getAddLikeEvaluate(element.id, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    override fun onLogicSuccess(t: SimpleResponse?) {
                        super.onLogicSuccess(t)
                        element.count = element.count + 1
                        notifyItemChanged(position)
                        ToastUtil.showToast(mContext, "点赞评价成功！")
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        ToastUtil.showToast(mContext, msg)
                    }
                })
            }
            // The cast relies on RecyclerView.LayoutParams extending MarginLayoutParams, and the
            // margins are set again on every bind.
            val params = viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = DensityUtil.dip2px(mContext, 19f)
            params.topMargin = DensityUtil.dip2px(mContext, 10f)
            allIEvaluateViewHolder.tv_content.onClick {

            }
        }
    }

    /**
     * Fetches one page of pageSize users for mEvaluate.userId and mEvaluate.tag. On success page 1
     * replaces the list and stops the refresh indicator, while later pages are appended and stop
     * load-more.
     */
    fun requestUsers(srl: RefreshLayout) {
        HttpHelper.getInstance().getTagsCommits(mEvaluate.userId, mEvaluate.tag, page, pageSize, object : MyBaseHttpRequestCallback<EvaluationUserResponse>() {
            override fun onLogicSuccess(t: EvaluationUserResponse?) {
                super.onLogicSuccess(t)
                if (page == 1) {
                    mUserList?.clear()
                    srl.finishRefresh()
                } else {
                    srl.finishLoadMore()
                }
                mUserList?.addAll(t?.data!!)
                mUserAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // Rolling back keeps page on the last page actually loaded, so the next load-more
                // asks for the same page again, for example 3 failing leaves page at 2.
                if (page > 1) page--
                srl.finishRefresh()
                srl.finishLoadMore()
            }
        })
    }

    override fun getItemCount(): Int {
        // One extra slot for the header, so an empty mData still yields a count of 1.
        return mData.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    inner class SingleHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_numbers = itemView.findViewById<TextView>(R.id.tv_numbers)
        var tv_content = itemView.findViewById<TextView>(R.id.tv_content)
        var rv_hori_users = itemView.findViewById<RecyclerView>(R.id.rv_hori_users)
        var srl = itemView.findViewById<SmartRefreshHorizontal>(R.id.srl)
    }

    inner class UserAdapter : RecyclerView.Adapter<UserViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
            return UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_evaluate, null, false))
        }

        override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
            val bean = mUserList!![position]
            // Here the mask is applied to every status other than "created", unlike the evaluation
            // rows, which mask only "anonymous".
            Glide.with(mContext).load("${bean.evaluatorAvatar}${if (bean.status == "created") "" else AppUtils.picMask}").placeholder(R.mipmap.icon_default).into(holder.eiv_avatar)
            holder.tv_name.text = if (bean.status == "created") bean.evaluatorName else "匿名"
            holder.tv_time.paint.isFakeBoldText = true
            try {
                // ctime is converted to Long and formatted by DateUtil.getTime, and a null or
                // non-numeric ctime throws into the catch, which shows a fixed text.
                holder.tv_time.text = "${DateUtil.getTime((bean.ctime?.toLong()!!))}前"
            } catch (e: Exception) {
                holder.tv_time.text = "3天前"
            }
            // Only users with status "created" are enabled and open "/user/detail" with their
            // evaluatorId; all others are disabled.
            if (bean.status == "created") {
                holder.itemView.isEnabled = true
                holder.itemView.onClick {
                    ARouter.getInstance().build("/user/detail").withString("userId", bean.evaluatorId).navigation()
                }
            } else {
                holder.itemView.isEnabled = false
            }
        }

        override fun getItemCount(): Int {
            // Returns 0 while mUserList is null rather than throwing.
            return if (mUserList == null) 0 else mUserList!!.size
        }
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var eiv_avatar = itemView.findViewById<EaseImageView>(R.id.eiv_avatar)
        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        var tv_time = itemView.findViewById<TextView>(R.id.tv_time)
    }
}
