/*
 * Shows one feed item's video full screen in a vertical ViewPager2, with like, comment, share,
 * delete and author controls over the playing video. onCreate sets up the pager and page-change
 * callback, then fetches the item by dynamicId; the response fills the adapter and calls
 * playPosition, which waits briefly, finds the bound holder and starts its player. Playback state
 * lives in the global GSYVideoManager, so the activity forwards pause, resume, back and destroy to
 * it. The adapter's tag is passed to each player as its play tag, which is how the page callback
 * recognises this screen's video. Deleting the only remaining item closes the activity.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityVideoPlayBinding
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.service.ApiService
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.dynamic.getCoverOrPicUrl
import com.ralbenex.corgi.module.basic.extensions.dynamic.hasLiked
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.module.basic.widget.CorgiLikeButton
import com.ralbenex.corgi.player.PageVideoPlayer
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.ShareDialog
import com.ralbenex.corgi.ui.dialog.VideoDynamicCommentDialog
import com.ralbenex.libs.util.getTopActivity
import com.ralbenex.libs.util.toAge
import kotlin.LazyThreadSafetyMode

class VideoPlayActivity : BasicBindingActivity<ActivityVideoPlayBinding>() {
    /**
     * Both extras are read on first use with a non-null cast, so a missing or non-String extra
     * throws; start puts both keys in the bundle.
     */
    private val fromPage: String by lazy(LazyThreadSafetyMode.NONE) { intent.extras?.get("fromPage") as String }
    private val dynamicId: String by lazy(LazyThreadSafetyMode.NONE) { intent.extras?.get("dynamicId") as String }
    private val pagerAdapter = PagerAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatusBar()
        binding.iconBack.setOnClickListener {
            finish()
        }
        // Refresh and load-more gestures are both switched off, so the pager shows only what
        // getDataForServer adds.
        binding.layoutRefresh.setEnableRefresh(false)
        binding.layoutRefresh.setEnableLoadMore(false)
        binding.pagerView.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.pagerView.adapter = pagerAdapter
        binding.pagerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                //切换到新选中的页面播放
                val playPosition = GSYVideoManager.instance().playPosition
                // Playback switches only when the manager has an active position, that position
                // belongs to this adapter's tag, and the newly selected page differs; for example,
                // a swipe from page 0 to page 1 releases video 0 and starts video 1.
                if (playPosition >= 0
                    && GSYVideoManager.instance().playTag == pagerAdapter.tag
                    && position != playPosition) {
                    // Releasing first keeps a single video active before the new page starts.
                    GSYVideoManager.releaseAllVideos()
                    playPosition(position)
                }
            }
        })
        getDataForServer()
    }

    private fun getDataForServer() {
        requestHttp({
            // If the response has no data, the pager stays empty and nothing plays; the item is
            // appended, not swapped in.
            getActivityDetail(activityId = this@VideoPlayActivity.dynamicId).also { res ->
                res.data?.let { item ->
                    pagerAdapter.setDataItems(listOf(item))
                    playPosition(0)
                }
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // backFromWindowFull returns true when it closed a full-screen player window, in which
        // case back only leaves full screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // The shared manager is paused before the activity pauses, so the video stops while the
        // screen is hidden.
        GSYVideoManager.onPause()
        super.onPause()
    }

    override fun onResume() {
        GSYVideoManager.onResume(false)
        super.onResume()
    }

    override fun onDestroy() {
        // All videos are released here so the global manager keeps no player tied to this
        // destroyed activity.
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }

    /**
     * ViewPager2's first child is its internal RecyclerView. The 50 ms delay gives layout time to
     * bind the holder after a data change. If the holder is still missing, playback is skipped
     * with no retry.
     */
    private fun playPosition(position: Int) {
        binding.pagerView.postDelayed({
            val childAt = binding.pagerView.getChildAt(0) as RecyclerView
            val viewHolder = childAt.findViewHolderForAdapterPosition(position) as PagerViewHolder?
                ?: return@postDelayed
            viewHolder.player.startPlayLogic()
        }, 50)
    }

    inner class PagerAdapter() : RecyclerView.Adapter<PagerViewHolder>() {
        /**
         * Shared by every holder and set as the GSY play tag, so GSYVideoManager.playTag equals it
         * while one of these pages plays.
         */
        val tag = "PagerViewHolder"
        private val dataList = mutableListOf<ResFeedInfo>()

        fun setDataItems(dataList: List<ResFeedInfo>) {
            // Items are appended and every page is rebound, which also re-sends the browse
            // tracking event from onBind.
            this.dataList.addAll(dataList)
            notifyDataSetChanged()
        }

        fun removeDataItem(position: Int, itemCount: Int) {
            // With one item left the activity finishes, but that item is still removed below. Only
            // one entry leaves the list, so callers pass 1 as itemCount.
            if (this.dataList.size == 1) this@VideoPlayActivity.finish()
            if (position < this.dataList.size) {
                this.dataList.removeAt(position)
                notifyItemRangeRemoved(position, itemCount)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_play, parent, false)
            // Every holder gets the same tag, matching the one checked in onPageSelected.
            return PagerViewHolder(tag, itemView)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
            holder.onBind(position, dataList[position])
        }
    }

    /**
     * Views are looked up once per holder; the option builder is kept and reconfigured on each
     * bind.
     */
    inner class PagerViewHolder(val tag: String, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val iconDelete: AppCompatImageView =
            itemView.findViewById(R.id.icon_delete)
        private val btnLike: CorgiLikeButton = itemView.findViewById(R.id.btn_like)
        private val iconComment: AppCompatImageView =
            itemView.findViewById(R.id.icon_comment)
        private val textCommentCount: AppCompatTextView =
            itemView.findViewById(R.id.text_comment_count)
        private val iconShare: AppCompatImageView =
            itemView.findViewById(R.id.icon_share)
        private val textShareCount: AppCompatTextView =
            itemView.findViewById(R.id.text_share_count)
        private val iconAvatar: AppCompatImageView =
            itemView.findViewById(R.id.icon_avatar)
        private val textNickname: AppCompatTextView =
            itemView.findViewById(R.id.text_nick_name)
        private val textTitle: AppCompatTextView =
            itemView.findViewById(R.id.text_title)
        private val textContent: AppCompatTextView =
            itemView.findViewById(R.id.text_content)
        private val videoPlayer: PageVideoPlayer = itemView.findViewById(R.id.video_player)
        private val videoOptionBuilder = GSYVideoOptionBuilder()

        /**
         * Read by playPosition to start playback on the page's player.
         */
        val player: PageVideoPlayer get() = videoPlayer

        /**
         * Listeners are set again on each bind and capture bean, so taps always act on the item
         * currently shown.
         */
        fun onBind(position: Int, bean: ResFeedInfo) {

            iconDelete.setOnClickListener {
                // This uses bindingAdapterPosition instead of the bound position, because earlier
                // removals can shift this item. It is read at the tap, as a page swiped away before
                // the response may reuse this holder for another item.
                val tapPosition = bindingAdapterPosition
                requestHttp({
                    deleteDynamic(bean.id).also {
                        // Removal happens only after deleteDynamic returns inside the request
                        // block. NO_POSITION means the holder was unbound meanwhile, so nothing is
                        // removed.
                        if (tapPosition != RecyclerView.NO_POSITION) pagerAdapter.removeDataItem(tapPosition, 1)
                    }
                })
            }
            iconComment.setOnClickListener {
                VideoDynamicCommentDialog
                    .Builder(this@VideoPlayActivity, TrackSource.From(fromPage))
                    .setDynamicInfo(bean).build().show()
            }
            iconShare.setOnClickListener {
                ShareDialog.Builder(this@VideoPlayActivity)
                    .imageUrl(bean.getCoverOrPicUrl())
                    .inDynamicDetail(bean, TrackSource.From(fromPage))
                    .build().show()
            }
            iconAvatar.setOnClickListener {
                bean.userDetail?.let {
                    UserIndexActivity.start(it.userId, TrackSource.DynamicDetail)
                }
            }
            // Delete is visible only when the item's author id equals the current user's id; a
            // missing userDetail hides it.
            iconDelete.isVisible = bean.userDetail?.userId == UserRepo.userId
            btnLike.setDynamicInfo(bean.id, bean.hasLike.hasLiked(), bean.likeCount)
            // The new count is written back into bean, so a later rebind shows the updated like
            // count.
            btnLike.setChangeListener { _, likeCount ->
                bean.likeCount = likeCount
            }
            textCommentCount.text = bean.commentCount.toString()
            textShareCount.text = bean.shareCount.toString()
            // With no userDetail, an empty URL is passed and the nickname is blank.
            iconAvatar.loadAvatarByCircle(bean.userDetail?.avatar ?: "")
            textNickname.text = bean.userDetail?.nickname ?: ""
            // Title and content each hide when empty instead of leaving a blank gap.
            textTitle.isVisible = bean.title.isNotEmpty()
            textTitle.text = bean.title
            textContent.isVisible = bean.content.isNotEmpty()
            textContent.text = bean.content
            //初始化属性
            val map = HashMap<String, String>()
            // setPlayPosition and setPlayTag give the manager the values that onPageSelected
            // compares. Looping replays the video, and touch gestures on the player are off. The
            // cast requires PageVideoPlayer to be a StandardGSYVideoPlayer.
            videoOptionBuilder
                .setIsTouchWiget(false)
                .setUrl(bean.videoUrl)
                .setCacheWithPlay(false)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag(tag)
                .setMapHeadData(map)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setLooping(true)
                .setVideoAllCallBack(object : GSYSampleCallBack() {})
                .build(videoPlayer as StandardGSYVideoPlayer)

            // Runs on every bind, so each rebind of the same item logs another browse event.
            this@VideoPlayActivity.track(
                TrackEvent.DynamicBrowse,
                mapOf(
                    "source" to fromPage,
                    "myId" to UserRepo.userId,
                    "MyAge" to UserRepo.age,
                    "myBody" to UserRepo.body,
                    "activityId" to bean.activityId,
                    "category" to bean.category,
                    "status" to bean.status,
                    "userBody" to bean.userDetail?.group.orEmpty(),
                    "userAge" to bean.userDetail?.birthday.toAge(),
                )
            )
        }
    }

    companion object {
        /**
         * Launches from whatever activity is on top and puts both extras that the lazy properties
         * require.
         */
        fun start(dynamicId: String, from: TrackSource) {
            val bundle = bundleOf("dynamicId" to dynamicId, "fromPage" to from.source)
            getTopActivity().run {
                val intent = Intent(this, VideoPlayActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

}
