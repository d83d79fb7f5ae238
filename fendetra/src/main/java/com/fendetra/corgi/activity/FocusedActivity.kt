/*
 * Shows the people signed up for one activity as a list, where each row opens a chat with that
 * person. The activity is identified by the "activityId" intent extra. onCreate inflates the
 * layout and creates the backing list and adapter, then starts the sign-up request and wires up
 * the RecyclerView. The request callback refills mUserList, grouped by signUpStatus, and tells the
 * adapter to redraw. The adapter reads mUserList directly, so the callback and the adapter share
 * that one list as the only copy of the rows.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import kotlinx.android.synthetic.main.activity_focused.*
import org.jetbrains.anko.onClick

class FocusedActivity : BaseActivity() {

    /**
     * Set once in onCreate from the intent and sent as the key of the sign-up request.
     */
    lateinit var mActivityId: String
    /**
     * Backing rows for FocusedAdapter; each successful response replaces its contents, but the
     * list object itself is created only once, in onCreate.
     */
    lateinit var mUserList: ArrayList<AccountBean>
    lateinit var mAdapter: FocusedAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_focused)
        mActivityId = intent.getStringExtra("activityId")
        // Both must exist before requestSignUpPeople runs, since the callback clears mUserList and
        // notifies mAdapter.
        mUserList = ArrayList()
        mAdapter = FocusedAdapter()
        requestSignUpPeople()

        title_bar.setLeftClickListener { finish() }
        rv_all.layoutManager = LinearLayoutManager(mContext)
        rv_all.adapter = mAdapter
    }


    private fun requestSignUpPeople() {
        HttpHelper.getInstance().getSignUpPeople(mActivityId, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                // Cleared before refilling so that a repeated response replaces the rows instead
                // of appending duplicates.
                mUserList.clear()

                // list gets status 1, list2 gets status 0 and list1 gets every other value, and
                // each group keeps the response's order. For example, statuses [2, 0, 1, 1] come
                // out as [1, 1, 0, 2].
                var list: ArrayList<AccountBean> = ArrayList()
                var list1: ArrayList<AccountBean> = ArrayList()
                var list2: ArrayList<AccountBean> = ArrayList()

                // Approved first, then pending, then everyone else
                (t?.data as List<AccountBean>).forEach {
                    if (it.signUpStatus == 0) {
                        list2.add(it)
                    } else if (it.signUpStatus == 1) {
                        list.add(it)
                    } else {
                        list1.add(it)
                    }
                }
                mUserList.addAll(list)
                mUserList.addAll(list2)
                mUserList.addAll(list1)
                mAdapter.notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    /**
     * Holds the four row views found by id, so binding does not look them up again for each item.
     */
    inner class FocusedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var avatar = itemView.findViewById<EaseImageView>(R.id.riv_avatar)
        var name = itemView.findViewById<TextView>(R.id.tv_name)
        var tip = itemView.findViewById<TextView>(R.id.tv_tip)
        var tv_status = itemView.findViewById<TextView>(R.id.status)
    }


    inner class FocusedAdapter : RecyclerView.Adapter<FocusedViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FocusedViewHolder {
            var itemView = LayoutInflater.from(mContext).inflate(R.layout.item_user_focus, parent, false)
            return FocusedViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return mUserList.size
        }

        /**
         * Each bind sets the name, using a fallback text when nickname is null, and the
         * last-active time from DateUtil. It loads the avatar through Glide with a default
         * placeholder image, then sets the status label, text color and row background from
         * signUpStatus.
         */
        override fun onBindViewHolder(holder: FocusedViewHolder, position: Int) {

            var bean = mUserList[position]
            holder.name.text = bean.nickname ?: "不存在"
            holder.tip.text = "活跃于" + DateUtil.getTime(bean.time)
            Glide.with(mContext!!).load(AppUtils.fetchUserAvatar(bean))
                    .centerCrop()
                    .placeholder(R.mipmap.icon_default)
                    .into(holder.avatar)
            // Statuses 1 and 0 share a white background and differ only in label and text color;
            // status 2 also turns the row grey.
            when (bean.signUpStatus) {
                1 -> {
                    holder.tv_status.text = "已通过"
                    holder.tv_status.setTextColor(getResources().getColor(R.color.black_33))
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.white))
                }
                0 -> {
                    holder.tv_status.text = "待确认"
                    holder.tv_status.setTextColor(getResources().getColor(R.color.black_99))
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.white))
                }
                2 -> {
                    holder.tv_status.text = "已拒绝"
                    holder.tv_status.setTextColor(getResources().getColor(R.color.black_99))
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.grey_f7))
                }
                -1 -> {
                    holder.tv_status.text = "不该出现在这里啊"
                }
            }

            // Tapping a row routes to "/chat/act", passing the user id prefixed with "corgi", the
            // nickname and the value from AppUtils.fetchUserAvatar as extras.
            holder.itemView.onClick {
                var postcard = ARouter.getInstance().build("/chat/act")
                        .withString("userId", "corgi" + bean.userId)
                        .withString("userNickname", bean.nickname)
                postcard.withString("extra_user_avatar", AppUtils.fetchUserAvatar(mContext!!, bean)).navigation()
            }
        }
    }
}
