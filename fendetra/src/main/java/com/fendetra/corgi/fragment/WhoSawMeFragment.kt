/*
 * Shows a list of users with how long ago each visited, loaded from the server into a RecyclerView
 * inside a pull-to-refresh layout. onViewCreated builds the list and adapter and makes the first
 * request. requestData fetches the list, drops the current user's own entry and refills mData,
 * which the inner adapter reads directly for its count and rows. One fragment instance is shared
 * through the companion object and cleared in onDestroy. A failed load shows an empty view with a
 * retry button, and tapping a row opens that user's detail screen.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_contact_list.*
import org.jetbrains.anko.onClick

class WhoSawMeFragment : BaseFragment() {

    companion object {

        /**
         * Lazily created on first access, so get() returns the same shared fragment instance until
         * it is destroyed.
         */
        private var instance: WhoSawMeFragment? = null
            get() {
                if (field == null) {
                    field = WhoSawMeFragment()
                }
                return field
            }

        /**
         * Reading instance goes through its getter, which creates the fragment when the field is
         * null, so the !! here cannot fail; after onDestroy clears the field, the next call
         * returns a new fragment.
         */
        fun get(): WhoSawMeFragment {
            return instance!!
        }
    }

    var mUsers: ArrayList<AccountBean>? = null

    /**
     * 服务器数据
     */
    private var mData: ArrayList<AccountBean>? = null

    var mAdapter: PopularListAdapter? = null

    private var mContext: Context? = null


    lateinit var mMap: AMap


    var page = 1
    var pageSize = 30

    var mNowChoose = "new"

    private var mRootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_contact_list, null)
        // Used for the layout manager, row inflation and Glide, so it must be set before
        // onViewCreated runs.
        mContext = activity
        return mRootView
    }


    /**
     * The activity's loading overlay shown here is hidden again by both the success and failure
     * callbacks.
     */
    override fun onFragmentFirstVisible() {
        (activity as BaseActivity).showLoading()
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        // The field is cleared only when it still points at this fragment, so destroying another
        // instance leaves the shared one in place.
        if (instance === this) instance = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before the adapter is attached, so getItemCount returns 0 until data arrives.
        mData = ArrayList()

        rv_con.layoutManager = LinearLayoutManager(mContext)
        mAdapter = PopularListAdapter()
        rv_con.adapter = mAdapter

        // Load-more is switched off, so only pull-to-refresh and the retry button trigger
        // requestData after the first load.
        srl_con.setEnableLoadMore(false)
        srl_con.setOnRefreshListener {
            page = 1
            requestData()
        }
        srl_con.setOnLoadMoreListener {
            page++
            requestData()
        }

        requestData()


        MobclickAgent.onEvent(mContext, "BILL_show_page")
    }


    fun requestData() {

        // The id is read before the request so the callback can drop the current user from the
        // results.
        val myUserId = (TinkerManager.getTinkerApplicationLike() as BaseApplication).userInfo.userId
        HttpHelper.getInstance().getSawMeList(51, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                // The response may arrive after the activity has been destroyed, so it returns
                // before touching any views or the loading overlay.
                if (ActUtils.isDestroy(activity)) {
                    return
                }
                (activity as BaseActivity).hideLoading()
                empty.visibility = View.GONE
                try_again.visibility = View.GONE
                // The list is replaced rather than added to: a response of 5 users that includes
                // the current user leaves 4 rows, and null data leaves an empty list.
                mData?.clear()
                // 排除自己
                mData?.addAll(t?.data.orEmpty().filter { it.userId != myUserId })
                mAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                if (ActUtils.isDestroy(activity)) {
                    return
                }
                (activity as BaseActivity).hideLoading()
                empty.visibility = View.VISIBLE
                try_again.visibility = View.VISIBLE
                // Retry reruns the same request; a failure sets this listener again on the same
                // button.
                try_again.onClick {
                    requestData()
                }

                ToastUtil.showToast(activity, msg)
            }

            // Runs after either outcome to stop the pull-to-refresh indicator.
            override fun onFinish() {
                super.onFinish()
                srl_con?.finishRefresh()
            }
        })
    }


    /**
     * Looks up the row's child views once, when the row is inflated, so binding doesn't search the
     * layout again.
     */
    inner class PopularListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_name: TextView
        var iv_head: CircleImageView
        var tv_active: TextView
        var iv_tag: ImageView
        var tv_liao: TextView


        init {
            tv_name = itemView.findViewById<View>(R.id.tv_nickname) as TextView
            iv_head = itemView.findViewById<View>(R.id.iv_head) as CircleImageView
            tv_active = itemView.findViewById<View>(R.id.tv_activity_time) as TextView
            iv_tag = itemView.findViewById<View>(R.id.iv_tag) as ImageView
            tv_liao = itemView.findViewById<View>(R.id.tv_liao) as TextView
        }

    }


    inner class PopularListAdapter : RecyclerView.Adapter<PopularListViewHolder>() {
        var mOnItemClickListner: UserListMapShowAdapter.OnItemClickListner? = null

        fun setOnItemClickListner(onItemClickListner: UserListMapShowAdapter.OnItemClickListner) {
            this.mOnItemClickListner = onItemClickListner
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularListViewHolder {
            val v = LayoutInflater.from(mContext).inflate(R.layout.item_visit_user, parent, false)
            val holder = PopularListViewHolder(v)
            return holder
        }

        override fun getItemCount(): Int {
            return mData?.size ?: 0
        }

        override fun onBindViewHolder(holder: PopularListViewHolder, position: Int) {

            // position is always below getItemCount, so it indexes within mData.
            val bean = mData!![position]
            holder.tv_name.text = bean.nickname
            Glide.with(mContext!!).load(AppUtils.fetchUserOnlyPicsAvatar(mContext!!, bean))
                    .placeholder(R.mipmap.icon_default)
                    .into(holder.iv_head)
            // Rows with locateType 2 or 3 get a dimmed avatar. Other rows are set back to full
            // opacity because the holder may have been dimmed for an earlier row.
            if (bean.locateType == 2 || bean.locateType == 3) {
                holder.iv_head.alpha = 0.8f
            } else {
                holder.iv_head.alpha = 1f
            }
            holder.tv_liao.text = "累计${bean.activityCount}次"

            // If converting or formatting followTime throws, the row shows "未知" instead of
            // crashing the bind.
            try {
                holder.tv_active.text = "${DateUtil.getTime(bean.followTime.toLong())}前访问"
            } catch (e: Exception) {
                holder.tv_active.text = "未知"
            }

            // Only one tag is shown, in this order: influencer status, then a match of 85 or more,
            // then follow state 1, 2 or 3. For example, a user with match 90 and isFollowed 3 gets
            // the high-match icon.
            if (bean.avatarStatus != null && bean.avatarStatus == "influencer") {
                holder.iv_tag.visibility = View.VISIBLE
                holder.iv_tag.setImageResource(R.mipmap.icon_love_tag)
            } else if (bean.match >= 85f) {
                holder.iv_tag.visibility = View.VISIBLE
                holder.iv_tag.setImageResource(R.mipmap.icon_high_match)
            } else if (bean.isFollowed != null && bean.isFollowed?.toInt() != 0) {

                when (bean.isFollowed.toInt()) {  // 是否互相关注
                    1 -> {
                        holder.iv_tag.visibility = View.VISIBLE
                        // 我喜欢他
                        holder.iv_tag.setImageResource(R.mipmap.icon_map_i_can)
                    }
                    2 -> {
                        holder.iv_tag.visibility = View.VISIBLE
                        // 他喜欢我
                        holder.iv_tag.setImageResource(R.mipmap.icon_map_be_love)
                    }
                    3 -> {
                        holder.iv_tag.visibility = View.VISIBLE
                        // 互相喜欢
                        holder.iv_tag.setImageResource(R.mipmap.icon_map_each_other)
                    }
                }
            } else {
                holder.iv_tag.visibility = View.GONE
            }

            // A tap first records an analytics event, then opens the detail screen with the row's
            // userId passed as the "userId" extra.
            holder.itemView.onClick {
                showMock("BILL_to_user_detail")
                startActivity(Intent(activity, UserDetailActivtiyV2::class.java).putExtra("userId", bean.userId))
            }

        }
    }


}
