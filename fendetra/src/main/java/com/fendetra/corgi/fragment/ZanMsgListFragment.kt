/*
 * Shows one kind of activity message in a RecyclerView inside a refresh layout, loading 20-item
 * pages through HttpHelper in one of two modes: the full list (mType 1, with refresh and
 * load-more) or the new-only list (mType 2). The mode comes from the unread count passed in the
 * arguments. Each request callback writes into the shared mData list and calls
 * notifyDataSetChanged, and the inner adapter binds rows from that same list. Creating the view
 * also resets the stored unread count and announces it on the bus. In new-only mode, tapping
 * see_more switches the fragment into full mode in place.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.bean.MsgBean
import com.fendetra.corgi.bean.response.MsgListResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.makeContentSimple
import com.eightbitlab.rxbus.Bus

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_msg_list.*
import kotlinx.android.synthetic.main.item_msg.view.*

import org.jetbrains.anko.onClick

class ZanMsgListFragment() : BaseFragment() {

    /**
     * Keeps the count in the arguments Bundle rather than a field, so the value is still there
     * when the system recreates the fragment through the no-arg constructor.
     */
    constructor(unReadNum: Int) : this() {
        arguments = Bundle().apply { putInt("unReadNum", unReadNum) }
    }

    lateinit var mAdapter: MsgListAdapter
    lateinit var mData: ArrayList<MsgBean>
    var mRootView: View? = null
    // 1: all messages, 2: new messages only
    var mType: Int = 1
    /**
     * Passed as the message type to both list requests and to ReadNumEvent, so all three refer to
     * the same kind of message.
     */
    var mMsgType: Int = 2
    var newPage: Int = 1
    /**
     * One-based page numbers; allPage goes up before each load-more request and comes back down if
     * that request fails.
     */
    var allPage: Int = 1
    var pageSize: Int = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or zero count gives full mode 1, and any other value gives new-only mode 2;
        // for example 0 gives 1 and 5 gives 2.
        mType = if ((arguments?.getInt("unReadNum") ?: 0) == 0) 1 else 2
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(com.fendetra.corgi.R.layout.fragment_msg_list, null)
        return mRootView
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // autoRefresh fires the refresh listener, which resets the page to 1 and reloads. This
        // comes in addition to the request already sent from onViewCreated.
        srl.autoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rv.layoutManager = LinearLayoutManager(context)

        mData = ArrayList()
        mAdapter = MsgListAdapter()
        // mType has already been set in onCreate, so this branch decides which request and
        // listeners the list starts with.
        if (mType == 1) {
            srl.setEnableRefresh(true)
            srl.setOnRefreshListener {
                allPage = 1
                requestMsgAll()
            }
            // Increments before the request, so the callback sees the page being loaded.
            srl.setOnLoadMoreListener {
                allPage += 1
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
        // Clears the stored unread count and broadcasts a zero for mMsgType as soon as the view
        // exists, before any page has loaded.
        PreferencesUtils.putInt(context, "UNREAD_ZAN", 0)
        Bus.send(ReadNumEvent(mMsgType, NewMsgBean("", "0")))
    }


    fun requestMsgAll() {
        HttpHelper.getInstance().getActivityMsgList(
            allPage,
            pageSize,
            mMsgType,
            object : MyBaseHttpRequestCallback<MsgListResponse>() {
                override fun onLogicSuccess(result: MsgListResponse?) {
                    super.onLogicSuccess(result)
                    // Page 1 replaces the list and later pages append to it. For example, after
                    // three pages of 20 a refresh sets allPage to 1, clears, and leaves 20 items.
                    if (allPage == 1) {
                        mData.clear()
                    }
                    mData.addAll(result?.data!!)
                    // The empty view follows the size of the whole list, not of this page alone.
                    if (mData.size == 0) {
                        empty?.visibility = (View.VISIBLE)
                    } else {
                        empty?.visibility = (View.GONE)
                    }
                    mAdapter.notifyDataSetChanged()
                    see_more?.visibility = (View.GONE)
                }

                override fun onFailure(errCode: Int, errMsg: String?) {
                    super.onFailure(errCode, errMsg)
                    // Rolls the counter back so the next load-more asks for the same page again.
                    // Page 1 is never lowered below 1.
                    if (allPage > 1) allPage--
                }

                override fun onFinish() {
                    super.onFinish()
                    // onFinish stops both indicators, because this one callback serves both
                    // refresh and load-more and also runs after a failure.
                    srl?.finishRefresh()
                    srl?.finishLoadMore()
                }
            })
    }

    fun requestMsgNew() {
        HttpHelper.getInstance().getActivityNewMsgList(
            newPage,
            pageSize,
            mMsgType,
            object : MyBaseHttpRequestCallback<MsgListResponse>() {
                override fun onLogicSuccess(result: MsgListResponse?) {
                    super.onLogicSuccess(result)
                    // This path touches the views without ?., so it runs only while the activity
                    // and the fragment's view exist.
                    if (!ActUtils.isDestroy(activity) && view != null) {
                        if (newPage == 1) {
                            mData.clear()
                        }
                        mData.addAll(result?.data!!)
                        if (mData.size == 0) {
                            empty.visibility = (View.VISIBLE)
                        } else {
                            empty.visibility = (View.GONE)
                        }
                        see_more.visibility = (View.VISIBLE)
                        // Posts a NewNewsEvent each time a new-message page loads successfully.
                        Bus.send(NewNewsEvent(2, 0))

                        mAdapter.notifyDataSetChanged()
                        // The listener is set again on every successful load. A tap switches to
                        // full mode and wires refresh and load-more. Because allPage is still 1
                        // here, the first full request clears the new-only items instead of
                        // appending to them.
                        see_more.onClick {
                            mType = 1
                            srl.setEnableRefresh(true)
                            srl.setOnRefreshListener {
                                allPage = 1
                                requestMsgAll()
                            }
                            srl.setOnLoadMoreListener {
                                allPage += 1
                                requestMsgAll()
                            }
                            requestMsgAll()
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    srl?.finishRefresh()
                    srl?.finishLoadMore()
                }
            })
    }


    /**
     * Looks up each row view once so that binding does not search the hierarchy again.
     */
    inner class MsgListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_avatar = view.iv_avatar
        val tv_nickname = view.tv_nickname
        val iv_zan = view.iv_zan
        val tv_content = view.tv_content
        val tv_time = view.tv_time
        val iv_image = view.iv_image
        val tv_text = view.tv_text
    }

    inner class MsgListAdapter : RecyclerView.Adapter<MsgListViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgListViewHolder {
            // Inflated with no parent, so the row's root layout params are not applied from the
            // RecyclerView.
            return MsgListViewHolder(View.inflate(context, R.layout.item_msg, null))
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: MsgListViewHolder, position: Int) {
            val item = mData[position]
            // The avatar URL always has AppUtils.picthum appended, whatever it already contains.
            Glide.with(context!!)
                .load(item.fromUserAvatar + AppUtils.picthum)
                .placeholder(R.mipmap.icon_default)
                .centerCrop()
                .into(holder.iv_avatar)
            holder.tv_nickname.text = item.fromUserName

            val cal = Calendar.getInstance()
            // item.time is read as epoch milliseconds for the Calendar that DateUtil formats.
            cal.timeInMillis = item.time
            holder.tv_time.text = DateUtil.compareAndDate(cal)

            // A deleted item shows a fixed text in place of the image or message text.
            if (item.status == "deleted") {
                holder.iv_image.visibility = View.GONE
                holder.tv_text.visibility = View.VISIBLE
                holder.tv_text.text = "已删除"
            } else {
                // With no picture, the item's text, or an empty string when it is null, goes
                // through makeContentSimple.
                if (item.activityPic == null || item.activityPic.isEmpty()) {
                    holder.iv_image.visibility = View.GONE
                    holder.tv_text.visibility = View.VISIBLE
                    holder.tv_text.makeContentSimple(item.text ?: "", 0, {

                    })
                } else {
                    holder.tv_text.visibility = View.GONE
                    holder.iv_image.visibility = View.VISIBLE
                    Glide.with(context!!)
                        .load(
                            if (item.activityPic != null && item.activityPic.contains("?")) {
                                item.activityPic
                            } else item.activityPic + AppUtils.picthum
                        )
                        .placeholder(R.mipmap.icon_default)
                        .centerCrop()
                        .into(holder.iv_image)
                }
            }

            // Click listeners are set again on every bind, so a recycled row always acts on its
            // current item.
            holder.iv_avatar.onClick {
                startActivity(Intent(context, UserDetailActivtiyV2::class.java).putExtra("userId", item.fromUserId))
            }


            // Type "1" shows the content text and hides iv_zan, and every other type does the
            // reverse. Both branches open the same activity detail route, and a deleted item shows
            // a toast instead.
            if (item.messageType == "1") {
                holder.iv_zan.visibility = View.GONE
                holder.tv_content.visibility = View.VISIBLE
                holder.tv_content.text = item.content
                holder.itemView.onClick {
                    if (item.status == "deleted") {
                        ToastUtil.showToast(context, "未知原因，无法跳转")
                        return@onClick
                    }
                    ARouter.getInstance().build("/corgi/activitydetail")
                        .withString("PassActivityItemID", item.activityId)
                        .navigation()
                }
            } else {
                holder.iv_zan.visibility = View.VISIBLE
                holder.tv_content.visibility = View.GONE
                holder.itemView.onClick {
                    if (item.status == "deleted") {
                        ToastUtil.showToast(context, "未知原因，无法跳转")
                        return@onClick
                    }
                    ARouter.getInstance().build("/corgi/activitydetail")
                        .withString("PassActivityItemID", item.activityId)
                        .navigation()
                }
            }
        }
    }
}
