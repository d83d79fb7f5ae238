/*
 * Feeds a RecyclerView with an optional banner row at position 0, followed by one card per
 * ActivityBean. getItemViewType decides which holder each position gets, and onBindViewHolder
 * subtracts one from the position when a banner exists to reach the matching index in data. Cards
 * load a cover with Glide, render the title with mentions, and keep a like toggle whose displayed
 * count is derived from the bean. A single tap opens the detail or video screen after a short
 * delay, while a second tap within 500 ms likes the item and posts a ShowAnimEvent instead.
 * onResume and onPause forward to the banner bound most recently.
 */
package com.fendetra.corgi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.adapter.CorgiBannerAdapter
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BannerBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.event.ShowAnimEvent
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.makeContent
import com.fendetra.module_discover.activity.AliyunPlayerActivity
import com.eightbitlab.rxbus.Bus
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.welrenor.x.spedit.view.SpXTextView
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

import de.hdodenhof.circleimageview.CircleImageView

/**
 * When bannerData is non-empty every data index is shifted up by one adapter position; for example
 * with two banners and five activities getItemCount returns 6 and position 3 binds data[2].
 */
class HotAdapter(
    private var context: Context,
    private var data: ArrayList<ActivityBean>,
    private var bannerData: ArrayList<BannerBean>,
    private var topic: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Of these callbacks, the rows bound here call clickItem, clickAvatar and checkChange.
     */
    interface OnItemClickListener {
        fun clickItem(index: ActivityBean)
        fun clickAvatar(userId: String)
        fun clickPics(index: Int, view: ImageView, pics: List<PicBean>)
        fun checkChange(bean: ActivityBean, checked: Boolean, position: Int)
        fun toCommentActivity(position: Int, activity: ActivityBean)
        fun clickMore(bean: ActivityBean)
        fun clickShare(position: Int)
        fun commentImageIm(position: Int, activityId: String)
    }

    /**
     * Every call goes through ?., so taps before setOnItemClickListener do nothing.
     */
    private var itemListener: OnItemClickListener? = null
    var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = GSYVideoOptionBuilder()

    /**
     * Assigned when the banner row is bound, so it stays null until that row has been bound at
     * least once; onResume and onPause do nothing before then.
     */
    var banner: Banner<*, *>? = null

    fun setOnItemClickListener(litstener: OnItemClickListener) {
        this.itemListener = litstener
    }

    /**
     * Only type 3 gets the banner layout; every other type (0, 1, 2, 4) shares the same card
     * layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == 3) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false)
            return BannerViewHolder(view)
        }
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_mine_publish, parent, false)
        return ActivityViewHolder(view)
    }

    /**
     * Position 0 is the banner (type 3) whenever bannerData has entries; other positions are
     * shifted back by one before indexing data.
     */
    override fun getItemViewType(position: Int): Int {
        var tempPos = position
        if (bannerData.size > 0) {
            if (position == 0)
                return 3
            tempPos--
        }
        val category =
            data.get(tempPos).category
        // text, image and attendance all map to 2, video to 4, and any unlisted category,
        // including null, falls through to 0.
        when (category) {
            "user" -> {
                return 0
            }
            "business" -> {
                return 1
            }
            "text" -> {
                return 2
            }
            "image" -> {
                return 2
            }
            "video" -> {
                return 4
            }
            "attendance" -> {
                return 2
            }
        }
        return 0
    }

    /**
     * One extra row for the banner, but only when there is at least one banner entry.
     */
    override fun getItemCount(): Int {
        return data.size + if (bannerData.size > 0) 1 else 0
    }

    /**
     * Restarts banner autoplay; meant to be called from the host's own resume callback.
     */
    fun onResume() {
        if (banner != null) {
            banner!!.start()
        }
    }

    /**
     * Stops banner autoplay so it does not keep paging while the host is paused.
     */
    fun onPause() {
        if (banner != null) {
            banner!!.stop()
        }
    }

    /**
     * Banner ids already reported as shown; it lives as long as the adapter, so each banner is
     * reported at most once per adapter instance.
     */
    private var shownList = ArrayList<String>()

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType(0) == 3 is how this method tests whether a banner row exists at all.
        if (getItemViewType(0) == 3 && position == 0) {
            val bannerViewHolder = holder as BannerViewHolder
            banner = bannerViewHolder.banner
            if (bannerData.size > 0) {
                bannerViewHolder.apply {
                    ll_banner.visibility = View.VISIBLE
                    // Banner height is 30% of the screen width minus two dp_10 margins; for a 1080
                    // px screen where dp_10 is 30 px that is (1080 - 60) * 0.3 = 306 px.
                    val screenWidth =
                        (DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_10) * 2) * (0.3)

                    banner.layoutParams.height = screenWidth.toInt()
                    banner.requestLayout()
                    (banner as Banner<BannerBean, CorgiBannerAdapter>).setAdapter(
                        CorgiBannerAdapter(
                            bannerData,
                            context
                        )
                    )
                    banner.setIndicator(CircleIndicator(context))
                    // Each time this row is bound, another listener is added to the same Banner.
                    banner.addOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {

                        }

                        override fun onPageSelected(position: Int) {
                            // Sends the banner_show analytics event with url, url type, id and
                            // title, the first time each banner id becomes the selected page.
                            if (!shownList.contains(bannerData[position].id)) {
                                val map = HashMap<String, Any>()
                                map.put("banner_url", bannerData[position].url)
                                map.put("banner_url_type", bannerData[position].urlType)
                                map.put("banner_id", bannerData[position].id)
                                map.put("banner_title", bannerData[position].title)
                                MobclickAgent.onEventObject(
                                    context.applicationContext,
                                    "banner_show",
                                    map
                                )
                                shownList.add(bannerData[position].id)
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {

                        }
                    })
                }
            } else {
                // Hides the banner container when there are no banner entries.
                bannerViewHolder.apply {
                    ll_banner.visibility = View.GONE
                }
            }
        } else {
            // tempPos becomes the index into data; it is also captured by the like listener so
            // checkChange receives the data index.
            var tempPos = position
            var picItemActivityBean: ActivityBean? = null
            if (getItemViewType(0) == 3) {
                tempPos--
                picItemActivityBean = data.get(tempPos)
            } else {
                picItemActivityBean = data.get(tempPos)
            }
            val picItem: ActivityBean = picItemActivityBean!!
            val ViewHolder = holder as ActivityViewHolder
            // Tapping anywhere on the card outside cd_v reports the whole bean through clickItem.
            ViewHolder.itemView.apply {
                setOnClickListener {
                    itemListener?.clickItem(picItem!!)
                }
            }
            // Holders are recycled, so the text-only overlay and the background are cleared before
            // each category sets its own.
            ViewHolder.tv_pic_content.visibility = View.GONE
            ViewHolder.fl_content.background = null
            var pic = ""
            // Each category picks the cover url in pic and a corner tag icon. image, business and
            // attendance show the multi-picture tag only when there are two or more pics. activity
            // and video always show a tag. Any other category shows no tag and leaves pic empty.
            when (picItem?.category) {
                "image" -> {
                    pic = AppUtils.fetchActivityFirstPic(picItem!!)
                    ViewHolder.iv_cover?.visibility = View.VISIBLE
                    if (picItem?.pics?.size ?: 0 > 1) {
                        ViewHolder.iv_tag_type.visibility = View.VISIBLE
                        ViewHolder.iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        ViewHolder.iv_tag_type.visibility = View.GONE
                    }
                }
                "text" -> {
                    ViewHolder.tv_pic_content.visibility = View.VISIBLE
                    ViewHolder.iv_tag_type.visibility = View.GONE
                    ViewHolder.iv_cover?.visibility = View.INVISIBLE
                    // The background is drawn at random on every bind, so the same text card can
                    // change colour when it is rebound after scrolling.
                    when ((0..3).random()) {
                        0 -> {
                            ViewHolder.fl_content.setBackgroundResource(
                                R.drawable.bg_image_text
                            )
                        }
                        1 -> {
                            ViewHolder.fl_content.setBackgroundResource(
                                R.drawable.bg_image_text_2
                            )
                        }
                        2 -> {
                            ViewHolder.fl_content.setBackgroundResource(
                                R.drawable.bg_image_text_3
                            )
                        }
                        3 -> {
                            ViewHolder.fl_content.setBackgroundResource(
                                R.drawable.bg_image_text_4
                            )
                        }
                    }

                    imageView?.visibility = View.INVISIBLE
                }
                "business" -> {
                    // Business cards use the bar's logo as the cover and fall back to an empty
                    // url.
                    pic = picItem?.barDetail?.logo ?: ""
                    ViewHolder.iv_cover?.visibility = View.VISIBLE
                    if (picItem?.pics?.size ?: 0 > 1) {
                        ViewHolder.iv_tag_type.visibility = View.VISIBLE
                        ViewHolder.iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        ViewHolder.iv_tag_type.visibility = View.GONE
                    }
                }
                "activity" -> {
                    pic = AppUtils.fetchActivityFirstPic(picItem!!)
                    ViewHolder.iv_cover?.visibility = View.VISIBLE
                    ViewHolder.iv_tag_type.visibility = View.VISIBLE
                    ViewHolder.iv_tag_type.setImageResource(R.mipmap.icon_small_activity)
                }
                "video" -> {
                    pic = picItem?.coverUrl ?: ""
                    ViewHolder.iv_cover?.visibility = View.VISIBLE
                    ViewHolder.iv_tag_type.visibility = View.VISIBLE
                    ViewHolder.iv_tag_type.setImageResource(R.mipmap.icon_small_play)
                }
                "attendance" -> {
                    pic = AppUtils.fetchActivityFirstPic(picItem!!)
                    ViewHolder.iv_cover?.visibility = View.VISIBLE
                    if (picItem?.pics?.size ?: 0 > 1) {
                        ViewHolder.iv_tag_type.visibility = View.VISIBLE
                        ViewHolder.iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        ViewHolder.iv_tag_type.visibility = View.GONE
                    }
                }
                else -> {
                    ViewHolder.iv_tag_type.visibility = View.GONE
                }
            }
            // Both text views are filled from the same title; the last argument selects mode 0 for
            // the caption and 1 for the overlay. A tapped mention opens the user detail route with
            // the tapped id, but only when the post has a userDetail.
            ViewHolder.tv_content.makeContent(
                AppUtils.getActivityTitle(picItem!!),
                picItem?.mentionUserIds,
                0
            ) {
                if (picItem.userDetail != null) {
                    ARouter.getInstance().build("/user/detail").withString("userId", it).navigation()
                }
            }
            ViewHolder.tv_pic_content.makeContent(
                AppUtils.getActivityTitle(picItem!!),
                picItem?.mentionUserIds,
                1
            ) {
                if (picItem.userDetail != null) {
                    ARouter.getInstance().build("/user/detail").withString("userId", it).navigation()
                }
            }
            ViewHolder.iv_avatar.run {
                Glide.with(this@HotAdapter.context)
                    .load(
                        AppUtils.fetchUserAvatar(
                            this@HotAdapter.context,
                            picItem.userDetail
                        )
                    )
                    .into(this)
            }
            // Does nothing when the post has no userDetail.
            ViewHolder.iv_avatar.setOnClickListener {
                picItem.userDetail?.let { itemListener?.clickAvatar(it.userId) }
            }
            // Hidden whenever content is null or empty.
            ViewHolder.tv_content.run {
                text = picItem?.content
                if (picItem?.content.isNullOrEmpty()) visibility =
                    View.GONE else visibility = View.VISIBLE
            }

            ViewHolder.tv_nickname.text = picItem?.userDetail?.nickname ?: ""
            // A like count of exactly zero shows the text label instead of the number.
            ViewHolder.tv_love_number.text =
                if (picItem?.likeCount == 0) "点赞" else picItem?.likeCount.toString()

            // With stored dimensions the row height is set before loading, so the grid does not
            // reflow. Otherwise the original bitmap is downloaded and the height is set once its
            // real size is known.
            if (picItem?.width != 0f && picItem.height != 0f) {
                setImageWH(picItem.width, picItem.height, ViewHolder.iv_cover!!, ViewHolder.singleWidth)
                Glide.with(context).load(pic).into(ViewHolder.iv_cover!!)
            } else {
                Glide.with(context)
                    .asBitmap()
                    .load(pic)
                    .centerCrop()
                    .placeholder(R.mipmap.bg_empty_square)
                    .override(Target.SIZE_ORIGINAL)
                    .into(object : BitmapImageViewTarget(ViewHolder.iv_cover!!) {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                        ) {
                            // Width over height, floored at 0.75. A 600x1200 bitmap gives 0.5,
                            // which is raised to 0.75, so with singleWidth 525 the cover becomes
                            // 700 px tall.
                            var heightRatio = (resource.width * 1f) / resource.height
                            heightRatio = if (heightRatio <= 0.75f) 0.75f else heightRatio

                            ViewHolder.iv_cover!!.layoutParams.height =
                                (ViewHolder.singleWidth / heightRatio).toInt()
                            ViewHolder.iv_cover!!.setImageBitmap(resource)
                        }
                    })
            }
            if (picItem?.hasLike == 1) {
                ViewHolder.iv_like_like.setChecked(true)
            } else {
                ViewHolder.iv_like_like.setChecked(false)
            }
            // Count without the user's own like. For likeCount 5 with hasLike 1 the base is 4, so
            // the label reads 5 when checked and 4 when unchecked.
            val baseLikeCount = picItem?.likeCount!! - (if (picItem.hasLike == 1) 1 else 0)
            ViewHolder.iv_like_like.setOnCheckStateChangeListener { view, checked ->
                if (checked) {
                    ViewHolder.tv_love_number.text = (baseLikeCount + 1).toString()
                } else {
                    ViewHolder.tv_love_number.text =
                        if (baseLikeCount == 0) "点赞" else baseLikeCount.toString()
                }
                // Passes the index into data, not the adapter position. The displayed count is the
                // bean's stored likeCount without the user's own like, plus one when checked;
                // likeCount itself is not changed here.
                itemListener?.checkChange(data[tempPos], checked, tempPos)
            }
            // Tapping the count toggles the like button, passing true as the second argument.
            ViewHolder.tv_love_number.setOnClickListener {
                ViewHolder.iv_like_like.setChecked(!ViewHolder.iv_like_like.isChecked, true)
            }

            // Records where the finger went down in raw screen coordinates for the like animation.
            // Returning false lets the click listener below still fire.
            ViewHolder.cd_v.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val location = IntArray(2)
                    ViewHolder.fl_content.getLocationOnScreen(location)
                    touchPoint = Point(event.rawX.toInt(), event.rawY.toInt())
                }
                false
            }

            ViewHolder.cd_v.setOnClickListener {
                // Double-tap detection: mHits keeps the last two tap times, shifted left on each
                // tap. These fields belong to the adapter; the history starts again when a tap
                // lands on another row.
                if (mLastHitItem !== picItem) mHits = LongArray(2)
                mLastHitItem = picItem
                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                //实现左移，然后最后一个位置更新距离开机的时间
                //500ms内连续点击
                mHits[mHits.size - 1] = SystemClock.uptimeMillis()

                // Every tap schedules this check 510 ms later. On a single tap the first check
                // finds no double click, opens the item, and resets the counter. After a double
                // tap the navigation is skipped, and the second tap's check is the one that brings
                // mHasDoubleTime to 2 and clears the flag. Each run also clears the tap history.
                Handler().postDelayed(Runnable {
                    mHasDoubleTime++
                    if (!mHasDoubleClick) {
                        // Videos open the player with the activity id, the signed-in user's id and
                        // videoFromType 2. Every other category goes to the activity detail route
                        // by the item's id.
                        if (picItem!!.category == "video") {
                            context.startActivity(
                                Intent(
                                    context,
                                    AliyunPlayerActivity::class.java
                                ).putExtra(
                                    "activityId",
                                    picItem!!.activityId
                                ).putExtra("userId", MyApp.instance().getUserInfo().userId).putExtra(
                                    "videoFromType",
                                    2
                                )
                            )
                        } else {
                            ARouter.getInstance().build("/corgi/activitydetail")
                                .withString("PassActivityItemID", picItem!!.id).navigation()
                        }
                        mHasDoubleTime = 0
                    }
                    if (mHasDoubleTime == 2) {
                        mHasDoubleClick = false
                        mHasDoubleTime = 0
                    }
                    mHits = LongArray(2)
                }, 510)

                // Double tap: taps at 0 ms and 300 ms leave mHits as [0, 300], and 0 >= 300 - 500
                // holds. The item is liked only if not already liked, and hasLike is set on the
                // bean. The animation event is sent on every double tap.
                if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                    if (picItem.hasLike == 0) {
                        ViewHolder.iv_like_like.setChecked(true, true)
                        picItem.hasLike = 1
                    }
                    mHasDoubleClick = true
                    Bus.send(ShowAnimEvent(touchPoint))
                }
            }
        }
    }

    /**
     * Tap history and double-tap state shared by all rows, not kept per holder.
     */
    private var mHits: LongArray = LongArray(2)
    private var mLastHitItem: ActivityBean? = null
    private var mHasDoubleClick = false
    private var mHasDoubleTime = 0
    /**
     * Last ACTION_DOWN point, read by the double-tap branch when it posts the animation event.
     */
    var touchPoint: Point? = null

    var imageView: ImageView? = null

    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder and reused across binds.
         */
        var iv_cover = view.findViewById<ImageView>(R.id.iv_cover)
        val tv_content = view.findViewById<SpXTextView>(R.id.tv_content)
        val iv_avatar = view.findViewById<CircleImageView>(R.id.iv_avatar)
        val tv_nickname = view.findViewById<TextView>(R.id.tv_nickname)
        val tv_love_number = view.findViewById<TextView>(R.id.tv_love_number)
        val iv_like_like = view.findViewById<ShineButton>(R.id.iv_like_like)
        var iv_tag_type = view.findViewById<ImageView>(R.id.iv_tag_type)
        var tv_pic_content = view.findViewById<SpXTextView>(R.id.tv_pic_content)
        var fl_content = view.findViewById<FrameLayout>(R.id.fl_content)
        var cd_v = view.findViewById<CardView>(R.id.cd_v)
        /**
         * Width of one of two columns: half of the screen width minus 10 dp. For 1080 px with 10
         * dp = 30 px that is 525 px.
         */
        val singleWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 10f)) / 2
    }

    /**
     * Holder for the banner row.
     */
    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val banner = view.findViewById<Banner<*, *>>(R.id.banner)
        val ll_banner = view.findViewById<LinearLayout>(R.id.ll_banner)
    }

    var mLat = 0.0
    var mLng = 0.0
    var mFocusType = 0

    /**
     * Parameter order is longitude before latitude, the reverse of how the fields are declared.
     */
    fun setFocusType(focusType: Int, lng: Double, lat: Double) {
        mFocusType = focusType
        mLat = lat
        mLng = lng
    }

    //根据宽高设置图片大小
    fun setImageWH(width: Float, height: Float, iv: ImageView, singleWidth: Int) {
        // Same clamp as the bitmap path. Width 1200 and height 600 give ratio 2, so with
        // singleWidth 525 the height is 262 px. Callers must not pass a zero height.
        var heightRatio = (width * 1f) / height
        heightRatio = if (heightRatio <= 0.75f) 0.75f else heightRatio

        iv.layoutParams.height = (singleWidth / heightRatio).toInt()
    }

    /**
     * Under a StaggeredGridLayoutManager the banner row is made full span so it is not squeezed
     * into one column. Other layout params are left alone.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position: Int = holder.layoutPosition
        if (getItemViewType(position) == 3) {
            val lp = holder.itemView.layoutParams
            if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
                val p = lp
                p.isFullSpan = true //占据整行
            }
        }
    }
}
