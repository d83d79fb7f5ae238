/*
 * Shows the comments for the id in the "aId" argument as a RecyclerView list, followed by one
 * header row and then a feed of posts or activities, and keeps that list in step with RxBus
 * events. onViewCreated reads the argument, builds the adapter and the video scroll helper,
 * subscribes to refresh and comment-success events, and then calls getComments, which clears
 * mainList and refills it from the HTTP response. Clicks on comment rows write the reply target
 * into mSendType, mParentCommentId, mReplyUserId, mReplyUserName and mainPosition, and broadcast a
 * ChooseCommentEvent. When a CommentSuccessEvent arrives, those same fields decide where the new
 * comment is inserted, and mSendType then goes back to ToActivity. The adapter lays rows out by
 * position: mainList comments first, one header row, then mData entries, so every index into mData
 * subtracts mainList.size + 1.
 */
package com.fendetra.corgi.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.SimpleUserBean
import com.fendetra.commonmodule.constant.SendType
import com.fendetra.commonmodule.event.ChooseCommentEvent
import com.fendetra.commonmodule.event.ChoosePicCommentEvent
import com.fendetra.commonmodule.event.CommentSuccessEvent
import com.fendetra.commonmodule.event.RefreshImageDetailEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AdapterHelper
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ScrollCalculatorHelper
import com.fendetra.commonmodule.viewholder.AllImageDetailViewHolder
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.UserPicsShowActivity
import com.fendetra.corgi.adapter.MyBannerAdapter
import com.fendetra.corgi.bean.response.CommentListResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import de.hdodenhof.circleimageview.CircleImageView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fragment_comment_list.empty
import kotlinx.android.synthetic.main.fragment_comment_list.rv
import kotlinx.android.synthetic.main.fragment_comment_list.srl_comment
import kotlinx.android.synthetic.main.item_comment.view.*
import kotlinx.android.synthetic.main.item_comment_text.view.ll_empty
import org.jetbrains.anko.onClick

/**
 * Fragment state is shared between the adapter and the bus subscriptions: the adapter's click
 * handlers set the reply fields, and the CommentSuccessEvent handler reads them.
 */
class ZanCommentListFragment : BaseFragment() {

    /**
     * Id of the item whose comments are loaded; taken from the fragment arguments in onViewCreated
     * and passed to HttpHelper.getComments, and empty when no argument was given.
     */
    var aId = ""
    /**
     * Page counter for the load-more listener; incremented on each load-more and set back to 1
     * when a RefreshImageDetailEvent arrives.
     */
    var page = 1
    var pageSize = 30
    var tPage = 0
    var dPage = 0
    var rPage = 0
    /**
     * Top-level comments shown in rows 0 until mainList.size; the header row and all mData rows
     * are positioned after it, so any change to its size shifts every later row.
     */
    var mainList = ArrayList<CommentBean>()

    /**
     * Default city, replaced in onViewCreated by the value stored under NOW_CHOOSE_CITY in
     * preferences.
     */
    var mCity = "上海"

    /**
     * Id of the top-level comment being replied to; always set to the parent row's comment id,
     * even when the user tapped a nested reply.
     */
    var mParentCommentId = ""
    var mReplyUserId = ""
    /**
     * Adapter position of the parent comment row that a pending reply targets; used to index
     * mainList when the reply succeeds.
     */
    var mainPosition: Int = 0
    /**
     * Decides how the next CommentSuccessEvent is merged: ToActivity inserts a new top-level
     * comment, while ToReplyComment and ToCommentSingle append to the child list at mainPosition.
     */
    var mSendType: SendType =
        SendType.ToActivity  // 默认发送对象
    var mReplyUserName = ""
    var mContext: Context? = null
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var mAdapter: CommentAdapter
    /**
     * True while the device is in landscape; while set, onScrolled stops forwarding visible-range
     * updates to scrollCalculatorHelper.
     */
    var mFull = false
    lateinit var scrollCalculatorHelper: ScrollCalculatorHelper
    private var mRootView: View? = null

    /**
     * Feed entries shown after the header row; row position p maps to mData[p - mainList.size -
     * 1].
     */
    var mData = ArrayList<ActivityBean>()

    companion object {
        // One lazily created, synchronized instance shared by every caller of
        // ZanCommentListFragment.instance.
        val instance: ZanCommentListFragment by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ZanCommentListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with a null parent, so layout params from the container are not
        // applied to the root view.
        mRootView = inflater.inflate(R.layout.fragment_comment_list, null)
        // The hosting activity serves as the context for Glide, the layout manager and the views
        // built on the fly; it is null before the fragment is attached.
        mContext = activity

        return mRootView
    }

    /**
     * Only the orientation is recorded here; the list keeps its state, and landscape just switches
     * off scroll-driven video handling.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument bundle or key both leave aId as an empty string, which is then sent
        // to the comments request unchanged.
        aId = arguments?.getString("aId", "") ?: ""

        linearLayoutManager = LinearLayoutManager(mContext)
        rv.layoutManager = linearLayoutManager

        // The adapter must exist before the bus handlers and getComments run, because both call
        // mAdapter.notify methods.
        mAdapter = CommentAdapter()
        empty.visibility = View.GONE
        rv.adapter = mAdapter

        // The helper's active band is 360dp tall and centered on the screen; for example, a 2000px
        // screen at density 3 gives 1000 - 540 = 460px as its top edge.
        var topMargin: Int = CommonUtil.getScreenHeight(mContext) / 2 -
                CommonUtil.dip2px(mContext, 180f)

        // Lower edge of the same band; with the numbers above, 1000 + 540 = 1540px.
        var bottomMargin: Int = CommonUtil.getScreenHeight(mContext) / 2 +
                CommonUtil.dip2px(mContext, 180f)

        // The helper is given the video player view id together with the two screen-space bounds
        // computed above.
        scrollCalculatorHelper =
            ScrollCalculatorHelper(com.fendetra.module_map.R.id.video_item_player, topMargin, bottomMargin)

        // Pull-to-refresh is disabled; the list reloads only through getComments, called from
        // onViewCreated or on a RefreshImageDetailEvent.
        srl_comment.setEnableRefresh(false)

        val now_choose_city = PreferencesUtils.getString(
            mContext,
            SharePrefrenceConstants.NOW_CHOOSE_CITY
        )
        // The stored preference string replaces the default city.
        mCity = now_choose_city

        // Load-more is disabled, so the listener registered next is not triggered by the user
        // while this stays false.
        srl_comment.setEnableLoadMore(false)
        srl_comment.setOnLoadMoreListener {
            page++

            getRecommend()
        }

        // Scroll events are forwarded to scrollCalculatorHelper, which gets both state changes and
        // the visible item range.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            var firstVisibleItem: Int = 0
            var lastVisibleItem: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Visible range taken from the layout manager; the count passed on is last minus
                // first, so items 2 through 5 give 3.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

                // In landscape the range update is skipped, so the helper is not told about items
                // scrolling while the player fills the screen.
                if (!mFull) {
                    scrollCalculatorHelper.onScroll(
                        recyclerView,
                        firstVisibleItem,
                        lastVisibleItem,
                        lastVisibleItem - firstVisibleItem
                    )
                }

            }
        })

        // A refresh event resets paging and reloads the comments; the subscription is tied to this
        // fragment and ends in onDestroyView.
        Bus.bus.ofType(RefreshImageDetailEvent::class.java)
            .subscribe {
                page = 1

                getComments()
                getRecommend()
            }.registerInBus(this)

        // 评论成功，在最顶部添加自己的评论信息
        Bus.bus.ofType(CommentSuccessEvent::class.java)
            .subscribe {

                // A local CommentBean is built from the event's id and text plus the current
                // user's info, so the new comment appears without waiting for a reload.
                val bean = CommentBean()

                // mApplication or its userInfo may be null, and in that case the user id and name
                // stay null on the bean.
                val user = mApplication?.userInfo
                bean.commentId = it.commentBean.commentId
                bean.content = it.commentBean.content
                val cld = Calendar.getInstance()
                // The timestamp is written in the same 19-character pattern that onBindViewHolder
                // cuts and parses for the relative time label.
                bean.ctime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cld.time)
                bean.commentUserId = user?.userId
                bean.commentUserName = user?.nickname
                bean.commentUserAvatar = mApplication?.userAvatar

                // The branch is chosen from the reply target set by the last row click; with no
                // click since the last reset it is ToActivity.
                when (mSendType) {
                    SendType.ToActivity -> {
                        // Inserting at 0 shifts every existing comment down by one, so every row
                        // is bound again with its new position.
                        mainList.add(0, bean)
                        // Inserting at index 0 shifts every row, including the header and mData
                        // rows, so the whole list is rebound instead of one item.
                        mAdapter.notifyDataSetChanged()
                    }
                    // Reply to a specific user: the reply name and id come from the tapped
                    // comment, so the nested line renders as "name 回复 replyName:content".
                    SendType.ToReplyComment -> {

                        bean.replyUserName = mReplyUserName
                        bean.replyUserId = mReplyUserId

                        // A parent with no child list gets a new one holding just this reply;
                        // otherwise the reply goes to the end of the existing list.
                        if (mainList[mainPosition].childComments == null) {
                            val listChild = ArrayList<CommentBean>()
                            listChild.add(bean)

                            mainList[mainPosition].childComments = listChild
                        } else {
                            mainList[mainPosition].childComments?.add(bean)
                        }
                        // Only the parent row is rebound; its bind rebuilds all nested reply views
                        // from childComments.
                        mAdapter.notifyItemChanged(mainPosition)
                    }
                    // Comment-single replies carry no reply user, so they render with the " 回复: "
                    // form that names only the author.
                    SendType.ToCommentSingle -> {

                        if (mainList[mainPosition].childComments == null) {
                            val listChild = ArrayList<CommentBean>()
                            listChild.add(bean)

                            mainList[mainPosition].childComments = listChild

                        } else {
                            mainList[mainPosition].childComments?.add(bean)
                        }

                        mAdapter.notifyItemChanged(mainPosition)
                    }
                }

                // Resetting here means a later CommentSuccessEvent without a new row click is
                // treated as a top-level comment.
                mSendType = SendType.ToActivity

                // The safe call leaves nothing to do when the synthetic view is not available.
                empty?.visibility = View.GONE
            }.registerInBus(this)

        getComments()
        getRecommend()
    }

    /**
     * Bus.unregister(this) removes both subscriptions registered with registerInBus(this) in
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }

    /**
     * Clearing first means the list shows only the header row, with its empty view, until the
     * response arrives.
     */
    private fun getComments() {
        mainList.clear()
        mAdapter.notifyDataSetChanged()
        HttpHelper.getInstance().getComments(
            aId,
            object : MyBaseHttpRequestCallback<CommentListResponse>() {
                override fun onLogicSuccess(t: CommentListResponse?) {
                    super.onLogicSuccess(t)

                    // A response arriving after the activity is destroyed is dropped before it
                    // touches the adapter.
                    if (ActUtils.isDestroy(this@ZanCommentListFragment.activity)) {
                        return
                    }

                    val list = t?.data

                    // A null or empty result leaves mainList empty, so the header row keeps
                    // showing its empty state.
                    if (list == null || list.size == 0) {
                        return
                    }

                    // Results are appended to the cleared list, and the full rebind places the
                    // header and mData rows after the new comments.
                    mainList.addAll(t!!.data)
                    mAdapter.notifyDataSetChanged()

                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }

                override fun onFinish() {
                    super.onFinish()
                }

            })
    }

    fun getRecommend() {
    }

    /**
     * type is 1 when called for a top-level comment and 0 for a nested reply; the popup listener
     * receives it together with the comment id and row position.
     */
    fun showDelPop(commentId: String, position: Int, type: Int) {
        val pop = PopWindowHelper()
        pop.setActionListener(DelPopActionListener(pop, this, commentId, type, position))
        pop.createPop(
            requireActivity(),
            R.layout.pop_more
        )
    }

    /**
     * Opens the same pop_more layout as the delete popup, but with a listener that gets the whole
     * comment instead of just its id.
     */
    fun showMorePop(comment: CommentBean, position: Int, type: Int) {
        val pop = PopWindowHelper()
        pop.setActionListener(MorePopActionListener(comment, this, pop, type, position))
        pop.createPop(
            requireActivity(),
            R.layout.pop_more
        )
    }

    /**
     * Maps each position to one of three view types and binds comments, the header row or feed
     * entries; the double-tap and video fields are shared by all rows.
     */
    inner class CommentAdapter : RecyclerView.Adapter<ViewHolder>() {
        /**
         * Set when a second banner tap lands within 500ms of the first; while set, the delayed
         * single-tap action does not open the picture viewer.
         */
        var mHasDoubleClick: Boolean = false
        /**
         * Counts delayed single-tap callbacks that have fired; when the second one fires after a
         * double tap, both flags go back to their defaults.
         */
        var mHasDoubleTime: Int = 0
        /**
         * Last press position on a single image, relative to the image, shifted up and left by
         * half the love icon's size.
         */
        var touchPoint: Point? = null
        var imageView: ImageView? = null
        var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = GSYVideoOptionBuilder()
        /**
         * The two most recent banner tap times from SystemClock.uptimeMillis, oldest first; a new
         * array replaces it after each delayed callback.
         */
        var mHits = LongArray(2)

        /**
         * Rows below mainList.size are comments (0), the next row is the header (1), and all later
         * rows are feed entries (2); with 3 comments, position 3 is the header and position 4 is
         * mData[0].
         */
        override fun getItemViewType(position: Int): Int {
            return if (position < mainList.size)
                0
            else if (position == mainList.size)
                1
            else
                2
        }

        /**
         * Type 0 uses item_comment, type 1 uses item_comment_text, and any other type uses the
         * full-width activity layout held by AllImageDetailViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            when (viewType) {

                0 -> {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_comment, parent, false)
                    return CommentViewHolder(itemView)
                }

                1 -> {

                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_comment_text, parent, false)
                    return SimpleLineViewHolder(itemView)
                }
                else -> {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_common_all_width_activity_for_adapter, parent, false)
                    return AllImageDetailViewHolder(itemView)
                }
            }
        }

        /**
         * The + 1 is the header row, which exists even when both lists are empty, so the count is
         * never below 1.
         */
        override fun getItemCount(): Int {
            return mainList.size + 1 + mData.size
        }

        override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

            val type = getItemViewType(position)

            when (type) {
                0 -> {
                    // The comment row is built from mainList[position], which only holds because
                    // type 0 is returned only for positions below mainList.size.
                    val vh = holder as CommentViewHolder
                    val comment = mainList[position]
                    val childComments = comment.childComments

                    // Holders are recycled, so nested reply views from a previous bind are removed
                    // before they are rebuilt for this comment.
                    vh.ll_list.removeAllViews()

                    // The avatar skips Glide's disk cache, so it is fetched again whenever it is
                    // not in memory.
                    Glide.with(mContext!!)
                        .load(comment.commentUserAvatar)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default)
                        .into(vh.item_avatar)

                    vh.item_avatar.onClick {
                        // 跳转到评论用户的主页
                        val temp = SimpleUserBean(
                            comment.commentUserId,
                            comment.commentUserName,
                            comment.commentUserAvatar
                        )
                        // The same SimpleUserBean is passed as both arguments.
                        ActUtils.skipToUserPage(temp, temp,
                            requireContext() as Activity
                        )
                    }
                    vh.tv_nickname.text = comment.commentUserName
                    vh.tv_content.text = comment.content
                    // Shown when ctime is missing, shorter than 19 characters, or fails to parse.
                    var time = "1个月前"
                    // Only the first 19 characters are parsed, the length of a "yyyy-MM-dd
                    // HH:mm:ss" string, so anything after the seconds is ignored.
                    if (!comment.ctime.isNullOrEmpty() && comment.ctime!!.length >= 19) {
                        val timeNeed = comment.ctime!!.substring(0, 19)
                        try {
                            val millis = DateUtil.parseTimeDetail(timeNeed)
                            // "前" is appended to whatever DateUtil.getTime produces for the parsed
                            // milliseconds.
                            time = DateUtil.getTime(millis) + "前"
                        } catch (e: ParseException) {
                        }
                    }
                    vh.tv_time.text = time

                    // Own comments get a delete action on tap; other people's comments get reply
                    // and feedback actions.
                    val isMySelf =
                        comment.commentUserId == MyApp.instance().getUserInfo().userId
                    if (isMySelf) {
                        vh.tv_back.visibility = View.GONE
                        vh.ivFeedBack.visibility = View.GONE
                        // Tapping one's own top-level comment opens the delete popup with type 1
                        // and this row's position.
                        vh.itemView.onClick {
                            // 删除评论
                            context?.let { it1 ->
                                showDelPop(
                                    comment.commentId!!, position, 1
                                )
                            }
                        }
                    } else {
                        vh.tv_back.visibility = View.VISIBLE
                        vh.ivFeedBack.visibility = View.VISIBLE
                        // Tapping another user's comment stores it as the reply target and
                        // broadcasts the choice; the input side then sends the comment, and the
                        // resulting CommentSuccessEvent is merged using these fields.
                        vh.itemView.onClick {
                            // 回复
                            this@ZanCommentListFragment.mSendType = SendType.ToReplyComment
                            this@ZanCommentListFragment.mParentCommentId = comment.commentId!!
                            this@ZanCommentListFragment.mReplyUserId = comment.commentUserId!!
                            this@ZanCommentListFragment.mReplyUserName = comment.commentUserName!!
                            // adapterPosition is read at click time rather than using the bound
                            // position, so the stored index follows any shifts since the bind.
                            mainPosition = vh.adapterPosition

                            Bus.send(
                                ChooseCommentEvent(
                                    mSendType,
                                    mReplyUserName,
                                    mReplyUserId,
                                    mParentCommentId,
                                    mainPosition
                                )
                            )
                        }
                    }

                    // The heart reflects hasLike == 1; any other value shows it unchecked.
                    vh.po_image0.setChecked(comment.hasLike == 1)

                    var likeCount: String? = comment.likeCount?.toString()
                    // A zero count shows the word "点赞" instead of the number.
                    if (likeCount == "0") {
                        likeCount = "点赞"
                    }
                    vh.tv_love.text = likeCount
                    // Tapping the area flips the heart by hand and updates the label from the
                    // stored likeCount: for 4 stored likes, liking shows 5 and unliking shows 3.
                    vh.ll_love.setOnClickListener {
                        val currentLiked = !vh.po_image0.isChecked
                        vh.po_image0.isChecked = currentLiked

                        // When unliking drops the count to 0, the label shows "点赞" instead of the
                        // number.
                        if (currentLiked) {
                            vh.tv_love.text = (comment.likeCount + 1).toString()
                            vh.po_image0.showAnim()
                        } else {
                            val countNum = comment.likeCount - 1
                            val temp = if (countNum == 0) "点赞" else countNum.toString()
                            vh.tv_love.text = temp
                        }

                        // The request matches the new state; the callback is given the comment and
                        // this fragment.
                        if (currentLiked) {
                            com.fendetra.corgi.http.HttpHelper.getInstance().postZanComment(
                                comment.commentId,
                                CommentLikeClickCallback(
                                    comment,
                                    this@ZanCommentListFragment
                                )
                            )
                        } else {
                            com.fendetra.corgi.http.HttpHelper.getInstance().postDisZanComment(
                                comment.commentId,
                                CommentUnlikeClickCallback(
                                    comment,
                                    this@ZanCommentListFragment
                                )
                            )
                        }
                    }
                    // The heart's own check-state listener does the same label update and request
                    // as the area tap above, with the Check callback classes.
                    vh.po_image0.setOnCheckStateChangeListener { _, currentLiked ->
                        if (currentLiked) {
                            vh.tv_love.text = (comment.likeCount + 1).toString()
                            vh.po_image0.showAnim()
                        } else {
                            val countNum = comment.likeCount - 1
                            val temp = if (countNum == 0) "点赞" else countNum.toString()
                            vh.tv_love.text = temp
                        }

                        if (currentLiked) {
                            com.fendetra.corgi.http.HttpHelper.getInstance().postZanComment(
                                comment.commentId, CommentLikeCheckCallback(
                                    comment,
                                    this@ZanCommentListFragment
                                )
                            )
                        } else {
                            com.fendetra.corgi.http.HttpHelper.getInstance().postDisZanComment(
                                comment.commentId, CommentUnlikeCheckCallback(
                                    comment,
                                    this@ZanCommentListFragment
                                )
                            )
                        }
                    }

                    // The reply container is hidden when childComments is null or empty and shown
                    // otherwise.
                    if (childComments == null || childComments.size == 0) {
                        vh.ll_list.visibility = View.GONE
                    } else {
                        vh.ll_list.visibility = View.VISIBLE
                    }

                    if (childComments != null) {
                        // Collapsed comments show at most their first two replies; isOpen shows
                        // all of them.
                        val list = if (comment.isOpen) childComments else childComments.take(2)

                        for (bean in list) {

                            // Each reply is a new TextView built in code and added to ll_list.
                            val tv = TextView(mContext)

                            tv.setBackgroundResource(R.drawable.bg_clickable_dark)
                            tv.setOnClickListener {
                                // A reply by the current user opens the delete popup with type 0
                                // and the parent row's position; other replies become the reply
                                // target.
                                if (bean.commentUserId == MyApp.instance().getUserInfo().userId) {
                                    showDelPop(
                                        bean.commentId!!,
                                        position,
                                        0
                                    )
                                } else {
                                    this@ZanCommentListFragment.mSendType =
                                        SendType.ToReplyComment
                                    // The parent id stays the top-level comment's id, while the
                                    // reply user is the author of the tapped nested reply.
                                    this@ZanCommentListFragment.mParentCommentId =
                                        comment.commentId!!
                                    this@ZanCommentListFragment.mReplyUserId =
                                        bean.commentUserId!!
                                    this@ZanCommentListFragment.mReplyUserName =
                                        bean.commentUserName!!
                                    mainPosition = vh.adapterPosition

                                    Bus.send(
                                        ChooseCommentEvent(
                                            mSendType,
                                            mReplyUserName,
                                            mReplyUserId,
                                            mParentCommentId,
                                            mainPosition
                                        )
                                    )
                                }
                            }

                            // The size is converted to pixels by DensityUtil and applied as
                            // COMPLEX_UNIT_PX, so it is 12dp in effect.
                            tv.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                DensityUtil.dip2px(mContext, 12f).toFloat()
                            )

                            // A null or empty replyUserName selects the "name 回复: content" form;
                            // otherwise the "name 回复 replyName:content" form is used.
                            if (bean.replyUserName == null || bean.replyUserName == "") {

                                val str = bean.commentUserName!! + " 回复: " + bean.content
                                val builder = SpannableStringBuilder(str)
                                // The first span covers exactly the author name, from index 0 to
                                // its length.
                                builder.setSpan(
                                    ReplyAuthorNameSpan(this@ZanCommentListFragment, bean),
                                    0,
                                    bean.commentUserName!!.length,
                                    0
                                )

                                // " 回复: " is five characters, so index name length + 4 is its
                                // trailing space; for the author "abc", the color runs from index
                                // 7 to the end.
                                builder.setSpan(
                                    ForegroundColorSpan(
                                        resources.getColor(R.color.black_33)
                                    ),
                                    bean.commentUserName!!.length + 4,
                                    str.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )

                                // LinkMovementMethod lets clickable spans in the text receive
                                // taps; without it the spans would only change appearance.
                                tv.movementMethod =
                                    LinkMovementMethod.getInstance()
                                tv.setText(builder, TextView.BufferType.SPANNABLE)
                                tv.setPadding(0, DensityUtil.dip2px(mContext, 6f), 0, 0)

                            } else {

                                val str =
                                    bean.commentUserName!! + " 回复 " + bean.replyUserName!! + ":" + bean.content
                                val builder = SpannableStringBuilder(str)
                                // The author span again covers the name from index 0.
                                builder.setSpan(
                                    ReplyToUserAuthorNameSpan(this@ZanCommentListFragment, bean),
                                    0,
                                    bean.commentUserName!!.length,
                                    0
                                )

                                // " 回复 " is four characters, so the reply name starts at name
                                // length + 4; for "abc" replying to "xy", it covers indices 7 to
                                // 9.
                                builder.setSpan(
                                    ReplyToUserNameSpan(this@ZanCommentListFragment, bean),
                                    bean.commentUserName!!.length + 4,
                                    bean.commentUserName!!.length + 4 + bean.replyUserName!!.length,
                                    0
                                )
                                // The colon sits at name length + 4 + reply length, so the color
                                // starts one past it; in the same example, at index 10.
                                builder.setSpan(
                                    ForegroundColorSpan(
                                        resources.getColor(R.color.black_33)
                                    ),
                                    bean.commentUserName!!.length + 5 + bean.replyUserName!!.length,
                                    str.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )

                                tv.movementMethod =
                                    LinkMovementMethod.getInstance()
                                tv.setText(builder, TextView.BufferType.SPANNABLE)
                                tv.setPadding(0, DensityUtil.dip2px(mContext, 6f), 0, 0)

                            }

                            vh.ll_list.addView(tv)
                        }

                        // The expand row appears only when replies are collapsed and there are
                        // more than two; with 5 replies it reads "展开3条回复".
                        if (!comment.isOpen && childComments.size > 2) {
                            val tv = LayoutInflater.from(mContext)
                                .inflate(
                                    R.layout.item_text,
                                    vh.ll_list as ViewGroup,
                                    false
                                )

                            tv.findViewById<TextView>(R.id.tvText).text =
                                "展开" + (childComments.size - 2) + "条回复"
                            tv.findViewById<TextView>(R.id.tvText).setOnClickListener {
                                // Setting isOpen on the bean and rebinding this position makes the
                                // next bind list every reply.
                                comment.isOpen = true
                                notifyItemChanged(position)
                            }

                            vh.ll_list.addView(tv)
                        }
                    }

                    // The feedback icon opens the more popup for the whole comment with type 1.
                    vh.ivFeedBack.setOnClickListener {
                        showMorePop(comment, position, 1)
                    }
                }

                1 -> {
                    val vh = holder as SimpleLineViewHolder

                    // The header row shows its empty view only while mainList has no comments.
                    if (mainList.size == 0) {
                        vh.ll_empty.visibility = View.VISIBLE
                    } else {
                        vh.ll_empty.visibility = View.GONE
                    }
                }

                2 -> {
                    val holderAllImageDetail = holder as AllImageDetailViewHolder

                    // Subtracting the comment count and the one header row turns the adapter
                    // position into an mData index.
                    val data = mData[position - mainList.size - 1]

                    // Without pictures the media frame and the page indicator are both hidden, and
                    // only the text and meta parts are bound below.
                    if (data.pics == null || data.pics!!.size <= 0) {
                        holderAllImageDetail.fram.visibility = View.GONE
                        holderAllImageDetail.indicator.visibility = View.GONE
                    } else {
                        holderAllImageDetail.fram.visibility = View.VISIBLE

                        val list = data.pics as List<PicBean>

                        val screenWidth = DensityUtil.getScreenWidth(context)

                        // Video entries are set up through AdapterHelper with the cover and video
                        // URLs, the row position and the "zancomment" tag; a new ImageView is
                        // built for each bind and kept in the adapter field.
                        if (data.category == "video") {
                            holderAllImageDetail.video_item_player.visibility = View.VISIBLE
                            holderAllImageDetail.vp.visibility = View.VISIBLE
                            holderAllImageDetail.iv_signle.visibility = View.VISIBLE

                            imageView = ImageView(mContext)
                            AdapterHelper.gennerateSettingVideo(
                                mContext!!,
                                gsyVideoOptionBuilder!!,
                                holderAllImageDetail.video_item_player,
                                imageView!!,
                                data.coverUrl,
                                data.videoUrl,
                                position,
                                0,
                                "zancomment"
                            )
                        } else if (list.size == 1) {
                            // 只展示一个图片
                            holderAllImageDetail.video_item_player.visibility = View.GONE
                            // A single picture uses iv_signle sized to the picture; the pager and
                            // the indicator are hidden.
                            holderAllImageDetail.vp.visibility = View.GONE
                            holderAllImageDetail.iv_signle.visibility = View.VISIBLE
                            holderAllImageDetail.indicator.visibility = View.GONE

                            // The aspect ratio is width over height, with a floor of 0.75; for
                            // 600x1000 the ratio 0.6 becomes 0.75, and a 1080px screen gives a
                            // 1440px height, the tallest possible at that width.
                            var imgRatio = data.width!!.toFloat() / data.height!!.toFloat()
                            imgRatio = if (imgRatio <= 0.75f) 0.75f else imgRatio
                            val picHeight = screenWidth / imgRatio

                            // 重新设置图片的高
                            var lp = holderAllImageDetail.iv_signle.layoutParams
                            // The same height is set on the image and on the frame around it.
                            lp.height = picHeight.toInt()

                            lp = holderAllImageDetail.fram.layoutParams
                            lp.height = picHeight.toInt()

                            Log.e("picheight", picHeight.toString())

                            Glide.with(mContext!!)
                                .load(list[0].picUrl)
                                .placeholder(R.mipmap.bg_empty_square)
                                .centerCrop()
                                .into(holderAllImageDetail.iv_signle)

                            // The press point is recorded relative to the image and centered for
                            // the love icon; returning false leaves the event to the click
                            // handling below.
                            holderAllImageDetail.iv_signle.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
                                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                                    val location = IntArray(2)
                                    holderAllImageDetail.iv_signle!!.getLocationOnScreen(location)
                                    touchPoint = Point(
                                        motionEvent.rawX.toInt() - location[0] - holderAllImageDetail.iv_love.width / 2,
                                        motionEvent.rawY.toInt() - location[1] - holderAllImageDetail.iv_love.height / 2
                                    )
                                }
                                return@OnTouchListener false
                            })

                            // Taps are handled by CommentAdapterDoubleTapListener, which gets this
                            // adapter, the entry, the holder, the fragment, the pictures and the
                            // position.
                            holderAllImageDetail.iv_signle.onClick(
                                CommentAdapterDoubleTapListener(
                                    this, data,
                                    holder, this@ZanCommentListFragment, list, position
                                )
                            )

                        } else {
                            // 多个图片
                            holderAllImageDetail.video_item_player.visibility = View.GONE
                            // Several pictures go to the pager, using the same clamped height rule
                            // as the single image.
                            holderAllImageDetail.vp.visibility = View.VISIBLE
                            holderAllImageDetail.iv_signle.visibility = View.GONE

                            var imgRatio = data.width!!.toFloat() / data.height!!.toFloat()
                            imgRatio = if (imgRatio <= 0.75f) 0.75f else imgRatio
                            val picHeight = (screenWidth / imgRatio).toInt()

                            // 重新设置图片的高
                            val lp = holderAllImageDetail.vp.layoutParams
                            lp.height = picHeight

                            var lp2 = holderAllImageDetail.fram.layoutParams
                            lp2.height = picHeight

                            // The picture list is cast to ArrayList for MyBannerAdapter, which
                            // also gets the pager view.
                            val adapterBanner = MyBannerAdapter(list as ArrayList<PicBean>, context, holderAllImageDetail.vp)
                            // Each tap shifts the older time out of mHits and stores the new one,
                            // then schedules a check 510ms later that opens the viewer only if no
                            // double tap was flagged in between.
                            adapterBanner.setOnItemClickListener { _, _, i ->

                                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                                // For a double tap, the first tap's callback finds mHasDoubleClick
                                // set and does not open the viewer; the second callback brings
                                // mHasDoubleTime to 2 and clears both flags.
                                Handler().postDelayed({
                                    mHasDoubleTime++
                                    if (!mHasDoubleClick) {
                                        val intent = Intent(
                                            context,
                                            UserPicsShowActivity::class.java
                                        )
                                        val piclist =
                                            list
                                        // The viewer gets the picture list, the tapped index and a
                                        // flag that hides editing.
                                        intent.putExtra("pics", piclist)
                                        intent.putExtra("index", i)
                                        intent.putExtra("hideEdit", true)
                                        startActivity(intent)
                                        mHasDoubleTime = 0
                                    }
                                    if (mHasDoubleTime == 2) {
                                        mHasDoubleClick = false
                                        mHasDoubleTime = 0
                                    }
                                    mHits = LongArray(2)
                                }, 510)

                                // The tap counts as a double tap when the previous tap was no more
                                // than 500ms ago; for an entry not yet liked, the heart is checked
                                // and hasLike becomes 1.
                                if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                                    if (data.hasLike == 0){
                                        holder.iv_like.setChecked(true,true)
                                        data.hasLike = 1
                                    }
                                    mHasDoubleClick = true
                                    // The love animation plays on every double tap, even when the
                                    // entry was already liked.
                                    holder.iv_love.visibility = View.VISIBLE
                                    holder.iv_love.playAnimation()
                                }
                            }

                            holderAllImageDetail.vp.setAdapter(adapterBanner)
                            holderAllImageDetail.indicator.visibility = View.VISIBLE
                            // Auto-looping is turned off; the indicator starts at "1/N", and
                            // ImagePageChangeListener receives the holder and the picture list.
                            holderAllImageDetail.vp.isAutoLoop(false)
                            holderAllImageDetail.indicator.text = "1/" + list.size

                            holderAllImageDetail.vp.addOnPageChangeListener(object :
                                ImagePageChangeListener(
                                    holderAllImageDetail,
                                    list
                                ) {
                            })
                        }
                    }

                    // 动态发布的用户详细信息
                    if (data.userDetail != null) {
                        // The author's avatar URL comes from AppUtils.fetchUserAvatar; the click
                        // listener is set even when the avatar is not loaded because mContext is
                        // null.
                        if (mContext != null)
                            Glide.with(mContext!!).load(
                                AppUtils.fetchUserAvatar(
                                    mContext!!,
                                    data.userDetail
                                )
                            ).centerCrop().placeholder(R.mipmap.icon_default)
                                .into(holderAllImageDetail.riv_head)
                        holderAllImageDetail.riv_head.setOnClickListener(
                            UserDetailNavigateListener(data)
                        )
                    }

                    // 动态 话题
                    if (data.topicDetails != null &&
                        data.topicDetails!!.isNotEmpty() &&
                        data.topicDetails!![0] != null &&
                        data.topicDetails!![0].topic!!.trim().toString() != "null"
                    ) {
                        // The topic tag shows only when the first topic exists and its trimmed
                        // text is not the literal string "null".
                        holderAllImageDetail.tv_topic.visibility = View.VISIBLE
                        holderAllImageDetail.tv_topic.setTagContent(
                            data.topicDetails!![0]
                        )
                    } else {
                        holderAllImageDetail.tv_topic.visibility = View.GONE
                    }

                    if (getItemViewType(position) == 1){
                        holderAllImageDetail.tv_type.visibility = View.VISIBLE
                    }else{
                        holderAllImageDetail.tv_type.visibility = View.GONE
                    }

                    // 更多按钮
                    holderAllImageDetail.iv_more.onClick(
                        CommentMoreClickListener(
                            this@ZanCommentListFragment,
                            data
                        )
                    )

                    // 发布时间
                    var time = ""
                    // A createTime that is null or fails to parse leaves the time label empty.
                    time = if (data.createTime != null) {
                        try {
                            val mil = DateUtil.parseTimeDetailByLine(data.createTime)
                            val c = Calendar.getInstance()
                            c.timeInMillis = mil.toLong()
                            DateUtil.compareAndDate(c)
                        } catch (e: Exception) {
                            ""
                        }
                    } else {
                        ""
                    }

                    holderAllImageDetail.tv_time_local.text = time

                    // 用户昵称

                    holderAllImageDetail.tv_nickname.text = data.userDetail?.nickname

                    // 距离
                    val distence =
                        DistanceUtil.calculateDistance(this@ZanCommentListFragment.context,data.lat,data.lng)

                    holderAllImageDetail.tv_local.text = " · $distence"

                    // 根据类型判断是活动还是动态
                    if (getItemViewType(position) == 2) {
                        // 普通照片
                        holderAllImageDetail.fl_layout_activity.visibility = View.GONE

                        // The text block is shown only when content is non-empty.
                        if (!data.content.isNullOrEmpty()) {
                            holderAllImageDetail.fl_layout_image.visibility = View.VISIBLE
                            holderAllImageDetail.tv_image_content.text = data.content
                        } else {
                            holderAllImageDetail.fl_layout_image.visibility = View.GONE
                        }

                        // 普通图片的分享
                        holderAllImageDetail.iv_share.visibility = View.VISIBLE
                        // Post entries share through CommentShareContentClickListener; activity
                        // entries use CommentShareTitleClickListener instead.
                        holderAllImageDetail.iv_share.onClick(
                            CommentShareContentClickListener(
                                data,
                                this@ZanCommentListFragment
                            )
                        )

                        // bar 签到或者相关活动
                        if (data.category == "attendance") {
                            // 签到
                            if (data.barDetail != null) {
                                // Attendance entries show the bar's name, address and logo, and
                                // tapping the card goes through CommentBusinessClickListener.
                                val bar = data.barDetail as BarBean
                                holderAllImageDetail.rl_bar.visibility = View.VISIBLE
                                holderAllImageDetail.tv_bar_name.text = bar.barName

                                holderAllImageDetail.tv_bar_name.paint
                                    .setFakeBoldText(true)
                                holderAllImageDetail.tv_bar_addr.text = bar.address

                                if (mContext != null)
                                    Glide.with(mContext!!).load(bar.logo).placeholder(R.mipmap.icon_default)
                                        .centerCrop()
                                        .into(holderAllImageDetail.iv_bar_image)

                                holderAllImageDetail.rl_bar.onClick(
                                    CommentBusinessClickListener(
                                        this@ZanCommentListFragment,
                                        data
                                    )
                                )
                            } else {
                                holderAllImageDetail.rl_bar.visibility = View.GONE
                            }

                        } else {
                            //  活动签到
                            if (!data.refActivityId.isNullOrEmpty()) {
                                // Other posts linked to an activity reuse the same card with the
                                // activity's title, address and picture; without refActivityId the
                                // card is hidden.
                                holderAllImageDetail.rl_bar.visibility = View.VISIBLE
                                holderAllImageDetail.tv_bar_name.text = data.refActivityTitle
                                holderAllImageDetail.tv_bar_name.paint
                                    .setFakeBoldText(true)
                                holderAllImageDetail.tv_bar_addr.text =
                                    data.refActivityAddress

                                if (mContext != null)
                                    Glide.with(mContext!!)
                                        .load(data.refActivityPic)
                                        .placeholder(R.mipmap.icon_default)
                                        .into(holderAllImageDetail.iv_bar_image)

                                holderAllImageDetail.rl_bar.onClick(
                                    CommentRefActivityClickListener(
                                        this@ZanCommentListFragment,
                                        data
                                    )
                                )

                            } else {
                                holderAllImageDetail.rl_bar.visibility = View.GONE
                            }
                        }

                    } else {
                        // 活动
                        holderAllImageDetail.fl_layout_activity.visibility = View.VISIBLE
                        holderAllImageDetail.fl_layout_image.visibility = View.GONE

                        // Sign-up times use the "yyyy/MM/dd HH:mm" pattern; a parse failure leaves
                        // the time empty.
                        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")

                        time = try {
                            val mil = sdf.parse(data.signUpTime)!!.time
                            DateUtil.getTime(mil)
                        } catch (e: Exception) {
                            ""
                        }

                        // "前" is appended when the sign-up time is already past and "后" when it is
                        // now or later, followed by a space; if parsing fails, the earlier value
                        // is kept.
                        time = try {
                            val distance = Date().time - sdf.parse(data.signUpTime)!!.time
                            var timeBefore = "前"
                            if (distance <= 0) {
                                timeBefore = "后"
                            }
                            time + "$timeBefore "
                        } catch (e: Exception) {
                            time
                        }

                        // 活动时间
                        holderAllImageDetail.tv_time.text = time

                        // tip 小图标
                        if (data.activityType != null) {
                            // The small activity-type icon is set only when activityType is
                            // present.
                            AppUtils.generateActivityType(
                                mContext!!,
                                data.activityType!!,
                                holderAllImageDetail.tip
                            )
                        }

                        // 活动标题
                        holderAllImageDetail.tv_title.text = data.title

                        // 点击事件
                        holder.itemView.onClick(
                            CommentDetailClickListener(
                                data
                            )
                        )

                        // 分享点击事件
                        holderAllImageDetail.iv_share.visibility = View.VISIBLE
                        holderAllImageDetail.iv_share.onClick(
                            CommentShareTitleClickListener(
                                data,
                                this@ZanCommentListFragment
                            )
                        )

                    }

                    // 处理点赞，评论业务
                    if (data.id == null || data.id!!.length == 0) {
                        // Entries without an id hide all like and comment controls and return from
                        // onBindViewHolder, so none of the listeners below are attached for them.
                        holderAllImageDetail.iv_like.visibility = View.GONE
                        holderAllImageDetail.iv_comment.visibility = View.GONE
                        holderAllImageDetail.ll_zan.visibility = View.GONE
                        holderAllImageDetail.see_image_comment.visibility = View.GONE
                        return
                    }
                    holderAllImageDetail.iv_like.visibility = View.VISIBLE
                    holderAllImageDetail.iv_comment.visibility = View.VISIBLE
                    holderAllImageDetail.ll_zan.visibility = View.VISIBLE
                    holderAllImageDetail.see_image_comment.visibility = View.VISIBLE

                    // 是否点赞过改动态
                    if (data.hasLike == 1) {
                        // The like heart is checked only when hasLike equals 1.
                        holderAllImageDetail.iv_like.setChecked(true)
                    } else {
                        holderAllImageDetail.iv_like.setChecked(false)
                    }

                    // 点赞
                    if (data.likeUsers == null || data.likeUsers!!.size <= 0) {
                        holderAllImageDetail.ll_zan.visibility = View.GONE
                    } else {

                        holderAllImageDetail.ll_zan.visibility = View.VISIBLE

                        // Up to three liker names and avatars are shown, limited by both the list
                        // size and the three avatar views.
                        val limit = data.likeUsers!!.size

                        var zanText = ""
                        val portraits: MutableList<CircleImageView> =
                            ArrayList()
                        portraits.add(holderAllImageDetail.sign_avatar_0)
                        portraits.add(holderAllImageDetail.sign_avatar_1)
                        portraits.add(holderAllImageDetail.sign_avatar_2)
                        for (i in 0 until minOf(limit, portraits.size)) {
                            val portraitsTemp = data.likeUsers
                            zanText = zanText + portraitsTemp!!.get(i).likeUserName + " 和 "
                            portraits[i].visibility = View.VISIBLE
                            if (mContext != null)
                                Glide.with(mContext!!).load(
                                    portraitsTemp.get(i).likeUserAvatar

                                ).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.icon_default)
                                    .into(portraits[i])
                        }

                        // 隐藏多余的头像
                        for (j in 2 downTo 0) {
                            // Avatar slots at or beyond the number of likers are hidden, so two
                            // likers leave slot 2 hidden.
                            if (j >= data.likeUsers!!.size) {
                                portraits[j].visibility = View.GONE
                            }
                        }

                        // Each name was followed by " 和 "; cutting the last two characters leaves
                        // the final name with one trailing space, so "a 和 b 和 " becomes "a 和 b ".
                        zanText = zanText.substring(0, zanText.length - 2)

                        // When likeCount is above 3, the total is added after the names; otherwise
                        // the text just ends with "点赞了".
                        zanText += if (data.likeCount > 3) {
                            "等" + data.likeCount + "位用户点赞了"
                        } else {
                            "点赞了"
                        }
                        holderAllImageDetail.tv_image_zan_text.text = zanText

                        holderAllImageDetail.ll_zan.setOnClickListener { }
                    }

                    // 是否点赞
                    holderAllImageDetail.iv_like.setOnCheckStateChangeListener { view, isChecked ->
                        if (isChecked) {
                            com.fendetra.corgi.http.HttpHelper.getInstance()
                                .postZanSome(
                                    data.id,
                                    PostLikeCallback(
                                        this@ZanCommentListFragment,
                                        data
                                    )
                                )
                        } else {
                            com.fendetra.corgi.http.HttpHelper.getInstance().postDisZanSome(
                                data.id,
                                PostUnlikeCallback(
                                    this@ZanCommentListFragment,
                                    data
                                )
                            )
                        }
                    }

                    // 评论
                    holderAllImageDetail.iv_comment.onClick {
                        // The comment icon broadcasts a ChoosePicCommentEvent with this entry's
                        // id, empty strings for the other text fields and position -1.
                        Bus.send(
                            ChoosePicCommentEvent(
                                "",
                                data.id,
                                "",
                                "",
                                -1
                            )
                        )
                    }

                    // 点击查看其他评论
                    if (data.commentCount <= 0) {
                        // A comment count of zero or less hides the link; otherwise it reads
                        // "查看N条评论".
                        holderAllImageDetail.see_image_comment.visibility = View.GONE
                    } else {
                        holderAllImageDetail.see_image_comment.text =
                            "查看" + data.commentCount + "条评论"
                        holderAllImageDetail.see_image_comment.onClick { }
                    }
                }
            }
        }
    }


    /**
     * 评论标题
     */
    inner class SimpleLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The empty-state view of the header row, shown by the type 1 bind while mainList is
         * empty.
         */
        var ll_empty = itemView.ll_empty
    }

    /**
     * Holds the views of item_comment that the type 0 bind fills and attaches listeners to.
     */
    inner class CommentViewHolder(itemView: View) : ViewHolder(itemView) {
        var item_avatar = itemView.item_avatar
        var tv_nickname = itemView.tv_nickname
        var tv_content = itemView.tv_content
        var tv_time = itemView.tv_time
        var tv_back = itemView.tv_back
        /**
         * Container that the bind clears and refills with one TextView per visible reply, plus the
         * optional expand row.
         */
        var ll_list = itemView.ll_list
        /**
         * Like heart whose checked state mirrors hasLike and whose listener posts like or unlike
         * requests.
         */
        var po_image0 = itemView.po_image0
        var tv_love = itemView.tv_love
        var ll_love = itemView.ll_love
        var ivFeedBack = itemView.ivFeedBack
    }
}
