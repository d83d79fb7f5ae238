/*
 * Shows one user's feed of activity posts in a paged list, loading each page from the server with
 * a timestamp cursor and appending it to a CurrentAdapter. Row callbacks from the adapter send
 * like and unlike requests, open comment popups, share, or open the user, video or detail screens.
 * A "more" popup offers delete for the signed-in user's own posts, and report or block for other
 * users' posts; blocking calls the server first and then the chat SDK. A scroll listener passes
 * the visible rows to a ScrollCalculatorHelper for autoplay, except while mFull is set by a
 * landscape configuration. The state these paths share is the lastTimestamp cursor, the row chosen
 * for the popup in mMoreBean, and the mFull flag.
 */
package com.fendetra.corgi.fragment.userdetail

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.event.DeleteImageEvent
import com.fendetra.commonmodule.event.DragToBlackEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.ScrollCalculatorHelper
import com.fendetra.commonmodule.util.ShareUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.hideLoading
import com.fendetra.commonmodule.widget.showLoading
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.activity.ReportActivity
import com.fendetra.corgi.activity.UserDetailActivtiyV2
import com.fendetra.corgi.adapter.CurrentAdapter
import com.fendetra.corgi.bean.CurrentActivityBean
import com.fendetra.corgi.bean.response.CurrentActivityResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.CommentPopup
import com.fendetra.library_widget.pop.PopWindowHelper
import com.fendetra.module_discover.activity.AliyunPlayerActivity
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.hyphenate.chat.EMClient
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lxj.xpopup.XPopup
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import org.jetbrains.anko.onClick
import rx.functions.Action1

class CurrentFragment : BaseFragment() {
    private var mRootView: View? = null
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Paging cursor sent with each feed request. 0 marks a first-page load, which clears the
     * adapter before adding rows; after each successful load it takes the optTime of the last row.
     */
    var lastTimestamp: Long = 0
var mContext: Context? = null
    lateinit var adapter: CurrentAdapter
    /**
     * Id of the user whose feed is shown. It is read from the "mUserId" argument and is empty when
     * that argument is absent. It is also passed to the video player as "userId".
     */
    var mUserId = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with a null parent, so layout params declared on its root are not
        // applied here.
        mRootView = inflater.inflate(R.layout.fragment_mine_is_mine, null)
        // Holds the host activity. The layout manager, the toasts and the screen-size math below
        // all use this context.
        mContext = activity
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUserId = arguments?.getString("mUserId","") ?:""
        // Kept in a field because the scroll listener reads the first and last visible positions
        // from it.
        linearLayoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = linearLayoutManager
        adapter = CurrentAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
        adapter.setNoMore(R.layout.view_no_more)
        // onMoreShow runs when the load-more footer comes into view and requests the page after
        // the current lastTimestamp. Tapping the footer does nothing.
        adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                requestData()
            }

            override fun onMoreClick() {
            }

        })
        adapter.setOnItemClickListener(object : CurrentAdapter.OnItemClickListener{
            override fun clickAvatar(userId: String) {
                startActivity(
                        Intent(mContext, UserDetailActivtiyV2::class.java).putExtra("userId", userId))

            }

            // A checked state sends a like and an unchecked state sends an unlike. On success,
            // likeCount changes by 1 and hasLike is set to 1 or 0 on the item in place. The row is
            // looked up again by the position captured at click time.
            override fun clickLike(position: Int, isChecked: Boolean) {
                if(isChecked){
                    HttpHelper.getInstance().postZanSome(
                            adapter.getItem(position).detail.id,
                            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    // Skips the local update once the host activity is destroyed.
                                    if (!ActUtils.isDestroy(activity)) {
                                        var like = adapter.getItem(position).detail.likeCount
                                        adapter.getItem(position).detail.likeCount = like + 1
                                        adapter.getItem(position).detail.hasLike = 1
                                    }
                                }

                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    if (!ActUtils.isDestroy(activity)) {
                                        ToastUtil.showToast(mContext, msg)
                                    }
                                }
                            }
                    )



                }else{
                    HttpHelper.getInstance().postDisZanSome(
                            adapter.getItem(position).detail.id,
                            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    if (!ActUtils.isDestroy(activity)) {
                                        var like = adapter.getItem(position).detail.likeCount
                                        adapter.getItem(position).detail.likeCount = like - 1
                                        adapter.getItem(position).detail.hasLike = 0
                                    }
                                }

                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    if (!ActUtils.isDestroy(activity)) {
                                        ToastUtil.showToast(mContext, msg)
                                    }
                                }
                            }
                    )


                }

            }

            override fun clickComment(position: Int) {
                // The bean is captured before the popup opens, so the success callback raises
                // commentCount on that same object and then redraws the row at the clicked
                // position.
                val bean = adapter.getItem(position).detail
                val view = CommentPopup(
                        requireContext(),
                        "" + (adapter.getItem(position).detail.id ?: "0"),
                        object : CommentPopup.SuccessCallback {
                            override fun SuccessCallback() {
                                bean.commentCount += 1
                                adapter.notifyItemChanged(position)
                            }

                        })
                // The comment popup moves up with the keyboard, can be dragged, and is destroyed
                // when dismissed.
                XPopup.Builder(getContext()).moveUpToKeyboard(true)
                    .enableDrag(true).isDestroyOnDismiss(true)
                    .asCustom(view).show()
            }

            override fun clickShare(position: Int) {
                sharePop(adapter.getItem(position).detail)
            }

            override fun showMore(bean: CurrentActivityBean) {
                // Stores the chosen row so that the popup's initView can read it after showMorePop
                // builds the popup.
                mMoreBean = bean
                showMorePop()
            }

            override fun clickImageDetail(imageId: String) {
            }

            override fun clickPics(index: Int, view: ImageView, pics: List<PicBean>) {
            }

            override fun clickZanList(position: Int) {
            }

            override fun clickItem(index: ActivityBean) {
                // Video posts open the player with the activityId, the feed owner's id and
                // videoFromType 3. Every other category opens the detail screen with the item's
                // id.
                if (index.category=="video"){
                    startActivity(
                            Intent(
                                    mContext,
                                    AliyunPlayerActivity::class.java
                            ).putExtra(
                                    "activityId",
                                    index.activityId
                            ).putExtra("userId",mUserId).putExtra("videoFromType",3)
                    )
                }else{
                    startActivity(
                            Intent(context, NewActivityDetailActivity::class.java)
                                    .putExtra(
                                            "PassActivityItemID",
                                            index.id
                                    )
                    )
                }
            }

        })
        // Any DeleteImageEvent redraws the whole list. This includes the event this fragment sends
        // after deleting one of its own posts. The subscription is tied to this fragment and
        // released in onDestroyView.
        Bus.bus.ofType(
            DeleteImageEvent::class.java).subscribe(Action1 {
            adapter.notifyDataSetChanged()
        }).registerInBus(this)

        //滑动自动播放
        val screenHeight = CommonUtil.getScreenHeight(mContext)

        // Autoplay band centred on the screen, 180dp above and below the middle. For example, a
        // 2000px screen at density 3 gives 180dp = 540px, so topBound is 460 and bottomBound is
        // 1540.
        val topBound = (screenHeight / 2) - CommonUtil.dip2px(
                mContext, 180.toFloat()
        )
        val bottomBound = (screenHeight / 2) + CommonUtil.dip2px(
                mContext,
                180.toFloat()
        )

        // The helper is given the player view id from the map module's resources, plus the band
        // limits.
        scrollCalculatorHelper = ScrollCalculatorHelper(
                com.fendetra.module_map.R.id.video_item_player,
                topBound,
                bottomBound
        )
        requireView().findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {

            private var firstVisibleItem: Int = 0

            private var lastVisibleItem: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollCalculatorHelper?.onScrollStateChanged(recyclerView, newState)
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                // Autoplay tracking pauses while mFull is true, that is, after a landscape
                // configuration change.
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

        // Initial load. lastTimestamp is still 0 here, so the adapter is cleared when the first
        // page arrives.
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the DeleteImageEvent subscription registered in onViewCreated.
        Bus.unregister(this)
    }

    fun refresh() {
        // Resetting the cursor makes requestData clear the list and reload from the first page.
        lastTimestamp = 0
        requestData()
    }

    var scrollCalculatorHelper: ScrollCalculatorHelper? = null
    var mFull = false
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // mFull is only updated when a configuration change reaches this fragment; it is true only
        // for landscape.
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }


    private fun sharePop(bean: ActivityBean) {
        ShareUtil.get().shareFormat(requireActivity(), bean)
    }



    var mMoreBean: com.fendetra.corgi.bean.CurrentActivityBean? = null
    /**
     * Sets the action listener first, then creates the popup from pop_more. initView fills in the
     * popup from mMoreBean.
     */
    fun showMorePop() {
        val helper = PopWindowHelper()
        helper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it: View) {

                val bean = mMoreBean?.detail
                // When the selected row has no detail or no userDetail, none of the buttons below
                // are configured.
                if (bean != null) {
                    if (bean.userDetail != null) {
                    val userId = bean.userDetail!!.userId

                    // fl_ten only closes the popup.
                    it.findViewById<FrameLayout>(R.id.fl_ten).onClick {
                        helper.popupWindow.dismiss()
                    }



                    //判断是否是自己动态
                    if (userId == MyApp.instance().userInfo.userId) {

                        // On the signed-in user's own post, the fl_one and fl_two entries are
                        // hidden and tv_zero becomes a delete button.
                        it.findViewById<FrameLayout>(R.id.fl_one).visibility = View.GONE
                        it.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE

                        it.findViewById<TextView>(R.id.tv_zero).text = "删除"
                        it.findViewById<TextView>(R.id.tv_zero).setOnClickListener {
                            // The loading indicator is shown before the request. onFinish hides it
                            // and closes the popup whether the delete succeeds or fails, unless
                            // the activity is already destroyed.
                            requireContext().showLoading()
                            HttpHelper.getInstance().getDelActivity(
                                    bean.id.toString(),
                                    object : com.fendetra.commonmodule.http.MyBaseHttpRequestCallback<SimpleResponse>() {
                                        override fun onFailure(errorCode: Int, msg: String?) {
                                            super.onFailure(errorCode, msg)
                                        }

                                        override fun onLogicSuccess(t: SimpleResponse?) {
                                            super.onLogicSuccess(t)
                                            // Removes the selected row locally and then broadcasts
                                            // DeleteImageEvent(0). This fragment's own
                                            // subscription answers that event by redrawing the
                                            // list.
                                            adapter.remove(mMoreBean!!)
                                            Bus.send(
                                                    DeleteImageEvent(
                                                            0
                                                    )
                                            )
                                        }

                                        override fun onFinish() {
                                            super.onFinish()
                                            if (!ActUtils.isDestroy(activity)) {
                                                hideLoading()
                                                helper.popupWindow.dismiss()
                                            }
                                        }
                                    }
                            )
                        }

                    } else {
                        // On another user's post, fl_two is hidden, tv_one becomes block and
                        // tv_zero becomes report, both in black_33.
                        it.findViewById<FrameLayout>(R.id.fl_two).visibility = View.GONE
                        it.findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.black_33))
                        it.findViewById<TextView>(R.id.tv_zero).setTextColor(resources.getColor(R.color.black_33))
                        it.findViewById<TextView>(R.id.tv_one).text = "拉黑"
                        it.findViewById<TextView>(R.id.tv_zero).text = "举报"
                        //举报
                        it.findViewById<TextView>(R.id.tv_zero).onClick {
                            // Opens the report screen with type 1 and the post author's id, then
                            // closes the popup.
                            activity!!.startActivity(Intent(activity, ReportActivity::class.java).putExtra("type",1).putExtra("reportUserId",userId))
                            helper.popupWindow.dismiss()
                        }
                        //拉黑
                        it.findViewById<TextView>(R.id.tv_one).onClick {
                            // Blocking needs confirmation. The positive button calls dragToBlack
                            // and closes the popup and the dialog; the negative button only closes
                            // both.
                            val builder = CustomDialog.Builder(activity)
                            builder.setMessage("拉黑后他将无法看到你及你发布的活动，你和他的聊天信息也将被永久删除，确认要拉黑？")
                            builder.setPositiveButton("拉黑",
                                    DialogInterface.OnClickListener { dialog, which ->

                                        dragToBlack(userId, activity!!)
                                        helper.popupWindow.dismiss()
                                        dialog?.dismiss()
                                    })
                            builder.setTitle("拉黑")
                            builder.setNegativeButton("取消",
                                    DialogInterface.OnClickListener { dialog, which ->
                                        helper.popupWindow.dismiss()
                                        dialog?.dismiss()
                                    })
                            builder.create().show()
                        }

                    }
                    }
                }
            }

            override fun cancel() {

            }

            override fun confirm(it: View) {
            }
        })
        helper.createPop(requireActivity(), R.layout.pop_more)
    }

    /**
     * Sends the block to the server first. Only after logical success does it show a toast, add
     * "corgi" plus the id to the chat SDK's blacklist, delete that conversation, and broadcast
     * DragToBlackEvent. For example, id 42 becomes "corgi42". The parameter mUserId shadows the
     * field of the same name.
     */
    fun dragToBlack(mUserId: String, mActivity: Activity) {
        com.fendetra.commonmodule.http.HttpHelper.getInstance()
                .dragToBlack(
                        mUserId,
                        object : com.fendetra.commonmodule.http.MyBaseHttpRequestCallback<SimpleResponse>() {
                            override fun onLogicSuccess(t: SimpleResponse?) {
                                super.onLogicSuccess(t)

                                ToastUtil.showToast(mActivity,"已拉黑")
                                EMClient.getInstance().contactManager()
                                        .addUserToBlackList("corgi$mUserId", true)
                                //删除会话记录
                                EMClient.getInstance().chatManager()
                                        .deleteConversation("corgi$mUserId", true)
                                Bus.send(DragToBlackEvent())
                            }

                            override fun onFinish() {
                                super.onFinish()
                            }
                        })
    }

    /**
     * Fetches one page of mUserId's feed, starting after lastTimestamp. Results are ignored once
     * the host activity is destroyed.
     */
    private fun requestData() {
        HttpHelper.getInstance()
                .getUserFeeds(mUserId, lastTimestamp, object : MyBaseHttpRequestCallback<CurrentActivityResponse>() {
                    override fun onLogicSuccess(t: CurrentActivityResponse?) {
                        super.onLogicSuccess(t)
                        if (!ActUtils.isDestroy(activity)) {
                            // A first-page load replaces the list instead of appending to it.
                            if (lastTimestamp == 0.toLong()) adapter.clear()
                            // The response data is cast to a mutable list and forced non-null. A
                            // null response or null data throws a NullPointerException here.
                            adapter.addAll((t?.data as MutableList<CurrentActivityBean>?)!!)
                            // The empty view is shown only when the adapter holds no rows after
                            // the merge. A later page that comes back empty leaves the empty view
                            // hidden.
                            if (adapter.getCount() == 0) {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.empty_tv).text = "暂无数据"
                            } else {
                                view?.findViewById<LinearLayout>(R.id.empty)?.visibility =
                                    View.GONE
                            }
                            // Moves the cursor to the last row's optTime. For example, if the last
                            // row has optTime 5000, the next request passes 5000. When a page adds
                            // no rows, the cursor stays the same.
                            if (!adapter.getAllData().isEmpty()) {
                                lastTimestamp =
                                    adapter.getItem(adapter.getCount() - 1).optTime
                            }
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
    }

}
