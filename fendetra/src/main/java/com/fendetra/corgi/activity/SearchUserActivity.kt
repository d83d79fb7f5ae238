/*
 * Searches users by the text in a search field and shows them in a paged list with pull-to-refresh
 * and load-more. The keyboard's search action, a refresh or a load-more sets page and calls
 * queryList, which sends the text, page and pageSize to HttpHelper. Its callback replaces or
 * appends to mData, which the adapter reads directly. page is shared state: search and refresh
 * reset it to 1, load-more increments it before the request, and a failure resets it to 1.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

import kotlinx.android.synthetic.main.activity_search_user.*

import org.jetbrains.anko.onClick
import org.jetbrains.anko.onEditorAction
import org.jetbrains.anko.startActivity

class SearchUserActivity : BaseActivity() {

    /**
     * 1-based; a value of 1 makes a successful response replace the list instead of appending to
     * it.
     */
    var page = 1
    /**
     * Also the end-of-data test: a page with fewer than 30 entries turns load-more off.
     */
    var pageSize = 30
    /**
     * Backing list owned by the activity and read by the adapter, so it must be set before the
     * adapter is attached.
     */
    lateinit var mData: ArrayList<AccountBean>
    lateinit var mAdapter: SearchUserAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_user)
        title_bar.setLeftClickListener {
            finish()
        }
        mData = ArrayList()
        mAdapter = SearchUserAdapter()
        rv.layoutManager = LinearLayoutManager(mContext)
        rv.adapter = mAdapter
        srl.setOnRefreshListener {
            page = 1
            queryList()
        }
        // page is raised before the request, so the callback sees the page that was asked for.
        srl.setOnLoadMoreListener {
            page++
            queryList()
        }
        btn_search.onClick {
            finish()
        }
        // Only the search action starts a query; returning true consumes it, and any other action
        // is left to default handling.
        et_search.onEditorAction { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                page = 1
                // Shows the refresh animation only; the query is started by the direct call below.
                srl.autoRefreshAnimationOnly()
                queryList()
                true
            } else {
                false
            }
        }
        rv.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                hideKeyboard(et_search)
            }

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    private fun queryList() {
        // Blank or whitespace-only text sends no request, but both indicators are still stopped so
        // the spinner does not stay visible.
        if (et_search.text.toString().trim().isEmpty()) {
            srl?.finishLoadMore()
            srl?.finishRefresh()
            return
        }
        HttpHelper.getInstance().getQueryUserActivity(et_search.text.toString(), page, pageSize, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onSuccess(t: UserListResponse?) {
                super.onSuccess(t)
                // Example: page 1 returns 30 users, so load-more stays on; page 2 returns 12,
                // giving 42 items and turning load-more off.
                if (page == 1) {
                    mData.clear()
                }
                mData.addAll(t?.data!!)
                if (t?.data!!.size < pageSize) {
                    srl?.setEnableLoadMore(false)
                } else {
                    srl?.setEnableLoadMore(true)
                }
                // Shows the empty state only when no users have been collected across all loaded
                // pages.
                if (mData.size == 0) {
                    empty?.visibility = View.VISIBLE
                    empty_tv?.text = resources.getString(R.string.empty_list)
                } else {
                    empty?.visibility = View.GONE
                }
                mAdapter.notifyDataSetChanged()
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // On failure the list is cleared and page reset, so the next load-more requests
                // page 2 of a fresh result.
                mData.clear()
                mAdapter.notifyDataSetChanged()
                page = 1
                empty?.visibility = View.VISIBLE
                empty_tv?.text = msg
                empty_view?.setImageResource(R.mipmap.empty_no_net)
            }

            // Stops both indicators, so it does not matter whether a refresh or a load-more
            // started this query.
            override fun onFinish() {
                super.onFinish()
                hideLoading()
                srl?.finishLoadMore()
                srl?.finishRefresh()
            }
        })
    }

    inner class SearchUserAdapter : RecyclerView.Adapter<FocusedViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FocusedViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_user_bean, parent, false)
            return FocusedViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: FocusedViewHolder, position: Int) {
            val bean = mData[position]
            // Falls back to fixed text when the nickname is null.
            holder.name.text = bean.nickname ?: "不存在"
            holder.content.text = "活跃于${DateUtil.getTime(bean.time)}前"
            // Disk caching is off, so the avatar is fetched again rather than read from Glide's
            // disk cache.
            Glide.with(mContext!!).load(AppUtils.fetchUserOnlyPicsAvatar(mContext!!, bean))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.icon_default)
                    .into(holder.avatar)
            holder.itemView.onClick {
                // Opens the detail screen, passing this row's userId under the "userId" key.
                startActivity<UserDetailActivtiyV2>("userId" to bean.userId)
            }
            holder.tip.text = DistanceUtil.calculateDistance(mContext, bean.lat, bean.lng)
        }
    }

    /**
     * Looks up the four row views from item_user_bean once per holder, so binding does not search
     * the view tree again.
     */
    inner class FocusedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: EaseImageView = itemView.findViewById(R.id.riv_avatar)
        var name: TextView = itemView.findViewById(R.id.tv_name)
        var tip: TextView = itemView.findViewById(R.id.tv_tip)
        var content: TextView = itemView.findViewById(R.id.tv_text)
    }
}
