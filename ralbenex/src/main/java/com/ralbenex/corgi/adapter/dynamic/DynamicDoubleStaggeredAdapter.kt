/*
 * Builds the cards of a two-column staggered feed grid from ResFeedInfo entries, sizing each cover
 * image to half the screen width. onBindViewHolder wires the clicks, author row, like button and
 * caption, then asks buildByCategory which overlays to show and what image to load.
 * buildByCategory's answer sets the image's aspect ratio and whether Glide loads a URL at all.
 * While the list scrolls, Glide requests are paused, and they are cleared when a holder is
 * recycled, so reused cards never show a stale image. Liking a card writes the new state back into
 * the item and sends a tracking event.
 */
package com.ralbenex.corgi.adapter.dynamic

import android.app.Activity
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ItemDynamicDoubleStaggeredBinding
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.entity.ResMerchInfo
import com.ralbenex.corgi.module.basic.extensions.dynamic.MentionColor
import com.ralbenex.corgi.module.basic.extensions.dynamic.getAvatarUrl
import com.ralbenex.corgi.module.basic.extensions.dynamic.getCoverOrPicUrl
import com.ralbenex.corgi.module.basic.extensions.dynamic.getGetTextRandomBackgroundRes
import com.ralbenex.corgi.module.basic.extensions.dynamic.hasLiked
import com.ralbenex.corgi.module.basic.extensions.dynamic.isVideoAndHasId
import com.ralbenex.corgi.module.basic.extensions.dynamic.parseTextByMention
import com.ralbenex.corgi.module.basic.extensions.dynamic.showUserTag
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.DynamicDetailActivity
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import com.ralbenex.corgi.ui.activity.VideoPlayActivity
import com.ralbenex.corgi.ui.dialog.PayDialog
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter.ViewHolder
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.widget.OnMultipleClickListener
import androidx.fragment.app.FragmentActivity

/**
 * Binds feed items into cards for a two-column grid; clicks open detail, video, profile or payment
 * screens tagged with the given track source.
 */
class DynamicDoubleStaggeredAdapter(
    private val activity: FragmentActivity,
    space: Int,
    private val from: TrackSource,
) : DynamicAdapter<ResFeedInfo, ViewHolder<ItemDynamicDoubleStaggeredBinding>>() {

    /**
     * Each column gets half of the screen width left after the gap, e.g. (1080 - 30) / 2 = 525 px.
     */
    private val itemWidth = (Resources.getSystem().displayMetrics.widthPixels - space) / 2

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<ItemDynamicDoubleStaggeredBinding> =
        ViewHolder(ItemDynamicDoubleStaggeredBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Cancels pending cover and avatar loads so a reused holder cannot receive an image meant for
     * its previous item.
     */
    override fun onViewRecycled(holder: ViewHolder<ItemDynamicDoubleStaggeredBinding>) {
        super.onViewRecycled(holder)
        Glide.with(holder.binding.imageView).clear(holder.binding.imageView)
        Glide.with(holder.binding.iconAvatar).clear(holder.binding.iconAvatar)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Glide is paused while the list moves and resumed once it is idle; nothing
                // happens when the context is a destroyed Activity or is not an Activity at all.
                if (recyclerView.context is Activity && !(recyclerView.context as Activity).isDestroyed) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(recyclerView).resumeRequests()
                    } else {
                        Glide.with(recyclerView).pauseRequests()
                    }
                }
            }
        })
    }

    override fun onBindViewHolder(
        holder: ViewHolder<ItemDynamicDoubleStaggeredBinding>,
        position: Int,
        item: ResFeedInfo,
    ) {
        // The liked flag is passed to the listener when it is built; a single tap opens the video
        // player for videos that have an id, or the detail page otherwise, and a double tap
        // triggers a like through the like button.
        holder.binding.root.setOnClickListener(object : OnMultipleClickListener(item.hasLike.hasLiked()) {
            override fun onSingleClick(v: View) {
                if (item.isVideoAndHasId()) {
                    VideoPlayActivity.start(item.id, from)
                } else {
                    DynamicDetailActivity.start(item.id, from)
                }
            }

            override fun onDoubleClick(v: View) {
                holder.binding.btnLike.toLike()
            }
        })
        
        holder.binding.iconAvatar.setOnClickListener {
            UserIndexActivity.start(item.userId, from)
        }
        // When there is no author, the nickname is cleared and the tag hidden, but the avatar is
        // left alone; it is cleared only on recycle.
        item.userDetail?.apply {
            holder.binding.iconAvatar.loadAvatarByCircle(getAvatarUrl(this))
            holder.binding.textNickName.text = nickname
            holder.binding.iconUserTag.visibility = View.VISIBLE
            holder.binding.iconUserTag.showUserTag(this)
        } ?: run {
            holder.binding.textNickName.text = ""
            holder.binding.iconUserTag.visibility = View.GONE
        }
        
        holder.binding.btnLike.apply {
            setDynamicInfo(item.id, item.hasLike.hasLiked(), item.likeCount)
            // The new like state is stored back on the item so a later rebind shows the same
            // count; the event is tracked only when liking, never when unliking.
            setChangeListener { liked, value ->
                item.hasLike = if (liked) 1 else 0
                item.likeCount = value
                
                if (liked) {
                    // The author's group falls back to an empty string, and toAge is given the
                    // birthday even when it is null.
                    val userGroup = item.userDetail?.group ?: ""
                    val userAge = item.userDetail?.birthday.toAge()
                    activity.track(TrackEvent.DynamicBeLiked, mapOf(
                        "source" to from.source,
                        "myId" to UserRepo.getUserId(),
                        "MyAge" to UserRepo.getAge(),
                        "myBody" to UserRepo.getBody(),
                        "activityId" to item.activityId,
                        "category" to item.category,
                        "status" to item.status,
                        "userBody" to userGroup,
                        "userAge" to userAge,
                    ))
                }
            }
        }
        
        holder.binding.textDesc.apply {
            // The caption hides only when both title and content are empty; the title is preferred
            // whenever it is present.
            val showTitle = item.title.isNotEmpty() || item.content.isNotEmpty()
            visibility = if (showTitle) View.VISIBLE else View.GONE
            val text = if (item.title.isEmpty()) item.content else item.title
            val span = text.parseTextByMention(item.mentionUserIds) {
                UserIndexActivity.start(it, from)
            }
            setText(span)
        }
        
        // Returns, in order, whether to load a URL, the URL to load, and whether to force a square
        // image.
        val (showImage, url, playIcon) = buildByCategory(item, holder)
        
        //宽高比
        val ratio = if (playIcon) 1F else {
            // Missing sizes fall back to 0.75, and tall images are raised to 0.75: 600x1000 gives
            // 0.6, so 0.75 is used, while 1200x800 gives 1.5.
            val r = if (item.width > 0 && item.height > 0) item.width.toFloat() / item.height.toFloat() else 0.75f
            if (r < 0.75f) 0.75f else r
        }
        
        //调整图片大小
        val lp: ViewGroup.LayoutParams = holder.binding.imageView.layoutParams
        lp.width = itemWidth
        // Height follows from the ratio, e.g. 525 / 0.75 = 700 px.
        lp.height = (lp.width / ratio).toInt()
        holder.binding.imageView.layoutParams = lp
        
        //显示图片
        if (showImage) {
            // The decode size is kept small at a fixed 400 px width with a matching height (400 /
            // 0.75 = 533); text cards skip this because their background was already set.
            holder.binding.imageView.load(url, 400, (400 / ratio).toInt())
        }
    }

    private fun buildByCategory(
        item: ResFeedInfo,
        holder: ViewHolder<ItemDynamicDoubleStaggeredBinding>,
    ): Triple<Boolean, String, Boolean> {
        // Holders are reused, so every overlay is hidden first and each category turns back on
        // only what it needs.
        var showImage = true
        var playIcon = false
        var url = ""
        holder.binding.textContent.visibility = View.GONE
        holder.binding.iconType.visibility = View.GONE
        holder.binding.iconUnlockDynamic.visibility = View.GONE
        holder.binding.btnUnlockDynamic.visibility = View.GONE
        // For categories not listed here, the defaults are kept: no overlays and showImage true.
        when (item.category) {
            "text" -> {
                showImage = false
                holder.binding.iconType.visibility = View.GONE
                holder.binding.textContent.visibility = View.VISIBLE
                val text = if (item.title.isNotEmpty()) item.title else item.content
                val span = text.parseTextByMention(item.mentionUserIds, MentionColor.White) {
                    UserIndexActivity.start(it, from)
                }
                holder.binding.textContent.text = span
                // Text cards draw the text over a random background drawable in place of a cover,
                // with mentions in white so they stand out.
                holder.binding.imageView.setImageResource(getGetTextRandomBackgroundRes())
            }
            "image" -> {
                url = item.getCoverOrPicUrl()
                // The multi-picture badge appears only for more than one picture.
                holder.binding.iconType.visibility = if (item.pics.size > 1) View.VISIBLE else View.GONE
                if (item.pics.size > 1) {
                    holder.binding.iconType.setImageResource(R.mipmap.ic_type_pics)
                }
            }
            "video" -> {
                url = item.getCoverOrPicUrl()
                holder.binding.iconType.visibility = View.VISIBLE
                holder.binding.iconType.setImageResource(R.mipmap.ic_type_video)
            }
            "attendance" -> {
                url = item.getCoverOrPicUrl()
                holder.binding.iconType.visibility = if (item.pics.size > 1) View.VISIBLE else View.GONE
                if (item.pics.size > 1) {
                    holder.binding.iconType.setImageResource(R.mipmap.ic_type_pics)
                }
            }
            "activity" -> {
                url = item.getCoverOrPicUrl()
                holder.binding.iconType.visibility = View.VISIBLE
                holder.binding.iconType.setImageResource(R.mipmap.ic_type_activity)
            }
            "paying" -> {
                // The argument is whether the item has no video id.
                url = item.getCoverOrPicUrl(item.videoId.isEmpty())
                // Only unpaid items show the type icon, the lock icon and the unlock button.
                val unpay = item.status == "unpay"
                holder.binding.iconType.visibility = if (unpay) View.VISIBLE else View.GONE
                holder.binding.iconUnlockDynamic.visibility = if (unpay) View.VISIBLE else View.GONE
                holder.binding.btnUnlockDynamic.visibility = if (unpay) View.VISIBLE else View.GONE
                // The listener is set in every case but can only be reached while the button is
                // visible; without merchandise the tap does nothing.
                holder.binding.btnUnlockDynamic.setOnClickListener {
                    val merchDetail: ResMerchInfo? = item.merchandise
                    merchDetail?.let {
                        val payDialog = PayDialog.Builder(activity)
                            .setTrackDynamicInfo(from, item)
                            .inPayDynamic(item.id, item.merchId, merchDetail.price)
                            .setSuccessCallback {
                                if (item.isVideoAndHasId()) {
                                    VideoPlayActivity.start(item.id, from)
                                } else {
                                    // Unlike the other entry points, this passes the whole item to
                                    // the detail screen rather than its id.
                                    DynamicDetailActivity.start(item, from)
                                }
                            }
                            .build()
                        // build may return null, in which case no dialog is shown.
                        payDialog?.show()
                    }
                }
                // In this branch iconType is visible only when unpay, so the money badge and the
                // forced square ratio apply only to unpaid items.
                if (holder.binding.iconType.visibility == View.VISIBLE) {
                    holder.binding.iconType.setImageResource(R.mipmap.ic_type_money)
                    if (unpay) {
                        showImage = true
                        playIcon = true
                    }
                }
            }
            "business" -> {
                url = item.getCoverOrPicUrl()
                holder.binding.iconType.visibility = if (item.pics.size > 1) View.VISIBLE else View.GONE
                if (item.pics.size > 1) {
                    holder.binding.iconType.setImageResource(R.mipmap.ic_type_pics)
                }
            }
        }
        return Triple(showImage, url, playIcon)
    }

}
