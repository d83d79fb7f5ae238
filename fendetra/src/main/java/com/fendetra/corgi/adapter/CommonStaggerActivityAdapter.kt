/*
 * Binds feed items to cards in a staggered list, where each item's category picks the cover image
 * source, the small type badge, or a text card with a random background instead of a picture. Card
 * heights come from a width-to-height ratio clamped so no card is taller than 3:4. That ratio is
 * taken from the item's stored size or, when either stored side is zero, from the downloaded
 * bitmap. A tap opens a video player or the detail screen after 510 ms, but a second tap within
 * 500 ms cancels that and likes the item instead; the tap times and flags for this live on the
 * adapter and are shared by all holders. The like button posts like or unlike requests, updating
 * the item and counter on success and reverting on failure.
 */
package com.fendetra.corgi.adapter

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
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.event.ShowAnimEvent
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.makeContent
import com.fendetra.module_discover.activity.AliyunPlayerActivity
import com.eightbitlab.rxbus.Bus
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.welrenor.x.spedit.view.SpXTextView

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Holds the double-tap bookkeeping at adapter level, so every card's click listener reads and
 * writes the same hit times, flags and touch point.
 */
class CommonStaggerActivityAdapter(tContext: Context) :
    RecyclerArrayAdapter<ActivityBean>(tContext) {

    private lateinit var itemListener: OnItemClickListener
    var imageView: ImageView? = null
    /**
     * 是否已经在双击计时期间
     */
    private var mHasDoubleClick: Boolean = false

    /**
     * 双击的次数
     */
    private var mHasDoubleTime: Int = 0

    /**
     * 判断是否双击的时间间隔
     */
    private var mHits: LongArray = LongArray(2)
    /**
     * Compared by reference in the click listener, so two quick taps on different cards never pair
     * up as a double tap.
     */
    private var mLastHitItem: ActivityBean? = null
    /**
     * Raw screen position of the last finger-down on any card, sent with the double-tap animation
     * event; stays null until a card is first touched.
     */
    var touchPoint: Point? = null
    var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = GSYVideoOptionBuilder()


    /**
     * Callbacks a host registers through setOnItemClickListener.
     */
    interface OnItemClickListener {
        fun clickItem(index: ActivityBean)
        fun clickAvatar(userId: String)
        fun clickImageDetail(imageId: String)
        fun clickPics(index: Int, view: ImageView, pics: List<PicBean>)
        fun clickZanList(position: Int)
        fun clickComment(position: Int)
        fun clickShare(position: Int)
        fun clickLike(position: Int, isChecked: Boolean)
        fun showMore(bean: ActivityBean)
    }

    /**
     * Every view type gets the same holder, inflated without attaching to the parent.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return MyPublishViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.item_mine_publish, parent, false)
        )
    }

    fun setOnItemClickListener(litstener: OnItemClickListener) {
        this.itemListener = litstener
    }

    /**
     * Sets only the view's height, from the width/height ratio with a floor of 0.75. Example with
     * singleWidth 500: 300x600 gives ratio 0.5, clamped to 0.75, so the height is 666; 800x600
     * gives ratio 1.333, so the height is 375.
     */
    fun setImageWH(width: Float, height: Float, iv: View, singleWidth: Int) {
        var finalWidth: Float
        var finalHeight: Float
        var scale = width / height
        if (scale <= 0.75f) {
            finalWidth = 0.75f
            finalHeight = 1f
            finalWidth = finalWidth / finalHeight
        } else {
            finalWidth = width
            finalHeight = height
            /** 计算宽度与高度的比 */
            finalWidth = finalWidth / finalHeight
        }
        // The Float result is truncated by toInt, not rounded.
        iv.layoutParams.height = ((singleWidth / finalWidth).toInt())
    }


    /**
     * Holders are reused, so setData resets visibility, background, image requests and listeners
     * before applying the new item.
     */
    inner class MyPublishViewHolder(view: View) : BaseViewHolder<ActivityBean>(view) {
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
         * Half of the screen width after subtracting 10 dp, in pixels; used as the card width when
         * deriving heights.
         */
        val singleWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(
            context, 10f
        )) / 2
        /**
         * Kept so a pending bitmap load from an earlier binding can be cleared before this holder
         * shows another item.
         */
        private var coverTarget: SimpleTarget<Bitmap>? = null

        override fun setData(bean: ActivityBean) {
            super.setData(bean)
            // These two resets undo what a previous "text" item may have left on the reused views.
            tv_pic_content.visibility = View.GONE
            fl_content.background = null
            var url = ""
            // Picks the cover URL per category; for "text" and unknown categories url stays empty.
            when (bean.category) {
                "activity" -> {
                    iv_cover?.visibility = View.VISIBLE
                    url = AppUtils.fetchActivityFirstPic(bean)
                    iv_tag_type.visibility = View.VISIBLE
                    iv_tag_type.setImageResource(R.mipmap.icon_small_activity)
                }
                "image" -> {
                    iv_cover?.visibility = View.VISIBLE
                    url = AppUtils.fetchActivityFirstPic(bean)
                    // Elvis binds tighter than the comparison, so this reads (size or 0) > 1, and
                    // a null pics list hides the badge.
                    if (bean.pics?.size ?: 0 > 1) {
                        iv_tag_type.visibility = View.VISIBLE
                        iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        iv_tag_type.visibility = View.GONE
                    }
                }
                "video" -> {
                    iv_cover?.visibility = View.VISIBLE
                    url = bean.coverUrl ?: ""
                    iv_tag_type.visibility = View.VISIBLE
                    iv_tag_type.setImageResource(R.mipmap.icon_small_play)
                }
                "text" -> {
                    tv_pic_content.visibility = View.VISIBLE
                    iv_tag_type.visibility = View.GONE
                    iv_cover?.visibility = View.INVISIBLE
                    //随机取背景
                    val index = (0..3).random()
                    when (index) {
                        0 -> fl_content.setBackgroundResource(R.drawable.bg_image_text)
                        1 -> fl_content.setBackgroundResource(R.drawable.bg_image_text_2)
                        2 -> fl_content.setBackgroundResource(R.drawable.bg_image_text_3)
                        3 -> fl_content.setBackgroundResource(R.drawable.bg_image_text_4)
                    }
                    imageView?.visibility = View.INVISIBLE
                }
                "business" -> {
                    iv_cover?.visibility = View.VISIBLE
                    // Business items use the bar logo as their cover, while the badge still
                    // depends on pics.
                    url = bean.barDetail?.logo ?: ""
                    if (bean.pics?.size ?: 0 > 1) {
                        iv_tag_type.visibility = View.VISIBLE
                        iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        iv_tag_type.visibility = View.GONE
                    }
                }
                "attendance" -> {
                    iv_cover?.visibility = View.VISIBLE
                    url = AppUtils.fetchActivityFirstPic(bean)
                    if (bean.pics?.size ?: 0 > 1) {
                        iv_tag_type.visibility = View.VISIBLE
                        iv_tag_type.setImageResource(R.mipmap.icon_small_several_pic)
                    } else {
                        iv_tag_type.visibility = View.GONE
                    }
                }
                else -> iv_tag_type.visibility = View.GONE
            }

            Glide.with(context).load("${bean.userDetail?.avatar}${AppUtils.picthum}")
                .into(iv_avatar)

            // Hides the title view when the title is null or empty; makeContent runs only when
            // there is text.
            if (AppUtils.getActivityTitle(bean).isNullOrEmpty()) {
                tv_content.visibility = View.GONE
            } else {
                tv_content.visibility = View.VISIBLE

                // Mentions in the title navigate to the mentioned user's detail route, but only
                // when the item has userDetail.
                makeContent(tv_content, AppUtils.getActivityTitle(bean), bean.mentionUserIds, 0) { id ->
                    if (bean.userDetail != null) {
                        ARouter.getInstance().build("/user/detail")
                            .withString("userId", id)
                            .navigation()
                    }
                }
            }

            // Records where the finger went down so the double-tap animation can start at that
            // spot.
            cd_v.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {

                    if (event.action == MotionEvent.ACTION_DOWN) {
                        //获取cd_v的坐标
                        val location = IntArray(2)
                        cd_v.getLocationOnScreen(location)
                        touchPoint = Point(event.rawX.toInt(), event.rawY.toInt())
                    }
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still fires.
                    return false
                }
            })

            cd_v.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A tap on a different item drops the earlier hit time.
                    if (mLastHitItem !== bean) mHits = LongArray(2)
                    mLastHitItem = bean
                    // Shifts the older hit time into slot 0 before the newest is written to slot
                    // 1.
                    System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                    //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于500，即双击
                    mHits[mHits.size - 1] = SystemClock.uptimeMillis()

                    // Runs on this thread's looper after 510 ms, just past the 500 ms window.
                    // Example: taps at 1000 and 1300 post runs at 1510 and 1810; the second tap
                    // sets mHasDoubleClick, so neither run navigates; the 1810 run brings
                    // mHasDoubleTime to 2 and clears both flags.
                    Handler().postDelayed({
                        mHasDoubleTime++
                        if (!mHasDoubleClick) {
                            //这里触发单击事件
                            if (bean.category == "video") {
                                context.startActivity(
                                    Intent(context, AliyunPlayerActivity::class.java)
                                        .putExtra("activityId", bean.activityId)
                                        .putExtra("userId", MyApp.instance().userInfo.userId)
                                        .putExtra("videoFromType", 3)
                                )
                            } else {
                                context.startActivity(
                                    Intent(context, NewActivityDetailActivity::class.java)
                                        .putExtra("PassActivityItemID", bean.id)
                                )
                            }
                            // After a single tap the counter restarts at zero, so only the two
                            // runs of a double tap reach the reset below.
                            mHasDoubleTime = 0
                        }
                        if (mHasDoubleTime == 2) {
                            mHasDoubleClick = false
                            mHasDoubleTime = 0
                        }
                        // Cleared after every run so a later tap cannot pair with one from before
                        // the delay.
                        mHits = LongArray(2)
                    }, 510)
                    //双击时间间隔判断
                    if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                        // Reached when slot 0 holds a tap on this same item from at most 500 ms
                        // ago; an already liked item is not changed, but the flag and the
                        // animation event still fire.
                        if (bean.hasLike == 0) {
                            iv_like_like.setChecked(true, true)
                            bean.hasLike = 1
                        }
                        mHasDoubleClick = true
                        //发eventbus
                        Bus.send(ShowAnimEvent(touchPoint))
                    }
                }
            })

            makeContent(tv_pic_content, AppUtils.getActivityTitle(bean), bean.mentionUserIds, 1) { id ->
                if (bean.userDetail != null) {
                    ARouter.getInstance().build("/user/detail")
                        .withString("userId", id)
                        .navigation()
                }
            }

            tv_nickname.text = bean.userDetail?.nickname ?: ""
            tv_love_number.text = bean.likeCount.toString()

            // Text cards get a fixed height of singleWidth/0.75, since 1:2 is below the 0.75
            // floor; other cards wrap their content.
            if (bean.category == "text") {
                setImageWH(1f, 2f, fl_content, singleWidth)
            } else {
                fl_content.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                fl_content.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // Both the view request and the bitmap target are cleared, so a slow load for the
            // previous item cannot land on this card.
            Glide.with(context).clear(iv_cover)
            iv_cover.setImageDrawable(null)
            Glide.with(context).clear(coverTarget)
            coverTarget = null
            // A zero stored width or height means the ratio must come from the image itself, so
            // the bitmap is loaded first and the height is set before it is shown.
            if (bean.width == 0.0f || bean.height == 0.0f) {
                coverTarget = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.bg_empty_square)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            var finalWidth: Float
                            var finalHeight: Float
                            // Same clamp as setImageWH, applied to the real bitmap size.
                            var scale = resource.width / resource.height.toFloat()
                            if (scale <= 0.75f) {
                                finalWidth = 0.75f
                                finalHeight = 1f
                                finalWidth = finalWidth / finalHeight
                            } else {
                                finalWidth = resource.width.toFloat()
                                finalHeight = resource.height.toFloat()
                                /** 计算宽度与高度的比 */
                                finalWidth = finalWidth / finalHeight
                            }
                            iv_cover.layoutParams.height = ((singleWidth / finalWidth).toInt())
                            iv_cover.setImageBitmap(resource)
                        }
                    })
            } else {
                setImageWH(bean.width, bean.height, iv_cover, singleWidth)
                Glide.with(context).load(url).into(iv_cover)
            }

            // Shows the stored like state before the listener for this item is attached.
            if (bean.hasLike == 1) {
                iv_like_like.setChecked(true)
            } else {
                iv_like_like.setChecked(false)
            }
            // Replaces the listener from any earlier binding of this holder, so requests always
            // use the current bean.
            iv_like_like.setOnCheckStateChangeListener(object : ShineButton.OnCheckedChangeListener {
                override fun onCheckedChanged(view: View?, checked: Boolean) {
                    if (checked) {
                        // The count and hasLike change only after the server reports success, so
                        // the counter never shows an unconfirmed like.
                        HttpHelper.getInstance().postZanSome(bean.id,
                            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                public override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)

                                    //...点赞成功
                                    bean?.likeCount = bean.likeCount.plus(1)
                                    bean?.hasLike = (1)
                                    tv_love_number.text = bean.likeCount.toString()
                                }

                                public override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    ToastUtil.showToast(context, msg)
                                    // On failure the item is marked as not liked and the button is
                                    // turned off again.
                                    bean.hasLike = 0
                                    iv_like_like.setChecked(false)
                                }
                            })
                    } else {
                        // On failure of an unlike, the button goes back on; hasLike and the count
                        // keep their old values.
                        HttpHelper.getInstance().postDisZanSome(bean.id,
                            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                public override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)

                                    //...取消点赞成功
                                    bean?.likeCount = bean.likeCount.minus(1)
                                    bean?.hasLike = (0)
                                    tv_love_number.text = bean.likeCount.toString()
                                }

                                public override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    ToastUtil.showToast(context, msg)
                                    iv_like_like.setChecked(true)
                                }
                            })
                    }
                }
            })

            // Tapping the count toggles the like button, which sends the same requests as tapping
            // the button.
            tv_love_number
                .setOnClickListener { view ->
                    iv_like_like.setChecked(!iv_like_like.isChecked, true)
                }
        }
    }
}
