/*
 * Shows one feed post in full: its author header, text, pictures, like/share/pay bar, comments and
 * a recommendation list. The post arrives as an intent object or is fetched by id, and then init
 * fills every section from the stored info and starts three network requests. Video posts are
 * handed to VideoPlayActivity straight away and this screen closes. A successful payment fetches
 * the post again and runs init a second time, so the setup methods guard against adding adapters
 * or logging the browse event twice.
 */
package com.ralbenex.corgi.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralbenex.corgi.R
import com.ralbenex.corgi.adapter.dynamic.DynamicCommentAdapter
import com.ralbenex.corgi.adapter.dynamic.DynamicCommentEmptyAdapter
import com.ralbenex.corgi.adapter.dynamic.DynamicSingle1Adapter
import com.ralbenex.corgi.databinding.ActivityDynamicDetailBinding
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.http.entity.ResActivityInfo.Pic
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.dynamic.MentionColor
import com.ralbenex.corgi.module.basic.extensions.dynamic.getCoverOrPicUrl
import com.ralbenex.corgi.module.basic.extensions.dynamic.hasLiked
import com.ralbenex.corgi.module.basic.extensions.dynamic.isPaying
import com.ralbenex.corgi.module.basic.extensions.dynamic.isText
import com.ralbenex.corgi.module.basic.extensions.dynamic.isUnpaid
import com.ralbenex.corgi.module.basic.extensions.dynamic.parseTextByMention
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.image.previewPicture
import com.ralbenex.corgi.module.basic.extensions.user.changeFollowState
import com.ralbenex.corgi.module.basic.extensions.user.isFollowed
import com.ralbenex.corgi.module.basic.extensions.user.isMutualFollowed
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.CommentsDialog
import com.ralbenex.corgi.ui.dialog.PayDialog
import com.ralbenex.corgi.ui.dialog.ShareDialog
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.design.selector
import com.ralbenex.libs.util.formatCorgiDatetime
import com.ralbenex.libs.util.intent
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.topActivity
import com.ralbenex.libs.widget.OnMultipleClickListener
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

/**
 * Description  : 动态详情
 */
@SuppressLint("SetTextI18n")
class DynamicDetailActivity : BasicBindingActivity<ActivityDynamicDetailBinding>() {

    companion object {
        /**
         * Launches from whatever activity topActivity returns, so callers need no Context. The
         * track source is stored as its source string, and the paying flag makes onCreate report
         * the visit through browseFollowPay.
         */
        fun start(id: String, from: TrackSource, isFormRecentPaying: Boolean = false) {
            val context: Context = topActivity
            val bundle = bundleOf(
                "dynamicId" to id,
                "fromPage" to from.source,
                "isFormRecentPaying" to isFormRecentPaying
            )
            context.startActivity(Intent(context, DynamicDetailActivity::class.java).putExtras(bundle))
        }

        /**
         * Passes only the id to the other overload, so isFormRecentPaying is false and the rest of
         * dynamicInfo is discarded; the screen then loads the post from the server.
         */
        fun start(dynamicInfo: ResFeedInfo, from: TrackSource) {
            start(dynamicInfo.id, from)
        }
    }

    /**
     * Raw track source string, wrapped again with TrackSource.From whenever a child screen, dialog
     * or adapter needs a source.
     */
    val fromPage by intent<String>("fromPage")
    private val dynamicIdByIntent by intent<String>("dynamicId")
    private val dynamicInfo by intent<ResFeedInfo?>("dynamicInfo")
    private val isFormRecentPaying by intent<Boolean>("isFormRecentPaying")

    /**
     * Assigned only in init, so any method that reads it, or reads isSelf, must run after init or
     * it throws UninitializedPropertyAccessException.
     */
    lateinit var info: ResFeedInfo
    @JvmField
    var dynamicId: String = ""
    /**
     * Becomes true once the server returns at least one comment; toComment uses it to choose
     * between adding the new comment in place and reloading the whole list.
     */
    private var hasCommentData = false
    private val delegationCommentAdapter = DelegationAdapter()
    private val delegationRecommendAdapter = DelegationAdapter()
    /**
     * Computed once on first read, which happens in initView after info is set; a later init with
     * another author keeps the first result.
     */
    private val isSelf by lazy { info.userDetail?.userId == UserRepo.userId }
    /**
     * Holds -1 until the first follow lookup returns a state, so a follow click before that passes
     * -1 to changeFollowState.
     */
    private var currFollowState = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied before the branch below because getInfoFormServer builds its request id from
        // dynamicId.
        dynamicId = dynamicIdByIntent

        binding.btnBack.setOnClickListener { finish() }

        // A post object in the intent is shown without a request, a non-empty id is loaded from
        // the server, and with neither the screen closes.
        if (dynamicInfo != null) {
            init(dynamicInfo)
        } else if (dynamicId.isNotEmpty()) {
            getInfoFormServer()
        } else {
            finish()
        }

        // Runs after the branch above no matter which path it took, so the visit is reported even
        // when the post comes from the intent.
        if (isFormRecentPaying) {
            requestHttp({ browseFollowPay(dynamicId) })
        }

    }


    /**
     * A mentioned user's name opens that user's page.
     */
    private fun jumpToUserIndex(userId: String) {
        UserIndexActivity.start(userId, TrackSource.DynamicDetail)
    }

    fun getInfoFormServer() {
        // Falls back to the intent object's activityId when no id was passed, and to an empty id
        // when that object is absent too.
        val requestId = dynamicId.ifEmpty { dynamicInfo?.activityId ?: "" }
        // The callbacks run in the order they are written: show the loading view, hand the post to
        // init, or on error show the message and close, then show the content view.
        requestHttpByFlow(
            { getActivityDetail(activityId = requestId) },
            { showLoadingView() },
            { data -> init(data) },
            { _, msg -> toast(msg); finish() },
            { showContentView() },
        )
    }

    /**
     * Also called again after a successful payment, so each step below has to tolerate running a
     * second time.
     */
    private fun init(info: ResFeedInfo?) {
        if (info == null) {
            finish()
            return
        }
        // Video posts are shown by VideoPlayActivity instead, so this screen hands over the id and
        // source and closes before any view is built.
        if (info.videoId.isNotEmpty()) {
            // 视频时跳转VideoPlayActivity
            VideoPlayActivity.start(info.id, TrackSource.From(fromPage))
            finish()
            return
        }
        // user event track
        if (!this::info.isInitialized) track(
            TrackEvent.DynamicBrowse,
            mapOf(
                "source" to fromPage,
                "myId" to UserRepo.userId,
                "MyAge" to UserRepo.age,
                "myBody" to UserRepo.body,
                "activityId" to info.activityId,
                "category" to info.category,
                "status" to info.status,
                "userBody" to (info.userDetail?.group ?: ""),
                "userAge" to info.userDetail?.birthday.toAge(),
            )
        )

        // info must be set before the init calls, since all of them read it; the three requests
        // start last because their callbacks write into adapters and views the init calls have
        // just configured.
        this.info = info
        initView()
        initTitle()
        initContent()
        initComment()
        initRecommend()
        initBottom()

        getCommentByServer()
        getRecommendByServer()
        refreshFollowByServer()
    }

    private fun initView() {
        // isSelf is first read here, after init has assigned info.
        binding.btnUninterested.isVisible = !isSelf
        if (binding.btnUninterested.isVisible) {
            binding.btnUninterested.setOnClickListener {
            }
        }

        if (isSelf) {
            binding.btnUpRank.setImageResource(R.mipmap.ic_up_rank_me)
        } else {
            binding.btnUpRank.setImageResource(R.mipmap.ic_up_rank_he)
        }
        binding.btnUpRank.setOnClickListener {
        }

        binding.btnUninterested.isVisible = false
        binding.btnUpRank.isVisible = false

    }

    private fun initTitle() {
        // Header fields are filled only when userDetail is present; the city line is hidden when
        // the city is empty.
        info.userDetail?.run {
            binding.iconAvatar.loadAvatarByCircle(avatar)
            binding.textNickName.text = nickname
            binding.textCity.text = city
            binding.textCity.isVisible = city.isNotEmpty()
        }

        binding.iconAvatar.setOnClickListener {
            UserIndexActivity.start(info.userId, TrackSource.DynamicDetail)
        }
        // For a mutual follow the button opens EvaluateFriendActivity; for every other state it
        // changes the follow state and then re-reads it to restyle the button.
        binding.btnFollow.setOnClickListener {
            if (currFollowState.isMutualFollowed()) {
                EvaluateFriendActivity.start(info.userId)
            } else {
                changeFollowState(info.userId, currFollowState) { refreshFollowByServer() }
            }
        }
        // Own posts get a delete choice, anyone else's get report and block choices, each handled
        // by a separate listener class.
        binding.btnMore.setOnClickListener {
            if (isSelf) {
                selector(listOf("删除"), onClick = DeleteConfirmListener(this))
            } else {
                selector(listOf("举报", "拉黑"), onClick = MoreActionListener(this))
            }
        }

    }

    private fun initContent() {
        // The listener gets the like state as read when it is built, not when it is clicked; a
        // double tap on the content likes the post through the like button.
        binding.layoutContent.setOnClickListener(object : OnMultipleClickListener(binding.btnLike.isLiked()) {
            override fun onSingleClick(v: View) {

            }

            override fun onDoubleClick(v: View) {
                binding.btnLike.toLike()
            }
        })

        //文字
        binding.textTitle.isVisible = info.title.isNotEmpty()
        // Each text view is shown only when its string is non-empty and is filled only when shown.
        binding.textContent.isVisible = info.content.isNotEmpty()
        if (binding.textTitle.isVisible) {
            binding.textTitle.text = info.title
        }
        if (binding.textContent.isVisible) {
            // Mentions inside the content are colored, and tapping one opens that user's page
            // through jumpToUserIndex.
            binding.textContent.text = info.content.parseTextByMention(
                info.mentionUserIds,
                MentionColor.Primary
            ) { jumpToUserIndex(it) }
        }
        // Only the first topic in the list is shown; with no topics the topic view is left
        // untouched.
        if (info.topicDetails.isNotEmpty()) {
            binding.textTopic.setTopic(
                info.topicDetails[0].topicId,
                info.topicDetails[0].content,
                TrackSource.From(fromPage)
            )
        }
        //付费动态
        binding.textMorePayDynamic.isVisible = info.isPaying()
        if (binding.textMorePayDynamic.isVisible) {
            binding.textMorePayDynamic.setOnClickListener {
                DynamicPayListActivity.start(TrackSource.DynamicDetail)
            }
        }
        // 时间、评论数
        binding.textDateTime.text = info.createTime.formatCorgiDatetime()
        binding.textCommentTitle.text = "${getString(R.string.comment)} ${info.commentCount}"

        //图片
        val isOnePic = info.pics.size == 1
        val isHavePic = info.pics.size > 1
        binding.imageSingle.isVisible = (isOnePic || info.isUnpaid()) && !info.isText()
        binding.imagePager.isVisible = isHavePic && !info.isText()
        binding.iconUnlockDynamic.isVisible = info.isUnpaid() && !info.isText()
        if (isOnePic || info.isUnpaid()) {
            val params = binding.imageSingle.layoutParams
            if (info.isUnpaid()) {
                // 设为1:1
                params.height = Resources.getSystem().displayMetrics.widthPixels
                // videoId is always empty here because init already left for video posts, so this
                // always passes true.
                binding.imageSingle.load(info.getCoverOrPicUrl(info.videoId.isEmpty()))
            } else {
                // 设置宽高比至少为0.75，避免图片太长
                var aspectRatio = if (info.width > 0 && info.height > 0) {
                    info.width / info.height.toFloat()
                } else {
                    3 / 4f  // 默认设为3:4
                }
                if (aspectRatio < 0.75f) {
                    aspectRatio = 0.75f
                }
                params.width = Resources.getSystem().displayMetrics.widthPixels
                params.height = (Resources.getSystem().displayMetrics.widthPixels / aspectRatio).toInt()
                // 加载图片
                val picUrl = info.pics[0].picUrl
                binding.imageSingle.load(info.pics[0].picUrl)
                binding.imageSingle.setOnClickListener(object : OnMultipleClickListener(binding.btnLike.isLiked()) {
                    override fun onSingleClick(v: View) {
                        this@DynamicDetailActivity.previewPicture(picUrl, binding.imageSingle)
                    }

                    override fun onDoubleClick(v: View) {
                        binding.btnLike.toLike()
                    }
                })
            }
        } else if (isHavePic) {
            // 多图
            val params = binding.imagePager.layoutParams
            // The banner is made square, as tall as the device screen is wide, whatever the
            // picture sizes.
            params.height = Resources.getSystem().displayMetrics.widthPixels
            binding.imagePager.layoutParams = params
            binding.imagePager.indicator = CircleIndicator(this)
            // Ties the banner to this activity's lifecycle so the banner can react to the
            // activity's lifecycle events.
            binding.imagePager.addBannerLifecycleObserver(this)
            binding.imagePager.setAdapter(object : BannerImageAdapter<Pic>(info.pics) {
                override fun onBindView(holder: BannerImageHolder?, data: Pic, position: Int, size: Int) {
                    holder?.imageView?.load(data.picUrl)
                    holder?.imageView?.setOnClickListener(object : OnMultipleClickListener(binding.btnLike.isLiked()) {
                        override fun onSingleClick(v: View) {
                            // Looks up the URL by position in the same list the adapter was built
                            // from and uses the tapped view as the preview origin.
                            this@DynamicDetailActivity.previewPicture(info.pics[position].picUrl, v as ImageView)
                        }

                        override fun onDoubleClick(v: View) {
                            binding.btnLike.toLike()
                        }
                    })
                }
            })
        }
    }

    private fun initComment() {
        // Delegates are added only the first time; on a second init the adapter is already
        // attached, and adding them again would register duplicate delegates.
        if (binding.listComment.adapter == null) {
            delegationCommentAdapter.addDelegate(
                DynamicCommentAdapter(
                    this, delegationCommentAdapter, info, TrackSource.From(fromPage)
                )
            )
            delegationCommentAdapter.addDelegate(DynamicCommentEmptyAdapter())
        }

        binding.listComment.layoutManager = LinearLayoutManager(this)
        binding.listComment.adapter = delegationCommentAdapter

        // Replaces the list with a single Boolean item; getCommentByServer swaps it out only when
        // the server returns a non-empty list, so an empty reply leaves this item showing.
        delegationCommentAdapter.setDataItems(listOf(true))
    }

    private fun initRecommend() {
        // Returns on a second init so the delegate and the 10 dp item decoration are not added
        // twice.
        if (binding.listRecommend.adapter != null) return
        delegationRecommendAdapter.addDelegate(
            DynamicSingle1Adapter(
                this, delegationRecommendAdapter, TrackSource.From(fromPage)
            )
        )

        binding.listRecommend.layoutManager = LinearLayoutManager(this)
        binding.listRecommend.addItemDecoration(
            LinearItemDecoration(
                top = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics
                ).toInt()
            )
        )
        binding.listRecommend.adapter = delegationRecommendAdapter
    }

    private fun initBottom() {
        // 评论
        binding.textComment.setOnClickListener { toComment() }

        // 付费按钮
        binding.btnPay.isVisible = info.isUnpaid()
        // 点赞按钮
        binding.btnLike.isVisible = !info.isUnpaid()
        // 分享按钮
        binding.btnShare.isVisible = !info.isUnpaid()
        // 评论按钮
        binding.btnComment.isVisible = !info.isUnpaid()

        if (binding.btnPay.isVisible) {
            binding.btnPay.setOnClickListener {
                // Nothing happens when the post has no merchandise; after a successful payment the
                // post is fetched again, which reruns init and unlocks the content.
                info.merchandise?.let { merch ->
                    PayDialog.Builder(this)
                        .setTrackDynamicInfo(TrackSource.From(fromPage), info)
                        .inPayDynamic(info.id, info.merchId, merch.price)
                        .setSuccessCallback { getInfoFormServer() }
                        .build()
                        ?.show()
                }
            }
        }
        if (binding.btnLike.isVisible) {
            // The button starts from the post's liked flag and like count as sent by the server.
            binding.btnLike.setDynamicInfo(
                info.id,
                info.hasLike.hasLiked(),
                info.likeCount
            )
            // Only a change to liked is tracked; unliking sends no event.
            binding.btnLike.setChangeListener { like, _ ->
                if (like) {
                    // user event track
                    track(
                        TrackEvent.DynamicBeLiked,
                        mapOf(
                            "source" to fromPage,
                            "myId" to UserRepo.userId,
                            "MyAge" to UserRepo.age,
                            "myBody" to UserRepo.body,
                            "activityId" to info.activityId,
                            "category" to info.category,
                            "status" to info.status,
                            "userBody" to (info.userDetail?.group ?: ""),
                            "userAge" to info.userDetail?.birthday.toAge(),
                        )
                    )
                }
            }

        }
        if (binding.btnShare.isVisible) {
            binding.btnShare.setOnClickListener {
                ShareDialog.Builder(this)
                    .imageUrl(info.getCoverOrPicUrl())
                    .inDynamicDetail(info, TrackSource.From(fromPage))
                    .build()
                    .show()
            }
        }
        if (binding.btnComment.isVisible) {
            // Shows the count from when the post was loaded; adding a comment does not update it.
            binding.btnComment.text = info.commentCount.toString()
            binding.btnComment.setOnClickListener { toComment() }
        }
    }

    fun refreshFollowByServer() {

        // 自己不能关注自己
        if (info.userId == UserRepo.userId) return

        requestHttp({
            // The when takes its first matching branch, so a state for which isFollowed is true
            // gets the first style even if it also counts as mutual.
            isFollowed(info.userId).apply {
                data?.let { state ->
                    currFollowState = state
                    when {
                        state.isFollowed() -> {
                            binding.btnFollow.text = "已可他"
                            binding.btnFollow.setTextColor(
                                ContextCompat.getColor(this@DynamicDetailActivity, R.color.red_ff5e5e)
                            )
                            binding.btnFollow.setBackgroundResource(R.drawable.shape_c18_st1ff5e5e)
                            val drawable = ContextCompat.getDrawable(
                                this@DynamicDetailActivity, R.drawable.ic_like_solid_red_24
                            )?.apply {
                                setTint(ContextCompat.getColor(this@DynamicDetailActivity, R.color.red_ff5e5e))
                                // The icon gets explicit 16 dp bounds because setCompoundDrawables
                                // draws a drawable only within the bounds already set on it; at
                                // density 3 that is 48x48 px.
                                setBounds(
                                    0, 0,
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
                                    ).toInt(),
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
                                    ).toInt()
                                )
                            }
                            binding.btnFollow.setCompoundDrawables(drawable, null, null, null)
                        }

                        state.isMutualFollowed() -> {
                            binding.btnFollow.text = "为他评价"
                            binding.btnFollow.setTextColor(
                                ContextCompat.getColor(this@DynamicDetailActivity, R.color.orange_ffb335)
                            )
                            binding.btnFollow.setBackgroundResource(R.drawable.shape_c18_st1ffb335)
                            // The mutual state shows text only, with the icon removed.
                            binding.btnFollow.setCompoundDrawables(null, null, null, null)
                        }

                        else -> {
                            binding.btnFollow.text = "我可以"
                            binding.btnFollow.setTextColor(
                                ContextCompat.getColor(this@DynamicDetailActivity, R.color.white)
                            )
                            binding.btnFollow.setBackgroundResource(R.drawable.shape_c18_soff5e5e)
                            val drawable = ContextCompat.getDrawable(
                                this@DynamicDetailActivity, R.drawable.ic_like_hollow_black_24
                            )?.apply {
                                setTint(ContextCompat.getColor(this@DynamicDetailActivity, R.color.white))
                                setBounds(
                                    0, 0,
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
                                    ).toInt(),
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
                                    ).toInt()
                                )
                            }
                            binding.btnFollow.setCompoundDrawables(drawable, null, null, null)
                        }
                    }
                    // The button is made visible only after a state arrives; if the reply has no
                    // data it stays as the layout left it.
                    binding.btnFollow.isVisible = true
                }
            }
        })
    }

    private fun toComment() {
        CommentsDialog.Builder(this, TrackSource.From(fromPage))
            .setDynamicInfo(info)
            .setFinishListener { dialog, res ->
                if (hasCommentData) {
                    if (res.timeShow.isEmpty()) {
                        res.timeShow = "刚刚"
                    }
                    delegationCommentAdapter.addDataItem(0, res)
                } else {
                    getCommentByServer()
                }
                // The dialog is closed only after the list has been updated.
                dialog.dismiss()
            }
            .build()
            .show()
    }

    private fun getCommentByServer() {
        requestHttp({
            getComments(info.activityId).apply {
                // An empty or missing list changes nothing, so hasCommentData stays false and the
                // Boolean item remains.
                data?.takeIf { it.isNotEmpty() }?.let {
                    hasCommentData = true
                    delegationCommentAdapter.setDataItems(it)
                }
            }
        })
    }

    private fun getRecommendByServer() {
        requestHttp({
            getComments(info.activityId).apply {
                data?.takeIf { it.isNotEmpty() }?.let {
                    delegationCommentAdapter.setDataItems(it)
                }
            }
            // Requests the image feed for this activityId with the last argument set to 1; the
            // recommend title appears only when data is present, even if that list is empty.
            getFeedsByActivity(info.activityId, "image", 1).apply {
                data?.let {
                    binding.textRecommendTitle.isVisible = true
                    delegationRecommendAdapter.setDataItems(it)
                }
            }
        })
    }

}
