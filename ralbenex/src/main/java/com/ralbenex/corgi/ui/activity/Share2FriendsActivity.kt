/*
 * Lets the user forward shared content to a friend. The content arrives as an attribute map in the
 * launch intent and is sent through CorgiIM as a dynamic message. After a successful send the
 * screen opens the chat route for that user. A paged full list is driven by the refresh layout. A
 * search swaps that list for two result sections, and one click delegate backs all three lists.
 * The page and isLoadFinish fields carry paging state between the refresh and load-more calls.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.therouter.TheRouter
import com.ralbenex.corgi.adapter.UserLineAdapter
import com.ralbenex.corgi.adapter.UserLineForm
import com.ralbenex.corgi.databinding.ActivityShare2FriendsBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.topActivity
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration
import com.ralbenex.service.easemob.CorgiIM

/**
 * 分享页面，可将内容转发给好友
 */
class Share2FriendsActivity : BasicBindingActivity<ActivityShare2FriendsBinding>() {

    companion object {
        /**
         * Starts the screen from topActivity, so no caller Context is needed. The map travels in
         * the extras under "attrs", where the lazy attrs property reads it back.
         */
        fun start(attrs: HashMap<String, Any>) {
            val bundle = bundleOf("attrs" to attrs)
            val context: Context = topActivity
            context.startActivity(Intent(context, Share2FriendsActivity::class.java).putExtras(bundle))
        }
    }

    /**
     * Read once, on first access. If the extra is missing or is not a HashMap, an empty map is
     * used and sending still proceeds.
     */
    private val attrs: HashMap<String, Any> by lazy(LazyThreadSafetyMode.NONE) {
        intent?.extras?.get("attrs") as? HashMap<String, Any> ?: hashMapOf()
    }

    /**
     * Holds the next page to request on load-more. Each successful response moves it forward by
     * one, so after a refresh it holds 2.
     */
    var page = 1
    val pageSize = 50

    val delegationAdapter = DelegationAdapter()

    /**
     * Set when the last response held fewer than pageSize items, for example 30 of 50. That tells
     * the refresh layout that no more data remains.
     */
    var isLoadFinish = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("分享给")

        // The same delegate is added to all three adapters, so a tap in any list sends the same
        // message. The callback calls finish whether sending succeeded or failed.
        val delegate = UserLineAdapter(UserLineForm.ShareList, itemClick = { data ->
            val userId = data.userId
            CorgiIM.get.messageService.sendDynamicMessage(userId, attrs) {
                if (it) {
                    TheRouter.build("http://corgi.org.cn/android/module_im/chat")
                        .withString("userId", userId)
                        .navigation()
                } else {
                    toast("分享失败")
                }
                finish()
            }
        })

        delegationAdapter.addDelegate(delegate)
        binding.listView.layoutManager = LinearLayoutManager(this)
        // The top spacing is 5 dp, converted with the system display metrics. At density 2.0 this
        // gives 10 px after toInt truncates.
        binding.listView.addItemDecoration(
            LinearItemDecoration(
                top = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.listView.adapter = delegationAdapter

        matchDelegationAdapter.addDelegate(delegate)
        binding.listMatch.layoutManager = LinearLayoutManager(this)
        binding.listMatch.addItemDecoration(
            LinearItemDecoration(
                top = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.listMatch.adapter = matchDelegationAdapter


        followedDelegationAdapter.addDelegate(delegate)
        binding.listFollowed.layoutManager = LinearLayoutManager(this)
        binding.listFollowed.addItemDecoration(
            LinearItemDecoration(
                top = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5F, Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.listFollowed.adapter = followedDelegationAdapter

        binding.layoutRefresh.setEnableRefresh(true)
        binding.layoutRefresh.setEnableLoadMore(true)

        binding.layoutRefresh.setOnRefreshListener {
            // Clearing the search box keeps it consistent with the full list that the refresh
            // reloads.
            binding.inputSearch.setText("")
            getListByServer(isRefresh = true)
        }
        binding.layoutRefresh.setOnLoadMoreListener {
            getListByServer(isLoadMore = true)
        }
        binding.inputSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 搜索词为空时回到完整列表，否则展示搜索结果
                if (binding.inputSearch.text.isNullOrEmpty()) {
                    binding.layoutRefresh.visibility = View.VISIBLE
                    binding.layoutSearchResult.visibility = View.GONE
                    // autoRefresh fires the refresh listener, which reloads from page 1.
                    binding.layoutRefresh.autoRefresh()
                } else {
                    binding.layoutRefresh.visibility = View.GONE
                    binding.layoutSearchResult.visibility = View.VISIBLE
                    searchByServer(binding.inputSearch.text.toString())
                }
                hideKeyboard()
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }

        binding.layoutRefresh.visibility = View.VISIBLE
        binding.layoutRefresh.autoRefresh()

    }

    private fun searchByServer(name: String) {
        requestHttpByFlow({
            searchShareUserByInfo(name = name)
        }, onStart = {
            showLoadingView()
        }, onSuccess = {
            it?.let { share ->
                binding.textMatchCount.visibility = if (share.matchCount > 0) View.VISIBLE else View.GONE
                binding.listMatch.visibility = if (share.matchCount > 0) View.VISIBLE else View.GONE

                binding.textFollowedCount.visibility = if (share.followCount > 0) View.VISIBLE else View.GONE
                binding.listFollowed.visibility = if (share.followCount > 0) View.VISIBLE else View.GONE
                // Each section is filled only when its count is positive. A zero count hides its
                // header and list, and a null response changes nothing.
                if (share.matchCount > 0) {
                    binding.textMatchCount.text = "互可好友(${share.matchCount})"
                    matchDelegationAdapter.setDataItems(share.matchUsers)
                }
                if (share.followCount > 0) {
                    binding.textFollowedCount.text = "已可好友(${share.followCount})"
                    followedDelegationAdapter.setDataItems(share.followUsers)
                }
            }
        }, onFailure = { _, message ->
            toast(message)
        }, onFinish = {
            showContentView()
        })
    }

    private fun getListByServer(isRefresh: Boolean = false, isLoadMore: Boolean = false) {
        requestHttpByFlow({
            // A refresh always asks for page 1, whatever page currently holds.
            getShareUserByList(page = if (isRefresh) 1 else page, pageSize = pageSize)
        }, onSuccess = {
            if (isRefresh) {
                // Page is reset to 1 here and then incremented below, so the next load-more asks
                // for page 2. A failed request leaves page unchanged, so the same page is
                // requested again.
                page = 1
                // A null list counts as size 0, which ends paging.
                isLoadFinish = (it?.size ?: 0) < pageSize
                delegationAdapter.setDataItems(it)
            } else if (isLoadMore) {
                isLoadFinish = (it?.size ?: 0) < pageSize
                delegationAdapter.addDataItems(it)
            }
            page++
        }, onFailure = { _, message ->
            toast(message)
        }, onFinish = {
            if (isRefresh) {
                binding.layoutRefresh.finishRefresh()
            }
            if (isLoadMore) {
                binding.layoutRefresh.finishLoadMore()
            }
            if (isLoadFinish) {
                binding.layoutRefresh.finishLoadMoreWithNoMoreData()
            }
        })
    }

    /**
     * These adapters are declared after onCreate but are set up when the activity is constructed.
     * So they already exist when onCreate adds the delegate to them.
     */
    private val matchDelegationAdapter = DelegationAdapter()

    private val followedDelegationAdapter = DelegationAdapter()
}
