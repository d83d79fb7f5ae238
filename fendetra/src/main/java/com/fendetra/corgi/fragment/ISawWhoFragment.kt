/*
 * Shows a list of users returned by the getIVisited request, minus the signed-in user, and also
 * posts a once-per-day local chat message into the "corgihelper" conversation. requestData drives
 * everything: its success callback refills mData, redraws the adapter and, when the list is
 * non-empty and today's date differs from the stored one, replaces earlier type "901" messages
 * with a fresh one. PopularListAdapter and PopularListViewHolder read mData directly, so the list
 * must be filled and notified before rows bind. A single fragment instance is shared through the
 * companion get() until onDestroy clears it.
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
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.adapter.UserListMapShowAdapter
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_contact_list.*
import org.jetbrains.anko.onClick

class ISawWhoFragment : BaseFragment() {


    private var mRootView: View? = null
    private var mContext: Context? = null
    var mAdapter: PopularListAdapter? = null
    /**
     * Backing list for the adapter. It is null until onViewCreated creates it, so getItemCount
     * reports 0 before then.
     */
    private var mData: ArrayList<AccountBean>? = null
    var mUsers: ArrayList<AccountBean>? = null
    lateinit var mMap: AMap
    var page = 1
    var pageSize = 30
    var mNowChoose = "new"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // mContext is set here, so anything using mContext!! must run after onCreateView.
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null)
        mContext = activity
        return mRootView
    }

    companion object {

        /**
         * One shared instance: get() creates it on the first call and returns that same fragment
         * afterwards, until it is destroyed.
         */
        private var instance: ISawWhoFragment? = null

        private fun getInstance(): ISawWhoFragment? {
            if (instance == null) {
                instance = ISawWhoFragment()
            }
            return instance
        }

        /**
         * The !! cannot fail, because getInstance assigns a new fragment whenever the field is
         * null.
         */
        fun get(): ISawWhoFragment {
            return getInstance()!!
        }


    }

    /**
     * Shows the activity's loading indicator; the success and failure callbacks of requestData
     * both hide it again.
     */
    override fun onFragmentFirstVisible() {

        (activity as BaseActivity).showLoading()

        requestData()

    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        // Cleared only if this object is the shared one, so the next get() builds a new fragment
        // instead of returning a destroyed one.
        if (instance === this) instance = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before the adapter is attached and before the first request, so the callbacks
        // and binding always find a list.
        mData = ArrayList()
        rv_con.layoutManager = LinearLayoutManager(mContext)
        mAdapter = PopularListAdapter()
        rv_con.adapter = mAdapter
        // With load more disabled, pull-to-refresh is the only gesture that reloads, and it calls
        // requestData again.
        srl_con.isEnableLoadMore = false

        srl_con.setOnRefreshListener() {
            page = 1
            requestData()
        }

        srl_con.setOnLoadMoreListener() {
            page++
            requestData()
        }

        requestData()

        MobclickAgent.onEvent(mContext, "BILL_show_page")

    }

    /**
     * Each call issues a fresh getIVisited request; the callbacks below replace the whole list
     * rather than appending to it.
     */
    fun requestData() {


        // Read once per request and used to drop the signed-in user from the results.
        val myUserId =
            (TinkerManager.getTinkerApplicationLike() as BaseApplication).userInfo.userId

        HttpHelper.getInstance()
            .getIVisited(51, object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    // Skips all view work if the hosting activity is gone by the time the response
                    // arrives.
                    if (ActUtils.isDestroy(activity)) {
                        return
                    }


                    (activity as BaseActivity).hideLoading()

                    mData?.clear()
                    // A null response or null data becomes an empty list, so this never throws.
                    // Any entry whose userId equals the current user's is removed.
                    mData?.addAll(t?.data.orEmpty().filter { myUserId != it.userId })
                    mAdapter?.notifyDataSetChanged()

                    // Only a non-empty list can supply the avatar for the daily message, which
                    // reads mData[0].
                    if (mData!!.size > 0) {

                        empty.visibility = View.GONE

                        val c = Calendar.getInstance()
                        // Calendar.MONTH counts from 0, hence the +1; month 0 becomes "1". Numbers
                        // are not zero-padded, so the key has the form year/month/day.
                        var todayStr = "${c.get(Calendar.YEAR)}/${c.get(Calendar.MONTH) + 1}/${
                            c.get(
                                Calendar.DATE
                            )
                        }"

                        // The saved day starts as "", so the first successful load with users
                        // always posts the daily message. Later loads on the same calendar day
                        // skip it.
                        if (todayStr != PreferencesUtils.getString(
                                mContext,
                                "POPULAR_DAY",
                                ""
                            )
                        ) {

                            //不一样，删除之前的，再发入一条新的到会话
                            val conversaction =
                                EMClient.getInstance()
                                    .chatManager()
                                    .getConversation("corgihelper")

                            if (conversaction != null) {
                                // Loads up to 100 earlier messages from the database into memory,
                                // so allMessages also includes older stored entries when searching
                                // for old daily messages.
                                conversaction.loadMoreMsgFromDB(
                                    conversaction.lastMessage.msgId,
                                    100
                                )

                                val allMsg = conversaction.allMessages

                                allMsg.forEach {
                                    // Only messages tagged with type "901", the tag this block
                                    // gives its own message, are removed, so other helper messages
                                    // stay.
                                    if (it.getStringAttribute("type", "") == "901") {
                                        conversaction.removeMessage(it.msgId)
                                    }
                                }
                            }

                            // Built as a received, unread text message from "corgihelper", so it
                            // appears as an incoming message in that conversation.
                            var message =
                                EMMessage.createReceiveMessage(EMMessage.Type.TXT)
                            //设置消息发送方
                            message.from = "corgihelper"
                            message.setUnread(true)
                            //设置消息body

                            var body = EMTextMessageBody("每日人气推荐 ${todayStr}")
                            //添加扩展
                            message.setAttribute(
                                "avatar",
                                AppUtils.fetchUserOnlyPicsAvatar(mContext!!, mData!![0])
                            )
                            // This tag is what the removal loop above matches on the next day.
                            message.setAttribute("type", "901")


                            // The day is recorded before the message is saved, so repeated loads
                            // later the same day skip this whole block.
                            PreferencesUtils.putString(mContext!!, "POPULAR_DAY", todayStr)
                            message.addBody(body)

                            // The message is stored locally through the chat manager; no send call
                            // is made here.
                            EMClient.getInstance().chatManager().saveMessage(message)


                        }
                    } else {

                        // An empty result schedules another request in 2000 ms. It keeps retrying
                        // every two seconds while results stay empty and the activity is alive.
                        var handler = Handler()
                        handler.postDelayed(Runnable {
                            requestData()
                        }, 2000)

                    }

                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    if (ActUtils.isDestroy(activity)) {
                        return
                    }

                    (activity as BaseActivity).hideLoading()
                    // On failure the empty view and retry button are shown; tapping retry runs the
                    // same request again.
                    empty.visibility =
                        View.VISIBLE
                    try_again.visibility = View.VISIBLE
                    try_again.onClick {
                        requestData()
                    }

                    ToastUtil.showToast(activity, msg)
                }

                override fun onFinish() {
                    super.onFinish()
                    // Runs after success or failure; the safe call avoids a crash if the view is
                    // already gone.
                    srl_con?.finishRefresh()
                }

            })
    }


    /**
     * Binds each AccountBean in mData to one item_visit_user row. Clicking a row opens that user's
     * detail screen.
     */
    inner class PopularListAdapter :
        RecyclerView.Adapter<PopularListViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularListViewHolder {
            return PopularListViewHolder(
                LayoutInflater.from(mContext).inflate(
                    R.layout.item_visit_user,
                    parent, false
                )
            )
        }

        override fun getItemCount(): Int {
            // Returns 0 while mData is null, so the RecyclerView stays empty before onViewCreated.
            return mData?.size ?: 0
        }


        var mOnItemClickListner: UserListMapShowAdapter.OnItemClickListner? = null
        override fun onBindViewHolder(holder: PopularListViewHolder, position: Int) {
            val bean = mData!![position]
            holder.tv_name.text = bean.nickname

            Glide.with(mContext!!).load(
                AppUtils.fetchUserOnlyPicsAvatar(
                    mContext!!,
                    bean
                )
            )
                .placeholder(R.mipmap.icon_default)
                .into(holder.iv_head)

            // Users whose locateType is 2 or 3 get a dimmed avatar. Every other value resets alpha
            // to 1, because recycled holders may keep an earlier alpha.
            if (bean.locateType == 2 || bean.locateType == 3) {

                holder.iv_head.alpha = 0.8f
            } else {
                holder.iv_head.alpha = 1f
            }


            holder.tv_liao.text = "累计" + bean.activityCount + "次"

            // If converting followTime to a Long or formatting it throws, the row shows the
            // fallback text instead of crashing the bind.
            try {
                holder.tv_active.text = "${DateUtil.getTime(bean.followTime.toLong())}前访问"
            } catch (e: Exception) {
                holder.tv_active.text = "未知"
            }

            // Tag precedence: the influencer badge first, then a match score of 85 or more, then
            // the follow state. A user who is both an influencer and at 90 shows only the
            // influencer badge.
            if (bean.avatarStatus != null && bean.avatarStatus == "influencer") {
                holder.iv_tag.visibility = View.VISIBLE
                holder.iv_tag.setImageResource(R.mipmap.icon_love_tag)


            } else if (bean.match >= 85) {
                holder.iv_tag.visibility = View.VISIBLE
                holder.iv_tag.setImageResource(R.mipmap.icon_high_match)
            } else {
                // A missing or zero follow state hides the tag, so recycled rows do not keep
                // another user's badge.
                if (bean.isFollowed == null) {
                    holder.iv_tag.visibility = View.GONE

                } else if (bean.isFollowed?.toInt() == 0) {
                    holder.iv_tag.visibility = View.GONE

                } else {
                    //关注 和被关注的标记


                    when (bean.isFollowed.toInt()) {

                        //"互相喜欢"
                        3 -> {
                            holder.iv_tag.visibility = View.VISIBLE
                            holder.iv_tag.setImageResource(R.mipmap.icon_map_each_other)

                        }
                        //"被喜欢"
                        2 -> {
                            holder.iv_tag.visibility = View.VISIBLE
                            holder.iv_tag.setImageResource(R.mipmap.icon_map_be_love)

                        }
                        //"我喜欢",
                        1 -> {
                            holder.iv_tag.visibility = View.VISIBLE
                            holder.iv_tag.setImageResource(R.mipmap.icon_map_i_can)


                        }

                    }

                }


            }



            // bean is captured per bind, so the click always opens the user shown in this row,
            // even after recycling.
            holder.itemView.onClick {

                showMock("BILL_to_user_detail")


                // 去用户详情
                startActivity(
                    Intent(activity, UserDetailActivtiyV2::class.java).putExtra(
                        "userId",
                        bean.userId
                    )
                )
            }
        }

        fun setOnItemClickListner(onItemClickListner: UserListMapShowAdapter.OnItemClickListner) {
            mOnItemClickListner = onItemClickListner
        }

    }

    /**
     * Looks up the row's views once when the holder is created; onBindViewHolder then only sets
     * their contents.
     */
    inner class PopularListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tv_name: TextView = itemView.findViewById(R.id.tv_nickname)
        var iv_head: CircleImageView = itemView.findViewById(R.id.iv_head)
        var tv_active: TextView = itemView.findViewById(R.id.tv_activity_time)
        var iv_tag: ImageView = itemView.findViewById(R.id.iv_tag)
        var tv_liao: TextView = itemView.findViewById(R.id.tv_liao)
    }
}
