/*
 * Shows the signed-in user's date applications as a paged list, backed by one shared list `mData`
 * that the adapter reads directly. Pull-to-refresh resets `page` to 1 and load-more increments it,
 * and both then call `requestDateList`. On success that call either replaces or extends `mData`,
 * toggles the empty view and redraws the list. On failure on a later page it rolls `page` back.
 * Each row is bound by status into one of three button layouts, and its cancel button posts a
 * status change and then rebinds only that row.
 */
package com.fendetra.module_discover.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.DateRelationBean
import com.fendetra.commonmodule.bean.response.AccountBeanResponse
import com.fendetra.commonmodule.bean.response.DateRelationListResponse
import com.fendetra.commonmodule.bean.response.DateSbResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.event.ClearSbChatLogEvent
import com.fendetra.commonmodule.event.OpenChatEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.module_discover.R
import com.eightbitlab.rxbus.Bus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_date_list.*
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

/**
 * 约会记录
 */
class DateListActivity : BaseActivity() {

    /**
     * Single source for the adapter, created in onCreate before the first request. Page 1 results
     * replace its contents and later pages append to it.
     */
    lateinit var mData: ArrayList<DateRelationBean>
    lateinit var mAdapter: DateAdapter

    /**
     * 1-based page index shared by the refresh listener and the request callbacks. With `pageSize`
     * 30, a reply with fewer than 30 items means the server has no further pages.
     */
    var page = 1
    var pageSize = 30

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_date_list)
        srf_date.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so the callback sees the page it asked for. A
                // failure on that page undoes the increment.
                page++
                requestDateList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the success handler clear `mData` instead of appending to
                // it.
                page = 1
                requestDateList()
            }
        })
        title_bar_date.setLeftClickListener {
            finish()
        }
        // Must exist before `requestDateList` runs, because both the callback and `getItemCount`
        // read it.
        mData = ArrayList()
        rv_date.layoutManager = LinearLayoutManager(mContext)
        mAdapter = DateAdapter()
        rv_date.adapter = mAdapter
        requestDateList()
    }

    fun requestDateList() {
        HttpHelper.getInstance()
            .getApplyList(page, pageSize, object : MyBaseHttpRequestCallback<DateRelationListResponse>() {
                override fun onLogicSuccess(t: DateRelationListResponse) {
                    super.onLogicSuccess(t)
                    var list = t.data as List<DateRelationBean>
                    MobclickAgent.onEvent(mContext, "ACT_message_datehelp_click")
                    // For example, page 2 returning 12 items (12 < 30) switches the footer to its
                    // no-more-data state, so load-more stops firing.
                    if (t.data.size < pageSize) {
                        srf_date.finishLoadMoreWithNoMoreData()
                    }
                    if (page == 1) {
                        mData.clear()
                    }
                    mData.addAll(list)
                    // The empty placeholder depends on the combined list, not the latest page. An
                    // empty page 3 after two full pages still leaves the list visible.
                    if (mData.size > 0) {
                        empty.visibility = View.GONE
                    } else {
                        empty.visibility = View.VISIBLE
                        empty_tv.text = "快点打开约会吧..."
                    }
                    // Sent after every successful load, page 1 or later, with the tag
                    // "datehelper".
                    Bus.send(ClearSbChatLogEvent("datehelper"))
                    mAdapter.notifyDataSetChanged()
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    // Only a failed load-more rolls back `page` and closes the footer as
                    // unsuccessful. A failed refresh leaves `page` at 1.
                    if (page > 1) {
                        srf_date?.finishLoadMore(false)
                        page--
                    }
                    // Rows already loaded stay on screen. The placeholder appears only when
                    // nothing has been loaded at all.
                    if (mData.isEmpty()) {
                        empty.visibility = View.VISIBLE
                        empty_tv.text = "快点打开约会吧..."
                    }
                }

                // Chooses the indicator to close from the current value of `page`: the refresh
                // header for page 1, otherwise the load-more footer.
                override fun onFinish() {
                    super.onFinish()
                    if (page == 1) srf_date?.finishRefresh()
                    else srf_date?.finishLoadMore()
                }
            })
    }

    /**
     * Has no list of its own. Item count and rows come straight from the activity's `mData`, so
     * callers must call notify methods after changing it.
     */
    inner class DateAdapter : RecyclerView.Adapter<DateViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
            return DateViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_date_type, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        /**
         * Holders are recycled, so each status branch sets visibility, text and enabled state
         * explicitly. This keeps one row's layout from leaking into another.
         */
        override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
            var bean = mData[position]
            holder.tv_title.text = bean.result
            Glide.with(this@DateListActivity)
                .load(bean.userInfo.avatar)
                .centerCrop()
                .placeholder(R.mipmap.icon_default)
                .into(holder.eiv_avatar)
            // Opens the user detail route for the row's `userInfo.userId`. The listener is
            // replaced on every bind.
            holder.eiv_avatar.onClick {
                ARouter.getInstance().build("/user/detail")
                    .withString("userId", bean.userInfo.userId).navigation()
            }

            // The date pattern is picked by separator. A `ctime` containing "-" is parsed with the
            // dash pattern, and any other value with the slash pattern.
            var sdf = if (bean.ctime.contains("-")) SimpleDateFormat(
                "yyyy-MM-dd HH:mm"
            ) else SimpleDateFormat(
                "yyyy/MM/dd HH:mm"
            )
            // ctime must hold at least 16 characters. The first 16 are the date and the minutes,
            // "yyyy-MM-dd HH:mm", and anything after that (such as seconds) is dropped before
            // parsing.
            var time = bean.ctime.substring(0, 16)
            var create = sdf.parse(time)
            if (create != null) {
                var createCal = Calendar.getInstance()
                createCal.time = create

                // The displayed wording comes from `DateUtil.compareAndDate`, given the parsed
                // creation time as a Calendar.
                var showTime = DateUtil.compareAndDate(createCal)
                holder.tv_time.text = showTime
            }

            // Falls back to the placeholder text whenever the time view ends up blank after the
            // steps above.
            if (holder.tv_time.text.toString().trim().isEmpty())
                holder.tv_time.text = "不限"

            // Three cases: "cancel", "agree", and any other status, which is treated as still
            // pending.
            if (bean.status == "cancel") {
                holder.btn_confirm.visibility = View.GONE
                holder.btn_cancel.visibility = View.VISIBLE
                holder.btn_cancel.text = "约会已取消，去看看别人的约会吧"
                holder.btn_cancel.textColor = resources.getColor(R.color.black_99)
                // A disabled view gets no clicks, so the cancel listener set below has no effect
                // on cancelled rows.
                holder.btn_cancel.isEnabled = false
                holder.tv_status.visibility = View.VISIBLE
                holder.tv_status.text = "已取消"
                holder.tv_status.textColor = resources.getColor(R.color.light_grey)
                holder.tv_status.background = resources.getDrawable(R.drawable.bg_light_grey)
            } else if (bean.status == "agree") {
                holder.btn_confirm.visibility = View.VISIBLE
                holder.btn_cancel.visibility = View.GONE
                holder.btn_confirm.text = "已同意，去聊聊吧"
                // On an agreed row, the confirm button opens a chat with the other user through a
                // bus event.
                holder.btn_confirm.onClick {
                    Bus.send(OpenChatEvent(bean.userInfo))
                }
                holder.tv_status.visibility = View.VISIBLE
                holder.tv_status.text = "已确认"
                holder.tv_status.textColor = resources.getColor(R.color.light_blue)
                holder.tv_status.background = resources.getDrawable(R.drawable.bg_light_blue)
            } else {
                // Re-enables the cancel button and restores its colour, because a recycled holder
                // may come from a cancelled row.
                holder.tv_status.visibility = View.GONE
                holder.btn_confirm.visibility = View.VISIBLE
                holder.btn_cancel.visibility = View.VISIBLE
                holder.btn_cancel.text = "拒绝"
                holder.btn_cancel.isEnabled = true
                holder.btn_cancel.textColor = resources.getColor(R.color.black_33)

                // Compares the applicant id with the signed-in user's id from the application
                // instance. A match means the current user sent this application.
                if (bean.applyUserId == (TinkerManager.getTinkerApplicationLike() as BaseApplication).userInfo.userId) {
                    holder.btn_confirm.visibility = View.VISIBLE
                    holder.btn_confirm.text = "查看详情"
                    holder.btn_cancel.visibility = View.VISIBLE
                    holder.btn_cancel.text = "取消申请"

                    // Two chained requests for `approvalUserId`: the user detail first, then that
                    // user's date. Navigation happens only when both return non-null data, and
                    // either failure shows the server message.
                    holder.btn_confirm.onClick {
                        HttpHelper.getInstance()
                            .getUserDetail(bean.approvalUserId, object : MyBaseHttpRequestCallback<AccountBeanResponse>() {
                                override fun onLogicSuccess(t: AccountBeanResponse?) {
                                    super.onLogicSuccess(t)
                                    if (t != null && t.data != null) {
                                        HttpHelper.getInstance()
                                            .getUserDate(bean.approvalUserId, object : MyBaseHttpRequestCallback<DateSbResponse>() {
                                                override fun onLogicSuccess(m: DateSbResponse?) {
                                                    super.onLogicSuccess(m)
                                                    if (m != null && m.data != null) {
                                                        // Passes the account data under "user" and the date
                                                        // data under "date" as serializable extras.
                                                        ARouter.getInstance().build("/dicover/date/detail")
                                                            .withSerializable("user", t?.data)
                                                            .withSerializable("date", m.data)
                                                            .navigation()
                                                    }
                                                }

                                                override fun onFailure(errorCode: Int, msg: String?) {
                                                    super.onFailure(errorCode, msg)
                                                    ToastUtil.showToast(mContext, msg)
                                                }

                                                override fun onFinish() {
                                                    super.onFinish()
                                                }
                                            })
                                    }
                                }

                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    ToastUtil.showToast(mContext, msg)
                                }

                                override fun onFinish() {
                                    super.onFinish()
                                }
                            })
                    }
                } else {
                    // Here the current user received the application, so confirming opens a chat
                    // instead of a detail page.
                    holder.btn_confirm.visibility = View.VISIBLE
                    holder.btn_confirm.text = "去确认"
                    holder.btn_cancel.visibility = View.VISIBLE
                    holder.btn_cancel.text = "拒绝"
                    holder.btn_confirm.onClick {
                        Bus.send(OpenChatEvent(bean.userInfo))
                    }
                }
            }

            // Attached in every branch. It posts status "cancel" for `bean.id`. On success it
            // changes the bean in place and rebinds the row at the `position` captured during this
            // bind, which moves the row into the cancelled layout.
            holder.btn_cancel.onClick {
                showLoading()
                HttpHelper.getInstance().postChangeDateApplyStatus(bean.id, "cancel",
                    object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onLogicSuccess(t: SimpleResponse?) {
                            super.onLogicSuccess(t)
                            bean.status = "cancel"
                            this@DateAdapter.notifyItemChanged(position)
                            hideLoading()
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            ToastUtil.showToast(mContext, msg)
                        }

                        override fun onFinish() {
                            super.onFinish()
                            // Runs after success or failure, so the loading indicator closes even
                            // when the request fails.
                            hideLoading()
                        }
                    })
            }

            // Uses the same applicant-id comparison as the pending branch to label which side
            // started the date.
            holder.tv_from.text =
                if (bean.applyUserId == (TinkerManager.getTinkerApplicationLike() as BaseApplication).userInfo.userId)
                    "我申请的" else "我发起的"

            // Null or empty address and type both show the same placeholder text as the empty
            // time.
            holder.tv_head_address.text =
                if (bean.address.isNullOrEmpty()) "不限" else bean.address
            holder.tv_type.text = if (bean.type.isNullOrEmpty()) "不限" else bean.type
        }
    }

    /**
     * Looks up each child view once per inflated item, so binding never searches the view tree.
     */
    inner class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_time: TextView = view.findViewById(R.id.tv_head_time)
        var tv_title: TextView = view.findViewById(R.id.tv_title)
        var eiv_avatar: EaseImageView = view.findViewById(R.id.eiv_avatar)
        var btn_cancel: TextView = view.findViewById(R.id.btn_cancel)
        var btn_confirm: TextView = view.findViewById(R.id.btn_confirm)
        var tv_status: TextView = view.findViewById(R.id.tv_status)
        var tv_from: TextView = view.findViewById(R.id.tv_from)
        var tv_type: TextView = view.findViewById(R.id.tv_type)
        var tv_head_address: TextView = view.findViewById(R.id.tv_head_address)
    }
}
