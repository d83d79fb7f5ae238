/*
 * Shows the feed of posts from followed users in a pull-to-refresh RecyclerView, with likes,
 * comments, sharing, an image viewer, reporting, blocking and inline video autoplay. A refresh
 * first fetches the count of new posts (requestUpdateNum) and then loads a page (requestData).
 * requestData picks one of two modes from the stored FOCUS_NUMBER: a cursor-paged followed feed,
 * or a page-numbered list that switches to an all-data list once a short page comes back. The
 * paging fields page, allPage, requestAllTag and activityId are shared by the refresh and
 * load-more listeners, the RxBus handlers and the request callbacks, and each reload path resets
 * all four before fetching. The lists passed to the adapter's constructor are cleared and filled
 * in place, and the adapter is then notified. ScrollCalculatorHelper plays and pauses videos as
 * rows cross a band around the screen centre, and the lifecycle methods drive GSYVideoManager
 * alongside it.
 */
package com.fendetra.corgi.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.bean.response.BaseApiResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.DelActivityEvent
import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.FocusNumEvent
import com.fendetra.commonmodule.event.PublishImageEvent
import com.fendetra.commonmodule.event.PublishSuccessEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ScrollCalculatorHelper
import com.fendetra.commonmodule.util.ShareUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.activity.ReportActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.adapter.ActivityRecommendAdapterV2
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.library_widget.pop.CommentPopup
import com.fendetra.library_widget.pop.PopWindowHelper
import com.fendetra.module_discover.activity.AliyunPlayerActivity
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil

import java.io.File
import kotlin.jvm.internal.Ref

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.onClick

class CorgiFocusFragment : BaseFragment() {
    companion object {
        /**
         * Single cached fragment, created lazily by InstanceHolder and cleared in onDestroy only
         * when it still refers to the fragment being destroyed.
         */
        private var instance: CorgiFocusFragment? = null
        /**
         * Creates the fragment on first read and stores it in instance, so every later read
         * returns that same object.
         */
        private val InstanceHolder: CorgiFocusFragment?
            get() {
                if (instance == null) {
                    instance = CorgiFocusFragment()
                }
                return instance
            }

        fun get(): CorgiFocusFragment {
            // InstanceHolder assigns before it returns, so this never yields null. Every call
            // after the first returns the same fragment, until it is destroyed.
            return InstanceHolder!!
        }
    }

    private var mRootView: View? = null

    /**
     * Last image viewer opened from clickPics, kept so that a second tap while it is showing does
     * nothing.
     */
    private var popImages: BasePopupView? = null

    override fun onStop() {
        super.onStop()
        // Stopping the shared GSYVideoManager here halts any inline video once the fragment is
        // stopped, on top of the pause in onPause.
        GSYVideoManager.instance().stop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so layout params from the container are not applied; mContext
        // is captured here for onViewCreated and the request methods, which force it with !!.
        mRootView = inflater.inflate(R.layout.fragment_corgi_focus, null)
        mContext = activity
        return mRootView
    }

    override fun onFragmentFirstVisible() {
        // autoRefresh fires the refresh listener set in onViewCreated, so the first load takes the
        // same path as a manual pull: reset paging, fetch the new-post count, then the data.
        view?.findViewById<SmartRefreshLayout>(R.id.srf_all_focus)?.autoRefresh()
    }

    override fun onVisible() {
        super.onVisible()
        Log.e("fragmentTest", "CorgiFocusFragment.onVisible");
    }
    /**
     * Resumes or pauses the video in the play band as visibility changes; scrollCalculatorHelper
     * is null until onViewCreated has run, so earlier calls do nothing.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        Log.e("fragmentTest", "CorgiFocusFragment.onFragmentVisibleChange is ${isVisible}");

        if (isVisible) { //判断Fragment是否处于可视状态
            scrollCalculatorHelper?.play();
        } else {
            //不可见时暂停播放
            scrollCalculatorHelper?.pause();
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("fragmentTest", "CorgiFocusFragment.onHiddenChanged is ${isVisible}");
    }

    override fun onInvisible() {
        super.onInvisible()
        Log.e("fragmentTest", "CorgiFocusFragment.onInvisible is ${isVisible}");

    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.instance().pause()
        Log.e("fragmentTest", "CorgiFocusFragment.onPause is ");

    }

    override fun onResume() {
        super.onResume()
        // Pairs with the pause in onPause so the video paused there starts again when the fragment
        // resumes.
        GSYVideoManager.onResume();
        Log.e("fragmentTest", "CorgiFocusFragment.onResume is ");
    }

    override fun onFragmentVisibleChange() {
        super.onFragmentVisibleChange()
        Log.e("fragmentTest", "CorgiFocusFragment.onFragmentVisibleChange is only");
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.e("fragmentTest", "CorgiFocusFragment.onSaveInstanceState is only");
    }



    /**
     * Suggested-people list handed to the adapter; requestInterestPeople clears and refills this
     * same list instead of replacing it.
     */
    lateinit var mInterestedData: ArrayList<AccountBean>

    /**
     * Host activity, set in onCreateView; the lookups below that force it with !! need the view to
     * have been created first.
     */
    var mContext: Context? = null
    /**
     * Feed rows. onViewCreated replaces this with a new list before building the adapter; after
     * that it is only cleared and appended, so it stays the list given to the adapter.
     */
    var mData = ArrayList<ActivityBean>()

     /**
      * True once the page-numbered mode has switched to the all-data list; it selects
      * allPage/allPageSize over page/pageSize in requestData and decides which counter load more
      * advances.
      */
     var requestAllTag: Boolean = false//是否显示全部数据
     /**
      * Page of the page-numbered mode, starting at 1; while it is 1, that mode's success handler
      * clears mData before adding rows.
      */
     var page = 1
    /**
     * Cursor for the followed feed: empty means the first page, and that response replaces mData;
     * otherwise it holds the id of the last loaded row.
     */
    var activityId = ""
    var pageSize: Int = 10
    /**
     * Page of the all-data list, counted separately from page so switching lists does not disturb
     * either count.
     */
    var allPage = 1
    var allPageSize = 10

    lateinit var mAdapter: ActivityRecommendAdapterV2
    lateinit var linearLayoutManager: LinearLayoutManager //线性布局管理器

    /**
     * Count from the last getFocusLsitUpdateNum call; a non-zero value shows the banner when a
     * first page of the followed feed loads.
     */
    var newUpdateNum = 0 //更新的条数

    /**
     * Row whose more button was tapped; set in clickMore just before showMorePop reads it.
     */
    var mMoreBean: ActivityBean? = null

    /**
     * True in landscape, set by onConfigurationChanged; while true, onScrolled does not pass
     * scroll positions to scrollCalculatorHelper.
     */
    var mFull = false

    /**
     * Builds the more menu for mMoreBean. For the logged-in user's own post, only a delete entry
     * is shown; for anyone else's post, tv_one blocks and tv_zero reports. If mMoreBean or its
     * userDetail is null, none of these bindings are made.
     */
    fun showMorePop() {
        val mPop = PopWindowHelper()
        mPop.setActionListener(object : PopWindowHelper.ActionListener{
            override fun initView(it1: View) {
                var fragment = this@CorgiFocusFragment
                if (mMoreBean != null && mMoreBean!!.userDetail != null) {
                    // Captured now so the delete action deletes the post this popup was opened
                    // for, even if mMoreBean changes later.
                    val mData = mMoreBean
                    val mUserId = mMoreBean!!.userDetail!!.userId
                    it1.findViewById<FrameLayout>(R.id.fl_ten).onClick {
                        mPop.dismiss()
                    }
                    // The author's id is compared with the logged-in user's id to choose between
                    // the two menu variants.
                    if (mUserId == MyApp.instance().getUserInfo().userId) {
                        it1.findViewById<FrameLayout>(R.id.fl_one).visibility = View.GONE
                        it1.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
                        it1.findViewById<TextView>(R.id.tv_zero).text = "删除"
                        //自己发布的动态，在服务器删除后从列表中移除
                        it1.findViewById<TextView>(R.id.tv_zero).setOnClickListener(
                            DeleteActivityClickListener(fragment, mData!!, Ref.ObjectRef<PopWindowHelper>().apply { element = mPop })
                        )
                    } else {
                        it1.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
                        it1.findViewById<TextView>(R.id.tv_one).setTextColor(
                            resources.getColor(R.color.black_33)
                        )
                        it1.findViewById<TextView>(R.id.tv_zero).setTextColor(
                            resources.getColor(R.color.black_33)
                        )
                        it1.findViewById<TextView>(R.id.tv_one).setText("拉黑")
                        it1.findViewById<TextView>(R.id.tv_zero).text = "举报"
                        // Dismisses first, then opens ReportActivity with the post author's id as
                        // userId.
                        it1.findViewById<TextView>(R.id.tv_zero).onClick {
                            mPop.dismiss()
                            fragment.startActivity(
                                Intent(fragment.context, ReportActivity::class.java)
                                    .putExtra("userId", mUserId)
                            )
                        }
                        // Blocks through dragToBlack; on success its DragToBlackEvent reaches this
                        // fragment's own observer, which reloads the feed from the first page.
                        it1.findViewById<TextView>(R.id.tv_one).onClick {
                            mPop.dismiss()
                            fragment.dragToBlack(mUserId, fragment.requireActivity())
                        }
                    }
                }
            }

            override fun confirm(it: View) {
            }

            override fun cancel() {
            }

        })
        mPop.createPop(requireActivity(), R.layout.pop_more)
    }


    /**
     * Opens the comment input for activityId and, after a successful post, rebinds the row at
     * position. The send button and the keyboard action post the same trimmed text with the same
     * success and failure handling.
     */
    fun showInputPop(activityId: String, position: Int) {

        val mPop = PopWindowHelper()
        mPop.setActionListener(object : PopWindowHelper.ActionListener{
            override fun initView(it1: View) {
                val handler = Handler()
                // After 100 ms the field is focused, the soft keyboard is shown and MainActivity's
                // bottom indicator is hidden; the dismiss listener below shows the indicator again
                // after the same delay. The cast requires MainActivity as the host.
                handler.postDelayed(
                    {
                        val fragment = this@CorgiFocusFragment
                        val imm = fragment.mContext!!
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                        it1.findViewById<EditText>(R.id.et_sendmessage).requestFocus()
                        imm.showSoftInput(it1.findViewById(R.id.et_sendmessage), 0)
                        //隐藏底部指示器
                        (fragment.activity as MainActivity).hideIndcator()
                    },
                    100L
                )
                it1.findViewById<Button>(R.id.btn_send).onClick{
                    val fragment = this@CorgiFocusFragment
                    var text = it1.findViewById<EditText>(R.id.et_sendmessage).text
                    val comment = text.trim().toString()
                    // Input that is empty after trimming is dropped without a request.
                    if (comment.isEmpty()) return@onClick
                    HttpHelper.getInstance().postCommentSome(
                        activityId,
                        comment,
                        "",
                        "",
                        object : MyBaseHttpRequestCallback<BaseApiResponse<Any>?>() {
                            override fun onLogicSuccess(t: BaseApiResponse<Any>?) {
                                super.onLogicSuccess(t)
                                // mData is not changed here; only the row at position is rebound,
                                // then the field is cleared and the popup closed.
                                fragment.mAdapter.notifyItemChanged(position)
                                it1.findViewById<EditText>(R.id.et_sendmessage).setText("")
                                mPop.dismiss()
                            }

                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                ToastUtil.showToast(fragment.activity, msg)
                            }
                        }
                    )
                }

                //监听软键盘事件
                it1.findViewById<EditText>(R.id.et_sendmessage)
                    .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                        val fragment = this@CorgiFocusFragment
                        // IME_NULL is the action id reported for an enter key press, so both a
                        // hardware enter and the send action post the comment.
                        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND) {
                            val text =
                                it1.findViewById<EditText>(R.id.et_sendmessage).text.toString()
                            if (text.trim().length > 0) {
                                val comment =
                                    it1.findViewById<EditText>(R.id.et_sendmessage).text.toString()
                                    .trim()

                                HttpHelper.getInstance().postCommentSome(
                                    activityId,
                                    comment,
                                    "",
                                    "",
                                    object : MyBaseHttpRequestCallback<BaseApiResponse<Any>?>() {
                                        override fun onLogicSuccess(t: BaseApiResponse<Any>?) {
                                            super.onLogicSuccess(t)
                                            fragment.mAdapter.notifyItemChanged(position)
                                            it1.findViewById<EditText>(R.id.et_sendmessage).setText("")
                                            mPop.dismiss()
                                        }

                                        override fun onFailure(errorCode: Int, msg: String?) {
                                            super.onFailure(errorCode, msg)
                                            ToastUtil.showToast(fragment.activity, msg)
                                        }
                                    }
                                )
                            }
                        }
                        // Returning true consumes every editor action, including ones not handled
                        // above, so no default action runs.
                        true
                    })
            }

            override fun confirm(it: View) {
            }

            override fun cancel() {
            }

        })
        mPop.setDissmissListner(object : PopWindowHelper.DismiisListener{
            override fun dismiss() {
                val fragment = this@CorgiFocusFragment
                val handler = Handler()
                handler.postDelayed({
                    (fragment.activity as MainActivity).showIndicator()
                }, 100)
            }
        })
        // The popup is anchored to the window's decor view; when there is no activity or window,
        // no show status is set.
        activity?.window?.decorView?.let {
            mPop.setShowStatus(
                PopWindowHelper.ShowStatus.ShowAtLocation,
                it
            )
        }

        mPop.createPop(requireActivity(), R.layout.pop_input)
    }

    /**
     * 调用拉黑的方法
     * @param mUserId
     */
    fun dragToBlack(mUserId: String, mActivity: Activity) {
        // Blocks mUserId on the server. Success is broadcast as DragToBlackEvent so that
        // observers, this fragment included, can reload; a failure is toasted only when
        // ActUtils.isDestroy reports the passed activity as still alive.
        HttpHelper.getInstance().dragToBlack(
            mUserId,
            object : MyBaseHttpRequestCallback<BaseApiResponse<Any>?>() {
                override fun onLogicSuccess(t: BaseApiResponse<Any>?) {
                    super.onLogicSuccess(t)
                    Bus.send(DragToBlackEvent(mUserId))
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    if (!ActUtils.isDestroy(mActivity)) {
                        ToastUtil.showToast(mActivity, msg)
                    }
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // New lists on every view creation, so a recreated view starts empty; the adapter starts
        // with type 0, which each refresh and request then sets again.
        mData =  ArrayList()
        mInterestedData =  ArrayList()
        mAdapter =
            ActivityRecommendAdapterV2(mContext!!, mData, mInterestedData, 0)

        linearLayoutManager = LinearLayoutManager(mContext)
        view.findViewById<RecyclerView>(R.id.rv_all_focus).layoutManager = linearLayoutManager

        view.findViewById<RecyclerView>(R.id.rv_all_focus).adapter = mAdapter
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of itself.
        view.findViewById<RecyclerView>(R.id.rv_all_focus).setHasFixedSize(true)

        val fragment = this
        view.findViewById<SmartRefreshLayout>(R.id.srf_all_focus).setOnRefreshListener{
            // FOCUS_NUMBER defaults to 1, so with no stored value the followed feed (type 0) is
            // used; a value of 0 or less selects the page-numbered list (type 2).
            if (PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FOCUS_NUMBER, 1) <= 0) {
                fragment.mAdapter.type = 2
            } else {
                //全部数据
                fragment.mAdapter.type = 0
            }
            // All four paging fields go back to their first-page values, so the next response
            // replaces mData instead of appending; the new-post count is fetched before the data.
            fragment.page = 1
            fragment.allPage = 1
            fragment.requestAllTag = false
            fragment.activityId = ""
            fragment.requestUpdateNum()
        }
        view.findViewById<SmartRefreshLayout>(R.id.srf_all_focus).setOnLoadMoreListener{
            //上拉加载
            //先判断 是不是在显示全部的数据 tag = true
            if (fragment.requestAllTag) {
                // Only the active list's counter advances; for example, after the switch to all
                // data, page stays where the switch left it and allPage goes from 1 to 2.
                fragment.allPage++
            } else {
                fragment.page++
            }
            //全部数据类型时 取最后一条数据的id作为分页标识
            if (fragment.mAdapter.type == 0) {
                if (!fragment.mData.isEmpty()) {
                    // The last row's id becomes the cursor for getFollowActivity, and the !!
                    // requires that row to carry an id; with mData empty the cursor keeps its
                    // value.
                    fragment.activityId = fragment.mData[fragment.mData.size - 1].id!!
                }
            }
            fragment.requestData()
        }


        // Sets the type from the event's count and reloads without resetting the paging fields;
        // requestData then sets the type again from the stored FOCUS_NUMBER, not from it.nums.
        Bus.observe<FocusNumEvent>()
            .subscribe {
                if (it.nums <= 0) {
                    fragment.mAdapter.type = 2
                } else {
                    //全部数据
                    fragment.mAdapter.type = 0
                }
                fragment.requestData()
            }
            .registerInBus(this)


        mAdapter.setOnItemClickListener(object : ActivityRecommendAdapterV2.OnItemClickListener{
            override fun clickMore(bean: ActivityBean) {
                // Stored before showMorePop so that initView can read the tapped post.
                this@CorgiFocusFragment.mMoreBean = bean
                this@CorgiFocusFragment.showMorePop()
            }

            override fun clickAvatar(userId: String) {
                this@CorgiFocusFragment.startActivity(
                    Intent(
                        mContext,
                        UserDetailActivtiyV2::class.java
                    ).putExtra(
                        "userId",
                        userId
                    )
                )
            }

            // A like uses the id of mData[position] and an unlike uses bean.id; only failures are
            // handled, each with a toast and a rebind of the row.
            override fun checkChange(bean: ActivityBean, checked: Boolean, position: Int) {
                val fragment = this@CorgiFocusFragment
                //点赞
                if (checked) {
                    //按压点赞
                    com.fendetra.corgi.http.HttpHelper.getInstance().postZanSome(
                        fragment.mData[position].id,
                        object : MyBaseHttpRequestCallback<BaseApiResponse<Any>?>() {
                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                ToastUtil.showToast(fragment.activity, msg)
                                fragment.mAdapter.notifyItemChanged(position)
                            }
                        }
                    )
                } else {
                    //异步取消赞
                    com.fendetra.corgi.http.HttpHelper.getInstance().postDisZanSome(
                        bean.id,
                        object : MyBaseHttpRequestCallback<BaseApiResponse<Any>?>() {
                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                ToastUtil.showToast(fragment.activity, msg)
                                // The row is found again by bean rather than by the tapped
                                // position.
                                fragment.mAdapter.notifyItemChanged(fragment.mData.indexOf(bean))
                            }
                        }
                    )
                }
            }

            override fun clickShare(position: Int) {
                val fragment = this@CorgiFocusFragment
                //分享弹窗
                val mD = fragment.mData[position]
                // Shares the tapped row's bean through ShareUtil, with the host activity as the
                // context.
                ShareUtil.get().shareFormat(fragment.requireActivity() as Context, mD!!)
            }

            override fun clickPics(index: Int, view: ImageView, pics: List<PicBean>) {

                // Only an open viewer blocks a new one; a closed viewer is replaced by the next
                // tap.
                if (popImages != null) {
                    val builder2 = popImages as BasePopupView
                    //防止重复 点击 无效
                    if (builder2.isShow) {
                       return
                    }
                }
                // On each page change the callback points the viewer's source view back at the
                // tapped ImageView; ImageLoader below loads each PicBean, and the save button is
                // hidden.
                popImages = XPopup.Builder(mContext)
                    .asImageViewer(
                        view,
                        index,
                        pics,
                        { popupView, position -> popupView.updateSrcView(view) },
                        ImageLoader()
                    )
                    .isShowSaveButton(false)
                    .show()
            }

            override fun clickItem(index: ActivityBean) {
                // Video posts open the full player with activityId, the current user's id and
                // videoFromType 2; other posts open NewActivityDetailActivity with the row id, or
                // an empty string when the id is null.
                if (index.category == "video") {
                    startActivity(
                        Intent(mContext, AliyunPlayerActivity::class.java)
                            .putExtra("activityId", index.activityId)
                            .putExtra("userId", MyApp.instance().getUserInfo().userId)
                            .putExtra(
                                "videoFromType",
                                2
                            )
                    )
                } else {
                    val fragment = this@CorgiFocusFragment
                    // Skipped when the fragment is no longer attached to a context.
                    if (fragment.context != null) {
                        val context: Context = fragment.context!!
                        context.startActivity(
                            fragment!!.activity?.let {
                                it.intentFor<NewActivityDetailActivity>(Pair("PassActivityItemID", index.id?:""))
                            }
                        )
                    }
                }
            }

            override fun commentImageIm(position: Int, bean: ActivityBean) {
                // CommentPopup gets the post id, or "0" when it is null, plus a callback holding
                // the bean, this fragment and the row position.
                val commentPopup = CommentPopup(
                    context!!,
                    bean.id?:"0",
                    CommentImagePopupCallback(bean, this@CorgiFocusFragment, position)
                )
                // isDestroyOnDismiss frees the popup when it closes, so each tap builds a new one;
                // moveUpToKeyboard lifts it above the soft keyboard.
                context?.let {
                    XPopup.Builder(it)
                        .moveUpToKeyboard(true)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(
                            commentPopup
                        )
                        .show()
                }
            }

            override fun toCommentActivity(position: Int, activity: ActivityBean) {
                // Same popup setup as commentImageIm, differing only in the callback class.
                val commentPopup = CommentPopup(
                    context!!,
                    activity.id?:"0",
                    ToCommentPopupCallback(activity, this@CorgiFocusFragment, position)
                )
                context?.let {
                    XPopup.Builder(it)
                        .moveUpToKeyboard(true)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(
                            commentPopup
                        )
                        .show()
                }
            }


        })

    Bus.observe<DragToBlackEvent>().subscribe{
        // Reloads from the first page directly, without fetching a new-post count first.
        fragment.page = 1
        fragment.allPage = 1
        fragment.requestAllTag = false
        fragment.activityId = ""
        fragment.requestData()
    }.registerInBus(this)

        //activity的删除广播
        Bus.observe<DelActivityEvent>().subscribe{
            // Resets page and clears the cursor.
            fragment.page = 1
            fragment.allPage = 1
            fragment.requestAllTag = false
            fragment.activityId = ""
            fragment.requestData()
        }.registerInBus(this)

        //监听发布活动的成功
        Bus.observe<PublishSuccessEvent>().subscribe{
            // Unlike the block and delete handlers, a publish goes through requestUpdateNum, so
            // the new-post banner can show.
            fragment.page = 1
            fragment.allPage = 1
            fragment.requestAllTag = false
            fragment.activityId = ""
            fragment.requestUpdateNum()
        }.registerInBus(this)
        Bus.observe<PublishImageEvent>().subscribe{
            //发布动态回缩到第一页的位置
            fragment.page = 1
            fragment.allPage = 1
            fragment.requestAllTag = false
            fragment.activityId = ""
            //发布 话题请求显示动效
            fragment.getView()?.findViewById<SmartRefreshLayout>(R.id.srf_all_focus)?.autoRefreshAnimationOnly()
            fragment.requestUpdateNum()

        }.registerInBus(this)
        Bus.observe<DeleteImageEvent>().subscribe{
            // Only a non-zero mType triggers a reload; with 0 the event is ignored here.
            val event = it as DeleteImageEvent
            if (event.mType != 0) {
                fragment.page = 1
                fragment.allPage = 1
                fragment.requestAllTag = false
                fragment.activityId = ""
                fragment.requestUpdateNum()
            }
        }.registerInBus(this)


        //视频自动播放的判定区域：屏幕中心上下180dp

        val screenHeight = CommonUtil.getScreenHeight(mContext)
        // For example, on a screen 1920 px tall at density 3, 180 dp is 540 px, so the band runs
        // from 960 − 540 = 420 to 960 + 540 = 1500 px.
        val start: Int = screenHeight/2 - CommonUtil.dip2px(mContext, 180F)
        val end: Int = screenHeight/2 + CommonUtil.dip2px(mContext, 180F)
        // The helper is created here with the band and the player view id, so the visibility
        // callbacks above do nothing before this line has run.
        scrollCalculatorHelper = ScrollCalculatorHelper(com.fendetra.module_map.R.id.video_item_player, start, end)
        view.findViewById<RecyclerView>(R.id.rv_all_focus).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var firstVisibleItem = 0
            var lastVisibleItem = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Scroll-state changes are forwarded even in landscape; only onScrolled checks
                // mFull.
                scrollCalculatorHelper?.onScrollStateChanged(recyclerView, newState)
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The first and last visible positions are passed along with their difference, so
                // rows 3 to 6 give 6 − 3 = 3.
                firstVisibleItem = linearLayoutManager!!.findFirstVisibleItemPosition()
                lastVisibleItem = linearLayoutManager!!.findLastVisibleItemPosition()
                if (!mFull) {
                    scrollCalculatorHelper?.onScroll(
                        recyclerView,
                        firstVisibleItem,
                        lastVisibleItem,
                        lastVisibleItem - firstVisibleItem
                    )
                }
            }
        })
    }



    /**
     * Loads viewer images by casting each item to PicBean and appending AppUtils.focusPics to its
     * picUrl; both methods build the same URL.
     */
    inner class ImageLoader : XPopupImageLoader {
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
            // SIZE_ORIGINAL asks Glide for the image at full size instead of the ImageView's size.
            Glide.with(imageView).load((uri as PicBean)?.picUrl + AppUtils.focusPics)
                .apply(RequestOptions().override(Target.SIZE_ORIGINAL)).into(imageView)
        }

        override fun getImageFile(context: Context, uri: Any): File? {
            var file: File? = null
            try {
                // submit().get() blocks the calling thread until the download ends; any exception
                // is printed and null is returned.
                file = Glide.with(context).downloadOnly().load((uri as PicBean).picUrl + AppUtils.focusPics).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return file
        }
    }



    /**
     * Created in onViewCreated and null before that, which is why every use goes through ?.
     */
    var scrollCalculatorHelper: ScrollCalculatorHelper? = null



    override fun onDestroy() {
        super.onDestroy()
        // Releases every GSY player, unregisters the RxBus subscriptions tied to this fragment by
        // registerInBus, and clears the singleton only if it still points here, so a newer
        // instance is kept.
        GSYVideoManager.releaseAllVideos();
        Bus.unregister(this)
        if (instance === this) instance = null
    }



    /**
     * Asks for suggested users for the city in NOW_CHOOSE_CITY with num, then replaces
     * mInterestedData in place; a null response still clears the list before the adapter is
     * notified.
     */
    private fun requestInterestPeople(num: Int) {
        val city: String = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        HttpHelper.getInstance().getInterestPeople(
            city,
            num,
            object : MyBaseHttpRequestCallback<UserListResponse?>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    this@CorgiFocusFragment.mInterestedData?.clear()
                    if (t != null) {
                        t.getData()?.let {
                            this@CorgiFocusFragment.mInterestedData.addAll(
                                it
                            )
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                }
            })
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than landscape counts as not full.
        this.mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * 请求更新数据
     */
    private fun requestUpdateNum() {
        // Stores the new-post count in newUpdateNum and only then calls requestData, so the banner
        // uses the fresh count. On failure the refresh spinner is stopped and no data request is
        // made.
        com.fendetra.corgi.http.HttpHelper.getInstance().getFocusLsitUpdateNum(object :MyBaseHttpRequestCallback<SimpleResponse>(){
            override fun onLogicSuccess(t: SimpleResponse) {
                super.onLogicSuccess(t)
                this@CorgiFocusFragment!!.newUpdateNum = t.data as Int
                this@CorgiFocusFragment.requestData()
            }
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                ToastUtil.showToast(this@CorgiFocusFragment!!.activity, msg)
                this@CorgiFocusFragment?.view?.findViewById<SmartRefreshLayout>(R.id.srf_all_focus)?.finishRefresh()
            }
            override fun onFinish() {
                super.onFinish()
            }
        })
    }
    /**
     * 请求数据
     */
    private fun requestData() {
        // Loads one page into mData in the mode chosen by the stored FOCUS_NUMBER; onFinish in
        // either mode stops both the refresh and load-more spinners.
        val city: String = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        if (PreferencesUtils.getInt(mContext, SharePrefrenceConstants.FOCUS_NUMBER, 1) <= 0) {
            mAdapter.type = 2
            // Uses allPage/allPageSize once requestAllTag is set, otherwise page/pageSize, and
            // sends requestAllTag along with them.
            com.fendetra.corgi.http.HttpHelper.getInstance().getImageList(
                city,
                if (requestAllTag) allPage else page,
                if (requestAllTag) allPageSize else pageSize,
                requestAllTag,
                object : MyBaseHttpRequestCallback<ActivityListResponse?>() {
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        // Clearing depends on page, not allPage, and the switch below sets page to
                        // at least 2, so rows from the all-data list are always appended.
                        if (page == 1) {
                            mData?.clear()
                        }
                        if (t != null) {
                            val data = t.data
                            if (data != null) {
                                this@CorgiFocusFragment.mData.addAll(data)
                                mAdapter?.notifyDataSetChanged()
                                //当返回的数据 小于pasesize 页面调用全部的数据方法，且page + 1
                                //思路，记录互动交换和全部数据的页数是两个字段，在切换请求的时候判断tag 同时判断返回的数据条数
                                //是否满足 请求数据的页面大小，若小于，则tag赋值全数据true，且page=page+1
                                if ((!requestAllTag) && data.size < pageSize) {
                                    //调用全部数据的请求
                                    this@CorgiFocusFragment.page = page + 1
                                    // For example, if page 1 returns 4 rows with pageSize 10, page
                                    // becomes 2, requestAllTag becomes true, and the next call
                                    // asks for allPage 1 of size 10, whose rows go after the 4.
                                    // This happens at most once per reset, because requestAllTag
                                    // stays true until the next reset.
                                    this@CorgiFocusFragment.requestAllTag = true
                                    this@CorgiFocusFragment.requestData()
                                }
                            }
                        }
                        // Hides the empty view after any success in this mode, even when no rows
                        // came back.
                        this@CorgiFocusFragment.view?.findViewById<LinearLayout>(R.id.empty)?.visibility = View.GONE
                    }
                    override fun onFinish() {
                        super.onFinish()
                        this@CorgiFocusFragment?.view?.findViewById<SmartRefreshLayout>(R.id.srf_all_focus)?.finishRefresh()
                        this@CorgiFocusFragment?.view?.findViewById<SmartRefreshLayout>(R.id.srf_all_focus)?.finishLoadMore()
                    }
                })
        } else {
            // Cursor paging: sends the current user's id, the activityId cursor and pageSize, with
            // no page number in this mode.
            mAdapter.type = 0
            com.fendetra.corgi.http.HttpHelper.getInstance().getFollowActivity(
                mApplication?.getUserInfo()?.userId,
                activityId,
                pageSize,
                object : MyBaseHttpRequestCallback<ActivityListResponse?>() {
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        // Results are dropped when ActUtils.isDestroy reports the activity as
                        // gone; the banner code below still runs.
                        if (!ActUtils.isDestroy(activity)) {
                            // An empty cursor marks a first-page load, so the list is replaced
                            // rather than extended.
                            if (this@CorgiFocusFragment.activityId.isEmpty()) {
                                mData?.clear()
                            }
                            if (t != null && t.data != null) {
                                this@CorgiFocusFragment.mData.addAll((t.data!!))
                            }
                            // The empty view follows the whole list, so a later page with no rows
                            // keeps the earlier rows and the view stays hidden.
                            if (this@CorgiFocusFragment.mData.isEmpty()) {
                                this@CorgiFocusFragment?.view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.VISIBLE
                            } else {
                                this@CorgiFocusFragment?.view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.GONE
                            }
                            mAdapter?.notifyDataSetChanged()
                        }
                        // The banner shows only on a first-page load and hides itself after 2000
                        // ms; for example, newUpdateNum 3 shows the count 3. The value is not
                        // reset here, so reloads that skip requestUpdateNum show the previous
                        // count again.
                        if (newUpdateNum != 0) {
                            if (this@CorgiFocusFragment.activityId.isEmpty()) {
                                this@CorgiFocusFragment.view!!.findViewById<TextView>(R.id.tvUpdateNum).visibility =
                                    View.VISIBLE
                                this@CorgiFocusFragment.view!!.findViewById<TextView>(R.id.tvUpdateNum)
                                    .text = "更新了" + this@CorgiFocusFragment.newUpdateNum + "条动态"
                                this@CorgiFocusFragment.view?.findViewById<TextView>(R.id.tvUpdateNum)?.postDelayed({
                                    this@CorgiFocusFragment.view?.findViewById<TextView>(R.id.tvUpdateNum)?.visibility =
                                        View.GONE
                                }, 2000)
                            }
                        }
                    }

                    // A failure only shows a toast; the spinners are stopped in onFinish.
                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        ToastUtil.showToast(this@CorgiFocusFragment!!.activity, msg)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        this@CorgiFocusFragment?.view?.findViewById<SmartRefreshLayout>(R.id.srf_all_focus)?.finishRefresh()
                        this@CorgiFocusFragment?.view?.findViewById<SmartRefreshLayout>(R.id.srf_all_focus)?.finishLoadMore()
                    }
                })
        }

    }



}
