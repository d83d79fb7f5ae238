/*
 * Shows users fetched for the city saved in preferences, under a header row that previews four
 * users and opens TianCaiHomePagActivity when tapped. onCreate wires the list and pull-to-refresh,
 * then starts two independent requests: requestData fills mData for the body rows and
 * requestFourPeople fills mFourPeople for the header. PopularListAdapter reads both lists directly
 * from the activity, so each request changes its list and then notifies the adapter. Follow taps
 * in a row call updateFollow and advance that user's isFollowed code locally once the call
 * succeeds.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.adapter.UserListMapShowAdapter
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.SignUpUserBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.SeveralUserPicFram

import de.hdodenhof.circleimageview.CircleImageView

import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_find_friends.*

import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

@Route(path = "/main/find/friend")
class FindFriendActivity : BaseActivity() {
    /**
     * Created in onCreate before requests start, so callbacks reach it through safe calls.
     */
    var mAdapter: PopularListAdapter? = null

    /**
     * Body rows only; the header is not stored here, so adapter position p maps to index p - 1.
     */
    private var mData: ArrayList<AccountBean>? = null

    var page = 1

    var pageSize = 30

    var mNowChoose = "new"

    /**
     * Header preview users, replaced as a whole by requestFourPeople and read on each bind of
     * position 0.
     */
    var mFourPeople = ArrayList<SignUpUserBean>()
    /**
     * The adapter is attached before any request is issued, so notify calls in the callbacks
     * always have a list to refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_friends)
        mData = ArrayList()
        title_bar.leftClickListener = {
            finish()
        }

        rv_con.setLayoutManager(LinearLayoutManager(mContext))
        mAdapter = PopularListAdapter()

        rv_con.setAdapter(mAdapter)

        // Only pull-to-refresh is active; the load-more listener below stays registered but is not
        // triggered while this is off.
        srl_con.setEnableLoadMore(false)
        srl_con.setOnRefreshListener { refreshLayout ->
            page = 1
            requestData()
        }

        srl_con.setOnLoadMoreListener { refreshLayout ->
            page++
            requestData()
        }
        // The loading shown here is hidden in requestData's onFinish.
        showLoading()
        requestData()
        requestFourPeople()
    }

    /**
     * Asks getTianCaiList for page 1 with four users and turns each result into a SignUpUserBean
     * for SeveralUserPicFram.
     */
    fun requestFourPeople() {
        HttpHelper.getInstance()
                .getTianCaiList(1, 4, object : MyBaseHttpRequestCallback<UserListResponse>() {
                    override fun onLogicSuccess(t: UserListResponse?) {
                        super.onLogicSuccess(t)
                        if (ActUtils.isDestroy(mActivity)) return

                        // With null data the previous header users stay as they are.
                        val popList = t?.data
                        var headList = ArrayList<SignUpUserBean>()
                        if (popList != null) {
                            for (accountBean in popList) {
                                val signUpUserBean = SignUpUserBean()
                                // The same suffixed URL is set as both avatar fields of the bean.
                                signUpUserBean.avatar = accountBean.avatar + AppUtils.picthum
                                signUpUserBean.signUpUserAvatar = accountBean.avatar + AppUtils.picthum
                                signUpUserBean.signUpUserId = accountBean.userId
                                signUpUserBean.signUpUserName = accountBean.nickname
                                headList.add(signUpUserBean)
                            }

                            // Clear then addAll swaps the contents in place, so the adapter keeps
                            // the same list object.
                            mFourPeople.clear()
                            mFourPeople.addAll(headList)
                            // Only the header row rebinds; body rows are untouched.
                            mAdapter?.notifyItemChanged(0)
                        }

                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
    }


    /**
     * Replaces the whole body list on success, and on failure shows the empty and retry views.
     */
    fun requestData() {
        // Falls back to a fixed city string when no city has been saved.
        var city = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY, "上海市")

        HttpHelper.getInstance().getInterestPeople(city, 35, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                if (ActUtils.isDestroy(mActivity)) return
                // Hides views a previous failure may have shown.
                empty.visibility = View.GONE
                try_again.visibility = View.GONE
                mData?.clear()
                // A null data field leaves the list empty, so only the header row remains.
                t?.data?.let { mData?.addAll(it) }
                mAdapter?.notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                empty.visibility = View.VISIBLE
                try_again.visibility = View.VISIBLE
                // Each failure sets a new click listener, which retries the same city lookup.
                try_again.onClick {
                    requestData()
                }
                ToastUtil.showToast(mActivity, msg)
            }

            // Ends the refresh spinner and the initial loading indicator.
            override fun onFinish() {
                super.onFinish()
                srl_con?.finishRefresh()
                hideLoading()
            }
        })
    }

    /**
     * Inner class, so it reads mData, mFourPeople and mContext from the activity; view type 0 is
     * the header and 1 is a user row.
     */
    inner class PopularListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var mOnItemClickListner: UserListMapShowAdapter.OnItemClickListner? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var view: View? = null
            var holder: RecyclerView.ViewHolder? = null
            if (viewType == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_head_popular, parent, false)
                holder = PopularListHeadViewHolder(view)
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_popular, parent, false)
                holder = PopularListViewHolder(view)
            }

            return holder
        }

        /**
         * For example, three users give four items: header plus three rows.
         */
        override fun getItemCount(): Int {
            return if (mData == null) 1 else 1 + mData!!.size
        }

        /**
         * Listeners are set again on every bind so each closure uses the bean and position of the
         * current row, since holders are recycled.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position == 0) {
                val holder = holder as PopularListHeadViewHolder

                holder.itemView.onClick {
                    MobclickAgent.onEvent(mContext, "KOL_from_find")
                    startActivity<TianCaiHomePagActivity>()
                }
                holder.supf.setPics(mFourPeople)
            } else {
                val holder = holder as PopularListViewHolder
                // Position 2 reads mData[1].
                val bean = mData!![position - 1]
                holder.tv_name.text = bean.nickname

                Glide.with(MyApp.instance().application).load(AppUtils.fetchUserAvatar(mContext!!, bean))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.icon_default)
                        .into(holder.iv_head)

                // Located types 2 and 3 dim the avatar; the other branch resets alpha so a
                // recycled view does not stay dimmed.
                if (bean.locateType == 2 || bean.locateType == 3) {
                    holder.iv_head.alpha = 0.8f
                } else {
                    holder.iv_head.alpha = 1f
                }

                holder.tv_user_text.text = "${bean.role} ${bean.height}cm ${bean.weight}kg ${DateUtil.getAge(bean.birthday)}岁"
                // isFollowed codes: "0" and "2" show the not-followed icon, "1" and "3" the
                // followed icon; null or any other value is stored as "0".
                if (bean.isFollowed != null) {
                    when (bean.isFollowed) {
                        "0" -> {
                            holder.iv_follow.setImageResource(R.mipmap.icon_i_can_find)
                        }
                        "1" -> {
                            holder.iv_follow.setImageResource(R.mipmap.has_find_i_can)
                        }
                        "2" -> {
                            holder.iv_follow.setImageResource(R.mipmap.icon_i_can_find)
                        }
                        "3" -> {
                            holder.iv_follow.setImageResource(R.mipmap.has_find_i_can)
                        }
                        else -> {
                            bean.isFollowed = "0"
                            holder.iv_follow.setImageResource(R.mipmap.icon_i_can_find)
                        }
                    }
                } else {
                    bean.isFollowed = "0"
                    holder.iv_follow.setImageResource(R.mipmap.icon_i_can_find)
                }
                // Codes "0" or "2" send a follow and the others an unfollow; the local code
                // changes only after the server reports success.
                holder.iv_follow.onClick {
                    val follow = bean.isFollowed == "0" || bean.isFollowed == "2"
                    HttpHelper.getInstance().updateFollow(follow, bean.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onLogicSuccess(t: SimpleResponse?) {
                            super.onLogicSuccess(t)
                            // On success 0 becomes 1, 2 becomes 3, 1 becomes 0 and 3 becomes 2, so
                            // the odd or even pair a user started in is kept; for example a user
                            // with code 2 who is followed becomes 3.
                            if (follow && bean.isFollowed == "0") {
                                bean.isFollowed = "1"
                            } else if (follow && bean.isFollowed == "2") {
                                bean.isFollowed = "3"
                            } else if (!follow && bean.isFollowed == "1") {
                                bean.isFollowed = "0"
                            } else if (!follow && bean.isFollowed == "3") {
                                bean.isFollowed = "2"
                            }
                            // The position captured at bind time is rebound, which redraws the
                            // icon from the new code.
                            notifyItemChanged(position)
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                        }

                        override fun onFinish() {
                            super.onFinish()
                        }
                    })
                }

                // The influencer tag takes precedence: an influencer with match 90 gets
                // icon_love_tag, while a non-influencer with match 85 or more gets
                // icon_high_match.
                if (bean.avatarStatus != null && bean.avatarStatus == "influencer") {
                    holder.iv_tag.visibility = View.VISIBLE
                    holder.iv_tag.setImageResource(R.mipmap.icon_love_tag)
                } else if (bean.match >= 85f) {
                    holder.iv_tag.visibility = View.VISIBLE
                    holder.iv_tag.setImageResource(R.mipmap.icon_high_match)
                } else {
                    holder.iv_tag.visibility = View.GONE
                }
                // Wraps DateUtil.getTime's elapsed-time text in a fixed prefix and suffix.
                holder.tv_active.text = "活跃于" + DateUtil.getTime(bean.time) + "前"
                // Opens UserDetailActivtiyV2 with the row's userId as the "userId" extra.
                holder.itemView.onClick {
                    val intent_ = Intent(mActivity, UserDetailActivtiyV2::class.java)
                            .putExtra("userId", bean.userId)
                    startActivity(intent_)
                }
            }
        }

        fun setOnItemClickListner(onItemClickListner: UserListMapShowAdapter.OnItemClickListner) {
            this.mOnItemClickListner = onItemClickListner
        }

        /**
         * Only position 0 is the header.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position != 0) {
                1
            } else 0
        }

    }

    inner class PopularListHeadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var supf = view.findViewById<SeveralUserPicFram>(R.id.supf)
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * layout again.
     */
    inner class PopularListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_name = itemView.findViewById<TextView>(R.id.tv_nickname)
        var iv_head = itemView.findViewById<CircleImageView>(R.id.iv_head)
        var tv_active = itemView.findViewById<TextView>(R.id.tv_activity_time)
        var iv_follow = itemView.findViewById<ImageView>(R.id.iv_follow)
        var iv_tag = itemView.findViewById<ImageView>(R.id.iv_tag)
        var tv_user_text = itemView.findViewById<TextView>(R.id.tv_user_text)
    }
}
