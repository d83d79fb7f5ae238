/*
 * Shows a server-provided popularity list of users in a pull-to-refresh RecyclerView. Each row can
 * start a chat ("liao") or open a profile, and one button follows every listed user at once.
 * requestData runs when the view is created, on refresh and on load-more, and fills the shared
 * mData list that the inner adapter reads by position. When the fragment has a nonzero "type"
 * argument, a successful load also replaces the helper conversation's earlier daily-recommendation
 * message with a fresh local one. An empty result retries on a two-second timer, while a failure
 * shows an empty view with a retry button.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.adapter.UserListMapShowAdapter
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.LiaoCallBack
import com.fendetra.commonmodule.util.LiaoHelper
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.ChatMainActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.DemoHelper
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.umeng.analytics.MobclickAgent
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_contact_list.*
import java.util.Calendar
import org.jetbrains.anko.onClick

class PopularUserFragment : BaseFragment() {

    /**
     * mData's contents are replaced in place with clear/addAll, so this adapter always reads the
     * same list object through the outer reference.
     */
    var mAdapter: PopularListAdapter? = null
    private var mData: ArrayList<AccountBean>? = null

    private var mRootView: View? = null

    lateinit var mMap: AMap//地图对象

    var mContext: Context? = null

    var mUsers: ArrayList<AccountBean>? = null

    var page = 1
    var pageSize = 30
    var mNowChoose = "new"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null)
        // The activity is cached here, and later code dereferences it with !!, so it must not be
        // used before onCreateView has run.
        mContext = activity
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is created before the adapter is attached and before the first request, so
        // getItemCount sees an empty list rather than null.
        mData = ArrayList()
        rv_con.layoutManager = LinearLayoutManager(mContext)
        mAdapter = PopularListAdapter()
        rv_con.adapter = mAdapter
        // Load-more is turned off, so only the initial call and pull-to-refresh trigger requests
        // unless it is enabled elsewhere.
        srl_con.setEnableLoadMore(false)
        srl_con.setOnRefreshListener {
            page = 1
            requestData()
        }
        srl_con.setOnLoadMoreListener {
            page += 1
            requestData()
        }
        requestData()
        MobclickAgent.onEvent(mContext, "BILL_show_page")
        //关注所有
        tv_focus_all.visibility = View.VISIBLE
        // Sends one updateFollow request per listed user, all at once. The loading dialog is
        // hidden and the toast shown after a fixed 2000 ms delay, not when the requests finish.
        tv_focus_all.onClick {
            // A size of 0 means the list has not been filled yet, so the user gets a toast instead
            // of any requests.
            if (mData!!.size == 0) {
                ToastUtil.showToast(mContext, "暂未加载出榜单，表急...")
            } else {
                (activity!! as BaseActivity).showLoading()
                for (user in mData!!) {
                    followOrNot(user)
                }

                val handler = Handler()
                handler.postDelayed({
                    if (!ActUtils.isDestroy(activity)) {
                        (activity!! as BaseActivity).hideLoading()
                        ToastUtil.showToast(mContext, "已关注今日榜单！")
                    }
                }, 2000)
            }

        }
    }

    /**
     * Asks the server to follow one user, with the first argument set to true. Every override only
     * calls super, so success and failure are handled entirely by MyBaseHttpRequestCallback.
     */
    private fun followOrNot(user: AccountBean) {
        HttpHelper.getInstance().updateFollow(
            true,
            user.userId,
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(messageResponse: SimpleResponse?) {
                    super.onLogicSuccess(messageResponse)

                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)

                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }

    /**
     * Shows the loading dialog on each call. Only a non-empty success or a failure hides it again.
     * The request goes through the app's own HttpHelper, not the commonmodule one imported above.
     */
    fun requestData() {
        (activity!! as BaseActivity).showLoading()
        com.fendetra.corgi.http.HttpHelper.getInstance().getBillBoard(object :
            MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(userListResponse: UserListResponse?) {
                super.onLogicSuccess(userListResponse)
                // The callback can arrive after the activity is gone, so nothing below touches
                // views or the activity in that case.
                if (ActUtils.isDestroy(activity)) {
                    return
                }
                mData?.clear()
                // Replaces the old rows with the new response. The !! throws if the response or
                // its data is null.
                mData?.addAll(userListResponse?.data!!)

                mAdapter?.notifyDataSetChanged()
                empty?.visibility = View.GONE
                try_again?.visibility = View.GONE
                // The last-update time is saved on every success, including empty lists that will
                // be retried.
                val calendar = Calendar.getInstance()
                //记录榜单最后更新时间
                PreferencesUtils.putLong(
                    mContext!!,
                    SharePrefrenceConstants.LAST_POPULAR_TIME,
                    calendar.timeInMillis
                )

                if (mData!!.size > 0) {
                    (activity!! as BaseActivity).hideLoading()
                    // Only a nonzero "type" argument adds the helper message. A missing bundle or
                    // a missing key both count as 0.
                    if (arguments != null && arguments!!.getInt("type", 0) != 0) {
                        val today = Calendar.getInstance()
                        // Calendar.MONTH is zero-based, hence the +1. Parts are not padded, so
                        // single-digit months and days appear without a leading zero.
                        val dateStr = (today.get(Calendar.YEAR)
                            .toString() + "/" + (today.get(Calendar.MONTH) + 1)
                                + "/" + today.get(Calendar.DAY_OF_MONTH))
                        val conversation =
                            EMClient.getInstance().chatManager().getConversation("corgihelper")
                        if (conversation != null) {
                            // Loads up to 100 older stored messages into memory, so the scan below
                            // also reaches earlier "901" entries and not only the ones already
                            // loaded.
                            conversation.loadMoreMsgFromDB(conversation.lastMessage.msgId, 100)
                            for (message in conversation.allMessages) {
                                // Messages tagged type "901" are earlier daily recommendations.
                                // Removing them leaves only the one saved below.
                                if (message.getStringAttribute("type", "") == "901")
                                    conversation.removeMessage(message.msgId)
                            }
                        }
                        // Built as a received, unread message from "corgihelper", so it shows as
                        // an incoming helper message. It is then saved to the local store.
                        val message = EMMessage.createReceiveMessage(EMMessage.Type.TXT)
                        message.setFrom("corgihelper")
                        message.setUnread(true)
                        val body = EMTextMessageBody("每日人气推荐 $dateStr")
                        // The avatar attribute comes from the first user in the list. The list is
                        // non-empty at this point because of the size check above.
                        message.setAttribute(
                            "avatar",
                            AppUtils.fetchUserOnlyPicsAvatar(mContext!!, mData!![0])
                        )
                        // This tag lets the next successful load find and remove this message.
                        message.setAttribute("type", "901")
                        message.addBody(body)
                        EMClient.getInstance().chatManager().saveMessage(message)
                    }
                } else {
                    // An empty list is not shown as empty. The request repeats every 2 seconds
                    // until a non-empty list arrives or the fragment is detached or its activity is
                    // destroyed, and the loading dialog stays up meanwhile.
                    val handler = Handler()
                    handler.postDelayed({
                        if (isAdded && !ActUtils.isDestroy(activity)) {
                            requestData()
                        }
                    }, 2000)
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // The empty and retry views stay hidden after any later successful load. Each
                // failure sets a new click listener on the retry button, which starts a fresh
                // request.
                if (!ActUtils.isDestroy(activity)) {
                    (activity!! as BaseActivity).hideLoading()
                    empty.visibility = View.VISIBLE
                    try_again.visibility = View.VISIBLE
                    try_again.onClick {
                        requestData()
                    }
                    ToastUtil.showToast(activity, msg)
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Ends the refresh animation on both success and failure. The ?. is used because
                // the synthetic view may be null once the fragment's view is gone.
                srl_con?.finishRefresh()
            }
        })
    }

    /**
     * Reads the outer fragment's mData, mContext and activity directly, which is why it is an
     * inner class.
     */
    inner class PopularListAdapter : RecyclerView.Adapter<PopularListViewHolder>() {

        var mOnItemClickListner: UserListMapShowAdapter.OnItemClickListner? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularListViewHolder {
            val view =
                LayoutInflater.from(mContext!!).inflate(R.layout.item_popular_user, parent, false)

            return PopularListViewHolder(view)
        }

        override fun getItemCount(): Int {
            // A null list is reported as zero rows.
            return if (mData == null) 0 else mData!!.size
        }

        /**
         * Holders are recycled, so alpha, icons, listeners and v_filter visibility are set again
         * on every bind rather than kept from a previous row.
         */
        override fun onBindViewHolder(holder: PopularListViewHolder, position: Int) {
            val user = mData!![position]
            holder.run {

                tv_name.text = user.nickname

                Glide.with(mContext!!)
                    .load(AppUtils.fetchUserOnlyPicsAvatar(mContext!!, user))
                    .placeholder(R.mipmap.icon_default)
                    .into(iv_head)

                // A locateType of 2 or 3 draws the avatar at 0.8 alpha. Every other value uses
                // full opacity.
                if (user.locateType == 2 || user.locateType == 3) {
                    iv_head.alpha = 0.8f
                } else {
                    iv_head.alpha = 1f
                }
                tv_user_text.text =
                    "${user.role} ${user.height}cm ${user.weight}kg ${DateUtil.getAge(user.birthday)}岁"

                // The current liao state picks both the icon and the action. An existing liao
                // opens the chat directly; otherwise a click sends the liao first.
                if (LiaoHelper.getInstance().hasLiao(user.userId)) {
                    holder.iv_liao.setImageResource(R.mipmap.icon_card_chat_him)
                    holder.iv_liao.setOnClickListener(object : NoMultiClickListener() {
                        override fun onNoMultiClick(v: View?) {
                            // The user is registered under "corgi" plus the userId, and the same
                            // id is passed as the "userId" extra, so the chat screen can find the
                            // saved nickname and avatar. A null nickname is sent as "无".
                            DemoHelper.getInstance().saveUser(
                                "corgi${user.userId}", user.nickname, AppUtils.fetchUserAvatar(
                                    mContext!!,
                                    user
                                )
                            )
                            this@PopularUserFragment.startActivity(
                                Intent(
                                    mContext!!,
                                    ChatMainActivity::class.java
                                )
                                    .putExtra(
                                        "userId",
                                        "corgi${user.userId}"
                                    )
                                    .putExtra("userNickname", user.nickname ?: "无")
                                    .putExtra(
                                        "extra_user_avatar",
                                        AppUtils.fetchUserAvatar(mContext!!, user)
                                    )
                            )
                        }
                    })
                } else {
                    holder.iv_liao.setImageResource(R.mipmap.icon_card_liao_him)
                    holder.iv_liao.setOnClickListener(object :
                        NoMultiClickListener() {
                        override fun onNoMultiClick(v: View?) {
                            LiaoHelper.getInstance()
                                .liaoSbEvent(user, object : LiaoCallBack() {
                                    // On success the icon and click listener are changed on this
                                    // holder directly, so the next tap opens the chat without
                                    // rebinding the row.
                                    override fun success() {
                                        MobclickAgent.onEvent(mContext, "LIAO_usage_popular")
                                        holder.iv_liao.setImageResource(R.mipmap.icon_card_chat_him)
                                        ToastUtil.showToast(mContext, "已撩")
                                        holder.iv_liao.setOnClickListener(object : NoMultiClickListener() {
                                            override fun onNoMultiClick(v: View?) {
                                                DemoHelper.getInstance().saveUser(
                                                    "corgi${user.userId}",
                                                    user.nickname,
                                                    AppUtils.fetchUserAvatar(
                                                        mContext!!,
                                                        user
                                                    )
                                                )
                                                this@PopularUserFragment.startActivity(
                                                    Intent(
                                                        mContext!!,
                                                        ChatMainActivity::class.java
                                                    )
                                                        .putExtra(
                                                            "userId",
                                                            "corgi${user.userId}"
                                                        )
                                                        .putExtra("userNickname", user.nickname ?: "无")
                                                        .putExtra(
                                                            "extra_user_avatar",
                                                            AppUtils.fetchUserAvatar(mContext!!, user)
                                                        )
                                                )
                                            }
                                        })
                                    }

                                    // The failure message from LiaoHelper is shown as a toast, and
                                    // the icon and listener stay as they were.
                                    override fun fail(msg: String) {
                                        ToastUtil.showToast(mContext, msg)
                                    }
                                })
                        }
                    })
                }

                // A null or 0 isFollowed shows a tag only for "influencer" accounts. Values 1, 2
                // and 3 each select a different icon.
                when (user.isFollowed?.toInt()) {
                    null, 0 -> if (user.avatarStatus == "influencer") {
                        holder.iv_tag.visibility = View.VISIBLE
                        holder.iv_tag.setImageResource(R.mipmap.icon_love_tag)
                    } else {
                        holder.iv_tag.visibility = View.GONE
                    }
                    1 -> {
                        holder.iv_tag.visibility = View.VISIBLE
                        holder.iv_tag.setImageResource(R.mipmap.icon_map_i_can)
                    }
                    2 -> {
                        holder.iv_tag.visibility = View.VISIBLE
                        holder.iv_tag.setImageResource(R.mipmap.icon_map_be_love)
                    }
                    3 -> {
                        holder.iv_tag.visibility = View.VISIBLE
                        holder.iv_tag.setImageResource(R.mipmap.icon_map_each_other)
                    }
                }

                // The text comes from DateUtil.getTime on user.time, followed by "前".
                holder.tv_active.text = "活跃于${DateUtil.getTime(user.time)}前"
                // Tapping a row logs an event through showMock, then opens the detail screen with
                // the plain userId, without the "corgi" prefix that the chat screen uses.
                holder.itemView.onClick {
                    showMock("BILL_to_user_detail")
                    startActivity(
                        Intent(activity, UserDetailActivtiyV2::class.java)
                            .putExtra("userId", user.userId)
                    )
                }

                // Only the last row shows v_filter. For example, with 30 users only position 29
                // shows it.
                if (position == mData!!.size - 1) {
                    v_filter.visibility = View.VISIBLE
                } else {
                    v_filter.visibility = View.GONE
                }

            }
        }

        fun setOnItemClickListner(onItemClickListner: UserListMapShowAdapter.OnItemClickListner) {
            this.mOnItemClickListner = onItemClickListner
        }
    }

    /**
     * The view lookups run once, when the holder is created, so binding a row does not call
     * findViewById again.
     */
    inner class PopularListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_name: TextView
        var iv_head: CircleImageView
        var tv_active: TextView
        var iv_tag: ImageView
        var tv_user_text: TextView
        var iv_liao: ImageView
        var v_filter: View

        init {
            tv_name = itemView.findViewById(R.id.tv_nickname)
            iv_head = itemView.findViewById(R.id.iv_head)
            tv_active = itemView.findViewById(R.id.tv_activity_time)
            iv_tag = itemView.findViewById(R.id.iv_tag)
            tv_user_text = itemView.findViewById(R.id.tv_user_text)
            iv_liao = itemView.findViewById(R.id.iv_liao)
            v_filter = itemView.findViewById(R.id.v_filter)
        }
    }

}
