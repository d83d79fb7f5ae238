/*
 * Feeds a RecyclerView with a scrollable list of activity posts, with an optional promotional
 * banner as the first row whenever bannerData is non-empty. getItemCount and getItemViewType shift
 * every data index by one when that banner exists, and onBindViewHolder repeats the same offset to
 * find the ActivityBean for a row. Each post row is bound from one shared layout whose sections
 * are shown or hidden by category, media count and topic. Clicks, likes and double taps go out
 * through OnItemClickListener, and double-tap likes also send a ShowAnimEvent carrying the last
 * touch point. The host forwards lifecycle calls through onResume/onPause and can switch distance
 * labels with setFocusType.
 */
package com.fendetra.corgi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.adapter.CorgiBannerAdapter
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BannerBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.event.ShowAnimEvent
import com.fendetra.commonmodule.util.AdapterHelper
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.NumberUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.SampleCoverVideo
import com.fendetra.commonmodule.widget.TagLayout
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.BussinessMainRedActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.eightbitlab.rxbus.Bus
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.welrenor.x.spedit.view.SpXTextView
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import org.jetbrains.anko.onClick

/**
 * topic changes only the location line of image-style rows: when it is empty they show the address
 * alone, otherwise the relative creation time before the address.
 */
class ActivityRecommendAdapter(private val context: Context, private val dataList: ArrayList<ActivityBean>,
                               private val bannerData: ArrayList<BannerBean>, private val topic: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Banner ids already reported to analytics, so each banner's show event is sent at most once
     * per adapter instance.
     */
    private val shownList = ArrayList<String>()
    /**
     * Last ACTION_DOWN position relative to the touched media view, shared by all rows and read
     * when a like animation is requested.
     */
    var touchPoint: Point? = null
    /**
     * Recreated on every video bind and handed to AdapterHelper together with the cover URL.
     */
    var imageView: ImageView? = null
    /**
     * A single builder reused for every video row's player setup.
     */
    var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = GSYVideoOptionBuilder()
    /**
     * Holds the header banner from the most recent bind of row 0, so onResume/onPause only affect
     * that instance.
     */
    var banner: Banner<*, *>? = null
    /**
     * Restarts the header banner's paging; it does nothing until row 0 has been bound with banner
     * data.
     */
    fun onResume() {
        banner?.start()
    }

    fun onPause() {
        banner?.stop()
    }

    private    var itemListener: OnItemClickListener? = null
    // Tap timestamps used to tell a single tap from a double tap
    private var mHits = LongArray(2)
    /**
     * Item that received the previous tap; a tap on a different item clears mHits so taps on two
     * posts never count as a double tap.
     */
    private var mLastHitItem: ActivityBean? = null
    /**
     * Set by the second tap of a double tap so the pending single-tap runnables skip opening the
     * picture viewer.
     */
    private var mHasDoubleClick = false
    /**
     * Counts delayed tap runnables that have run since the last reset; reaching 2 means both
     * runnables of a double tap have finished.
     */
    private var mHasDoubleTime = 0

    fun setOnItemClickListener(litstener: OnItemClickListener) {
        this.itemListener = litstener
    }
    /**
     * mLat, mLng and mFocusType are only written by setFocusType and read when the distance label
     * is built.
     */
    var mLat: Double = 0.toDouble()
    var mLng: Double = 0.toDouble()
    var mFocusType: Int = 0

    /**
     * Only type 3 (the header banner) gets its own layout; every other type shares one activity
     * layout and is told apart later by visibility toggles.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 3) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false)
            return BannerViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_activity_for_adapter, parent, false)
            return ActivityViewHolder(itemView)
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType(0) can only return 3 when bannerData is non-empty, because the data
        // categories map to 0, 1, 2 or 4, so this tests "does a header exist".
        if (getItemViewType(0) == 3 && position == 0) {
            val bannerViewHolder = holder as BannerViewHolder
            banner = bannerViewHolder.banner
            if (bannerData.size > 0) {
                bannerViewHolder.ll_banner.visibility = View.VISIBLE
                // Banner height is 30% of the screen width minus two dp_10 margins, e.g. a 1080 px
                // screen with dp_10 = 30 px gives (1080 − 60) × 0.3 = 306 px.
                val height = (DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_10)*2)*0.3
                bannerViewHolder.banner.layoutParams.height = height.toInt()
                bannerViewHolder.banner.requestLayout()
                (banner as Banner<Any?, BannerAdapter<Any?, *>>).setAdapter(CorgiBannerAdapter(bannerData, context) as BannerAdapter<Any?, *>)
                banner!!.setIndicator(CircleIndicator(context))
                // A new listener is added on every bind of row 0; the shownList check keeps
                // repeated callbacks from sending duplicate analytics events.
                banner!!.addOnPageChangeListener(object : OnPageChangeListener{
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        if (!shownList.contains(bannerData[position].id)) {
                            val map = HashMap<String, Any>()
                            // Every banner field is force-unwrapped, so a banner with a null url,
                            // urlType, id or title throws here when its page is selected.
                            map["banner_url"] = bannerData[position].url!!
                            map["banner_url_type"] = bannerData[position].urlType!!
                            map["banner_id"] = bannerData[position].id!!
                            map["banner_title"] = bannerData[position].title!!
                            MobclickAgent.onEventObject(context.applicationContext, "banner_show", map)
                            shownList.add(bannerData[position].id)
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }

                })
            }
            else {
                bannerViewHolder.ll_banner.visibility = View.GONE
            }
            // The banner row has no ActivityBean, so binding stops before the post logic below.
            return
        }
        val pos: Int
        val item:  ActivityBean
        // Removes the header offset: with a banner, adapter position 1 maps to dataList[0]; pos
        // keeps that data index for listener callbacks.
        if (getItemViewType(0) == 3) {
            item = dataList[position -1]
            pos = position -1
        } else {
            item = dataList[position]
            pos = position
        }
        val activityViewHolder = holder as ActivityViewHolder
        // Video posts hide the picture indicator and let AdapterHelper configure the player;
        // position is passed as the adapter position, header included.
        if (item.category == "video"){
            activityViewHolder.video_item_player.visibility = View.VISIBLE
            activityViewHolder.vp.visibility = View.VISIBLE
            activityViewHolder.iv_signle.visibility = View.VISIBLE
            imageView = ImageView(context)
            activityViewHolder.indicator.visibility = View.GONE
            AdapterHelper.gennerateSettingVideo(context, gsyVideoOptionBuilder!!,
                    activityViewHolder.video_item_player, imageView, item.coverUrl, item.videoUrl, position, 0, "recommend")
        }
        else {
            // Non-video posts with at least one picture show the media frame; posts without
            // pictures fall to the branch further down, which hides it.
            if (item.pics?.size ?: 0 > 0){
                activityViewHolder.video_item_player.visibility = View.GONE
                activityViewHolder.fram.visibility = View.VISIBLE
                val pics = item.pics!!
                // The image_pub view is shown only on the last data row.
                if (pos == dataList.size - 1) {
                    activityViewHolder.pub.visibility = View.VISIBLE
                }
                else {
                    activityViewHolder.pub.visibility = View.GONE
                }
                val width = DensityUtil.getScreenWidth(context).toFloat()
                // Media height is the screen width divided by the aspect ratio, with ratios below
                // 0.75 clamped so tall images are capped at 4:3 portrait; e.g. width 1080 and
                // ratio 1.0 give 1080 px, ratio 0.5 gives 1080 / 0.75 = 1440 px.
                val ratio = item.width / item.height
                val height1 = width / if (ratio <= 0.75) 0.75f else ratio
                activityViewHolder.iv_signle.layoutParams.height = height1.toInt()
                activityViewHolder.vp.layoutParams.height = height1.toInt()
                activityViewHolder.fram.layoutParams.height = height1.toInt()
                if (pics.size == 1) {
                    activityViewHolder.vp.visibility = View.GONE
                    activityViewHolder.iv_signle.visibility = View.VISIBLE
                    activityViewHolder.indicator.visibility = View.GONE
                    Glide.with(context)
                            .load(pics[0].picUrl + AppUtils.focusPics)
                            .placeholder(R.mipmap.bg_empty_square)
                            .into(activityViewHolder.iv_signle)
                    // Returning false keeps the event flowing, so the click listener below still
                    // fires after the touch point is recorded.
                    activityViewHolder.iv_signle.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            val loc = IntArray(2)
                            activityViewHolder.iv_signle.getLocationOnScreen(loc)
                            touchPoint = Point(event.rawX.toInt() - loc[0], event.rawY.toInt() - loc[1])
                        }
                        false
                    }
                    // Double-tap detection: mHits keeps the two latest tap times, and a tap whose
                    // earlier partner is within 500 ms is a double tap. Each tap also posts a 510
                    // ms runnable; single tap at t = 0 → runnable at 510 sees no double click and
                    // opens the pictures. Taps at 0 and 300 → the second sets mHasDoubleClick, the
                    // runnable at 510 skips opening, and the one at 810 brings mHasDoubleTime to 2
                    // and resets both flags.
                    activityViewHolder.iv_signle.onClick {
                        if (mLastHitItem !== item) mHits = LongArray(2)
                        mLastHitItem = item
                        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                        Handler().postDelayed({
                            mHasDoubleTime++
                            if (!mHasDoubleClick) {
                                itemListener?.clickPics(0, activityViewHolder.iv_signle, pics)
                                mHasDoubleTime = 0
                            }
                            if (mHasDoubleTime == 2) {
                                mHasDoubleClick = false
                                mHasDoubleTime = 0
                            }
                            mHits = LongArray(2)
                        }, 510)
                        // A double tap only likes a post not yet liked, showing likeCount + 1 and
                        // marking hasLike locally; the animation event is sent either way.
                        if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                            //点赞
                            if (item.hasLike == 0) {
                                activityViewHolder.zan.setChecked(true, true)
                                activityViewHolder.tv_love.text = (item.likeCount + 1).toString()
                                item.hasLike = 1
                            }
                            mHasDoubleClick = true
                            Bus.send(ShowAnimEvent(touchPoint))
                        }
                    }
                } else {
                    activityViewHolder.video_item_player.visibility = View.GONE
                    activityViewHolder.vp.visibility = View.VISIBLE
                    activityViewHolder.iv_signle.visibility = View.GONE
                    activityViewHolder.indicator.visibility = View.VISIBLE
                    // Same touch-point capture as the single-image case, taken from the banner
                    // pager so the like animation appears where the finger landed.
                    activityViewHolder.vp.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            val loc = IntArray(2)
                            activityViewHolder.vp.getLocationOnScreen(loc)
                            touchPoint = Point(event.rawX.toInt() - loc[0], event.rawY.toInt() - loc[1])
                        }
                        false
                    }
                    val adapter = MyBannerAdapter(pics as ArrayList<PicBean>, context, activityViewHolder.vp)
                    // Same double-tap logic as the single image, except the click hands back the
                    // tapped index, view and the pictures as a JSON string, which is parsed only
                    // when the delayed single tap actually opens the viewer.
                    adapter.setOnItemClickListener { s, view2, i ->
                        if (mLastHitItem !== item) mHits = LongArray(2)
                        mLastHitItem = item
                        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                        Handler().postDelayed({
                            mHasDoubleTime++
                            if (!mHasDoubleClick) {
                                val items = JSON.parseArray(s, PicBean::class.java) as List<PicBean>
                                itemListener?.clickPics(i, view2, items)
                                mHasDoubleTime = 0
                            }
                            if (mHasDoubleTime == 2) {
                                mHasDoubleClick = false
                                mHasDoubleTime = 0
                            }
                            mHits = LongArray(2)
                        }, 510)
                        if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                            //点赞
                            if (item.hasLike == 0) {
                                activityViewHolder.zan.setChecked(true, true)
                                activityViewHolder.tv_love.text = (item.likeCount + 1).toString()
                                item.hasLike = 1
                            }
                            mHasDoubleClick = true
                            Bus.send(ShowAnimEvent(touchPoint))
                        }
                    }
                    (activityViewHolder.vp as Banner<Any?, BannerAdapter<Any?, *>>).setAdapter(adapter as BannerAdapter<Any?, *>)
                    // Multi-picture posts page manually; the "current/total" text below starts at
                    // 1 on every bind and follows page selection.
                    activityViewHolder.vp.isAutoLoop(false)

                    activityViewHolder.indicator.text = "1" + "/" + pics.size
                    activityViewHolder.vp.addOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                        }

                        override fun onPageSelected(position: Int) {
                            activityViewHolder.indicator.text = (position + 1).toString() + "/" + pics.size
                        }

                        override fun onPageScrollStateChanged(state: Int) {

                        }

                    })
                }
            }
            else {
                activityViewHolder.fram.visibility = View.GONE
                activityViewHolder.indicator.visibility = View.GONE
                // Text-only posts hide the media and indicator but still keep the last-row
                // image_pub rule.
                activityViewHolder.pub.visibility = if (pos == dataList.size - 1) View.VISIBLE else View.GONE
            }

        }

        if (item.userDetail?.nickname != null) {
            activityViewHolder.tv_nickname.text = item.userDetail!!.nickname
        }
        // Shows the share label while the count is 0, otherwise the number.
        activityViewHolder.tv_share.text = (if (item.shareCount == 0) "分享" else item.shareCount.toString())
        item.userDetail?.let {
            Glide.with(context).load(AppUtils.fetchUserAvatar(context, it)).centerCrop().placeholder(R.mipmap.icon_default).into(activityViewHolder.riv_head)
            activityViewHolder.riv_head.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    itemListener?.clickAvatar(it.userId)
                }

            })
        }
        // This listener replaces the one set just above, so the avatar tap reads userDetail at
        // click time and does nothing when it or its userId is null.
        activityViewHolder.riv_head.setOnClickListener {
            if (item.userDetail?.userId != null) {
                itemListener?.clickAvatar(item.userDetail?.userId!!)
            }
        }
        // The tv_type badge is shown only for "business" posts (view type 1).
        if (getItemViewType(position) == 1) {
            activityViewHolder.tv_type.visibility = View.VISIBLE
        }
        else {
            activityViewHolder.tv_type.visibility = View.GONE
        }
        // Reset on every bind because the holder may be recycled from another row.
        activityViewHolder.tv_add_comment.text = "添加评论..."
        var timeByCur: String = ""
        // createTime is turned into a relative label; any parse failure leaves timeByCur empty, so
        // the location line shows only the address.
        if (item.createTime != null) {
            try {

                val timeByLong = DateUtil.parseTimeDetailByLine(item.createTime)
                val cal = Calendar.getInstance()
                cal.timeInMillis = timeByLong
                timeByCur = DateUtil.compareAndDate(cal)
            } catch (e: Exception) {

            }

        }
        var time: String?
        val pre = "前 "
        // Types 2 and 4 ("attendance", "image", "video") use the image footer with the current
        // user's avatar and a comment shortcut; "user", "business" and unknown categories use the
        // activity footer.
        if (getItemViewType(position) == 2 || getItemViewType(position) == 4) {
            activityViewHolder.ll_btm_image.visibility = View.VISIBLE
            activityViewHolder.ll_btm_activity.visibility = View.GONE
            Glide.with(context).load(MyApp.instance().userAvatar).centerCrop().placeholder(R.mipmap.icon_default).into(activityViewHolder.single_avatar)

            activityViewHolder.ll_btm_image.onClick {
                Log.e("typemm",""+getItemViewType(position))
                itemListener?.commentImageIm(pos, item.id!!)
            }
            activityViewHolder.fl_layout_activity.visibility = View.GONE
            // Content made of whitespace only counts as empty and hides the text block.
            if (item.content != null && item.content?.trim()?.isNotEmpty()!!){
                activityViewHolder.fl_layout_image.visibility = View.VISIBLE
                activityViewHolder.tv_image_content.text = item.content
            }
            else {
                activityViewHolder.fl_layout_image.visibility = View.GONE
            }

            // Only the first topic is shown, and a topic whose text is the literal "null" is
            // treated as missing.
            if (item.topicDetails != null && item.topicDetails!!.isNotEmpty() && item.topicDetails!![0] != null && item.topicDetails!![0].topic.trim() != "null"){
                activityViewHolder.tv_topic.visibility = View.VISIBLE
                activityViewHolder.tv_topic.setTagContent(item.topicDetails!![0])
            }
            else {
                activityViewHolder.tv_topic.visibility = View.GONE
            }
            if (topic.isEmpty()) {
                if (item.address.isNullOrEmpty()) {
                    activityViewHolder.tv_time_local.visibility = View.GONE
                } else {
                    activityViewHolder.tv_time_local.visibility = View.VISIBLE
                    activityViewHolder.tv_time_local.text = item.address ?: ""
                }
            } else {
                activityViewHolder.tv_time_local.visibility = View.VISIBLE
                activityViewHolder.tv_time_local.text = "$timeByCur ${item.address ?: ""}"
            }
        }
        else {
            activityViewHolder.ll_btm_image.visibility = View.GONE
            activityViewHolder.ll_btm_activity.visibility = View.VISIBLE
            activityViewHolder.fl_layout_activity.visibility = View.VISIBLE
            activityViewHolder.fl_layout_image.visibility = View.GONE
            // signUpStatus -1 means sign-up is open; any other value gets the closed label. When
            // sign-up users exist, the label is replaced by the count below.
            if (item!!.signUpStatus != -1) {
                activityViewHolder.sign_in.text = "不可报名"
            } else {
                activityViewHolder.sign_in.text = "马上报名"
            }
            val arrayList = ArrayList<CircleImageView>()
            arrayList.add(activityViewHolder.sign_avatar_0)
            arrayList.add(activityViewHolder.sign_avatar_1)
            arrayList.add(activityViewHolder.sign_avatar_2)
            // Up to three avatar slots are used: slot i shows user i, and the range size..2 hides
            // the rest, e.g. two users show slots 0–1 and hide slot 2.
            if (item!!.signUpUsers != null && item!!.signUpUsers!!.size > 0) {
                activityViewHolder.sign_in.visibility = View.VISIBLE
                (0..item!!.signUpUsers!!.size - 1).forEach {
                    arrayList[it].visibility = View.VISIBLE
                    Glide.with(context).load(item?.signUpUsers?.get(it)!!.signUpUserAvatar).placeholder(R.mipmap.icon_default).into(arrayList[it])
                }
                for (i in item!!.signUpUsers!!.size..2) {
                    arrayList[i].visibility = View.GONE
                }
                activityViewHolder.sign_in.text = item!!.signUpCount.toString() + "人报名"
            } else {
                for (it in arrayList)
                    it.visibility = View.GONE
                activityViewHolder.sign_in.visibility = View.GONE
            }

            // Activity-style rows show absolute time, the "前 " suffix and the address, unlike the
            // relative label used by image rows.
            val timeByLong = DateUtil.parseTimeDetailByLine(item.createTime)
            time = DateUtil.getTime(timeByLong.toLong())
            activityViewHolder.tv_time_local.text = "$time$pre${item.address ?: ""}"
        }
        // Comment and more-menu taps pass the data index pos, not the adapter position.
        activityViewHolder.ll_comment.onClick {
            itemListener?.toCommentActivity(pos, item)
        }
        activityViewHolder.iv_more_image.onClick {
            itemListener?.clickMore(item)
        }
        // Like count without the viewer's own like, so toggling shows base + 1 or base; e.g.
        // likeCount 5 with hasLike 1 gives base 4, showing 5 when checked and 4 when unchecked,
        // with "点赞" shown instead of 0.
        val baseLikeCount = item.likeCount - (if (item.hasLike == 1) 1 else 0)
        // UI updates and the checkChange callback happen only when a listener is registered; the
        // item's hasLike and likeCount are not changed here.
        activityViewHolder.zan.setOnCheckStateChangeListener { view, checked ->
            if (itemListener != null) {
                if (checked) {
                    Log.e("lll1l1", item.likeCount.toString())
                    Bus.send(ShowAnimEvent(touchPoint))
                    activityViewHolder.tv_love.text = (baseLikeCount + 1).toString()
                } else {
                    Log.e("lll1l2", item.likeCount.toString())
                    activityViewHolder.tv_love.text = if (baseLikeCount == 0) "点赞" else baseLikeCount.toString()
                }
                itemListener?.checkChange(item, checked, pos)
            }
        }
        // Focus type 0 uses DistanceUtil from the bean's coordinates; any other value measures the
        // straight-line distance in metres from the point stored by setFocusType, prefixed with
        // "距站点".
        val text = if (mFocusType == 0) DistanceUtil.calculateDistance(context, item.lat, item.lng) else {
            "距站点" + NumberUtil.formatNumber(AMapUtils.calculateLineDistance(LatLng(mLat, mLng), LatLng(item.lat, item.lng)).toInt())}
        activityViewHolder.tv_local.text = " · $text"
//        时:分
        val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm")

        // signUpTime must match "yyyy/MM/dd HH:mm"; a time at or after now gets the "后 " suffix, a
        // past one "前 ", and an unparsable value becomes an empty string.
        if (item.signUpTime != null) {
            time = try {
                val timeByLong: String = DateUtil.getTime(formatter.parse(item.signUpTime).time)
                try {
                    timeByLong + if (Date().time - formatter.parse(item.signUpTime).time <= 0) "后 " else pre
                } catch (e: Exception) {
                    timeByLong
                }
            } catch (e: Exception) {
                ""
            }
        }
        else {
            time = ""
        }
        // The bar card appears only for attendance posts that carry barDetail and opens that
        // business by its barId.
        if (item.category == "attendance") {
            if (item.barDetail != null) {
                val barDetail = item.barDetail!!
                activityViewHolder.rl_bar.visibility = View.VISIBLE
                activityViewHolder.tv_bar_name.text = barDetail.barName
                activityViewHolder.tv_bar_name.paint.isFakeBoldText = true
                activityViewHolder.tv_bar_addr.text = barDetail.address
                Glide.with(context).load(barDetail.logo).placeholder(R.mipmap.icon_default).into(activityViewHolder.iv_bar_image)
                activityViewHolder.rl_bar.onClick {
                    context.startActivity(Intent(context, BussinessMainRedActivity::class.java).putExtra("bId", item.barDetail!!.barId))
                }
            }
            else {
                activityViewHolder.rl_bar.visibility = View.GONE
            }

        }else {
            activityViewHolder.rl_bar.visibility = View.GONE
        }
        // A referenced activity reuses the same card and overrides the bar content and click
        // target set above.
        if (!item.refActivityId.isNullOrEmpty()) {
            activityViewHolder.rl_bar.visibility = View.VISIBLE
            activityViewHolder.tv_bar_name.text = item.refActivityTitle
            activityViewHolder.tv_bar_name.paint.isFakeBoldText = true
            activityViewHolder.tv_bar_addr.text = item.refActivityAddress
            Glide.with(context).load(item.refActivityPic).placeholder(R.mipmap.icon_default).into(activityViewHolder.iv_bar_image)
            activityViewHolder.rl_bar.onClick {
                context.startActivity(Intent(context, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", item.refActivityId))
            }
        }
        activityViewHolder.tv_time.text = time
        if (item.activityType != null){
            AppUtils.generateActivityType(context, item.activityType!!, activityViewHolder.tip)
        }
        activityViewHolder.tv_title.text = item.title
        // The whole row opens the item; child views with their own listeners take their taps
        // first.
        holder.itemView.onClick {
            if (itemListener != null)
                this@ActivityRecommendAdapter.itemListener?.clickItem(item)

        }

        // Like state is reapplied after the listener is attached, and the count is then set from
        // the stored likeCount, overriding any text the listener wrote.
        if (item.hasLike == 1) {
            activityViewHolder.zan.setChecked(true)
        } else {
            activityViewHolder.zan.setChecked(false)
        }
        // Zero counts show a word label instead of "0", for likes here and comments below.
        activityViewHolder.tv_love.text = if (item.likeCount == 0) "点赞" else item.likeCount.toString()
        activityViewHolder.tv_love.paint.isFakeBoldText = true
        activityViewHolder.tv_comment.paint.isFakeBoldText = true
        activityViewHolder.tv_share.paint.isFakeBoldText = true
        activityViewHolder.tv_comment.text = if (item.commentCount == 0) "评论" else item.commentCount.toString()



        activityViewHolder.ll_share.visibility = View.VISIBLE

        // Share reports the data index pos.
        activityViewHolder.ll_share.onClick { itemListener?.clickShare(pos) }

    }

    /**
     * One extra row for the header when banners exist, e.g. 10 posts with banners give 11 rows.
     */
    override fun getItemCount(): Int {
        return dataList.size + if (bannerData.size > 0) 1 else 0
    }

    /**
     * Position 0 is the header only when banners exist; otherwise position indexes dataList
     * directly. "attendance" and "image" share type 2, and unknown categories fall back to 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (bannerData.size > 0) {
            if (position == 0) {
                return 3
            }
            else {
                return when (dataList[position -1].category) {
                    "user" -> 0
                    "business" -> 1
                    "attendance" -> 2
                    "video" -> 4
                    "image" -> 2
                    else -> {
                        0
                    }
                }
            }
        }
        else {
            return when (dataList[position].category) {
                "user" -> 0
                "business" -> 1
                "attendance" -> 2
                "video" -> 4
                "image" -> 2
                else -> {
                    0
                }
            }
        }
    }


    /**
     * Caches every view of the shared post layout; onBindViewHolder sets each section's visibility
     * on every bind because rows of different types reuse the same holders.
     */
    inner class ActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_local: TextView = itemView.findViewById(R.id.tv_local) as TextView
        val riv_head: EaseImageView = itemView.findViewById(R.id.riv_avatar) as EaseImageView
        val tv_time_local: TextView = itemView.findViewById(R.id.tv_time_local) as TextView
        val vp: Banner<*, *> = itemView.findViewById(R.id.vp) as Banner<*, *>
        val tv_nickname: TextView = itemView.findViewById(R.id.tv_nickname) as TextView
        val indicator: TextView = itemView.findViewById<View>(R.id.indicator) as TextView
        val fl_layout_activity: FrameLayout = itemView.findViewById(R.id.fl_layout_activity) as FrameLayout
        val fl_layout_image: LinearLayout = itemView.findViewById(R.id.fl_layout_image) as LinearLayout
        val tv_image_content: SpXTextView = itemView.findViewById(R.id.tv_image_content) as SpXTextView
        val sign_avatar_0: CircleImageView = itemView.findViewById(R.id.sign_avatar_0) as CircleImageView
        val sign_avatar_1: CircleImageView = itemView.findViewById(R.id.sign_avatar_1) as CircleImageView
        val sign_avatar_2: CircleImageView = itemView.findViewById(R.id.sign_avatar_2) as CircleImageView
        val sign_in: TextView = itemView.findViewById(R.id.tv_sign_in) as TextView
        val tv_time: TextView = itemView.findViewById(R.id.tv_time) as TextView
        val tv_title: TextView = itemView.findViewById(R.id.tv_title) as TextView
        val tip: TextView = itemView.findViewById(R.id.tv_tip) as TextView
        val tv_type: TextView = itemView.findViewById(R.id.tv_type) as TextView
        val fram: FrameLayout = itemView.findViewById(R.id.fl_fram) as FrameLayout
        val iv_signle: ImageView = itemView.findViewById(R.id.iv_single) as ImageView
        val zan: ShineButton = itemView.findViewById(R.id.po_image0) as ShineButton
        val tv_love: TextView = itemView.findViewById(R.id.tv_love) as TextView
        val single_avatar: CircleImageView = itemView.findViewById(R.id.single_avatar) as CircleImageView
        val tv_comment: TextView = itemView.findViewById(R.id.tv_comment) as TextView
        val tv_add_comment: TextView = itemView.findViewById(R.id.tv_add_comment) as TextView
        val tv_share: TextView = itemView.findViewById(R.id.tv_share) as TextView
        val ll_btm_activity: LinearLayout = itemView.findViewById(R.id.ll_btm_activity) as LinearLayout
        val ll_btm_image: LinearLayout = itemView.findViewById(R.id.ll_btm_image) as LinearLayout
        val ll_comment: LinearLayout = itemView.findViewById(R.id.ll_comment) as LinearLayout
        val ll_share: LinearLayout = itemView.findViewById(R.id.ll_share) as LinearLayout
        val iv_more_image: ImageView = itemView.findViewById(R.id.iv_more_image) as ImageView
        val pub: View = itemView.findViewById(R.id.image_pub)
        val rl_bar: RelativeLayout = itemView.findViewById(R.id.rl_bar) as RelativeLayout
        val iv_bar_image: EaseImageView = itemView.findViewById(R.id.iv_bar_image) as EaseImageView
        val tv_bar_name: TextView = itemView.findViewById(R.id.tv_bar_name) as TextView
        val tv_bar_addr: TextView = itemView.findViewById(R.id.tv_bar_addr) as TextView
        val tv_topic: TagLayout = itemView.findViewById(R.id.tv_topic) as TagLayout

        val video_item_player: SampleCoverVideo = itemView.findViewById(R.id.video_item_player)

    }

    /**
     * Callbacks for row actions; clickPics runs only after the 510 ms double-tap window, and
     * checkChange runs after the like count text is updated.
     */
    interface OnItemClickListener {

        fun clickItem(index: ActivityBean)

        fun toCommentActivity(position: Int, activity: ActivityBean)

        fun clickPics(index: Int, view: ImageView, pics: List<PicBean>)

        fun checkChange(bean: ActivityBean, checked: Boolean, position: Int)

        fun clickShare(position: Int)

        fun clickMore(bean: ActivityBean)
        fun clickAvatar(userId: String)

        fun commentImageIm(position: Int, activityId: String)
    }

    /**
     * The first argument selects the distance mode stored as mFocusType; lng comes before lat
     * here, while they are stored in separate fields. Rebinding is needed for visible rows to pick
     * it up.
     */
    fun setFocusType(position: Int, lng: Double, lat: Double) {
        this.mFocusType = position
        this.mLat = lat
        this.mLng = lng
    }

    /**
     * Holder for the header row; ll_banner is hidden when there is no banner data.
     */
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner: Banner<*, *> = itemView.findViewById(R.id.banner) as Banner<*, *>
        val ll_banner: LinearLayout = itemView.findViewById(R.id.ll_banner) as LinearLayout
    }
}
