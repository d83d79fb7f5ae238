/*
 * A full-screen picker for choosing an account to mention, showing either a paged list of users or
 * search results split into followed and matched users. onCreate sets up the views and sends the
 * first request. Refresh, the search button and the keyboard search action all set page to 1 and
 * call requestUserList, while load-more raises page first. requestUserList chooses its mode from
 * the trimmed search text. It fills mPerson and mPersonMatch in place, since the adapter was built
 * with them, and then notifies the adapter. Tapping a row sends an AltSbEvent on the bus and
 * closes the popup.
 */
package com.fendetra.commonmodule.widget

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.adapter.UserListShareAdapter
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.response.ShareUserListResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.AltSbEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.DensityUtil
import com.eightbitlab.rxbus.Bus
import com.lxj.xpopup.impl.FullScreenPopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.beta.tinker.TinkerManager
import android.content.Context

class AltSbPop(mActivity: Context):FullScreenPopupView(mActivity) {
    var mPerson = arrayListOf<AccountBean>()
    var mPersonMatch = arrayListOf<AccountBean>()
    var userId = "";
    lateinit var mShareWeboHelper: ShareWeiBoHelper
    lateinit var mAdapter: UserListShareAdapter;
    var mUserId = ""
    /**
     * The page number starts at 1. Load-more adds one to it, and refresh or search sets it back to
     * 1. It decides both which page is requested and which refresh indicator is stopped.
     */
    var page = 1;
    var pageSize = 40;
    override fun getImplLayoutId(): Int {
        return R.layout.pop_activity_share_more_full_action
    }
    override fun onCreate() {
        super.onCreate()
        // The current user's id comes from the application object and is sent with every list and
        // search request.
        mUserId =  (TinkerManager.getTinkerApplicationLike() as BaseApplication).getUserInfo().userId
        val lp = findViewById<FrameLayout>(R.id.fl_title).layoutParams as ViewGroup.MarginLayoutParams
        // Moves the title bar down by the status bar height so it is not drawn under the status
        // bar.
        lp.topMargin = DensityUtil.getStatusBarHeight(context)
        val ic_back_img = findViewById<ImageView>(R.id.iv_back) as ImageView
        ic_back_img.setOnClickListener {
            this.dismiss()
        }
        findViewById<TextView>(R.id.tv_title).text="@谁"
        // The adapter must exist before the first requestUserList call, because that call switches
        // its type.
        mAdapter = UserListShareAdapter(context, mPerson, mPersonMatch);
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        mAdapter.setOnItemClickListner(object : UserListShareAdapter.OnItemClickListner {
            override fun clickItem(accountBean: AccountBean) {
                Bus.send(AltSbEvent(accountBean))
                this@AltSbPop.dismiss()
            }
        })
        findViewById<RecyclerView>(R.id.rv).setAdapter(mAdapter)

        val ic_cancel_img = findViewById<ImageView>(R.id.iv_cancel) as ImageView
        ic_cancel_img.setOnClickListener {
            this.dismiss()
        }


        // In search mode this increase has no effect: requestUserList sets page back to 1 and
        // turns load-more off.
        findViewById<SmartRefreshLayout>(R.id.srl_pop).setOnLoadMoreListener { layout ->
            page++
            requestUserList()
        }

        findViewById<SmartRefreshLayout> (R.id.srl_pop) .setOnRefreshListener { layout ->
            page = 1;
            requestUserList();
            // Turns load-more back on, because an earlier short page or a search may have turned
            // it off.
            findViewById<SmartRefreshLayout>(R.id.srl_pop).setEnableLoadMore(true)
        };
        findViewById<TextView>(R.id.tv_search).setOnClickListener { view ->
            page = 1;
             requestUserList();
            hideKeyboard(findViewById<EditText>(R.id.et_search))
        }
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view : TextView?, actionId: Int, event: KeyEvent?):Boolean {
                // 3 is the IME search action
                if (actionId == 3) {
                     var search_result = findViewById<EditText>(R.id.et_search).text.toString()
                    var search_result_str = search_result;
                    var result = !TextUtils.isEmpty(search_result_str.trim());
                        page = 1;
                         requestUserList();
                      hideKeyboard(findViewById<EditText>(R.id.et_search))
                }
                return false;
            }
        })
        requestUserList()
    }
    override fun onShow() {
        super.onShow()
        // Clears focus and hides the keyboard so that showing the popup does not leave the search
        // field ready for typing.
        findViewById<EditText>(R.id.et_search).clearFocus()
        hideKeyboard(findViewById<EditText>(R.id.et_search))
    }
    public fun hideKeyboard(view: View) {
        // With HIDE_NOT_ALWAYS, the keyboard stays open if the user opened it on purpose.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    fun requestUserList() {
        val searchResult = findViewById<EditText>(R.id.et_search).text.toString()
        val searchResultStr = searchResult.trim()
        // Text that is not blank after trimming selects search mode: type 1, a single page with no
        // load-more. Empty text selects list mode: type 2, with paging.
        if (searchResultStr.length > 0) {
            page = 1
            findViewById<SmartRefreshLayout>(R.id.srl_pop).setEnableLoadMore(false)
            mAdapter.setType(1);
            HttpHelper.getInstance().getSearchMatchPeople(searchResultStr,mUserId,page,pageSize, object : MyBaseHttpRequestCallback<ShareUserListResponse>() {

                override fun onFinish() {
                    super.onFinish()
                    // Both indicators are stopped, because a search can start from a refresh, a
                    // load-more or the search button.
                    findViewById<SmartRefreshLayout>(R.id.srl_pop)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.srl_pop)?.finishLoadMore()
                }

                override fun onLogicSuccess(data: ShareUserListResponse?) {
                    super.onLogicSuccess(data)
                    // Each search result replaces both lists completely. orEmpty turns a missing
                    // section into an empty list.
                    mPerson.clear()
                    mPersonMatch.clear()
                    mPerson.addAll(data!!.data.followUsers.orEmpty())
                    mPersonMatch.addAll(data!!.data.matchUsers.orEmpty())
                    // The match count is passed first and the follow count second.
                    mAdapter.setSize(data!!.data.matchCount, data!!.data.followCount);
                    mAdapter.notifyDataSetChanged()

                }
            })
        } else {
            findViewById<SmartRefreshLayout>(R.id.srl_pop).setEnableLoadMore(true)
            mAdapter.setType(2);

            // List mode calls the same endpoint with an empty keyword but reads the reply as a
            // UserListResponse.
            HttpHelper.getInstance().getSearchMatchPeople("",mUserId,page,pageSize, object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onFinish() {
                    super.onFinish()
                    // Page 1 means the request came from a refresh or a reset, so the refresh
                    // indicator is stopped. Any later page came from load-more.
                    if (page == 1) {
                        findViewById<SmartRefreshLayout>(R.id.srl_pop)?.finishRefresh()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.srl_pop)?.finishLoadMore()
                    }
                }

                override fun onLogicSuccess(data: UserListResponse?) {
                    super.onLogicSuccess(data)
                    // Page 1 replaces the list and later pages add to it. For example, page 3 adds
                    // to the 80 rows already loaded from the first two pages of 40.
                    if (page == 1) {
                        mPerson.clear()
                    }
                    mPerson.addAll(data!!.data)
                    mAdapter.notifyDataSetChanged()

                    // A short page is taken as the last one. For example, 25 rows is fewer than
                    // 40, so load-more is turned off until the next refresh.
                    if (data.data.size < pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.srl_pop)?.setEnableLoadMore(false)
                    }
                }
            })
        }
    }
    override fun getMaxHeight(): Int {
        // Limits the popup to 90% of the screen height. For example, a 2000 px screen gives 1800
        // px.
        return (com.lxj.xpopup.util.XPopupUtils.getScreenHeight(context) * .9f).toInt()
    }
}
