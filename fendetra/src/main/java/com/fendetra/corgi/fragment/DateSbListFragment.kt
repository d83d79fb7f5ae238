/*
 * Shows a pull-to-refresh list of messages fetched with the "taken" ring list key. Each row is
 * either a comment or a like on an activity. On view creation it wires the list and refresh
 * layout, starts the first request and posts a ReadNumEvent with a zero count. A successful
 * response is merged into mData and MsgListAdapter is notified. The adapter binds each MsgBean
 * through MsgListViewHolder and routes taps to the user, comment or like screens.
 */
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
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.NewMsgBean
import com.fendetra.commonmodule.event.ReadNumEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.ImageCommentActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.activity.ZanListActivity
import com.fendetra.corgi.bean.MsgBean
import com.fendetra.corgi.bean.response.MsgListResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_msg_date_list.*
import org.jetbrains.anko.onClick

class DateSbListFragment : BaseFragment() {

    var mRootView: View? = null
    var mType = 2
    var mMsgType = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_msg_date_list, null)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // rv, srl and empty resolve against the fragment's inflated view, so they are usable only
        // after onCreateView has returned it.
        rv.layoutManager = LinearLayoutManager(context)

        // mData and mAdapter are lateinit and are read by the request callback and the adapter, so
        // they must be assigned before the first request starts.
        mData = arrayListOf()
        mAdapter = MsgListAdapter()

        srl.autoRefreshAnimationOnly()
        srl.setEnableRefresh(true)
        // Refresh resets allPage to 1 and load more increments it, and both reuse the same
        // request.
        srl.setOnRefreshListener {
            allPage = 1
            requestMsgAll()
        }
        srl.setOnLoadMoreListener {
            allPage++
            requestMsgAll()
        }

        requestMsgAll()

        rv.adapter = mAdapter

        //把小红点变掉
        Bus.send(ReadNumEvent(mMsgType, NewMsgBean("", "0")))
    }

    lateinit var mAdapter: MsgListAdapter
    lateinit var mData: ArrayList<MsgBean>
    var newPage = 1
    var allPage = 1
    var pageSize = 20

    /**
     * The same request serves refresh and load more. On success the list is cleared only while
     * newPage is 1, the new items are appended and the empty view is toggled. onFinish then stops
     * both indicators, whichever one started the request.
     */
    fun requestMsgAll() {
        HttpHelper.getInstance().getRingList("taken", object : MyBaseHttpRequestCallback<MsgListResponse>() {

            override fun onLogicSuccess(baseApiResponse: MsgListResponse?) {
                super.onLogicSuccess(baseApiResponse)
                // The response can arrive after the activity or the fragment's view is gone, so the
                // list and views are left untouched then.
                if (!ActUtils.isDestroy(activity) && view != null) {
                    if (newPage == 1) {
                        mData.clear()
                    }
                    // A successful response must carry a non-null data list, since both the
                    // response and its data are force-unwrapped.
                    mData.addAll(baseApiResponse?.data!!)
                    // The empty view depends on the merged list, not on this page. An empty page
                    // appended to 20 existing rows keeps the empty view hidden.
                    if (mData.size == 0) {
                        empty.visibility = View.VISIBLE
                    } else {
                        empty.visibility = View.GONE
                    }
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Safe calls guard against srl being null when the request finishes after the
                // fragment's view has been destroyed.
                srl?.finishRefresh()
                srl?.finishLoadMore()
            }
        })
    }

    inner class MsgListAdapter : RecyclerView.Adapter<MsgListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgListViewHolder {
            // Inflating with a null parent means the item root's layout parameters are not taken
            // from the RecyclerView.
            val view = View.inflate(context, R.layout.item_msg, null)
            return MsgListViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: MsgListViewHolder, position: Int) {
            val data = mData[position]
            Glide.with(context!!).load(data.fromUserAvatar + AppUtils.picthum).placeholder(R.mipmap.icon_default).centerCrop().into(holder.iv_avatar)
            var nickName = data.fromUserName
            holder.tv_nickname.text = nickName
            // data.time holds epoch milliseconds and is wrapped in a Calendar because
            // DateUtil.compareAndDate takes a Calendar.
            var getDate = Calendar.getInstance()
            getDate.timeInMillis = data.time
            holder.tv_time.text = DateUtil.compareAndDate(getDate)
            Glide.with(context!!).load(data.activityPic).placeholder(R.mipmap.icon_default).centerCrop().into(holder.iv_image)
            // Holders are recycled, so the click handlers are set again on every bind to capture
            // the current row's data.
            holder.iv_avatar.onClick {
                startActivity(Intent(context, UserDetailActivtiyV2::class.java).putExtra("userId", data.fromUserId))
            }

            // Only messageType "1" gives a comment row that opens ImageCommentActivity. Any other
            // value, such as "2" or null, gives a like row that opens ZanListActivity. Both pass
            // activityId under "aId".
            if (data.messageType == "1") {
                //评论
                holder.iv_zan.visibility = View.GONE
                // Each branch sets both visibilities because a recycled holder keeps the previous
                // row's state.
                holder.tv_content.visibility = View.VISIBLE
                holder.tv_content.text = data.content
                holder.itemView.onClick {
                    startActivity(Intent(context, ImageCommentActivity::class.java).putExtra("aId", data.activityId))
                }
            } else {
                //点赞
                holder.iv_zan.visibility = View.VISIBLE
                holder.tv_content.visibility = View.GONE
                holder.itemView.onClick {
                    startActivity(Intent(context, ZanListActivity::class.java).putExtra("aId", data.activityId))
                }
            }
        }

    }

    /**
     * View lookups run once when the holder is created, so binding reuses these references.
     */
    inner class MsgListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_avatar = view.findViewById<EaseImageView>(R.id.iv_avatar)
        val tv_nickname = view.findViewById<TextView>(R.id.tv_nickname)
        val iv_zan = view.findViewById<ImageView>(R.id.iv_zan)
        val tv_content = view.findViewById<TextView>(R.id.tv_content)
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        val iv_image = view.findViewById<EaseImageView>(R.id.iv_image)
    }
}
