/*
 * Shows one activity post's header (avatar, name, text, time, picture) and its two-level comment
 * list, and lets the user post, reply to and delete comments. The post comes either as a
 * serialized "item" extra or is fetched by the "aId" extra, and the comment list is always loaded
 * from the server in onCreate and on pull-to-refresh. Tapping a row in CommentAdapter sets shared
 * reply state (mSendType, mParentCommentId, mReplyUserId, mReplyUserName, mainPosition) and calls
 * focus(). sendMsg() later reads that state to choose the reply target, patches mainList locally
 * on success and resets the state to a top-level comment. Deletions go through showDelPop(), which
 * edits mainList in place rather than reloading.
 */
package com.fendetra.corgi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.CommentBean
import com.fendetra.commonmodule.constant.SendType
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.ActivitySingleResponse
import com.fendetra.corgi.bean.response.CommentListResponse
import com.fendetra.corgi.bean.response.CommentResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_comment.*
import kotlinx.android.synthetic.main.item_comment.view.*
import kotlinx.android.synthetic.main.pop_more.view.*

import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

@Route(path = "/main/img/comment")
class ImageCommentActivity : BaseActivity() {

    /**
     * Bound in onCreate before any network call, so every callback that notifies it can assume it
     * exists.
     */
    lateinit var mAdapter: CommentAdapter
    /**
     * Holds the post being commented on. Its id must be set before getComments() or sendMsg() run;
     * both onCreate paths set it first.
     */
    lateinit var mActivityBean: ActivityBean
    /**
     * Backing list of top-level comments for CommentAdapter, each with an optional childComments
     * list; it is mutated in place and never replaced, so the adapter and the callbacks always
     * share one list.
     */
    var mainList = ArrayList<CommentBean>()

    /**
     * Reply mode read by sendMsg() and focus(); adapter taps switch it to ToCommentSingle or
     * ToReplyComment, and a successful send sets it back to ToActivity.
     */
    var mSendType = SendType.ToActivity
    /**
     * commentId of the top-level comment a reply hangs under; child-row taps also store the
     * parent's id here, so replies are always filed one level deep.
     */
    var mParentCommentId = ""
    var mReplyUserId = ""
    /**
     * Only set by child-row taps (ToReplyComment); for ToCommentSingle focus() reads the name from
     * mainList instead.
     */
    var mReplyUserName = ""
    /**
     * Index in mainList of the parent comment that a reply will be appended to in sendMsg().
     */
    var mainPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)

        title_bar.setLeftClickListener {
            finish()
        }

        // A full bean in the extras lets the header draw at once; otherwise only the id from "aId"
        // is known and the header waits for fetchActivityDetail().
        if (intent.getSerializableExtra("item") != null) {
            mActivityBean = intent.getSerializableExtra("item") as ActivityBean
            initHeadUI()
        } else {
            mActivityBean = ActivityBean()
            mActivityBean.id = intent.getStringExtra("aId")
            fetchActivityDetail()
        }

        title_bar.setLeftClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {
                finish()
            }
        })

        val manager = LinearLayoutManager(mContext)
        rv.layoutManager = manager

        mAdapter = CommentAdapter()
        rv.adapter = mAdapter

        // Only pull-to-refresh is used; the whole list comes in one request, so there is no
        // paging.
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            getComments()
        }

        btn_send.onClick {
            sendMsg()
        }

        // The hardware Enter key reports EditorInfo.IME_NULL, which equals IME_ACTION_UNSPECIFIED,
        // so it also sends. Returning true for every action keeps the editor from running its
        // default action.
        et_sendmessage.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                sendMsg()
            }
            true
        }

        // Runs on both paths because mActivityBean.id is already set, even when the header details
        // are still loading.
        getComments()
    }

    /**
     * Loads the post by id and then draws the header. The destroy check keeps a late response from
     * touching views of a finished activity.
     */
    private fun fetchActivityDetail() {
        HttpHelper.getInstance().getActivityDetail(mActivityBean.id, object : MyBaseHttpRequestCallback<ActivitySingleResponse>() {
            override fun onLogicSuccess(t: ActivitySingleResponse?) {
                super.onLogicSuccess(t)

                hideLoading()
                val bean = t?.data
                // A null bean leaves the header blank, while the comment list still loads on its
                // own.
                if (bean != null && !ActUtils.isDestroy(mActivity)) {
                    mActivityBean = bean
                    //初始化界面
                    initHeadUI()
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                hideLoading()
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    /**
     * Fills the header from mActivityBean. A post with a barDetail that has a barId is drawn as a
     * business post (logo, barName, title); any other post is drawn as a user post. Click targets
     * are rebound each time it runs, so calling it again after fetching replaces the handlers.
     */
    private fun initHeadUI() {
        if (mActivityBean.barDetail != null && mActivityBean.barDetail!!.barId != null) {
            // The business logo uses DiskCacheStrategy.NONE, so each load fetches it again rather
            // than reading a disk copy.
            Glide.with(MyApp.instance().application)
                    .load(mActivityBean.barDetail!!.logo)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_default)
                    .into(iv_avatar)

            mActivityBean.barDetail?.let {
                tv_nickname.text = it.barName
            }

            tv_content.text = mActivityBean.title

            //跳转活动详情
            ll_detail.onClick {
                // Business posts open the detail screen with the key "id", while user posts use
                // "PassActivityItemID".
                startActivity<NewActivityDetailActivity>("id" to mActivityBean.id!!)
            }

            //跳转商家详情
            iv_avatar.onClick {
                startActivity<BussinessMainRedActivity>("bId" to mActivityBean.barDetail!!.barId)
            }
        } else {
            Glide.with(MyApp.instance().application)
                    .load(AppUtils.fetchUserAvatar(mContext!!, mActivityBean.userDetail))
                    .centerCrop()
                    .placeholder(R.mipmap.icon_default)
                    .into(iv_avatar)

            mActivityBean.userDetail?.let {
                tv_nickname.text = it.nickname
            }

            //打卡的内容取content展示，文字的内容取title展示
            if (mActivityBean.category == "image" || mActivityBean.category == "video" || mActivityBean.category == "attendance") {
                tv_content.text = mActivityBean.content
                //跳转活动详情
                ll_detail.onClick {
                    startActivity<NewActivityDetailActivity>("PassActivityItemID" to mActivityBean.id!!)
                }
            } else {
                tv_content.text = mActivityBean.title
                //跳转活动详情
                ll_detail.onClick {
                    startActivity(Intent(mContext, NewActivityDetailActivity::class.java)
                            .putExtra("PassActivityItemID", mActivityBean.id))
                }
            }

            //跳转用户详情界面
            iv_avatar.onClick {
                startActivity<UserDetailActivtiyV2>("userId" to mActivityBean.userDetail!!.userId)
            }
        }
        // A missing createTime falls back to the "1个月前" ("1 month ago") label.
        val createTimeStr = if (mActivityBean.createTime != null) mActivityBean.createTime!! else "1个月前"
        // Only the first 19 characters are parsed, the length of "yyyy-MM-dd HH:mm:ss", so any
        // trailing part such as fractions is dropped. Shorter strings and ParseException both show
        // the fallback label. Otherwise DateUtil.getTime gives an elapsed-time text and "前"
        // ("ago") is appended.
        val createTime = if (createTimeStr.length >= 19) {
            try {
                val formatStr = createTimeStr.substring(0, 19)
                val timeDetail = DateUtil.parseTimeDetailByLine(formatStr)
                DateUtil.getTime(timeDetail) + "前"
            } catch (e: ParseException) {
                "1个月前"
            }
        } else "1个月前"
        tv_time.text = createTime

        // Videos show their cover image; other categories show the first picture that
        // AppUtils.fetchActivityFirstPic picks from the bean.
        if (mActivityBean.category == "video") {
            Glide.with(this)
                    .load(mActivityBean.coverUrl)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_default)
                    .into(iv_pic)
        } else {
            Glide.with(this)
                    .load(AppUtils.fetchActivityFirstPic(mActivityBean))
                    .centerCrop()
                    .placeholder(R.mipmap.icon_default)
                    .into(iv_pic)
        }
    }

    /**
     * Clearing and notifying first empties the list on screen while the request runs. A null or
     * empty response leaves it empty.
     */
    private fun getComments() {
        mainList.clear()
        mAdapter.notifyDataSetChanged()
        com.fendetra.commonmodule.http.HttpHelper.getInstance().getComments(mActivityBean.id, object : MyBaseHttpRequestCallback<CommentListResponse>() {
            override fun onLogicSuccess(t: CommentListResponse?) {
                super.onLogicSuccess(t)

                if (!ActUtils.isDestroy(mActivity)) {
                    if (t?.data != null && t.data.size != 0) {
                        mainList.addAll(t.data)
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                // The refresh spinner is stopped on failure and in onFinish, and the safe call
                // covers srl already being gone.
                srl?.finishRefresh()
            }

            override fun onFinish() {
                super.onFinish()
                srl?.finishRefresh()
            }
        })
    }

    /**
     * Posts the trimmed text to the post; blank input does nothing. The reply target comes from
     * mSendType. On success the new comment is built on the client and added to mainList, so the
     * server list is not fetched again.
     */
    private fun sendMsg() {
        if (et_sendmessage.text.toString().trim().isNotEmpty()) {
            val text = et_sendmessage.text.toString().trim()
            showLoading()

            val replyUserId: String
            val replyCommentId: String
            // Top-level comments send an empty reply user and parent id "0". Both reply modes send
            // the stored parent comment id and reply user id.
            when (mSendType) {
                SendType.ToActivity -> {
                    replyUserId = ""
                    replyCommentId = "0"
                }
                SendType.ToCommentSingle, SendType.ToReplyComment -> {
                    replyUserId = mReplyUserId
                    replyCommentId = mParentCommentId
                }
                else -> {
                    replyUserId = ""
                    replyCommentId = ""
                }
            }
            com.fendetra.commonmodule.http.HttpHelper.getInstance().postCommentSome(mActivityBean.id, text, replyUserId, replyCommentId, object : MyBaseHttpRequestCallback<CommentResponse>() {
                override fun onLogicSuccess(t: CommentResponse?) {
                    super.onLogicSuccess(t)

                    if (!ActUtils.isDestroy(mActivity)) {
                        val commentBean = CommentBean()
                        val userInfo = mApplication.userInfo
                        commentBean.commentId = t?.data!!.commentId
                        commentBean.content = text

                        // Stamps the local comment with the device clock in the 19-character
                        // "yyyy-MM-dd HH:mm:ss" format, so onBindViewHolder's length check passes
                        // and shows a relative time.
                        val sDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val calendar = Calendar.getInstance()
                        val date = sDateFormat.format(calendar.time)
                        commentBean.ctime = date

                        commentBean.commentUserId = userInfo.userId
                        commentBean.commentUserName = userInfo.nickname
                        commentBean.commentUserAvatar = mApplication.getUserAvatar()

                        et_sendmessage.setText("")

                        // New top-level comments go to index 0, so they show first. Replies are
                        // appended to the childComments of mainList[mainPosition], and a missing
                        // list is created first. Only that row is redrawn.
                        when (mSendType) {
                            SendType.ToActivity -> {
                                mainList.add(0, commentBean)
                                mAdapter.notifyDataSetChanged()
                            }
                            SendType.ToCommentSingle -> {
                                if (mainList[mainPosition].childComments == null) {
                                    val tempList = ArrayList<CommentBean>()
                                    tempList.add(commentBean)
                                    mainList[mainPosition].childComments = tempList
                                } else
                                    mainList[mainPosition].childComments!!.add(commentBean)

                                mAdapter.notifyItemChanged(mainPosition)
                            }
                            SendType.ToReplyComment -> {
                                // Only ToReplyComment records whom it answers, which makes
                                // onBindViewHolder draw the "name 回复 name:" form. Direct replies
                                // to a top-level comment use the shorter form.
                                commentBean.replyUserName = mReplyUserName
                                commentBean.replyUserId = mReplyUserId

                                if (mainList[mainPosition].childComments == null) {
                                    val tempList = ArrayList<CommentBean>()
                                    tempList.add(commentBean)
                                    mainList[mainPosition].childComments = tempList
                                } else
                                    mainList[mainPosition].childComments!!.add(commentBean)

                                mAdapter.notifyItemChanged(mainPosition)
                            }
                            else -> {
                            }
                        }
                        et_sendmessage.setText("")
                        // Resets the reply state, so the next send is a top-level comment unless
                        // the user taps a row again.
                        mSendType = SendType.ToActivity
                        et_sendmessage.hint = "添加评论..."
                        // A successful send means the list is no longer empty, so the empty view
                        // is hidden without checking mainList.
                        empty.visibility = View.GONE
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    if (!ActUtils.isDestroy(mActivity))
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                }

                // Loading is hidden and the keyboard closed on success and failure alike; the null
                // check covers views already being gone.
                override fun onFinish() {
                    super.onFinish()
                    hideLoading()
                    if (et_sendmessage != null) {
                        et_sendmessage.clearFocus()
                        hideKeyboard(et_sendmessage)
                    }
                }
            })
        }
    }

    /**
     * Touches that reach the activity, i.e. ones no child view consumed, hide the soft keyboard on
     * ACTION_DOWN from whichever view has focus.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val mInputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (event?.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null && currentFocus!!.windowToken != null) {
                mInputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Binds each top-level comment as a row and builds its child replies as TextViews added to
     * ll_list. Row taps either open the delete popup for the user's own comments or set up the
     * reply state.
     */
    inner class CommentAdapter : RecyclerView.Adapter<CommentViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_comment, parent, false)
            return CommentViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mainList.size
        }

        override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
            val item = mainList[position]
            val lists = item.childComments

            //清空之前添加过的子评论
            holder.ll_list.removeAllViews()

            // The thumbnail suffix is appended only when the URL has no "?", so URLs that already
            // carry a query are loaded unchanged.
            Glide.with(mContext!!)
                    .load(if ((item.commentUserAvatar != null && !item.commentUserAvatar.contains("?"))) (item.commentUserAvatar + AppUtils.picthum) else item.commentUserAvatar)
                    .centerCrop()
                    .placeholder(R.mipmap.icon_default)
                    .into(holder.item_avatar)

            //跳转用户详情
            holder.item_avatar.onClick {
                startActivity(Intent(mContext, UserDetailActivtiyV2::class.java)
                        .putExtra("userId", item.commentUserId))
            }

            holder.tv_nickname.text = item.commentUserName
            holder.tv_content.text = item.content
            val currTime = if (item.ctime != null && item.ctime.length >= 19) {
                val formatStr = item.ctime.substring(0, 19)
                try {
                    val timeDetail = DateUtil.parseTimeDetail(formatStr)
                    DateUtil.getTime(timeDetail) + "前"
                } catch (e: ParseException) {
                    "1个月前"
                }
            } else "1个月前"
            holder.tv_time.text = currTime

            // The user's own comment hides the reply label and opens delete with type 1
            // (top-level); any other comment starts a direct reply.
            if (item.commentUserId == MyApp.instance().userInfo.userId) {
                holder.tv_back.visibility = View.GONE
                holder.itemView.onClick {
                    showDelPop(item.commentId, position, 1)
                }
            } else {
                holder.tv_back.visibility = View.VISIBLE
                holder.itemView.onClick {
                    mSendType = SendType.ToCommentSingle
                    mParentCommentId = item.commentId
                    mReplyUserId = item.commentUserId
                    mainPosition = position
                    focus()
                }
            }

            if (lists == null || lists.size == 0) {
                holder.ll_list.visibility = View.GONE
            } else {
                holder.ll_list.visibility = View.VISIBLE
            }

            // Each child reply becomes one TextView. Own replies open delete with type 0 and the
            // parent's position; other replies start a ToReplyComment aimed at that reply's author
            // but filed under the parent comment.
            lists?.forEach { bean ->
                val tv = TextView(mContext)
                tv.setBackgroundResource(R.drawable.bg_clickable_dark)

                tv.setOnClickListener {
                    if (bean.commentUserId == mApplication.userInfo.userId) {
                        showDelPop(bean.commentId, position, 0)
                    } else {
                        mSendType = SendType.ToReplyComment
                        mParentCommentId = item.commentId
                        mReplyUserId = bean.commentUserId
                        mReplyUserName = bean.commentUserName
                        mainPosition = position
                        focus()
                    }
                }

                // Converts 12dp to pixels and sets it in px, so the text scales with density and
                // not with the user's font-size setting.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 12f).toFloat())

                // Text is "commenter 回复 target:content". " 回复 " is 4 characters, so the target
                // name starts at commenter length + 4. Example: "Ann"(3) and "Bo"(2) give "Ann 回复
                // Bo:hi", the target span covers 7..9, and content starts at 3 + 5 + 2 = 10, after
                // the colon.
                if (bean.replyUserName != null && bean.replyUserName != "") {
                    val backName = bean.replyUserName
                    val str = bean.commentUserName + " 回复 " + backName + ":" + bean.content
                    val ss = SpannableStringBuilder(str)
                    ss.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            startActivity<UserDetailActivtiyV2>("userId" to bean.commentUserId)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = resources.getColor(R.color.colorPrimary)
                            ds.isUnderlineText = false
                        }

                    }, 0, bean.commentUserName.length, 0)
                    ss.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            startActivity<UserDetailActivtiyV2>("userId" to bean.replyUserId)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = resources.getColor(R.color.colorPrimary)
                            ds.isUnderlineText = false
                        }
                    }, bean.commentUserName.length + 4, bean.commentUserName.length + 4 + bean.replyUserName.length, 0)
                    ss.setSpan(ForegroundColorSpan(resources.getColor(R.color.black_33)), bean.commentUserName.length + 5 + bean.replyUserName!!.length, str.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // LinkMovementMethod is needed for the ClickableSpans to receive taps; without
                    // it only the TextView's own click listener fires.
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    tv.setText(ss, TextView.BufferType.SPANNABLE)
                    tv.setPadding(0, DensityUtil.dip2px(mContext, 6f), 0, 0)
                    holder.ll_list.addView(tv)
                } else {
                    // Text is "commenter 回复: content". The dark span starts at commenter length +
                    // 4, the space before the content. Example: "Ann" gives "Ann 回复: hi" and a
                    // span from 7 to the end.
                    val str = bean.commentUserName + " 回复: " + bean.content
                    val ss = SpannableStringBuilder(str)
                    ss.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            startActivity<UserDetailActivtiyV2>("userId" to bean.commentUserId)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = resources.getColor(R.color.colorPrimary)
                            ds.isUnderlineText = false
                        }
                    }, 0, bean.commentUserName.length, 0)
                    ss.setSpan(ForegroundColorSpan(resources.getColor(R.color.black_33)),
                            bean.commentUserName.length + 4, str.length,
                            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    tv.setText(ss, TextView.BufferType.SPANNABLE)
                    tv.setPadding(0, DensityUtil.dip2px(mContext, 6f), 0, 0)
                    holder.ll_list.addView(tv)
                }
            }
        }
    }

    /**
     * Looks up each row view once per holder, so binds do not search the item layout again.
     */
    inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var item_avatar = view.item_avatar
        var tv_nickname = view.tv_nickname
        var tv_content = view.tv_content
        var tv_time = view.tv_time
        var tv_back = view.tv_back
        var ll_list = view.ll_list
    }

    /**
     * Sets the input hint to match the reply mode, then opens the keyboard. ToCommentSingle takes
     * the name from mainList[mainPosition], so mainPosition must be set before this is called.
     */
    fun focus() {
        when (mSendType) {
            SendType.ToActivity -> et_sendmessage.hint = "添加评论..."
            SendType.ToReplyComment -> et_sendmessage.hint = "回复 $mReplyUserName:"
            SendType.ToCommentSingle -> et_sendmessage.hint = "回复 ${mainList[mainPosition].commentUserName}:"
            else -> {
            }
        }
        showKeyboard(et_sendmessage)
    }

    /**
     * Shows the pop_more popup with only the delete action and a dismiss action. type 0 deletes a
     * child reply under mainList[position]; any other value deletes the top-level comment at
     * position.
     */
    fun showDelPop(commentId: String, position: Int, type: Int) {
        val popHepler = PopWindowHelper()
        popHepler.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it: View) {
                // The popup layout is shared; the other two actions are hidden, and the fl_zero
                // label is set to "删除" ("Delete").
                it.fl_one.visibility = View.GONE
                it.fl_two.visibility = View.GONE
                it.tv_zero.text = "删除"

                it.fl_ten.onClick {
                    popHepler.popupWindow.dismiss()
                }

                it.fl_zero.onClick {
                    showLoading()
                    HttpHelper.getInstance().getDelComment(commentId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                        override fun onLogicSuccess(t: SimpleResponse?) {
                            super.onLogicSuccess(t)

                            //刷新
                            if (type == 0) { //子评论
                                // Rebuilds the child list with every entry except the deleted
                                // commentId, then redraws only the parent row.
                                val cBeans = mainList[position].childComments
                                val tempList = ArrayList<CommentBean>()
                                for (k in cBeans) {
                                    if (k.commentId != commentId) {
                                        tempList.add(k)
                                    }
                                }
                                mainList[position].childComments = tempList
                                mAdapter.notifyItemChanged(position)
                            } else {
                                // Removing a top-level row shifts every later index, so the whole
                                // list is redrawn and the positions captured by the click handlers
                                // are bound again.
                                mainList.removeAt(position)
                                mAdapter.notifyDataSetChanged()
                            }
                            // The popup closes only on success; on failure it stays open behind
                            // the error toast.
                            popHepler.popupWindow.dismiss()
                        }

                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)
                            ToastUtil.showToast(mContext, msg)
                        }

                        override fun onFinish() {
                            super.onFinish()
                            hideLoading()
                        }
                    })
                }
            }

            override fun confirm(it: android.view.View) {}
            override fun cancel() {}
        })
        popHepler.createPop(mActivity!!, R.layout.pop_more)
    }
}
