/*
 * Shows a full-screen popup that lists users the current user can pick to receive a share of one
 * activity item. On creation it reads the current user id, wires the back, cancel, refresh,
 * load-more and search controls, and fetches the first page. Each result goes into mPerson and
 * mPersonMatch, which the adapter holds by reference, so clearing or appending those lists and
 * then notifying the adapter updates what is shown. Tapping a user counts the share on the server,
 * builds a title and an extra map describing the item, posts a SendTextMsgEvent on the bus and
 * closes the popup.
 */
package com.fendetra.commonmodule.widget

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.adapter.UserListShareAdapter
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.ShareUserListResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.SendTextMsgEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.corgi.makeContentSimple
import com.eightbitlab.rxbus.Bus
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.tencent.bugly.beta.tinker.TinkerManager

import kotlinx.android.synthetic.main.pop_activity_share_more_full_action.view.*

import org.jetbrains.anko.onClick

/**
 * An empty title makes the click handler fall back to fixed text chosen by category; description
 * is passed unchanged as the desc entry of every share.
 */
class ShareActionMorePop(
    var mActivity: Context,
    var mDetail: ActivityBean,
    var title: String,
    var description: String,
    var shareUrl: String
) :
    FullScreenPopupView(mActivity) {

    lateinit var mAdapter: UserListShareAdapter
    /**
     * Followed users: non-search pages are appended here, and search mode fills it from
     * followUsers.
     */
    var mPerson: ArrayList<AccountBean> = ArrayList()
    /**
     * Users matching the search text; only search mode fills it, and non-search requests leave it
     * as it is.
     */
    var mPersonMatch: ArrayList<AccountBean> = ArrayList()
    var userId: String = ""
    /**
     * Read in onCreate before the first request; sent with every user-list request and compared
     * with the item author to pick the activity type.
     */
    var mUserId: String = ""
    /**
     * 1-based page index. Refresh, the search button, the search key and any non-empty search
     * reset it to 1, and load-more increments it.
     */
    var page = 1
    /**
     * A non-search page shorter than this ends paging; for example, 25 users out of 40 means it
     * was the last page.
     */
    var pageSize = 40

    lateinit var mShareWeboHelper: ShareWeiBoHelper

    override fun getImplLayoutId(): Int {
        return R.layout.pop_activity_share_more_full_action
    }


    /**
     * The callback overrides nothing, so the response is ignored.
     */
    fun shareCount(id: String) {
        HttpHelper.getInstance().countShare(id, object : MyBaseHttpRequestCallback<SimpleResponse>() {})
    }


    /**
     * Runs each time the popup appears, so the search field does not bring up the keyboard on
     * show.
     */
    override fun onShow() {
        super.onShow()
        et_search.clearFocus()
        hideKeyboard(et_search)
    }

    override fun onCreate() {
        super.onCreate()
        // The cast requires the application-like to be a BaseApplication; the id must be set
        // before the first request at the end of onCreate.
        mUserId = (TinkerManager.getTinkerApplicationLike() as BaseApplication).userInfo.userId
        (fl_title.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtil.getStatusBarHeight(context)
        iv_back.onClick {
            dismiss()
        }
        // The adapter gets these same list instances, so later clear and addAll calls on them
        // change its data directly.
        mAdapter = UserListShareAdapter(context, mPerson, mPersonMatch)
        rv.layoutManager = LinearLayoutManager(context)
        mAdapter.setOnItemClickListner(object : UserListShareAdapter.OnItemClickListner {
            override fun clickItem(accountBean: AccountBean) {
                val detailBean = mDetail
                detailBean.id?.let { shareCount(it) }

                // With an empty title, image, video, attendance and text items get one fixed
                // phrase and every other category gets the other. A non-empty title is passed
                // through makeContentSimple(0).
                val shareTitle =
                    if (title.isEmpty()) if (detailBean.category == "image" || detailBean.category == "video" || detailBean.category == "attendance" || detailBean.category == "text") "分享一个有意思的动态" else "来看看这个" else title.makeContentSimple(0) {}
                val extra = hashMapOf<String, Any>()
                // 2 for the user's own posts, 3 otherwise
                val activityType = if (detailBean.category == "image" || detailBean.category == "video") 3 else if (detailBean.category == "attendance") 3 else if (detailBean.userDetail?.userId == mUserId) 2 else 3
                // Traced: a text item by the current user gives 2, while an image item by the
                // current user still gives 3.
                extra.put("activity", activityType)
                // Text items always take the title from content; other items use their own title
                // unless it is null or empty, and then use content.
                if (detailBean.category == "text") {
                    extra.put("title", (detailBean.content ?: "").makeContentSimple(1) {})
                } else extra.put(
                    "title",
                    if (detailBean.title.isNullOrEmpty()) (detailBean.content ?: "").makeContentSimple(1) {}
                    else detailBean.title ?: ""
                )
                extra.put("desc", description)
                extra["status"] = 0
                extra.put("category", detailBean.category ?: "")
                extra.put("width", detailBean.width)
                extra.put("height", detailBean.height)
                extra.put("picUrl", AppUtils.fetchActivityFirstPic(detailBean))
                extra.put("aId", detailBean.id ?: "")
                // The popup only posts the event and closes; whoever receives SendTextMsgEvent
                // does the sending.
                Bus.send(SendTextMsgEvent(shareTitle, accountBean, extra, true))

                dismiss()
            }
        });
        rv.adapter = mAdapter
        iv_cancel.onClick {
            dismiss()
        }

        srl_pop.setOnLoadMoreListener {
            // Advances the page before requesting; if search text is present, the request resets
            // it to 1.
            page++
            requestUserList()
        }
        srl_pop.setOnRefreshListener {
            page = 1
            requestUserList()
            srl_pop.setEnableLoadMore(true)
        }
        tv_search.setOnClickListener {
            page = 1
            requestUserList()
            hideKeyboard(et_search)
        }
        // Only the IME search action triggers a request; returning false leaves the event to
        // default handling.
        et_search.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val toString = et_search.text.toString()
                TextUtils.isEmpty(toString.trim())
                page = 1
                requestUserList()
                hideKeyboard(et_search)
            }
            false
        }
        requestUserList()
    }

    fun hideKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }


    /**
     * Picks the mode from the trimmed search text. Non-empty text gives matched search (adapter
     * type 1, page 1, no load-more); empty text gives the paged follow list (adapter type 2).
     */
    fun requestUserList() {
        val search = et_search.text.toString().trim()
        if (search.isNotEmpty()) {
            page = 1
            srl_pop.setEnableLoadMore(false)
            mAdapter.setType(1)
            HttpHelper.getInstance().getSearchMatchPeople(search, mUserId, page, pageSize, object : MyBaseHttpRequestCallback<ShareUserListResponse>() {
                override fun onLogicSuccess(t: ShareUserListResponse?) {
                    super.onLogicSuccess(t)
                    // Search results replace both lists entirely, because a search is always a
                    // single page.
                    mPerson.clear()
                    mPersonMatch.clear()
                    // A response without followUsers or matchUsers leaves that list empty.
                    mPerson.addAll(t?.data?.followUsers.orEmpty())
                    mPersonMatch.addAll(t?.data?.matchUsers.orEmpty())
                    mAdapter?.setSize(t?.data?.matchCount, t?.data?.followCount)
                    mAdapter?.notifyDataSetChanged()
                }

                override fun onFinish() {
                    super.onFinish()
                    // Both indicators are finished because either gesture may have started this
                    // request.
                    srl_pop?.finishRefresh()
                    srl_pop?.finishLoadMore()
                }

            })
        } else {
            srl_pop.setEnableLoadMore(true)
            mAdapter.setType(2)
            HttpHelper.getInstance().getSearchMatchPeople(
                search,
                mUserId,
                page,
                pageSize,
                object : MyBaseHttpRequestCallback<UserListResponse>() {
                    override fun onLogicSuccess(t: UserListResponse?) {
                        super.onLogicSuccess(t)
                        // Page 1 replaces the list and later pages append; for example, page 2
                        // adds users 41 to 80 after the first 40.
                        if (page == 1) {
                            mPerson.clear()
                        }
                        mPerson.addAll(t?.data!!)

                        mAdapter.notifyDataSetChanged()

                        // A short page means there is no more data, so load-more stays off until
                        // the next non-search request re-enables it.
                        if (t.data.size < pageSize) {
                            srl_pop?.setEnableLoadMore(false)
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // Finishes the indicator that matches the page: refresh for page 1,
                        // load-more otherwise.
                        if (page == 1) {
                            srl_pop?.finishRefresh()
                        } else srl_pop?.finishLoadMore()
                    }
                })
        }

    }

    override fun getMaxHeight(): Int {
        // Caps the popup at 90% of screen height; for example, 1920 px gives 1728.
        return (XPopupUtils.getScreenHeight(context) * 0.9f).toInt()
    }
}
