/*
 * Shows the signed-in user's blocked list from the server in a pull-to-refresh RecyclerView and
 * lets each row unblock its user. onCreate attaches the adapter to the shared mData list, then
 * requestData fills that list. Refreshing and the per-row unblock handler both change the same
 * list and both switch the empty view. Unblocking first calls the server. Only on its logical
 * success is the row removed, the user also unblocked in the chat SDK, and the user's detail page
 * opened.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.umeng.analytics.MobclickAgent

import com.hyphenate.chat.EMClient

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_black.*

import org.jetbrains.anko.startActivity

@Route(path = "/main/black")
class BlackFlActivity: BaseActivity() {
    /**
     * Assigned in onCreate before requestData runs, because the request callbacks call
     * notifyDataSetChanged on it.
     */
    lateinit var mAdapter: BlackUsersAdapter

    /**
     * The adapter reads this list directly, so every change to it must be followed by a notify
     * call or the RecyclerView goes out of sync.
     */
    var mData =  ArrayList<AccountBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black)

        title_bar.setLeftClickListener { finish() }
        mAdapter = BlackUsersAdapter()
        val manager = LinearLayoutManager(mContext)
        rv.layoutManager = manager
        rv.adapter = mAdapter
        // The first load is called directly instead of through the refresh listener, so the
        // spinner is started by hand here; onFinish stops it.
        srl.autoRefreshAnimationOnly()
        requestData()
        // getBlackList takes no page argument, so the whole list arrives in one response and
        // load-more has nothing to fetch.
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener { requestData() }
    }

    private fun requestData() {
        HttpHelper.getInstance().getBlackList(object: MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onSuccess(t: UserListResponse?) {
                super.onSuccess(t)
                // If the response comes back after finish() was called, it is dropped rather than
                // touching views that are going away.
                if(isFinishing)
                    return
                // The list is replaced when users come back. Otherwise it is cleared and the
                // empty view is shown.
                if (t?.data != null && t.data.size > 0) {
                    empty.visibility = View.GONE
                    mData.clear()
                    mData.addAll(t.data)
                } else {
                    mData.clear()
                    empty.visibility = View.VISIBLE
                }
                // Logged on every successful load, including empty results and pull refreshes.
                MobclickAgent.onEvent(mContext, "ACT_my_blacklist")
                mAdapter.notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // On failure the current rows stay on screen and only the message is shown.
                ToastUtil.showToast(mContext, msg)
            }

            override fun onFinish() {
                super.onFinish()
                // Runs after both success and failure, so the refresh spinner always stops.
                srl.finishRefresh()
            }
        })
    }

    inner class BlackUsersAdapter: RecyclerView.Adapter<BlackUsersViewHolder>(){
        override fun getItemCount(): Int = mData.size

        override fun onBindViewHolder(holder: BlackUsersViewHolder, position: Int) {
            val bean = mData[position]
            holder.tv_name.text = bean.nickname
            Glide.with(mContext!!).load(AppUtils.fetchUserAvatar(mContext!!,bean))
                .placeholder(R.mipmap.icon_default).into(holder.iv_head)
            // The handler captures the bean, not the position, which is why the success path looks
            // the bean up again.
            holder.tv_release.setOnClickListener {
                showLoading()
                HttpHelper.getInstance().removeFromBlack(bean.userId,object:MyBaseHttpRequestCallback<SimpleResponse>(){
                    override fun onLogicSuccess(t: SimpleResponse?) {
                        super.onLogicSuccess(t)
                        // the bound position may be stale after earlier removals
                        val index = mData.indexOf(bean)
                        if (index >= 0) {
                            // notifyItemRemoved and removeAt run together on the main thread
                            // before the next layout pass, so the adapter sees the shortened list.
                            mAdapter.notifyItemRemoved(index)
                            mData.removeAt(index)
                        }
                        // chat user ids carry the "corgi" prefix
                        EMClient.getInstance().contactManager().removeUserFromBlackList("corgi"+bean.userId)
                        // Rechecked after each removal, so unblocking the last user shows the
                        // empty view.
                        if (mData.size == 0)
                            empty.visibility = View.VISIBLE
                        else
                            empty.visibility = View.GONE
                        startActivity<UserDetailActivtiyV2>("userId" to bean.userId)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Placed in onFinish so the loading indicator started by showLoading
                        // closes on failure as well as on success.
                        hideLoading()
                    }
                })
            }
            // ctime is shown exactly as the server sent it.
            holder.tv_active.text = bean.ctime
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlackUsersViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_black, parent, false)
            return BlackUsersViewHolder(view)
        }

    }

    /**
     * The row views are looked up once per holder here, so binding does not call findViewById
     * again.
     */
    inner class BlackUsersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_nickname)
        var tv_release: TextView = itemView.findViewById(R.id.tv_release)
        var iv_head: CircleImageView = itemView.findViewById(R.id.iv_head)
        var tv_active: TextView = itemView.findViewById(R.id.tv_activity_time)

    }
}
