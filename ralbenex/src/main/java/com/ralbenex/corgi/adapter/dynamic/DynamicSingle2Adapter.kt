/*
 * Binds one feed entry (someone's post, with the action that put it in the feed) into a recycler
 * row, and handles the row's taps. The delegate inflates the row, clears its Glide images when the
 * row is recycled, and pauses image loading while the list scrolls. Each bind resets every view
 * and listener from the item, so a reused holder keeps nothing from the row it showed before. Like
 * changes and comment counts are written back into the item itself, and that is what a later
 * rebind reads.
 */
package com.ralbenex.corgi.adapter.dynamic

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ItemDynamicSingle2Binding
import com.ralbenex.corgi.http.entity.ResFeedRecentInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.extensions.dynamic.getCoverOrPicUrl
import com.ralbenex.corgi.module.basic.extensions.dynamic.getCoverUrl
import com.ralbenex.corgi.module.basic.extensions.dynamic.hasLiked
import com.ralbenex.corgi.module.basic.extensions.dynamic.isUnpaid
import com.ralbenex.corgi.module.basic.extensions.dynamic.isVideo
import com.ralbenex.corgi.module.basic.extensions.dynamic.isVideoAndHasId
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.image.previewPictures
import com.ralbenex.corgi.module.basic.extensions.image.previewPicture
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
import com.ralbenex.libs.ui.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.ui.adapter.delegate.DelegationAdapter
import com.ralbenex.libs.util.design.selector
import com.ralbenex.libs.util.formatDate
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.widget.OnMultipleClickListener

class DynamicSingle2Adapter(
    val activity: FragmentActivity,
    val adapter: DelegationAdapter,
    private val from: TrackSource
) : AdapterDelegate<ResFeedRecentInfo, ViewHolder<ItemDynamicSingle2Binding>>() {
    /**
     * The delegate accepts every item at every position.
     */
    override fun isForViewType(item: ResFeedRecentInfo, position: Int): Boolean = true

    /**
     * Fixed height for the single image: 80% of the screen width, taken once per adapter. For
     * example, a 1080 px wide screen gives 864 px.
     */
    private val height = (Resources.getSystem().displayMetrics.widthPixels * 0.8f).toInt()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<ItemDynamicSingle2Binding> {
        val binding = ItemDynamicSingle2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onViewRecycled(holder: ViewHolder<ItemDynamicSingle2Binding>) {
        super.onViewRecycled(holder)
        // Clearing both Glide targets cancels pending loads. This stops a late result from an
        // earlier item landing in a reused row.
        Glide.with(holder.binding.iconAvatar).clear(holder.binding.iconAvatar)
        Glide.with(holder.binding.imageSingle).clear(holder.binding.imageSingle)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // pause image loading while the list is scrolling
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only an Activity context that is not destroyed is handled, since Glide refuses
                // loads for a destroyed activity. Any other context leaves requests as they are.
                when (val context = recyclerView.context) {
                    is Activity -> if (!context.isDestroyed) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Glide.with(recyclerView).resumeRequests()
                        } else {
                            Glide.with(recyclerView).pauseRequests()
                        }
                    }
                }
            }
        })
    }

    override fun onBindViewHolder(
        holder: ViewHolder<ItemDynamicSingle2Binding>, position: Int, item: ResFeedRecentInfo
    ) = with(holder.binding) {
        // A double tap anywhere on the row likes the post. A single tap opens the video player for
        // a video that has an id, and the detail page otherwise.
        root.setOnClickListener(object : OnMultipleClickListener(item.detail.hasLike.hasLiked()) {
            override fun onDoubleClick(v: View) {
                holder.binding.btnLike.toLike()
            }

            override fun onSingleClick(v: View) {
                if (item.detail.isVideoAndHasId()) {
                    VideoPlayActivity.start(item.detail.id, from)
                } else {
                    DynamicDetailActivity.start(item.detail.id, from)
                }
            }
        })
        // Only the create, like and comment types get a fixed label. Any other type gets an empty
        // text, so no old label stays on a reused row.
        textOperationType.text = when (item.type) {
            "create" -> "他发布了此条动态"
            "like" -> "他赞了此条动态"
            "comment" -> "他评论了此条动态"
            else -> ""
        }
        textOperationDate.text = formatDate(item.optTime)

        // With no user detail, the avatar listener, the image and the nickname are all reset.
        // Otherwise the previous row's user would still show and still be tappable.
        item.detail.userDetail?.let { userDetail ->
            iconAvatar.setOnClickListener {
                UserIndexActivity.start(userDetail.userId, from)
            }
            iconAvatar.loadAvatarByCircle(userDetail.avatar)
            textNickName.text = userDetail.nickname
        } ?: run {
            iconAvatar.setOnClickListener(null)
            Glide.with(iconAvatar).clear(iconAvatar)
            textNickName.text = ""
        }
        textState.text = item.detail.timeShow

        textTitle.isVisible = item.detail.title.isNotEmpty()
        textTitle.text = item.detail.title

        textContent.text = item.detail.content
        textContent.isVisible = item.detail.content.isNotEmpty()

        // A count above zero shows the number. Zero or less shows the share label instead, and the
        // comment count below works the same way.
        if (item.detail.shareCount > 0) {
            textShare.text = item.detail.shareCount.toString()
        } else {
            textShare.text = activity.getString(R.string.share)
        }

        if (item.detail.commentCount > 0) {
            textComment.text = item.detail.commentCount.toString()
        } else {
            textComment.text = activity.getString(R.string.comment)
        }
        btnMore.setOnClickListener {
            // The post's owner gets one option, which is delete at index 0. Everyone else gets
            // report at index 0 and block at index 1. Both of those need the author's id and do
            // nothing without it. The dialog is closed after any choice.
            if (item.detail.userDetail?.userId == UserRepo.userId) {
                activity.selector(listOf("删除")) { dialog, i ->
                    when (i) {
                        0 -> {
                            // The item is removed only after deleteDynamic returns inside the
                            // request block.
                            activity.lifecycleScope.requestHttp({
                                deleteDynamic(item.detail.activityId).also {
                                    // The row of this item is looked up when the delete request
                                    // finishes, so it matches where the row sits after any
                                    // earlier changes to the list, even if the holder was reused.
                                    adapter.removeDataItem(item)
                                }
                            })
                        }
                    }
                    dialog.dismiss()
                }
            } else {
                activity.selector(listOf("举报", "拉黑")) { it, i ->
                    when (i) {
                        0 -> item.detail.userDetail?.userId?.let {
                            ReportActivity.start(it, item.detail.activityId, ReportType.DynamicContent)
                        }
                        1 -> item.detail.userDetail?.userId?.let {
                            activity.addUser2Black(it)
                        }
                    }
                    it.dismiss()
                }
            }
        }
        textShare.setOnClickListener {
            ShareDialog.Builder(activity)
                .imageUrl(item.detail.getCoverOrPicUrl())
                .inDynamicDetail(item.detail, from)
                .build()
                .show()
        }
        textComment.setOnClickListener {
            // The position is taken at click time, not bind time, so it matches where the row
            // sits after any earlier changes to the list.
            toComment(holder.bindingAdapterPosition, item)
        }
        // The like button is seeded from the item on every bind. Its change listener then copies
        // the new state and count back into the item, so the next bind shows what the user did.
        btnLike.setDynamicInfo(item.detail.id, item.detail.hasLike.hasLiked(), item.detail.likeCount)
        btnLike.setChangeListener { isChecked, likeCount ->
            item.detail.hasLike = if (isChecked) 1 else 0
            item.detail.likeCount = likeCount
            // A tracking event is sent only when the post becomes liked, not when it is unliked. A
            // missing author group is sent as an empty string.
            if (isChecked) {
                activity.track(
                    TrackEvent.DynamicBeLiked,
                    mapOf(
                        "source" to from.source,
                        "myId" to UserRepo.userId,
                        "MyAge" to UserRepo.age,
                        "myBody" to UserRepo.body,

                        "activityId" to item.detail.activityId,
                        "category" to item.detail.category,
                        "status" to item.detail.status,

                        "userBody" to (item.detail.userDetail?.group ?: ""),
                        "userAge" to item.detail.userDetail?.birthday.toAge()
                    )
                )
            }
        }

        // An unpaid post always uses the single-image slot, whatever the picture count. The
        // multi-image view shows only when the single-image slot is not used.
        val isSingle = item.detail.pics.size == 1
        // For example, three pictures on an unpaid post show the single image and hide the multi
        // view. No pictures on a post that is neither video nor unpaid hides both.
        val isMulti = item.detail.pics.size > 1
        imageSingle.isVisible = isSingle || item.detail.isVideo() || item.detail.isUnpaid()
        imageMulti.isVisible = isMulti && !imageSingle.isVisible
        iconUnlockDynamic.isVisible = item.detail.isUnpaid()
        btnUnlockDynamic.isVisible = item.detail.isUnpaid()
        if (isSingle || item.detail.isVideo() || item.detail.isUnpaid()) {
            // The click listener is reset here because only the paid, non-video picture branch
            // sets one again. Video and unpaid images stay non-clickable, so a tap on them falls
            // through to the row's own listener.
            imageSingle.setOnClickListener(null)
            imageSingle.isClickable = false
            val lp = imageSingle.layoutParams
            if (item.detail.isUnpaid()) {
                // An unpaid image is a square as wide as the screen minus 20 dp. For example, 1080
                // px at density 3 gives 1080 - 60 = 1020 px on each side.
                lp.width = (Resources.getSystem().displayMetrics.widthPixels.toFloat() - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    Resources.getSystem().displayMetrics
                )).toInt()
                lp.height = lp.width
                imageSingle.load(item.detail.getCoverOrPicUrl(item.detail.videoId.isEmpty()))
                btnUnlockDynamic.setOnClickListener {
                    val merchandise = item.detail.merchandise
                    // Without merchandise the unlock button does nothing. When build returns null,
                    // no dialog is shown.
                    if (merchandise != null) {
                        PayDialog.Builder(activity)
                            .setTrackDynamicInfo(from, item.detail)
                            .inPayDynamic(item.detail.id, item.detail.merchId, merchandise.price)
                            .setSuccessCallback {
                                // After a successful payment the same screen opens as for a single
                                // tap on the row.
                                if (item.detail.isVideoAndHasId()) {
                                    VideoPlayActivity.start(item.detail.id, from)
                                } else {
                                    DynamicDetailActivity.start(item.detail.id, from)
                                }
                            }
                            .build()
                            ?.show()
                    }
                }
            } else {
                // A ratio of 0.75 is used when either stored size is zero or less.
                var ratio = if (item.detail.width > 0 && item.detail.height > 0) {
                    item.detail.width.toFloat() / item.detail.height
                } else {
                    0.75f
                }
                // keep the aspect ratio between 0.75 and 1
                if (ratio < 0.75f) {
                    ratio = 0.75f
                } else if (ratio > 1) {
                    ratio = 1f
                }
                lp.height = height
                // Worked example: a 600x1200 picture gives ratio 0.5, which is raised to 0.75. On
                // an 864 px height that makes the view 648 px wide, and the image is requested at
                // 300x400.
                lp.width = (height * ratio).toInt()
                if (item.detail.isVideo()) {
                    imageSingle.load(item.detail.getCoverUrl(), width = (400 * ratio).toInt(), height = 400)
                } else {
                    imageSingle.load(item.detail.getCoverOrPicUrl(), width = (400 * ratio).toInt(), height = 400)
                    // Tapping a paid, non-video picture opens a preview from that view. A double
                    // tap likes the post, just as it does on the row.
                    imageSingle.setOnClickListener(object :
                        OnMultipleClickListener(item.detail.hasLike.hasLiked()) {
                        override fun onDoubleClick(v: View) {
                            holder.binding.btnLike.toLike()
                        }

                        override fun onSingleClick(v: View) {
                            val url = item.detail.getCoverOrPicUrl()
                            activity.previewPicture(url, imageSingle)
                        }
                    })
                }
            }
        } else if (isMulti) {
            // The picture list is mapped once and shared by the grid and the preview. This way the
            // tapped index i points to the same URL in both.
            val images = item.detail.pics.map { it.picUrl }
            imageMulti.setImages(images)
            // A single tap previews the pictures from index i. Any other tap likes the post.
            imageMulti.setOnItemClickListener { singleTap, i, view ->
                if (singleTap) {
                    activity.previewPictures(i, images, view)
                } else {
                    holder.binding.btnLike.toLike()
                }
            }
        }
    }


    /**
     * When the comments dialog finishes, the count goes up by one on the item itself. The row at
     * the given position is then rebound, so for example a label at zero turns into "1".
     */
    private fun toComment(position: Int, info: ResFeedRecentInfo) {
        CommentsDialog.Builder(activity, from).setDynamicInfo(info.detail).setFinishListener { it, _ ->
            info.detail.commentCount += 1
            adapter.notifyItemChanged(position)
            it.dismiss()
        }.build().show()
    }

}
