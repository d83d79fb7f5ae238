/*
 * Binds one feed post per RecyclerView row, showing the poster, the text, a single image or an
 * image banner, a lock for unpaid posts, and a bar for likes, comments and sharing.
 * onBindViewHolder calls buildUserInfo, then buildContent, then buildOption. Because holders are
 * reused, each of these sets visibility and listeners again on every bind. Taps open profile,
 * detail, video, report, pay, share and comment screens. The like button writes its state back
 * into the item, so later binds start from the updated values. Glide loads are cleared when a
 * holder is recycled and paused while the list scrolls.
 */
package com.ralbenex.corgi.adapter.dynamic

import android.app.Activity
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ItemDynamicSingle1Binding
import com.ralbenex.corgi.http.entity.ResActivityInfo.Pic
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.extensions.dynamic.getCoverOrPicUrl
import com.ralbenex.corgi.module.basic.extensions.dynamic.hasLiked
import com.ralbenex.corgi.module.basic.extensions.dynamic.isText
import com.ralbenex.corgi.module.basic.extensions.dynamic.isUnpaid
import com.ralbenex.corgi.module.basic.extensions.dynamic.isVideoAndHasId
import com.ralbenex.corgi.module.basic.extensions.dynamic.showUserTag
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.image.previewPicture
import com.ralbenex.corgi.module.basic.extensions.image.previewPictures
import com.ralbenex.corgi.module.basic.extensions.user.addUser2Black
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.DynamicDetailActivity
import com.ralbenex.corgi.ui.activity.ReportActivity
import com.ralbenex.corgi.ui.activity.ReportType
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import com.ralbenex.corgi.ui.activity.VideoPlayActivity
import com.ralbenex.corgi.ui.dialog.CommentsDialog
import com.ralbenex.corgi.ui.dialog.PayDialog
import com.ralbenex.corgi.ui.dialog.ShareDialog
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter.ViewHolder
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.design.selector
import com.ralbenex.libs.widget.OnMultipleClickListener
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

/**
 * Because isForViewType always returns true, this delegate claims every ResFeedInfo it is offered.
 * The adapter field is used only to remove a deleted post. The from value is passed to every
 * screen it opens and to every tracking event.
 */
class DynamicSingle1Adapter(
    val activity: FragmentActivity,
    val adapter: DelegationAdapter,
    private val from: TrackSource
) : DynamicAdapter<ResFeedInfo, ViewHolder<ItemDynamicSingle1Binding>>() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<ItemDynamicSingle1Binding> {
        // The layout is inflated with attachToRoot false because RecyclerView attaches the row
        // view itself.
        val binding = ItemDynamicSingle1Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onViewRecycled(holder: ViewHolder<ItemDynamicSingle1Binding>) {
        super.onViewRecycled(holder)
        // Clearing each ImageView cancels its pending loads. Without this, an image requested for
        // an earlier post could land in the holder after it has been rebound to another post.
        Glide.with(holder.binding.iconAvatar).clear(holder.binding.iconAvatar)
        Glide.with(holder.binding.iconLikedAvatar1).clear(holder.binding.iconLikedAvatar1)
        Glide.with(holder.binding.iconLikedAvatar2).clear(holder.binding.iconLikedAvatar2)
        Glide.with(holder.binding.iconLikedAvatar3).clear(holder.binding.iconLikedAvatar3)
        Glide.with(holder.binding.imageSingle).clear(holder.binding.imageSingle)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Each attach adds one more scroll listener. While the list moves, all Glide requests tied
        // to the RecyclerView are paused, and they resume once scrolling stops.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Glide.with throws for a destroyed Activity, so pausing and resuming is skipped
                // once the Activity is gone or when the context is not an Activity at all.
                if (recyclerView.context is Activity &&
                    (recyclerView.context as Activity).isDestroyed.not()
                ) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(recyclerView).resumeRequests()
                    } else {
                        Glide.with(recyclerView).pauseRequests()
                    }
                }
            }
        })
    }

    /**
     * Returning true for every item and position makes this the layout for the whole feed.
     */
    override fun isForViewType(item: ResFeedInfo, position: Int) = true

    override fun onBindViewHolder(holder: ViewHolder<ItemDynamicSingle1Binding>, position: Int, item: ResFeedInfo) {
        // The listener is given the liked state the item has at bind time. A single tap opens the
        // post and a double tap toggles the like button.
        holder.binding.root.setOnClickListener(object : OnMultipleClickListener(item.hasLike.hasLiked()) {
            override fun onSingleClick(v: View) = toDynamicDetail(item)
            override fun onDoubleClick(v: View) = holder.binding.btnLike.toLike()
        })
        buildUserInfo(item, holder)
        buildContent(item, holder)
        buildOption(item, holder)
    }

    private fun buildUserInfo(item: ResFeedInfo, holder: ViewHolder<ItemDynamicSingle1Binding>) {
        // The lambda captures this bind's item, so the next bind replaces it with the new row's
        // user.
        holder.binding.iconAvatar.setOnClickListener { UserIndexActivity.start(item.userId, from) }

        // With no userDetail, the tag is hidden and the nickname is blanked, so a reused holder
        // does not keep the previous poster's tag or name.
        item.userDetail?.let {
            holder.binding.iconAvatarTag.showUserTag(it)
            holder.binding.iconAvatar.loadAvatarByCircle(it.avatar)
            holder.binding.textNickName.text = it.nickname
        } ?: run {
            holder.binding.iconAvatarTag.visibility = View.GONE
            holder.binding.textNickName.text = ""
        }
        holder.binding.textState.text = item.timeShow
        holder.binding.btnMore.setOnClickListener {
            // Own posts get a one-option menu that deletes. Other posts get two options: index 0
            // reports and index 1 blocks. A missing userDetail compares null with UserRepo.userId,
            // so the post is treated as someone else's unless that id is also null. In that case
            // both options do nothing, because each one lets on the poster id.
            if (item.userDetail?.userId == UserRepo.userId) {
                activity.selector(listOf("删除")) { dialogInterface, i ->
                    when (i) {
                        0 -> {
                            // The request runs in the Activity's lifecycleScope, which is
                            // cancelled when the Activity is destroyed.
                            activity.lifecycleScope.requestHttp({
                                val res = deleteDynamic(item.activityId)
                                // The row is removed only after deleteDynamic returns. It is
                                // looked up by its item then, so a reused holder or an earlier
                                // change to the list never removes another post.
                                adapter.removeDataItem(item)
                                res
                            })
                        }
                    }
                    // The menu closes after any choice, including an index that no branch handles.
                    dialogInterface.dismiss()
                }
            } else {
                activity.selector(listOf("举报", "拉黑")) { dialogInterface, i ->
                    when (i) {
                        // The report carries the poster id, the post's activityId and the
                        // DynamicContent report type.
                        0 -> item.userDetail?.userId?.let { ReportActivity.start(it, item.activityId, ReportType.DynamicContent) }
                        1 -> item.userDetail?.userId?.let { activity.addUser2Black(it) }
                    }
                    dialogInterface.dismiss()
                }
            }
        }
    }

    private fun buildContent(item: ResFeedInfo, holder: ViewHolder<ItemDynamicSingle1Binding>) {
        // Text-only posts hide both the title and the content view and use textOnlyContent
        // instead. Other posts show each field only when it is non-empty. For example, a picture
        // post with an empty title and content "hi" shows only textContent.
        holder.binding.textTitle.isVisible = if (item.isText() || item.title.isEmpty()) false else true
        holder.binding.textContent.isVisible = if (item.isText() || item.content.isEmpty()) false else true
        holder.binding.textOnlyContent.isVisible = item.isText()

        // Text is written only into visible views. Hidden views keep stale text, but nobody sees
        // it.
        if (holder.binding.textTitle.isVisible) {
            holder.binding.textTitle.text = item.title
        }
        if (holder.binding.textContent.isVisible) {
            holder.binding.textContent.text = item.content
        }
        if (holder.binding.textOnlyContent.isVisible) {
            holder.binding.textOnlyContent.text = item.content
        }

        // Only the first topic is shown, even when topicDetails has more.
        holder.binding.layoutTopic.isVisible = item.topicDetails.isNotEmpty()
        if (item.topicDetails.isNotEmpty()) {
            holder.binding.layoutTopic.setTopic(item.topicDetails[0].topicId, item.topicDetails[0].content, from)
        }

        // The number of pictures picks the layout. One picture uses imageSingle, two or more use
        // the banner, and zero shows neither unless the post is unpaid.
        val isContentSingle = item.pics.size == 1
        val isContentMultiple = item.pics.size > 1

        // An unpaid post always shows imageSingle as a locked cover, even when it has several
        // pictures. The banner stays hidden for it.
        holder.binding.imageSingle.isVisible = isContentSingle || item.isUnpaid()
        holder.binding.imagePager.isVisible = isContentMultiple && !item.isUnpaid()
        holder.binding.iconUnlockDynamic.isVisible = item.isUnpaid()
        holder.binding.btnUnlockDynamic.isVisible = item.isUnpaid()

        if (isContentSingle || item.isUnpaid()) {
            val params = holder.binding.imageSingle.layoutParams
            if (item.isUnpaid()) {
                // A locked cover is made as tall as the screen is wide. Only the height is set on
                // this branch.
                params.height = Resources.getSystem().displayMetrics.widthPixels
                // The argument is true when the post has no video id.
                holder.binding.imageSingle.load(item.getCoverOrPicUrl(item.videoId.isEmpty()))
                // Removing the listener and clickability stops a preview listener left by an
                // earlier bind from firing on the locked cover.
                holder.binding.imageSingle.setOnClickListener(null)
                holder.binding.imageSingle.isClickable = false
                holder.binding.btnUnlockDynamic.setOnClickListener {
                    // With no merchandise the unlock button does nothing. After a successful
                    // payment the post itself is opened.
                    item.merchandise?.let {
                        PayDialog.Builder(activity)
                            .setTrackDynamicInfo(from, item)
                            .inPayDynamic(item.id, item.merchId, it.price)
                            .setSuccessCallback { toDynamicDetail(item) }
                            .build()?.show()
                    }
                }
            } else {
                // Worked examples: 1920x1080 gives a ratio of about 1.78, so on a screen 1080 wide
                // the height is about 607. 600x1200 gives 0.5, which is raised to 0.75, so the
                // height is 1440. A missing or zero size falls back to 0.75, the tallest allowed
                // shape.
                var ratio = if (item.width > 0 && item.height > 0) {
                    item.width.toFloat() / item.height.toFloat()
                } else {
                    0.75F
                }
                // Height is capped at 4/3 of the width
                if (ratio < 0.75F) {
                    ratio = 0.75F
                }
                // The size comes from the device's full display width, not from the RecyclerView's
                // own width.
                params.width = Resources.getSystem().displayMetrics.widthPixels
                params.height = (Resources.getSystem().displayMetrics.widthPixels / ratio).toInt()
                holder.binding.imageSingle.load(item.getCoverOrPicUrl())
                holder.binding.imageSingle.setOnClickListener(object : OnMultipleClickListener(item.hasLike.hasLiked()) {
                    override fun onSingleClick(v: View) = activity.previewPicture(item.getCoverOrPicUrl(), holder.binding.imageSingle)
                    override fun onDoubleClick(v: View) = holder.binding.btnLike.toLike()
                })
            }
        } else if (isContentMultiple) {
            // The banner is made square, using the display width as its height.
            val params = holder.binding.imagePager.layoutParams
            params.height = Resources.getSystem().displayMetrics.widthPixels
            holder.binding.imagePager.layoutParams = params
            // A new indicator and a new banner adapter are set on every bind, replacing those from
            // the holder's previous post.
            holder.binding.imagePager.setIndicator(CircleIndicator(holder.binding.root.context))
            holder.binding.imagePager.setAdapter(object : BannerImageAdapter<Pic>(item.pics) {
                override fun onBindView(imageHolder: BannerImageHolder?, data: Pic, position: Int, size: Int) {
                    imageHolder?.imageView?.load(data.picUrl, 200, 200)
                    imageHolder?.imageView?.setOnClickListener(object : OnMultipleClickListener(item.hasLike.hasLiked()) {
                        // The preview gets every picture URL of the post and opens at the tapped
                        // index.
                        override fun onSingleClick(v: View) = activity.previewPictures(position, item.pics.map { it.picUrl }, v)
                        override fun onDoubleClick(v: View) = holder.binding.btnLike.toLike()
                    })
                }
            })
        }
    }

    private fun buildOption(item: ResFeedInfo, holder: ViewHolder<ItemDynamicSingle1Binding>) {
        // Up to three liker avatars are shown, one per entry in likeUsers. With two likers,
        // avatars 1 and 2 show and 3 is hidden. The text uses likeCount, the separate total, not
        // the list size.
        val count = item.likeUsers.size
        holder.binding.iconLikedAvatar1.isVisible = count >= 1
        holder.binding.iconLikedAvatar2.isVisible = count >= 2
        holder.binding.iconLikedAvatar3.isVisible = count >= 3
        if (count >= 1) {
            holder.binding.textLikeCount.text = "等${item.likeCount}人点赞"
            holder.binding.textLikeCount.setTextColor(ContextCompat.getColor(holder.binding.root.context, R.color.black_333))
        } else {
            holder.binding.textLikeCount.text = "快来为他点赞吧"
            holder.binding.textLikeCount.setTextColor(ContextCompat.getColor(holder.binding.root.context, R.color.gray_ccc))
        }
        // Each index is read only when its avatar is visible, and visibility comes from the list
        // size, so no read goes past the list.
        if (holder.binding.iconLikedAvatar1.isVisible) holder.binding.iconLikedAvatar1.loadAvatarByCircle(item.likeUsers[0].likeUserAvatar)
        if (holder.binding.iconLikedAvatar2.isVisible) holder.binding.iconLikedAvatar2.loadAvatarByCircle(item.likeUsers[1].likeUserAvatar)
        if (holder.binding.iconLikedAvatar3.isVisible) holder.binding.iconLikedAvatar3.loadAvatarByCircle(item.likeUsers[2].likeUserAvatar)

        // The button is primed with the post id and its current liked state.
        holder.binding.btnLike.setDynamicInfo(item.id, item.hasLike.hasLiked())
        // Writing hasLike (1 or 0) and likeCount back into the item means a later bind starts from
        // the new state. The liker avatars and count text change only on the next bind. Tracking
        // fires only when the post becomes liked, not when it is unliked.
        holder.binding.btnLike.setChangeListener { isLiked, count ->
            item.hasLike = if (isLiked) 1 else 0
            item.likeCount = count
            if (isLiked) {
                trackBeLiked(item)
            }
        }
        holder.binding.btnComment.setOnClickListener { toComment(item) }
        holder.binding.btnShare.setOnClickListener {
            ShareDialog.Builder(activity)
                .imageUrl(item.getCoverOrPicUrl())
                .inDynamicDetail(item, from)
                .build().show()
        }

        // The comment box shows the signed-in user's avatar, not the poster's.
        holder.binding.iconAvatarMine.loadAvatarByCircle(UserRepo.avatarUrl)
        holder.binding.layoutComment.setOnClickListener { toComment(item) }
        // The label rotates with the row position modulo the list size, which is six. For example,
        // position 7 gives 7 % 6 = 1, the second label.
        val pair = imageComments[holder.bindingAdapterPosition % imageComments.size]
        holder.binding.iconQuickComment.setImageResource(pair.second)
        // The icon is shown again on every bind because a successful quick comment hides it.
        holder.binding.iconQuickComment.visibility = View.VISIBLE
        // The click sends the label's text, the first element of the pair, as the comment.
        holder.binding.iconQuickComment.setOnClickListener { requestComment(pair.first, item, holder) }
    }

    /**
     * Posts that are videos with an id open the player. All others open the detail screen.
     */
    private fun toDynamicDetail(item: ResFeedInfo) {
        if (item.isVideoAndHasId()) {
            VideoPlayActivity.start(item.id, from)
        } else {
            DynamicDetailActivity.start(item.id, from)
        }
    }

    private fun toComment(item: ResFeedInfo) {
        // The dialog dismisses itself from its finish listener.
        CommentsDialog.Builder(activity, from)
            .setDynamicInfo(item)
            .setFinishListener { dialog, _ -> dialog.dismiss() }
            .build().show()
    }

    private fun requestComment(content: String, item: ResFeedInfo, holder: ViewHolder<ItemDynamicSingle1Binding>) {
        // The body sends the label text as content, with empty status and replyUserId and a
        // parentCommentId of "0". On success the quick-comment icon is hidden and a toast is
        // shown. On failure the message string passed to onFailure is toasted.
        activity.lifecycleScope.requestHttpByFlow(
            request = { addDynamicComment(mapOf(
                "status" to "",
                "content" to content,
                "activityId" to item.activityId,
                "replyUserId" to "",
                "parentCommentId" to "0"
            ))
            },
            onSuccess = { _ ->
                trackCommentSuccess(item)
                holder.binding.iconQuickComment.visibility = View.GONE
                holder.binding.iconQuickComment.context.toast("评论成功")
            },
            onFailure = { _, s ->
                holder.binding.iconQuickComment.context.toast(s)
            }
        )
    }

    /**
     * The event pairs the signed-in user's id, age and body with the post's id, category and
     * status and the poster's group and age. With no userDetail, userBody is "" and toAge receives
     * null.
     */
    private fun trackCommentSuccess(item: ResFeedInfo) {
        activity.track(
            TrackEvent.DynamicBeCommented, mapOf(
                "source" to from.source,
                "myId" to UserRepo.userId,
                "MyAge" to UserRepo.age,
                "myBody" to UserRepo.body,
                "activityId" to item.activityId,
                "category" to item.category,
                "status" to item.status,
                "userBody" to (item.userDetail?.group ?: ""),
                "userAge" to (item.userDetail?.birthday.toAge())
            )
        )
    }

    /**
     * This sends the same fields as trackCommentSuccess under DynamicBeLiked. It is called only
     * from the like button's change listener when the new state is liked.
     */
    private fun trackBeLiked(item: ResFeedInfo) {
        activity.track(
            TrackEvent.DynamicBeLiked, mapOf(
                "source" to from.source,
                "myId" to UserRepo.userId,
                "MyAge" to UserRepo.age,
                "myBody" to UserRepo.body,
                "activityId" to item.activityId,
                "category" to item.category,
                "status" to item.status,
                "userBody" to (item.userDetail?.group ?: ""),
                "userAge" to (item.userDetail?.birthday.toAge())
            )
        )
    }

    /**
     * There are six quick-comment options. Each pair holds the text that is posted as the comment
     * and the drawable that is shown for it. The list is built when the adapter is constructed, so
     * it exists before any row is bound.
     */
    private val imageComments = listOf(
        Pair("超帅的！", R.mipmap.ic_comment_label_0),
        Pair("快撩我！", R.mipmap.ic_comment_label_1),
        Pair("求勾搭！", R.mipmap.ic_comment_label_2),
        Pair("我可以！", R.mipmap.ic_comment_label_3),
        Pair("我天菜！", R.mipmap.ic_comment_label_4),
        Pair("要哥哥！", R.mipmap.ic_comment_label_5)
    )
}
