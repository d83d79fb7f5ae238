/*
 * Binds a feed of ActivityBean posts into RecyclerView rows. Each row shows a video player, a
 * single image or a paged banner of pictures, then the author header, text, topic, location,
 * sign-up avatars and the like/comment/share bar. onBindViewHolder reads each bean's category to
 * choose between an image-style bottom bar and an activity-style one. It forwards user actions to
 * the one OnItemClickListener set through setOnItemClickListener. Picture taps share one tap
 * history, so two taps within 500 ms like the post and send a ShowAnimEvent instead of opening the
 * pictures. Distance text depends on the mode and point stored by setFocusType, which should be
 * called before rows are bound.
 */
package com.fendetra.corgi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Handler
import android.os.SystemClock
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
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
import com.fendetra.corgi.activity.BussinessMainActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.makeContent
import com.eightbitlab.rxbus.Bus
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.welrenor.x.spedit.view.SpXTextView
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.jetbrains.anko.onClick

/**
 * dataList and topList are the very list objects passed in, not copies, so a caller that changes
 * them sees the changes on the next bind once the adapter is notified.
 */
class ActivityRecommendAdapterV2(
    private var context: Context,
    data: ArrayList<ActivityBean>,
    mlist: ArrayList<AccountBean>,
    var type: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var dataList: ArrayList<ActivityBean> = data
    private var topList: ArrayList<AccountBean> = mlist
    private var shownList: ArrayList<String> = ArrayList()
    /**
     * Raw screen coordinates of the last ACTION_DOWN on a row's picture. It is shared by all rows
     * and sent with ShowAnimEvent on a double tap or a like.
     */
    var touchPoint: Point? = null
    /**
     * Replaced by a fresh ImageView on every video bind and handed to the video setup as the cover
     * view; only the most recently created one is kept here.
     */
    var imageView: ImageView? = null
    /**
     * One option builder, reused for every video row's player setup.
     */
    var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = GSYVideoOptionBuilder()
    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnItemClickListener(litstener: OnItemClickListener) {
        this.itemListener = litstener
    }

    private var itemListener: OnItemClickListener? = null
    /**
     * View type 3 inflates the top-focus layout. Any other type inflates the single post layout,
     * whose sections onBindViewHolder shows or hides per category.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 3) {
            FocusTopViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_top_focus, parent, false))
        } else ActivityViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recommend_activity_for_adapter, parent, false)
        )

    }
    /**
     * Tap times and the double-tap flags below are shared by every row and by both the
     * single-image and banner handlers. The tap history starts again when a tap lands on another
     * item.
     */
    private var mHits = LongArray(2)
    /**
     * Post whose picture was tapped last. It is compared by identity, so a tap on a different post
     * clears mHits before the tap is counted.
     */
    private var mLastHitItem: ActivityBean? = null

    /**
     * 判断是否为感兴趣的用户选项
     */
    private fun isInterestPeople(position: Int): Boolean {
        return !topList.isNullOrEmpty() && (dataList.size >= 2 && position == 2 || dataList.size < 2 && position == dataList.size)
    }

    /**
     * Maps category to view type: "user" 0, "business" 1, "attendance" and "image" 2, "video" 4,
     * and any other value, such as "text", falls back to 0. onBindViewHolder calls this again to
     * choose the business label and the bottom bar.
     */
    override fun getItemViewType(position: Int): Int {
        when (dataList[position].category) {
            "user" -> return 0
            "business" -> return 1
            "attendance", "image" -> return 2
            "video" -> return 4
        }
        return 0
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * mHasDoubleClick is set when a tap is judged the second of a double tap, so the delayed
     * runnables skip opening pictures. mHasDoubleTime counts the runnables run since then and
     * clears the flag once two have run, one per tap.
     */
    private var mHasDoubleClick: Boolean = false
    private var mHasDoubleTime: Int = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = dataList[position]
        // Every bound row is handled as an ActivityViewHolder.
        holder as ActivityViewHolder
        // Video posts hide the single image, the banner and the counter, and pass the cover URL,
        // video URL and this position to AdapterHelper for the player.
        if (bean.category == "video") {
            holder.mCLVideo.visibility = View.VISIBLE
            holder.vp.visibility = View.GONE
            holder.iv_signle.visibility = View.GONE
            imageView = ImageView(context)
            holder.indicator.visibility = View.GONE
            AdapterHelper.gennerateSettingVideo(
                context, gsyVideoOptionBuilder!!,
                holder.video_item_player, imageView,
                bean.coverUrl,
                bean.videoUrl,
                position,
                0, "focus"
            )
        } else {
            // The spacer under the media is shown only on the last row.
            holder.pub.visibility = if (position == dataList.size - 1) View.VISIBLE else View.GONE
            // A null picture list hides the picture frame and counter; an empty list ends in the
            // final else with the same result.
            if(bean.pics == null){
                holder.fram.visibility=View.GONE
                holder.indicator.visibility = View.GONE
            }else if (bean.pics!!.size > 0) {
                if (position == dataList.size - 1) {

                    holder.pub.visibility = View.VISIBLE
                } else {

                    holder.pub.visibility = View.GONE
                }
                holder.mCLVideo.visibility = View.GONE
                holder.fram.visibility = View.VISIBLE
                // Height follows the post's width/height ratio at full screen width, with the
                // ratio raised to at least 0.75, so a tall picture is at most 4/3 of the screen
                // width high. Example: screen 1080 and a post 800 by 1200 give 0.667, raised to
                // 0.75, so height 1440; a post 1200 by 800 gives 1.5 and height 720.
                val width = DensityUtil.getScreenWidth(context)

                var h = bean.width / bean.height
                if (h <= 0.75f) {
                    h = 0.75f
                }
                val height = width / h
                // The single image, the banner and their frame all get the same height, so
                // whichever is visible fills the frame.
                holder.iv_signle.layoutParams.height = height.toInt()
                holder.vp.layoutParams.height = height.toInt()
                holder.fram.layoutParams.height = height.toInt()
                if (bean.pics!!.size == 1) {
                    holder.vp.visibility = View.GONE
                    holder.iv_signle.visibility = View.VISIBLE
                    holder.indicator.visibility = View.GONE
                    // AppUtils.focusPics is appended to the picture URL before loading.
                    Glide.with(context).load(bean.pics!![0].picUrl + AppUtils.focusPics)
                        .placeholder(R.mipmap.bg_empty_square)
                        .into(holder.iv_signle)
                    // Records where the finger went down in raw screen coordinates; returning
                    // false lets the click listener still receive the tap.
                    holder.iv_signle.setOnTouchListener { v, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            val location = intArrayOf(0, 0)
                            holder.iv_signle.getLocationOnScreen(location)
                            touchPoint = Point(event.rawX.toInt(), event.rawY.toInt())
                        }
                        false
                    }
                    // Each tap shifts mHits left, stores the current uptime last and posts a
                    // runnable 510 ms later. If the previous tap was within 500 ms, the post is
                    // liked once, the animation event is sent and mHasDoubleClick stops the
                    // runnables from opening pictures. Example: taps at 1000 and 1300 give mHits
                    // [1000, 1300], and 1000 >= 800 makes it a double tap. The runnable at 1510
                    // sees the flag and skips. The one at 1810 is the second, so it clears the
                    // flag and the counter.
                    holder.iv_signle.onClick {
                        //双击 & 单击
                        if (mLastHitItem !== bean) mHits = LongArray(2)
                        mLastHitItem = bean
                        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                        //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于500，即双击
                        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                        // A lone tap reaches this runnable with mHasDoubleClick false and opens
                        // the pictures at index 0. In every case mHits is then cleared, so a later
                        // tap starts a new pair.
                        Handler().postDelayed({
                            mHasDoubleTime += 1
                            if (!mHasDoubleClick) {
                                itemListener?.clickPics(0, holder.iv_signle, bean.pics!!)
                                mHasDoubleTime = 0
                            }
                            if (mHasDoubleTime == 2) {
                                mHasDoubleClick = false
                                mHasDoubleTime = 0

                            }
                            mHits = LongArray(2)
                        }, 200 + 310)

                        // mHits[0] is the previous tap, or 0 after a reset, so only a second tap
                        // within 500 ms passes. The hasLike check keeps repeated double taps from
                        // raising the shown count again; the text shows likeCount + 1 while
                        // likeCount itself stays as it was.
                        if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                            if (bean.hasLike == 0) {
                                holder.zan.setChecked(true, true)
                                holder.tv_love.text = (bean.likeCount + 1).toString()
                                bean.hasLike = 1
                            }
                            mHasDoubleClick = true
                            Bus.send(ShowAnimEvent(touchPoint))


                        }
                    }
                } else {
                    // Several pictures use the paged banner with a "current/total" counter.
                    holder.indicator.visibility = View.VISIBLE
                    holder.mCLVideo.visibility = View.GONE
                    holder.vp.visibility = View.VISIBLE
                    holder.iv_signle.visibility = View.GONE
                    // Same touch recording as for the single image, applied to the banner.
                    holder.vp.setOnTouchListener { v, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            val location = intArrayOf(0, 0)
                            holder.vp.getLocationOnScreen(location)
                            touchPoint = Point(event.rawX.toInt(), event.rawY.toInt())
                        }
                        false
                    }
                    // The banner's click callback gives the pictures as JSON text, the tapped view
                    // and the tapped index. The same double-tap logic as the single image runs
                    // here, and the index is passed through to clickPics.
                    val adapter =MyBannerAdapter(bean.pics as ArrayList<PicBean>, context, holder.vp)
                    adapter.setOnItemClickListener { pics, v, i ->
                        //双击 & 单击
                        if (mLastHitItem !== bean) mHits = LongArray(2)
                        mLastHitItem = bean
                        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                        Handler().postDelayed({
                            mHasDoubleTime += 1
                            if (!mHasDoubleClick) {
                                // The JSON text is parsed back into PicBean objects only when the
                                // tap turns out to be single.
                                var picList = JSON.parseArray(pics, PicBean::class.java) as List<PicBean>
                                itemListener?.clickPics(i, v, picList)
                                mHasDoubleTime = 0
                            }
                            if (mHasDoubleTime == 2) {
                                mHasDoubleClick = false
                                mHasDoubleTime = 0

                            }
                            mHits = LongArray(2)
                        }, 200 + 310)

                        if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                            if (bean.hasLike == 0) {
                                holder.zan.setChecked(true, true)
                                holder.tv_love.text = (bean.likeCount + 1).toString()
                                bean.hasLike = 1
                            }
                            mHasDoubleClick = true
                            Bus.send(ShowAnimEvent(touchPoint))


                        }

                    }
                    // The holder keeps the banner as Banner<*, *>, so it is cast to its concrete
                    // type to accept this adapter.
                    @Suppress("UNCHECKED_CAST")
                    (holder.vp as Banner<PicBean, MyBannerAdapter>).setAdapter(adapter)
                    // Automatic paging is turned off, and the counter starts at the first picture.
                    holder.vp.isAutoLoop(false)
                    holder.indicator.text = "1/" + bean.pics!!.size
                    holder.vp.addOnPageChangeListener(object : OnPageChangeListener {
                        // Pages are zero-based, so the second of three pictures shows "2/3".
                        override fun onPageSelected(position: Int) {
                            holder.indicator.text = (position + 1).toString() + "/" + bean.pics!!.size
                        }

                        override fun onPageScrollStateChanged(state: Int) {}
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                        }
                    })
                }
            } else {

                holder.fram.visibility=View.GONE
               holder.indicator.visibility = View.GONE
            }
        }
        // The nickname is written only when both the author and the nickname are non-null.
        val userBean = bean.userDetail
        if (userBean != null) {
            if (userBean.nickname != null) {
                holder.tv_nickname.text = userBean.nickname
            }

        }
        // A zero share count shows the "分享" label instead of a number.
        holder.tv_share.text = if (bean.shareCount == 0) "分享" else bean.shareCount.toString()
        // The influencer badge is hidden first and shown again only when the author's avatarStatus
        // is "influencer".
        with(holder.tvGoodMan) {
            visibility=View.GONE
        }
        if (userBean != null) {
            Glide.with(context)
                .load(AppUtils.fetchUserAvatar(context, userBean))
                .centerCrop()
                .placeholder(R.mipmap.icon_default)
                .into(holder.riv_head)
            holder.riv_head.setOnClickListener {
                itemListener?.clickAvatar(userBean.userId)
            }
            if (userBean.avatarStatus != null && userBean.avatarStatus == "influencer") {
                with(holder.tvGoodMan) {
                    visibility=View.VISIBLE
                }
            }
        }
        // This listener replaces the one set above. It also covers a null userDetail, calling
        // clickAvatar only when a userId exists.
        holder.riv_head.setOnClickListener {
            bean.userDetail?.userId?.let { it1 -> itemListener?.clickAvatar(it1) }
        }
        // Only "business" posts, type 1, show the type label.
        if (getItemViewType(position) == 1) {
            holder.tv_type.visibility = View.VISIBLE
        } else {
            holder.tv_type.visibility = View.GONE
        }
        holder.tv_add_comment.text = "添加评论..."
        // Types 2 and 4 plus "text" posts get the image-style bottom bar, with the current user's
        // avatar and a comment shortcut. All other categories get the activity bottom bar with
        // sign-up info.
        if (getItemViewType(position) == 2 || getItemViewType(position) == 4 || bean.category=="text") {
            holder.ll_btm_image.visibility = View.VISIBLE
            holder.ll_btm_activity.visibility = View.GONE
            Glide.with(context)
                .load(MyApp.instance().userAvatar)
                .centerCrop()
                .placeholder(R.mipmap.icon_default)
                .into(holder.single_avatar)

            holder.ll_btm_image.onClick {
                Log.e("typemm", "" + getItemViewType(position))
                itemListener?.commentImageIm(position, bean)
            }
            holder.fl_layout_activity.visibility = View.GONE
            // The title is hidden when it is null or only whitespace.
            holder.tv_title2.text = if (bean.title.isNullOrEmpty()) "" else bean.title
            if (bean.title != null && bean.title!!.trim().isNotEmpty()) {
                holder.tv_title2.visibility = View.VISIBLE
            } else {
                holder.tv_title2.visibility = View.GONE
            }
            if (bean.content != null && bean.content!!.trim().isNotEmpty()) {

                holder.fl_layout_image.visibility = View.VISIBLE
                // makeContent renders the text together with the mentioned user ids; tapping a
                // mention calls clickAvatar with that id.
                holder.tv_image_content.makeContent(
                    bean.content!!,
                    bean.mentionUserIds,
                    0,
                    fun(id: String) {
                        itemListener?.clickAvatar(id)
                    })
            } else {
                holder.fl_layout_image.visibility = View.GONE
            }
            // Only the first topic is shown. It appears only when that topic is non-null and its
            // trimmed text is not the literal "null".
            if (bean.topicDetails != null) {
                if (bean.topicDetails!!.size>0) {
                    if (bean.topicDetails!![0] != null && bean.topicDetails!![0].topic.trim() != "null") {
                        holder.tv_topic.visibility = View.VISIBLE
                        holder.tv_topic.setTagContent(bean.topicDetails!![0])
                    } else {
                        holder.tv_topic.visibility = View.GONE
                    }
                }else{
                    holder.tv_topic.visibility=View.GONE
                }
            } else {
                holder.tv_topic.visibility = View.GONE
            }
            // Time and address are joined by a space; without an address only timeShow is shown.
            if (bean.address.isNullOrEmpty()) {
                holder.tv_time_local.text = bean.timeShow
            } else {
                holder.tv_time_local.text = bean.timeShow + " " + bean.address
            }
        } else {
            // Sign-up is open only when signUpStatus is -1. When there are sign-up users, this
            // label is overwritten below by the count.
            if (bean.signUpStatus != -1) {
                holder.sign_in.text = "不可报名"
            } else {
                holder.sign_in.text = "马上报名"
            }

            holder.ll_btm_image.visibility = View.GONE
            holder.ll_btm_activity.visibility = View.VISIBLE
            holder.fl_layout_activity.visibility = View.VISIBLE
            holder.fl_layout_image.visibility = View.GONE
            // Three fixed avatar slots: each sign-up user's avatar is loaded into its slot, and
            // slots at or past the user count are hidden. Example: two users fill slots 0 and 1
            // and hide slot 2.
            val sign_avatar = arrayListOf<CircleImageView>()
            sign_avatar.add(holder.sign_avatar_0)
            sign_avatar.add(holder.sign_avatar_1)
            sign_avatar.add(holder.sign_avatar_2)
            if (bean.signUpUsers != null && bean.signUpUsers!!.size > 0) {
                holder.sign_in.visibility = View.VISIBLE
                for (a in 0 until bean.signUpUsers!!.size) {
                    sign_avatar[a].visibility = View.VISIBLE
                    Glide.with(context)
                        .load(bean.signUpUsers!![a].signUpUserAvatar)
                        .placeholder(R.mipmap.icon_default)
                        .into(sign_avatar[a])
                }
                for (b in 2 downTo 0) {
                    if (bean.signUpUsers!!.size <= b) {
                        sign_avatar[b].visibility = View.GONE
                    }
                }
                holder.sign_in.text = bean.signUpCount.toString() + "人报名"
            } else {
                for (a in sign_avatar) {
                    a.visibility = View.GONE
                }
                holder.sign_in.visibility = View.GONE
            }
            // Shows the time elapsed since createTime followed by "前 " and then the address, if
            // any.
            holder.tv_time_local.text = (DateUtil.getTime(DateUtil.parseTimeDetailByLine(bean.createTime))
                + "前 "
                + if (bean.address != null) bean.address else "")
        }

        holder.ll_comment.onClick {
            itemListener?.toCommentActivity(position, bean)
        }
        holder.iv_more_image.onClick {
            itemListener?.clickMore(bean)
        }
        // Like count without the current user's own like, so toggling can show it with or without
        // that like. Example: likeCount 5 with hasLike 1 gives 4, so checked shows 5 and unchecked
        // shows 4; a base of 0 unchecked shows "点赞".
        val baseLikeCount = bean.likeCount - (if (bean.hasLike == 1) 1 else 0)
        // With no item listener set, toggling changes no text. Otherwise the count text is updated
        // first and the new state is reported through checkChange.
        holder.zan.setOnCheckStateChangeListener { view, checked ->
            if (itemListener != null) {
                if (checked) {
                    holder.tv_love.text = (baseLikeCount + 1).toString()
                    Bus.send(ShowAnimEvent(touchPoint))
                } else {
                    Log.e("lll1l2", bean.likeCount.toString())
                    holder.tv_love.text = if (baseLikeCount == 0) "点赞" else baseLikeCount.toString()

                }
                itemListener?.checkChange(bean, checked, position)
            }
        }
        // Mode 0 measures from the user's position through DistanceUtil. Any other mode takes the
        // straight-line distance from the point stored by setFocusType, cut to whole meters,
        // formatted and prefixed with "距站点".
        val dis: String =
            if (mFocusType == 0) DistanceUtil.calculateDistance(context, bean.lat, bean.lng) else "距站点" + NumberUtil.formatNumber(
                AMapUtils.calculateLineDistance(
                    LatLng(mLat, mLng), LatLng(bean.lat, bean.lng)
                ).toInt()
            )
        holder.tv_local.text = " · " + dis
        // signUpTime must match "yyyy/MM/dd HH:mm". The result is the elapsed-time text plus "后 "
        // when that time is now or later, or "前 " when it has passed. If signUpTime is null or
        // cannot be parsed, tx stays empty and tv_time is cleared.
        val sd = SimpleDateFormat("yyyy/MM/dd HH:mm")
        var tx = ""
        if (bean.signUpTime != null) {
            try {
                val time: String = DateUtil.getTime(sd.parse(bean.signUpTime).time)
                tx = try {
                    time + if (Date().time - sd.parse(bean.signUpTime).time <= 0) "后 " else "前 "
                } catch (e: Exception) {
                    time
                }
            } catch (e: Exception) {
                // 报名时间无法解析时不显示
            }
        }

        // Attendance posts with bar details show a card that opens the business page, passing the
        // bar id under "bId".
        if (bean.category == "attendance") {
            if (bean.barDetail != null) {
                var barDetail = bean.barDetail!!
                holder.rl_bar.visibility = View.VISIBLE
                holder.tv_bar_name.text = barDetail.barName
                holder.tv_bar_name.paint.isFakeBoldText = true
                holder.tv_bar_addr.text = barDetail.address
                Glide.with(context)
                    .load(barDetail.logo)
                    .placeholder(R.mipmap.icon_default)
                    .into(holder.iv_bar_image)
                holder.rl_bar.onClick {
                    context.startActivity(
                        Intent(
                            context,
                            BussinessMainActivity::class.java
                        ).putExtra("bId", bean.barDetail!!.barId)
                    )
                }
            } else {
                holder.rl_bar.visibility = View.GONE
            }
        } else {
            holder.rl_bar.visibility = View.GONE
        }

        // A referenced activity reuses the same card. Because this runs after the bar block, it
        // overwrites the bar's text, image and click target, and opens the activity detail with
        // "PassActivityItemID".
        if (!bean.refActivityId.isNullOrEmpty()) {
            holder.rl_bar.visibility = View.VISIBLE
            holder.tv_bar_name.text = bean.refActivityTitle
            holder.tv_bar_name.paint.isFakeBoldText = true
            holder.tv_bar_addr.text = bean.refActivityAddress
            Glide.with(context)
                .load(bean.refActivityPic)
                .placeholder(R.mipmap.icon_default)
                .into(holder.iv_bar_image)
            holder.rl_bar.onClick {
                context.startActivity(
                    Intent(
                        context,
                        NewActivityDetailActivity::class.java
                    ).putExtra("PassActivityItemID",bean.refActivityId)
                )
            }
        }

        holder.tv_time.text = tx
        // The activity-type tag is set only when activityType is present.
        if (bean.activityType != null) {
            AppUtils.generateActivityType(context, bean.activityType!!, holder.tip)
        }
        holder.tv_title.text = bean.title
        // Tapping the row or the video cover reports the bean through clickItem.
        holder.itemView.onClick {
            if (itemListener != null) {
                itemListener!!.clickItem(bean)
            }
        }
        holder.ivVideoCover.onClick {
            if (itemListener != null) {
                itemListener!!.clickItem(bean)
            }
        }
        // Like state and count are set last from the bean, so they match its current hasLike and
        // likeCount.
        if (bean.hasLike == 1) {


            holder.zan.setChecked(true)
        } else {
            holder.zan.setChecked(false)
        }
        holder.tv_love.text = if (bean.likeCount == 0) "点赞" else bean.likeCount.toString()
        holder.tv_love.paint.isFakeBoldText = true
        holder.tv_comment.paint.isFakeBoldText = true
        holder.tv_share.paint.isFakeBoldText = true
        // Zero comments show the "评论" label instead of a number.
        holder.tv_comment.text = if (bean.commentCount == 0) "评论" else bean.commentCount.toString()
        holder.ll_share.visibility = View.VISIBLE
        // Share reports only the position, not the bean.
        holder.ll_share.onClick {
            if (itemListener != null) {
                itemListener!!.clickShare(position)
            }
        }
    }

    /**
     * 自定义监听器接口
     */
    interface OnItemClickListener {
        /**
         * 点击事件
         * @param index 点击的动态
         */
        fun clickItem(index: ActivityBean)

        /**
         * index is the tapped picture's position in pics, and is 0 for the single-image view.
         */
        fun clickPics(index: Int, view: ImageView, pics: List<PicBean>)
        fun clickAvatar(userId: String)
        /**
         * Called from the comment button on every row; commentImageIm is called only from the
         * image-style bottom bar.
         */
        fun toCommentActivity(position: Int, activity: ActivityBean)
        fun clickShare(position: Int)
        fun clickMore(bean: ActivityBean)
        /**
         * Called after a like toggle with the new checked state, once the count text has been
         * updated.
         */
        fun checkChange(bean: ActivityBean, checked: Boolean, position: Int)
        fun commentImageIm(position: Int, activity: ActivityBean)
    }

    /**
     * Holds every view of the post layout. Bind shows or hides the video, picture, card,
     * image-bottom and activity-bottom sections per post.
     */
    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * 距离
         */
        val tv_local: TextView = view.findViewById(R.id.tv_local)

        /**
         * 头像
         */
        val riv_head: EaseImageView = view.findViewById(R.id.riv_avatar)

        /**
         * 昵称
         */
        val tv_nickname = view.findViewById<TextView>(R.id.tv_nickname)

        val tv_type= view.findViewById<TextView>(R.id.tv_type)
        /**
         * 底部单个头像
         */
        val single_avatar = view.findViewById<CircleImageView>(R.id.single_avatar)

        /**
         * 图片容器
         */
        val fram = view.findViewById<FrameLayout>(R.id.fl_fram)

        /**
         * 底部view
         */
        val pub = view.findViewById<View>(R.id.image_pub)

        /**
         * 视频封面
         */
        val ivVideoCover = view.findViewById<ImageView>(R.id.ivVideoCover)

        /**
         * 单个发布的图片
         */
        val iv_signle = view.findViewById<ImageView>(R.id.iv_single)

        /**
         * banner装的图片
         */
        val vp = view.findViewById<Banner<*, *>>(R.id.vp)

        /**
         * 时间与地址
         */
        val tv_time_local = view.findViewById<TextView>(R.id.tv_time_local)

        /**
         * 焦点动态标题
         */
        val tv_title2: TextView = view.findViewById(R.id.tv_title2)

        /**
         * 焦点动态内容
         */
        val tv_image_content = view.findViewById<SpXTextView>(R.id.tv_image_content)

        /**
         * 标题
         */
        val tv_title: TextView = view.findViewById(R.id.tv_title)

        /**
         * 标签
         */
        val tip: TextView = view.findViewById(R.id.tv_tip)

        /**
         * 报名标签
         */
        val sign_in = view.findViewById<TextView>(R.id.tv_sign_in)

        /**
         * 时间
         */
        val tv_time: TextView = view.findViewById(R.id.tv_time)

        /**
         * 点赞号
         */
        val zan = view.findViewById<ShineButton>(R.id.po_image0)

        /**
         * 评论
         */
        val tv_comment = view.findViewById<TextView>(R.id.tv_comment)

        /**
         * 评论
         */
        val tv_add_comment = view.findViewById<TextView>(R.id.tv_add_comment)

        /**
         * 分享
         */
        val tv_share = view.findViewById<TextView>(R.id.tv_share)

        /**
         * 点赞文本
         */
        val tv_love = view.findViewById<TextView>(R.id.tv_love)

        /**
         * 报名头像0
         */
        val sign_avatar_0 = view.findViewById<CircleImageView>(R.id.sign_avatar_0)

        /**
         * 报名头像1
         */
        val sign_avatar_1 = view.findViewById<CircleImageView>(R.id.sign_avatar_1)

        /**
         * 报名头像2
         */
        val sign_avatar_2 = view.findViewById<CircleImageView>(R.id.sign_avatar_2)

        /**
         * 焦点动态底部
         */
        val ll_btm_image = view.findViewById<LinearLayout>(R.id.ll_btm_image)

        /**
         * 活动底部
         */
        val ll_btm_activity = view.findViewById<LinearLayout>(R.id.ll_btm_activity)

        /**
         * 活动布局
         */
        val fl_layout_activity = view.findViewById<FrameLayout>(R.id.fl_layout_activity)

        /**
         * 焦点动态布局
         */
        val fl_layout_image = view.findViewById<LinearLayout>(R.id.fl_layout_image)

        /**
         * banner指示器
         */
        val indicator = view.findViewById<TextView>(R.id.indicator)

        val ll_comment = view.findViewById<LinearLayout>(R.id.ll_comment)

        val ll_share = view.findViewById<LinearLayout>(R.id.ll_share)

        val iv_more_image = view.findViewById<ImageView>(R.id.iv_more_image)

        /**
         * Card shared by the bar details and the referenced activity; whichever is filled last
         * during bind decides its content and click target.
         */
        val rl_bar = view.findViewById<RelativeLayout>(R.id.rl_bar)
        val iv_bar_image = view.findViewById<EaseImageView>(R.id.iv_bar_image)
        val tv_bar_name = view.findViewById<TextView>(R.id.tv_bar_name)
        val tv_bar_addr = view.findViewById<TextView>(R.id.tv_bar_addr)

        //话题
        val tv_topic = view.findViewById<TagLayout>(R.id.tv_topic)
        /**
         * Player used only by video posts, inside mCLVideo.
         */
        val video_item_player=view.findViewById<SampleCoverVideo>(R.id.video_item_player)
        val mCLVideo=view.findViewById<ConstraintLayout>(R.id.mCLVideo)
        /**
         * Influencer badge next to the author.
         */
        val tvGoodMan = view.findViewById<ImageView>(R.id.tvGoodMan)
    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val banner = view.findViewById<Banner<*, *>>(R.id.banner)
        val ll_banner = view.findViewById<LinearLayout>(R.id.ll_banner)
    }

    inner class FocusTopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * 更多感兴趣的人
         */
        var tv_look_more = view.findViewById<TextView>(R.id.tv_look_more)

        /**
         * 感兴趣的人布局
         */
        var rv_fetch = view.findViewById<RecyclerView>(R.id.rv_fetch)

        /**
         * logo图标
         */
        var iv_logo = view.findViewById<EaseImageView>(R.id.iv_logo)

        /**
         * 点击更多
         */
        var fl_more = view.findViewById<FrameLayout>(R.id.fl_more)

        var ll_0 = view.findViewById<LinearLayout>(R.id.ll_0)

        var tv_tip_logo = view.findViewById<TextView>(R.id.tv_tip_logo)

        /**
         * 聊有趣的活动
         */
        var tv_interest_activity = view.findViewById<TextView>(R.id.tv_interest_activity)
    }
    /**
     * 0:计算与当前位置的距离,其它:计算与站点的距离
     */
    var mFocusType: Int = 0

    /**
     * Stores the distance mode and the station point; lng comes before lat in the parameters. Rows
     * bound after the call use the new values.
     */
    fun setFocusType(type: kotlin.Int, lng: kotlin.Double, lat: kotlin.Double) {
        mFocusType = type
        mLat = lat
        mLng = lng
    }

    /**
     * Station coordinates read only when mFocusType is not 0; both start at 0.0.
     */
    var mLat: Double = 0.00
    var mLng: Double = 0.00
    private fun getLineMaxNumber(text: String?, paint: TextPaint, maxWidth: Int): Int {
        if(!text.isNullOrEmpty())
            return StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false).getLineEnd(0)
        else
            return 0
    }

}
