/*
 * Shows a paged, two-column staggered feed of activity posts with a banner header. Posts are
 * fetched by location, city and optional topic, and the user can like, comment, share, view
 * images, open details, delete their own posts, or report and block other users. Pull-to-refresh
 * and load-more both go through requestList, which on page 1 resets the three cursors tPage, dPage
 * and rPage and also calls requestBanner. mData and mBannerData are created once in onViewCreated
 * and handed to HotAdapter by reference, so later changes mutate these same lists and then notify
 * the adapter. City-change and block events on Bus can trigger a fresh page-1 load. A scroll
 * listener feeds visible positions to ScrollCalculatorHelper to drive inline video playback.
 */
package com.fendetra.corgi.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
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
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BannerBean
import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.event.LocationChangeCityEvent
import com.fendetra.commonmodule.event.MySelfEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ScrollCalculatorHelper
import com.fendetra.commonmodule.util.ShareUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.RecyclerViewSpacing
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.ImageCommentActivity
import com.fendetra.corgi.activity.MainActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.activity.ReportActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.adapter.HotAdapter
import com.fendetra.corgi.bean.response.BannerListResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import com.fendetra.module_discover.activity.AliyunPlayerActivity
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.hyphenate.chat.EMClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.umeng.analytics.MobclickAgent

import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_corgi_recommend.*

import org.jetbrains.anko.onClick

@Suppress("RedundantOverride")
class CorgiRecommendFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the layout params declared on the root of
        // fragment_corgi_recommend are not applied. mContext is the host activity, and
        // requireActivity throws if the fragment is not attached.
        mRootView = inflater.inflate(R.layout.fragment_corgi_recommend, null)
        mContext = requireActivity()
        return mRootView
    }
    
    
    
    /**
     * Set in onCreateView. The mContext!! uses in onViewCreated and showInputPop depend on
     * onCreateView having already run.
     */
    private var mContext: Context? = null
    private var mRootView: View? = null
    /**
     * The feed list shared by reference with HotAdapter. It is only ever cleared, added to or
     * edited in place, so the adapter always sees the current contents. Positions passed back by
     * adapter callbacks are used directly as indexes into it.
     */
    var mData: ArrayList<ActivityBean>? = null
    /**
     * Banner list shared by reference with HotAdapter. requestBanner refills it in place.
     */
    var mBannerData: ArrayList<BannerBean>? = null
    var mAdapter: HotAdapter? = null
    var mIsTimeActive = false
    var mRangeLeft = 0F
    var mRangeRight = 1000f
    /**
     * 1-based page number. The value 1 means refresh: the list is replaced and the cursors are
     * reset. Any higher value appends the response to mData.
     */
    var page = 1
    /**
     * Number of posts asked for per request.
     */
    var pageSize = 40
    /**
     * Overwritten in onViewCreated from the NOW_CHOOSE_CITY preference. It is compared against
     * LocationChangeCityEvent.city to decide whether to reload.
     */
    var mCity = "上海"
    /**
     * tPage, dPage and rPage are copied from each list response and sent back unchanged with the
     * next request. They are zeroed whenever page is 1, so a refresh starts the cursors over.
     */
    var tPage = 0
    var dPage = 0
    var rPage = 0

    /**
     * Read from the "topicId" argument in onViewCreated, with an empty string meaning no topic. It
     * is passed to the adapter and the list request, and it picks the banner type in
     * requestBanner.
     */
    var topicId = ""
    
    override fun onResume() {
        super.onResume()
        mAdapter?.onResume()
        Log.e("fragmentTest", "CorgiRecommendFragment+" + topicId + ".onResume")
    }

    /**
     * Pauses both the adapter and the shared GSYVideoManager player, so an inline video does not
     * keep playing while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        mAdapter?.onPause()
        GSYVideoManager.instance().pause()
        Log.e("fragmentTest", "CorgiRecommendFragment+" + topicId + ".onPause")
    }

    /**
     * The drag rate is lowered to 1.0 only while autoRefresh animates the header, then restored to
     * 2.0 for manual pulls. autoRefresh fires the onRefresh listener, which sets page to 1 and
     * loads the feed. The ?. calls do nothing if the view is not bound yet.
     */
    override fun onFragmentFirstVisible() {
        srf_recommend?.setHeaderMaxDragRate(1.0f)
        srf_recommend?.autoRefresh()
        srf_recommend?.setHeaderMaxDragRate(2.0f)
    }

    override fun onVisible() {
        super.onVisible()
        Log.e("fragmentTest", "CorgiRecommendFragment+" + topicId + "onVisible")
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        Log.e("fragmentTest", "CorgiRecommendFragment+" + topicId + "onFragmentVisibleChange is " + isVisible)
    }

    override fun onInvisible() {
        super.onInvisible()
        Log.e("fragmentTest", "CorgiRecommendFragment+" + topicId + ".onInvisible is " + isVisible())

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("fragmentTest", "CorgiRecommendFragment+" + topicId + ".onHiddenChanged is " + isVisible())

    }

    override fun onFragmentVisibleChange() {
        super.onFragmentVisibleChange()
        Log.e("fragmentTest", "CorgiRecommendFragment+" + topicId + "onFragmentVisibleChange is only")
    }

    /**
     * Stops the shared player on onStop, rather than pausing it as onPause does.
     */
    override fun onStop() {
        super.onStop()
        GSYVideoManager.instance().stop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.e("fragmentTest", "CorgiRecommendFragment+" + topicId + "onSaveInstanceState is only")
    }
    
    /**
     * The post whose "more" button was tapped last. clickMore sets it before calling showMorePop,
     * which reads it when the popup's views are built.
     */
    var mMoreBean: ActivityBean? = null
    
    /**
     * Builds pop_more and wires its rows in initView according to who owns mMoreBean. If mMoreBean
     * or its userDetail is null, no row gets a handler. fl_ten always just dismisses the popup.
     */
    fun showMorePop() {
        
        val helper = PopWindowHelper()
        helper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it1: View) {
                
                mMoreBean?.let { bean ->
                    if (bean.userDetail != null) {
                        val userId = bean.userDetail!!.userId
                        it1.findViewById<FrameLayout>(R.id.fl_ten).onClick {
                            helper.popupWindow.dismiss()
                        }
                        // Own post: fl_one and fl_two are hidden and tv_zero becomes the delete
                        // action. Another user's post: fl_two is hidden, tv_one becomes block and
                        // tv_zero becomes report.
                        if (userId == MyApp.instance().userInfo.userId) {
                            
                            it1.findViewById<FrameLayout>(R.id.fl_one).visibility = View.GONE
                            it1.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
                            
                            it1.findViewById<TextView>(R.id.tv_zero).text = "删除"
                            
                            it1.findViewById<TextView>(R.id.tv_zero).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    (activity as MainActivity).showLoading()
                                    // Deletes by bean.id. On success the post is removed from
                                    // mData by equality, DeleteImageEvent(0) is broadcast and the
                                    // whole adapter is refreshed. onFinish hides the loading view
                                    // and dismisses the popup after both success and failure,
                                    // unless the activity has been destroyed.
                                    com.fendetra.corgi.http.HttpHelper.getInstance().getDelActivity(bean.id.toString(), object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                        override fun onLogicSuccess(t: SimpleResponse?) {
                                            super.onLogicSuccess(t)
                                            mData?.remove(mMoreBean!!)
                                            Bus.send(DeleteImageEvent(0))
                                            mAdapter?.notifyDataSetChanged()
                                        }
                                        
                                        override fun onFailure(errorCode: Int, msg: String?) {
                                            super.onFailure(errorCode, msg)
                                        }
                                        
                                        override fun onFinish() {
                                            super.onFinish()
                                            if (!ActUtils.isDestroy((activity as Activity?))) {
                                                (activity as MainActivity).hideLoading()
                                                helper.popupWindow.dismiss()
                                            }
                                        }
                                        
                                    })
                                }
                                
                            }
                            )
                            
                        } else {
                            it1.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
                            it1.findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.black_33))
                            it1.findViewById<TextView>(R.id.tv_zero).setTextColor(resources.getColor(R.color.black_33))
                            it1.findViewById<TextView>(R.id.tv_one).text = "拉黑"
                            it1.findViewById<TextView>(R.id.tv_zero).text = "举报"
                            it1.findViewById<TextView>(R.id.tv_zero).onClick {
                                // Opens ReportActivity with type 1 and the post author's id as
                                // reportUserId.
                                activity!!.startActivity(Intent(activity, ReportActivity::class.java).putExtra("type", 1).putExtra("reportUserId", userId))
                                helper.popupWindow.dismiss()
                            }
                            it1.findViewById<TextView>(R.id.tv_one).onClick {
                                // Block goes through a confirmation dialog. Only the positive
                                // button calls dragToBlack, but both buttons dismiss the popup and
                                // the dialog.
                                CustomDialog.Builder(activity).apply {
                                    setMessage("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？")
                                    setPositiveButton("拉黑") { dialog: DialogInterface?, _: Int ->
                                        dragToBlack(userId, activity!!)
                                        helper.popupWindow.dismiss()
                                        dialog?.dismiss()
                                    }
                                    setTitle("拉黑")
                                    setNegativeButton("取消") { dialog: DialogInterface?, _: Int ->
                                        helper.popupWindow.dismiss()
                                        dialog?.dismiss()
                                    }
                                }
                                        .create()
                                        .show()
                            }
                        }
                        
                    }
                }
            }
            
            override fun confirm(it1: View) {
            }
            
            override fun cancel() {
            }
            
        })
        helper.createPop(requireActivity(), R.layout.pop_more)
    }
    
    /**
     * Blocks mUserId on the server. Only after logic success does it block and delete the chat
     * conversation, both keyed by the user id prefixed with "corgi"; the true argument to
     * deleteConversation also deletes the stored messages. It then sends DragToBlackEvent, which
     * this fragment observes to reload from page 1.
     */
    fun dragToBlack(mUserId: String, mActivity: Activity) {
        HttpHelper.getInstance().dragToBlack(mUserId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                ToastUtil.showToast(mActivity, "已拉黑")
                EMClient.getInstance().contactManager().addUserToBlackList("corgi" + mUserId, true)
                EMClient.getInstance().chatManager().deleteConversation("corgi" + mUserId, true)
                Bus.send(DragToBlackEvent())
            }

            override fun onFinish() {
                super.onFinish()
            }
            
        })
    }
    
    /**
     * True while in landscape. onScrolled skips the video play-zone calculation while it is set.
     */
    var mFull = false
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果旋转了就全屏
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
    
    /**
     * Assigned in onViewCreated before the scroll listener that reads it is added.
     */
    lateinit var manager: StaggeredGridLayoutManager
    
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turning off nested scrolling stops the list from dispatching nested scroll events to its
        // parents.
        rv_recommend.setNestedScrollingEnabled(false)
        // Two vertical spans. GAP_HANDLING_NONE stops the layout manager from moving items between
        // spans to close gaps.
        manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        rv_recommend.layoutManager = manager
        rv_recommend.addItemDecoration(RecyclerViewSpacing(mContext, 5, 5))
        
        // The lists are created before the adapter because the adapter keeps these exact
        // instances. Reassigning mData or mBannerData later would detach them from the adapter.
        mData = arrayListOf()
        mBannerData = arrayListOf()
        // topicId must be read before the adapter is built, since the adapter receives it.
        topicId = arguments?.getString("topicId", "") ?: ""
        mAdapter = HotAdapter(mContext!!, mData!!, mBannerData!!, topicId)
        mAdapter?.setOnItemClickListener(object : HotAdapter.OnItemClickListener {
            override fun clickMore(bean: ActivityBean) {
                mMoreBean = bean
                showMorePop()
            }
            
            override fun clickAvatar(userId: String) {
                startActivity(Intent(context, UserDetailActivtiyV2::class.java).putExtra("userId", userId))
            }
            
            override fun clickShare(position: Int) {
                val bean = mData!![position]
                ShareUtil.get().shareFormat(requireActivity(), bean)
            }
            
            override fun commentImageIm(position: Int, activityId: String) {
                showInputPop(activityId, position)
            }
            
            override fun toCommentActivity(position: Int, activity: ActivityBean) {
                val intent = Intent(mContext, ImageCommentActivity::class.java)
                intent.putExtra("item", activity as Serializable)
                startActivity(intent)
            }
            
            // checked sends a like and unchecked sends an unlike. On success the item is edited in
            // place without notifying the adapter; for example likeCount 3 becomes 4 with hasLike
            // 1, or 3 becomes 2 with hasLike 0. If the post's userId or userDetail.userId equals
            // the current user's id, MySelfEvent is sent.
            override fun checkChange(bean: ActivityBean, checked: Boolean, position: Int) {
                if (checked) {
                    com.fendetra.corgi.http.HttpHelper.getInstance().postZanSome(mData!![position].id, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onLogicSuccess(t: SimpleResponse?) {
                            super.onLogicSuccess(t)
                            if (!ActUtils.isDestroy((activity as Activity?))) {
                                mData!![position].likeCount++
                                mData!![position].hasLike = 1
                                val userId = MyApp.instance().userInfo.userId
                                if (mData!![position].userId!! == userId || (mData!![position].userDetail != null && mData!![position].userDetail!!.userId == userId)) {
                                    Bus.send(MySelfEvent())
                                }
                            }
                        }
                        
                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            if (!ActUtils.isDestroy((activity as Activity?))) {
                                ToastUtil.showToast(mContext, msg)
                            }
                        }
                    })
                } else {
                    com.fendetra.corgi.http.HttpHelper.getInstance().postDisZanSome(mData!![position].id, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onLogicSuccess(t: SimpleResponse?) {
                            super.onLogicSuccess(t)
                            if (!ActUtils.isDestroy((activity as Activity?))) {
                                mData!![position].likeCount--
                                mData!![position].hasLike = 0
                                val userId = MyApp.instance().userInfo.userId
                                if (mData!![position].userId!! == userId || (mData!![position].userDetail != null && mData!![position].userDetail!!.userId == userId)) {
                                    Bus.send(MySelfEvent())
                                }
                            }
                            
                        }
                        
                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            if (!ActUtils.isDestroy((activity as Activity?))) {
                                ToastUtil.showToast(mContext, msg)
                            }
                        }
                    })
                }
            }
            
            override fun clickPics(index: Int, view: ImageView, pics: List<PicBean>) {
                
                // Opens the image viewer at index. The update callback ignores the viewer position
                // and always points back at the tapped view. Images are loaded through the
                // ImageLoader inner class with the save button hidden.
                XPopup.Builder(mContext).asImageViewer(view, index, pics, { popupView, position ->
                    popupView.updateSrcView(view)
                }, ImageLoader()).isShowSaveButton(false).show()
            }
            
            override fun clickItem(index: ActivityBean) {
                // Video posts open the player with activityId and videoFromType 0. Every other
                // category opens the detail screen, keyed by id under "PassActivityItemID".
                if (index.category == "video") {
                    startActivity(Intent(mContext, AliyunPlayerActivity::class.java).putExtra("activityId", index.activityId).putExtra("videoFromType", 0))
                } else {
                    startActivity(Intent(context, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", index.id))
                }
            }
        })
        rv_recommend.adapter = mAdapter
        
        //小视频引入
        
        scrollCalculatorHelper = ScrollCalculatorHelper(
                com.fendetra.module_map.R.id.video_item_player,
                (CommonUtil.getScreenHeight(mContext) / 2) - CommonUtil.dip2px(mContext,180f),
                (CommonUtil.getScreenHeight(mContext) / 2) + CommonUtil.dip2px(mContext,180f))
        rv_recommend.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each array has one entry per span because the grid has two columns. onScrolled uses
            // only span 0's entries.
            var firstVisibleItem = IntArray(2)
            var lastVisibleItem = IntArray(2)
            
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState)
            }
            
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: first positions [4, 5] and last positions [9, 10] lead to
                // onScroll(recyclerView, 4, 9, 5), where 5 is last minus first for span 0.
                firstVisibleItem = manager.findFirstVisibleItemPositions(IntArray(2))
                lastVisibleItem = manager.findLastVisibleItemPositions(IntArray(2))
                if (!mFull)
                    scrollCalculatorHelper.onScroll(
                            recyclerView,
                            firstVisibleItem[0],
                            lastVisibleItem[0],
                            lastVisibleItem[0] - firstVisibleItem[0])
            }
        })
        
        // Load-more raises page before requesting, so the callback sees page greater than 1 and
        // appends. Refresh resets page to 1, so the callback clears the list and reloads the
        // banner.
        srf_recommend.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                requestList()
            }
            
            override fun onRefresh(refreshLayout: RefreshLayout) {
                Log.e("recRefresh", "recHasRefresh")
                page = 1
                requestList()
            }
            
        })
        // Seeds mCity from preferences before the city event subscription is made. An event is
        // ignored when its city equals mCity.
        mCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)
        Bus.observe<LocationChangeCityEvent>().subscribe {
            if (mCity != it.city) {
                changeLocationOrCityRefresh(it.city)
            }
        }.registerInBus(this)

        // A block made anywhere that sends DragToBlackEvent reloads this feed from page 1.
        Bus.observe<DragToBlackEvent>().subscribe{
            page = 1
            requestList()
        }.registerInBus(this)
    }

    /**
     * Repeats the equality check so that a call with the current city is a no-op. For example, if
     * mCity is already "A", an event for "A" returns before any request is made.
     */
    private fun changeLocationOrCityRefresh(city: String) {
        if (mCity == city ) return
        mCity = city
        page = 1
        requestList()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions made in onViewCreated are dropped with the view and made again with the next one.
        Bus.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }
    
    /**
     * Shows pop_input anchored to the decor view. Focusing the EditText, showing the keyboard and
     * hiding MainActivity's indicator are posted 100 ms later on a main-thread Handler instead of
     * running inline in initView.
     */
    fun showInputPop(activityId: String, position: Int) {
        val helper = PopWindowHelper()
        helper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it1: View) {
                Handler().postDelayed({
                    val imm = mContext!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    it1.findViewById<EditText>(R.id.et_sendmessage).requestFocus()
                    imm.showSoftInput(it1.findViewById<EditText>(R.id.et_sendmessage), 0)
                    (activity as MainActivity).hideIndcator()
                }, 100
                )
                
                // The content is trimmed and an empty result sends nothing. On success this path
                // hides the keyboard, shows a toast, clears focus and dismisses the popup. It
                // leaves mData and the card unchanged.
                it1.findViewById<Button>(R.id.btn_send).onClick {
                    val content = it1.findViewById<EditText>(R.id.et_sendmessage).text.toString().trim()
                    if (content.isEmpty()) return@onClick
                    com.fendetra.commonmodule.http.HttpHelper.getInstance().postCommentSome(activityId, content, "", "",
                            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    if (!ActUtils.isDestroy((activity as Activity?))) {
                                        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                        imm.hideSoftInputFromWindow(it1.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                                        ToastUtil.showToast(activity, "评论成功")
                                        it1.findViewById<EditText>(R.id.et_sendmessage).clearFocus()
                                        helper.popupWindow.dismiss()
                                        
                                    }
                                }
                                
                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    if (!ActUtils.isDestroy((activity as Activity?))) {
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            })
                }
                
                // Triggered by the Enter key (IME_NULL) or the send action. On success a
                // CommentBean holding the trimmed text becomes the item's lastComment and
                // commentCount rises by one (for example 2 to 3), and only that item is redrawn.
                // The listener returns true for every action, so all editor actions are consumed.
                it1.findViewById<EditText>(R.id.et_sendmessage).setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND) {
                        val content = it1.findViewById<EditText>(R.id.et_sendmessage).text.toString()
                        if (content.trim().length > 0) {
                            val content = it1.findViewById<EditText>(R.id.et_sendmessage).text.toString().trim()
                            com.fendetra.commonmodule.http.HttpHelper.getInstance().postCommentSome(activityId, content, "", "",
                                    object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                        override fun onLogicSuccess(t: SimpleResponse?) {
                                            super.onLogicSuccess(t)
                                            if (!ActUtils.isDestroy((activity as Activity?))) {
                                                val mInfo = CommentBean()
                                                mInfo.content = content
                                                mData!![position].lastComment = mInfo
                                                mData!![position].commentCount++
                                                mAdapter!!.notifyItemChanged(position)
                                                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                                imm.hideSoftInputFromWindow(it1.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                                                it1.findViewById<EditText>(R.id.et_sendmessage).clearFocus()
                                                helper.popupWindow.dismiss()
                                                
                                            }
                                        }
                                        
                                        override fun onFailure(errorCode: Int, msg: String?) {
                                            super.onFailure(errorCode, msg)
                                            if (!ActUtils.isDestroy((activity as Activity?))) {
                                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                    })
                            
                        }
                    }
                    true
                }
            }
            
            override fun confirm(it1: View) {
                
            }
            
            override fun cancel() {
            }
            
        })
        
        // Restores MainActivity's indicator 100 ms after the popup closes, undoing the
        // hideIndcator call made when it opened.
        helper.setDissmissListner(object : PopWindowHelper.DismiisListener {
            override fun dismiss() {
                Handler().postDelayed(
                        {
                            (activity as MainActivity).showIndicator()
                        }, 100
                )
            }
            
        })
        // If the activity or its decor view is null, setShowStatus is skipped and createPop runs
        // without a ShowAtLocation anchor.
        activity?.window?.decorView?.let {
            helper.setShowStatus(PopWindowHelper.ShowStatus.ShowAtLocation, it)
        }
        helper.createPop(requireActivity(), R.layout.pop_input)
    }
    
    fun requestList() {
        val mLat = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038").toDouble()
        val mLng = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658").toDouble()
        if (page == 1) {
            tPage = 0
            dPage = 0
            rPage = 0
        }
        // Longitude is passed before latitude. A city of "全国" is sent as an empty string, and any
        // other city is sent as is.
        com.fendetra.corgi.http.HttpHelper.getInstance().getRangeNews(topicId,
                mLng, mLat, if (mCity == "全国") "" else mCity,
            //时间、距离、热度 排序，加载更多时使用
                tPage, dPage, rPage,
            //当前页数
                page, pageSize,
                object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                    // Page 1 clears mData and ends the refresh animation; later pages end the
                    // load-more animation, in both cases after 500 ms. The cursors fall back to 0
                    // when the response is null. t?.data!! throws if the response or its data is
                    // null.
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        if (page == 1) {
                            mData?.clear()
                            srf_recommend?.finishRefresh(500, true, false)
                            
                        } else {
                            srf_recommend?.finishLoadMore(500, true, false)
                        }
                        tPage = t?.gettPage() ?: 0
                        dPage = t?.getdPage() ?: 0
                        rPage = t?.getrPage() ?: 0
                        mData?.addAll(t?.data!!)
                        // The empty view is shown only when mData is still empty after the merge,
                        // for example when page 1 returns no posts.
                        if (mData?.size != 0) {
                            empty?.visibility = View.GONE
                        } else {
                            empty?.visibility = View.VISIBLE
                            empty_tv?.text = "嗨呀，快来做首位发布动态的美人吧！"
                        }
                        mAdapter?.notifyDataSetChanged()
                        
                    }
                    
                    // A failed refresh is ended as unsuccessful. A failed load-more is also ended
                    // with the no-more-data flag set, which marks the list as having no further
                    // pages. page keeps its raised value.
                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        if (page == 1) {
                            srf_recommend?.finishRefresh(500, false, false)
                        } else {
                            srf_recommend?.finishLoadMore(500, false, true)
                        }
                    }
    
                    override fun onFinish() {
                        super.onFinish()
                    }
                })
        //加载banner
        if (page == 1) {
            requestBanner()
        }
    }
    
    /**
     * Uses the "topic" banners when topicId is set, otherwise "recommend". On success mBannerData
     * is cleared first, so a null or empty response leaves no banners. When at least one banner
     * exists, the first one's url, urlType, id and title are reported as the "banner_show"
     * analytics event.
     */
    fun requestBanner() {
        val type = if (topicId.isNotEmpty()) {
            "topic"
        } else {
            "recommend"
        }
        HttpHelper.getInstance().getBannerList(type,topicId, object : MyBaseHttpRequestCallback<BannerListResponse>() {
            override fun onLogicSuccess(t: BannerListResponse?) {
                super.onLogicSuccess(t)
                mBannerData?.clear()
                t?.data?.let {
                    if (it.isNotEmpty()) {
                        mBannerData?.addAll(it)
                    }
                }
                if (mBannerData != null && mBannerData!!.size >= 1) {
                    val map: MutableMap<String, Any> = HashMap()
                    map["banner_url"] = mBannerData!![0].url
                    map["banner_url_type"] = mBannerData!![0].urlType
                    map["banner_id"] = mBannerData!![0].id
                    map["banner_title"] = mBannerData!![0].title
                    MobclickAgent.onEventObject(activity, "banner_show", map)
                }
                mAdapter?.notifyDataSetChanged()
            }
        })
    }
    
    inner class ImageLoader : XPopupImageLoader {
        /**
         * The uri must be a PicBean. Its URL gets the suffix from AppUtils.focusPics, and
         * SIZE_ORIGINAL loads it at full resolution instead of fitting the view.
         */
        override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
            //按原图尺寸加载
            Glide.with(imageView)
                    .load((uri as PicBean).picUrl + AppUtils.focusPics)
                    .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
                    .into(imageView)
        }
        
        /**
         * submit().get() blocks the calling thread until Glide has downloaded the file. Any
         * exception, including a uri that is not a PicBean, is printed and null is returned.
         */
        override fun getImageFile(context: Context, uri: Any): File? {
            try {
                return Glide.with(context).downloadOnly().load((uri as PicBean).picUrl + AppUtils.focusPics).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
    
    /**
     * Assigned in onViewCreated before the scroll listener that uses it is added.
     */
    lateinit var scrollCalculatorHelper: ScrollCalculatorHelper
    
}
