/*
 * Loads the list once in onCreate. The request's success callback replaces mUsers, notifies
 * RingAdapter and toggles the empty-text view. RingAdapter is inner, so it reads that same list
 * for its count and each bound row, and no copy is kept. A failed request leaves the list and the
 * empty-text view as they were.
 */
package com.fendetra.module_map.activity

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
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.module_map.R

/**
 * The users who have an open ring (a meet-up call on the map) right now, in the server's order,
 * with their distance. A row opens that user's profile.
 */
class RingListActivity : BaseActivity() {

    /**
     * Written only by the request callback and read by the adapter for its count and rows.
     */
    private val mUsers = ArrayList<AccountBean>()
    private lateinit var mAdapter: RingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ring_list)
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }
        val rv = findViewById<RecyclerView>(R.id.rv_ring)
        rv.layoutManager = LinearLayoutManager(this)
        mAdapter = RingAdapter()
        rv.adapter = mAdapter
        requestRingList()
    }

    private fun requestRingList() {
        HttpHelper.getInstance().getRingList("open", object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                // A response that arrives after the activity is destroyed is dropped before any
                // view is touched.
                if (ActUtils.isDestroy(this@RingListActivity)) return
                // The list is replaced, not merged, so a null response or null data leaves it
                // empty.
                mUsers.clear()
                t?.data?.let { mUsers.addAll(it) }
                mAdapter.notifyDataSetChanged()
                // The empty text follows the final size, so a null or empty response shows it.
                findViewById<View>(R.id.tv_ring_empty).visibility = if (mUsers.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Inner, so it can read mUsers and pass the activity to Glide, which ties each image load to
     * the activity's lifecycle.
     */
    inner class RingAdapter : RecyclerView.Adapter<RingViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RingViewHolder {
            return RingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ring_user, parent, false))
        }

        override fun getItemCount(): Int {
            return mUsers.size
        }

        override fun onBindViewHolder(holder: RingViewHolder, position: Int) {
            val user = mUsers[position]
            Glide.with(this@RingListActivity).load(AppUtils.fetchUserAvatar(this@RingListActivity, user))
                .placeholder(R.mipmap.icon_default).centerCrop().into(holder.ivAvatar)
            holder.tvName.text = user.nickname
            holder.tvDistance.text = DistanceUtil.calculateDistance(this@RingListActivity, user.lat, user.lng)
            // The listener captures this row's user, and a recycled holder gets a fresh listener
            // on every bind, so a tap always opens the user now shown.
            holder.itemView.setOnClickListener {
                ARouter.getInstance().build("/user/detail").withString("userId", user.userId).navigation()
            }
        }
    }

    class RingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_ring_avatar)
        val tvName: TextView = itemView.findViewById(R.id.tv_ring_name)
        val tvDistance: TextView = itemView.findViewById(R.id.tv_ring_distance)
    }
}
