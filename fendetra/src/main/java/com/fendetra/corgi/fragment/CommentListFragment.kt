package com.fendetra.corgi.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.NewMsgBean
import com.fendetra.commonmodule.event.NewNewsEvent
import com.fendetra.commonmodule.event.ReadNumEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.bean.MsgBean
import com.fendetra.corgi.bean.response.MsgListResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.makeContentSimple
import com.eightbitlab.rxbus.Bus
import com.welrenor.x.spedit.view.SpXTextView
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_msg_list.*
import org.jetbrains.anko.onClick

class CommentListFragment() : BaseFragment() {

    constructor(unReadNum: Int) : this() {
        arguments = Bundle().apply { putInt("unReadNum", unReadNum) }
    }

    /**
     * With no unread comments the fragment opens in mode 1 (all messages, pull-to-refresh and
     * load-more); otherwise mode 2 lists only new messages, with refresh disabled.
     */
    var mType = 1

    var mMsgType = 1

    lateinit var mAdapter: MsgListAdapter

    lateinit var mData: ArrayList<MsgBean>

    var newPage = 1

    var allPage = 1

    var pageSize = 20

    var mRootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mType = if ((arguments?.getInt("unReadNum") ?: 0) == 0) 1 else 2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_msg_list, null)
        return mRootView
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // In mode 1 this runs the refresh listener, which resets allPage to 1 and requests again.
        srl.autoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv.layoutManager = LinearLayoutManager(context)
        mData = arrayListOf()
        mAdapter = MsgListAdapter()

        if (mType == 1) {
            srl.setEnableRefresh(true)
            srl.setOnRefreshListener {
                // Resetting to page 1 makes the success handler clear mData before adding, so a
                // refresh replaces the list instead of appending.
                allPage = 1
                requestMsgAll()
            }
            srl.setOnLoadMoreListener {
                // Each load-more asks for the next page; its results are appended to mData.
                allPage++
                requestMsgAll()
            }
            requestMsgAll()
            see_more.visibility = View.GONE
        } else {
            srl.setEnableRefresh(false)
            srl.setOnRefreshListener {
                newPage = 1
                requestMsgNew()
            }
            requestMsgNew()
        }
        rv.adapter = mAdapter

        // Opening the list counts as reading it: other screens are told the count is "0" and the
        // stored unread count is zeroed, before any request returns.
        Bus.send(ReadNumEvent(mMsgType, NewMsgBean("", "0")))
        PreferencesUtils.putInt(context, "UNREAD_COMMENT", 0)
    }

    fun requestMsgAll() {
        HttpHelper.getInstance().getActivityMsgList(allPage, pageSize,mMsgType, object : MyBaseHttpRequestCallback<MsgListResponse>() {
            override fun onLogicSuccess(t: MsgListResponse?) {
                super.onLogicSuccess(t)
                // Page 1 replaces the list; later pages append.
                if (allPage == 1) mData.clear()
                // A response with null t or null data throws here.
                mData.addAll(t?.data!!)
                if (mData.size == 0) {
                    // The view may be gone by the time the callback arrives, so the synthetic
                    // views are accessed null-safely.
                    empty?.let {
                        it.visibility = View.VISIBLE
                    }
                } else {
                    empty?.let {
                        it.visibility = View.GONE
                    }
                }
                mAdapter.notifyDataSetChanged()
                see_more?.let { it.visibility = View.GONE }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                if (allPage > 1) allPage--
            }

            override fun onFinish() {
                super.onFinish()
                // Both indicators are stopped because the same request serves refresh and
                // load-more.
                srl?.let {
                    it.finishRefresh()
                }
                srl?.let {
                    it.finishLoadMore()
                }
            }
        })
    }

    fun requestMsgNew() {
        HttpHelper.getInstance().getActivityNewMsgList(newPage, pageSize,mMsgType,
            object : MyBaseHttpRequestCallback<MsgListResponse>() {
                override fun onLogicSuccess(t: MsgListResponse?) {
                    super.onLogicSuccess(t)
                    // Results arriving after the activity is destroyed are dropped.
                    if (ActUtils.isDestroy(activity) || this@CommentListFragment.view == null) return
                    if (newPage == 1) mData.clear()
                    Bus.send(NewNewsEvent(1, 0))
                    mData.addAll(t?.data!!)
                    if (mData.size == 0) {
                        empty.visibility = View.VISIBLE
                    } else {
                        empty.visibility = View.GONE
                    }
                    // The "see more" entry appears only in mode 2.
                    see_more.visibility = View.VISIBLE
                    mAdapter.notifyDataSetChanged()
                    // "See more" switches the list to all messages
                    see_more.onClick {
                        // allPage is still 1 unless load-more already ran, so the request at the
                        // end of this listener replaces the new-message list with the first page
                        // of all messages.
                        mType = 1
                        srl.setEnableRefresh(true)
                        srl.setOnRefreshListener {
                            allPage = 1
                            requestMsgAll()
                        }
                        srl.setOnLoadMoreListener {
                            allPage++
                            requestMsgAll()
                        }
                        requestMsgAll()
                    }
                }


                override fun onFinish() {
                    super.onFinish()
                    srl?.let {
                        it.finishRefresh()
                    }
                    srl?.let {
                        it.finishLoadMore()
                    }
                }
            })
    }

    inner class MsgListAdapter : RecyclerView.Adapter<MsgListViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgListViewHolder {
            val view = View.inflate(context, R.layout.item_msg, null)
            return MsgListViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: MsgListViewHolder, position: Int) {
            val bean = mData[position]

            // A deleted item shows only a fixed label, never its picture or text.
            if (bean.status == "deleted") {
                holder.iv_image.visibility = View.GONE
                holder.tv_text.visibility = View.VISIBLE
                holder.tv_text.text = "已删除"
            } else {
                // Without a picture, the item's text is shown in its place.
                if (bean.activityPic.isNullOrEmpty()) {
                    holder.iv_image.visibility = View.GONE
                    holder.tv_text.visibility = View.VISIBLE
                    holder.tv_text.makeContentSimple(bean.text ?: "", 0, {})
                } else {
                    holder.tv_text.visibility = View.GONE
                    holder.iv_image.visibility = View.VISIBLE
                    Glide.with(context!!)
                        .load(bean.activityPic!! + AppUtils.pic400)
                        .placeholder(R.mipmap.icon_default)
                        .centerCrop()
                        .into(holder.iv_image)
                }
            }

            Glide.with(context!!)
                .load(bean.fromUserAvatar + AppUtils.pic400)
                .placeholder(R.mipmap.icon_default)
                .centerCrop()
                .into(holder.iv_avatar)
            holder.tv_nickname.text = bean.fromUserName

            val calendar = Calendar.getInstance()
            // time must be non-null; it is read as epoch milliseconds.
            calendar.timeInMillis = bean.time!!
            holder.tv_time.text = DateUtil.compareAndDate(calendar)

            holder.iv_avatar.onClick {
                startActivity(Intent(context, UserDetailActivtiyV2::class.java).putExtra("userId", bean.fromUserId))
            }

            // Type "1" shows the comment content. Every other type shows the iv_zan icon instead.
            // Both open the same detail screen for activityId.
            if (bean.messageType == "1") {
                holder.iv_zan.visibility = View.GONE
                holder.tv_content.visibility = View.VISIBLE
                holder.tv_content.text = bean.content
                holder.itemView.onClick {
                    ARouter.getInstance().build("/corgi/activitydetail").withString("PassActivityItemID",bean.activityId).navigation()
                }
            } else {
                holder.iv_zan.visibility = View.VISIBLE
                holder.tv_content.visibility = View.GONE
                holder.itemView.onClick {
                    ARouter.getInstance().build("/corgi/activitydetail").withString("PassActivityItemID",bean.activityId).navigation()
                }
            }
        }

    }

    /**
     * Looks up each row's child views once per holder so binding does not search the layout again.
     */
    inner class MsgListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_avatar = itemView.findViewById<EaseImageView>(R.id.iv_avatar)
        val tv_nickname = itemView.findViewById<TextView>(R.id.tv_nickname)
        val iv_zan = itemView.findViewById<ImageView>(R.id.iv_zan)
        val tv_content = itemView.findViewById<TextView>(R.id.tv_content)
        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
        val iv_image = itemView.findViewById<EaseImageView>(R.id.iv_image)
        val tv_text = itemView.findViewById<SpXTextView>(R.id.tv_text)
    }
}
