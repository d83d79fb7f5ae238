/*
 * Turns a list of ActivityBean posts into a RecyclerView feed, and adds one extra row of
 * recommended AccountBean users whenever topList is non-empty. getItemViewType and
 * onBindViewHolder both map an adapter position to a dataList index around that extra row, then
 * choose by the post's category one of four holders: activity, image or attendance, video, or the
 * recommendation row. Binding fills a holder's views from the bean. Most user actions go to the
 * OnItemClickListener as dataList indices or beans, while a few start activities or ARouter routes
 * directly. Picture taps go through gennerationClick and the activity row's pic_single, which
 * share the tap-timing fields and touchPoint across all rows, so itemListener must be set before
 * the first tap.
 */
package com.fendetra.corgi.adapter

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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.util.AdapterHelper
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.TagLayout
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.BussinessMainRedActivity
import com.fendetra.corgi.activity.FindFriendActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.umeng.analytics.MobclickAgent

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import org.jetbrains.anko.onClick

/**
 * Feed adapter that mixes activity, image and video posts with a single recommended-users row.
 * mType chooses the header variant of that row; when it is 2, image posts show the "i can" button
 * instead of the more button.
 */
class ActivityFocusAdapter(context: Context, data: ArrayList<ActivityBean>, mlist: ArrayList<AccountBean>, type: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The constructor's list object itself is kept, not a copy, so getItemCount and every bind
     * read the caller's current contents. After the caller adds or removes items it has to notify
     * the adapter, or positions and view types get computed against a list the RecyclerView does
     * not know about.
     */
    private var dataList: ArrayList<ActivityBean> = data
    /**
     * Used for Glide loads, preference reads, string and dimension lookups and the startActivity
     * calls in click listeners. Those Intents carry no new-task flag, so this is expected to be an
     * Activity context, because Android refuses such a start from most other contexts.
     */
    var context: Context = context
    /**
     * Passed whole to the recommendation row's UserRecommendAdapter. Whether it is empty decides
     * if that row exists, and that shifts every later position, so switching it between empty and
     * non-empty needs a full data-set notification.
     */
    private var topList : ArrayList<AccountBean> = mlist
    /**
     * Read in two places: the recommendation row's visibility switch (1, 2 or anything else) and
     * the image row's choice between iv_i_can and iv_more (2 or not).
     */
    private var mType : Int = type
    var mUnReadAvatar : String = ""
    /**
     * A value above zero shows ll_fill on data item 0 in activity and image rows. Video rows never
     * show it. A change takes effect only when that first row is bound again.
     */
    var mUnRead : Int = 0
    var imageView : ImageView? = null
    /**
     * mHits, touchPoint, mHasDoubleClick and mHasDoubleTime are shared by every row. The tap
     * history starts again when a tap lands on another item.
     */
    private var mHits = LongArray(2)
    /**
     * Compared by reference (!==), not by equals, so only the very same ActivityBean object keeps
     * the tap history. After a new list of equal beans is bound, the next tap still starts a fresh
     * history.
     */
    private var mLastHitItem: ActivityBean? = null
    /**
     * Must be set through setOnItemClickListener before any row is tapped. Reading an unset
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var itemListener : OnItemClickListener
    /**
     * One builder serves every video row, so options set during one row's setup carry into the
     * next. It must stay non-null, because the video branch dereferences it with !!.
     */
    var gsyVideoOptionBuilder: com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder? = com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder()
    /**
     * Written by the touch listeners on ACTION_DOWN and read by the click that follows. Because it
     * is shared, it always holds the latest press anywhere in the list. A double tap reads the
     * point of its own second press, since that ACTION_DOWN arrives before the click.
     */
    var touchPoint:Point? = null;
    /**
     * Set to true by the second tap of a pair. It is reset by the second of the two delayed
     * callbacks that pair queues, and while it is true the delayed single-tap action is skipped.
     */
    private var mHasDoubleClick :Boolean = false
    /**
     * Counts the delayed tap callbacks that have run since the last reset. For a lone tap it goes
     * 0 to 1 and back to 0 inside one callback. During a double tap it stays at 1 between the two
     * callbacks.
     */
    private var mHasDoubleTime : Int = 0

    /**
     * Lambdas attached during binding read itemListener when tapped, not when bound. Calling this
     * again therefore sends already-bound rows to the new listener as well.
     */
    fun setOnItemClickListener(litstener: OnItemClickListener) {
        this.itemListener = litstener
    }

    /**
     * Puts the recommended-users row at adapter position 2, or after the last item when there are
     * fewer than 2 items. With 5 items: rows 0–1 are data, row 2 is recommendations, rows 3–5 are
     * data 2–4. With 1 item the row is at 1; with 0 items it is at 0. An empty topList means there
     * is no such row.
     */
    private fun isInterestPeople(position: Int) =
        topList.isEmpty().not() &&  // 推荐用户不为空
                ( dataList.size >= 2 && position == 2  // 当数据大于等于2时, 固定显示在第3位
                || dataList.size < 2 && position == dataList.size)  // 当数据小于2时，固定显示在末尾

    /**
     * Must return the type that onBindViewHolder later binds for the same position, because
     * onBindViewHolder calls this again and casts the holder to match. With 5 items and a
     * non-empty topList: positions 0 and 1 read dataList[0] and dataList[1], position 2 returns 3,
     * and position 4 reads dataList[3].
     */
    override fun getItemViewType(position: Int): Int {
        // 3 is the same value as INTEREST_PEOPLE.
        if (isInterestPeople(position))
            return 3

        //数据多于2条时，推荐位之后的位置需要减去推荐那一条
        var pos = position
        // The condition reduces to a non-empty topList && size > 2 && pos > 2. With more than 2
        // items and a recommendation row, adapter positions after 2 read dataList[pos - 1]. With 2
        // or fewer items the recommendation row comes last, so no shift is needed.
        if (topList.isNotEmpty() && dataList.size > 2 && ( dataList.size <= 2 || pos > 2 )) {
            pos--
        }
        if(pos<0){
            pos = 0
        }
        // "user" and unknown categories map to 0. onCreateViewHolder sends 0 to ActivityViewHolder
        // through its else branch, and onBindViewHolder binds 0 together with ACTIVITY_VIEW_TYPE.
        return when (dataList[pos].category) {
            "image" -> ACTIVITY_PICTURE_TEXT
            "video" -> ACTIVITY_VIDEO_TEXT
            "attendance" -> ACTIVITY_PICTURE_TEXT //考勤签到
            "business" -> ACTIVITY_VIEW_TYPE // 活动类型
            "user" ->  0
            else -> 0
        }
    }

    /**
     * View type ids. 2 covers both "image" and "attendance" posts. The value 0 has no constant
     * here and is bound exactly like ACTIVITY_VIEW_TYPE.
     */
    private companion object{
        const val INTEREST_PEOPLE = 3
        const val ACTIVITY_VIEW_TYPE: Int = 1  //活动
        /**
         * Only "video" posts map here, and only this type gets a VideoViewHolder.
         */
        const val ACTIVITY_VIDEO_TEXT: Int = 4 //视频
        const val ACTIVITY_PICTURE_TEXT: Int = 2 //图片、扫码签到
    }

    /**
     * Position arguments are indices into dataList, not adapter positions, because the binds pass
     * pos after the recommendation row has been taken out.
     */
    interface OnItemClickListener{
        /**
         * Receives pos and the new state whenever iv_like's check-state listener fires. A button
         * tap does not change the bean's hasLike here; only the double-tap path sets it.
         */
        fun clickLike(position: Int, isChecked: Boolean)
        /**
         * Fired by iv_comment, and by the see-comments text when commentCount is above zero, in
         * all three kinds of post row.
         */
        fun clickComment(position: Int)
        /**
         * Fired by iv_share in all three kinds of post row. For video rows the listener is
         * attached even when the item has no id.
         */
        fun clickShare(position: Int)
        /**
         * Fired by a tap on ll_zan, which is shown only when likeUsers is non-empty and the item
         * has an id.
         */
        fun clickZanList(position: Int)
        /**
         * Receives the bean from a tap on an activity row's itemView, which reads dataList[pos] at
         * tap time, or from a single tap on that row's pic_single.
         */
        fun clickItem(index: ActivityBean)
        /**
         * Fired by iv_more in activity and video rows, and in image rows whenever mType is not 2.
         */
        fun clickMore(activity: ActivityBean)
        /**
         * Fired by a tap on an image row outside its picture cells, because those cells handle
         * their own taps.
         */
        fun clickImageDetail(activity: ActivityBean)
        /**
         * Receives the tapped picture's index within pics, the tapped cell and the whole pics
         * list. It fires only after the delayed callback finds that no second tap followed.
         */
        fun clickPics(index: Int, view: ImageView, pics: List<PicBean>)
        fun clickAvatar(userId: String)
    }

    /**
     * Inflates each layout with attachToRoot false, because RecyclerView attaches the item view
     * itself. The holder class made here is the one onBindViewHolder casts to for the same type,
     * so a new type needs a case in both methods.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //创建View
        when (viewType) {
            INTEREST_PEOPLE ->{
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_top_focus, parent, false)
                return FocusTopViewHolder(view);
            }
            ACTIVITY_PICTURE_TEXT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_image_for_focus_adapter, parent, false)
                return ImageViewHolder(view)
            }
            ACTIVITY_VIDEO_TEXT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_video_focus, parent, false)
                return VideoViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_activity_for_focus, parent, false)
                return ActivityViewHolder(view)

            }
        }
    }

    /**
     * 5 posts and 3 recommended users give 6 rows. 5 posts and no users give 5. No posts and 3
     * users give 1.
     */
    override fun getItemCount(): Int {
        // Adds one row for the recommended users, but only when topList is not empty.
        return dataList.size + if (topList.isNotEmpty()) 1 else 0
    }

    //创建ViewHolder
    inner class FocusTopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * tv_look_more leads to FindFriendActivity, and rv_fetch shows topList horizontally. The
         * other views are only shown or hidden according to mType.
         */
        var tv_look_more: TextView
        var rv_fetch: RecyclerView
        var iv_logo: EaseImageView
        var tv_tip_logo: TextView
        var tv_interest_activity: TextView
        var fl_more: FrameLayout
        var ll_0: LinearLayout

        /**
         * findViewById runs once per holder and every bind reuses these references. Because the
         * fields are non-null, an id missing from layout_top_focus fails when the holder is
         * created, not later.
         */
        init {
            tv_look_more = itemView.findViewById(R.id.tv_look_more)
            rv_fetch = itemView.findViewById(R.id.rv_fetch)
            iv_logo = itemView.findViewById(R.id.iv_logo)
            fl_more = itemView.findViewById(R.id.fl_more)
            ll_0 = itemView.findViewById(R.id.ll_0)
            tv_tip_logo = itemView.findViewById(R.id.tv_tip_logo)
            tv_interest_activity = itemView.findViewById(R.id.tv_interest_activity)
        }
    }

    //创建ViewHolder
    inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The ids carry a _video suffix in layout_video_focus. Apart from the player, it has the
         * same header, like, comment and linked-bar views as the image holder.
         */
        val tv_time: TextView
        val tv_content: TextView
        var tv_nick: TextView
        val riv_avatar: CircleImageView
        val iv_like: com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
        val iv_comment: ImageView
        val iv_share: ImageView
        val tv_topic: TagLayout
        val sign_avatar_0 : CircleImageView
        val sign_avatar_1 : CircleImageView
        val sign_avatar_2 : CircleImageView
        val tv_image_zan_text: TextView
        val see_image_comment : TextView
        val ll_zan: LinearLayout
        val iv_more: ImageView
        val pub: View
        val rl_bar: RelativeLayout
        val iv_bar_image: EaseImageView
        val tv_bar_name: TextView
        val tv_bar_addr: TextView
        val iv_i_can: ImageView
        /**
         * Set up again on every bind by AdapterHelper.gennerateSettingVideo, using the bean's
         * cover and video URLs.
         */
        val video_item_player : com.fendetra.commonmodule.widget.SampleCoverVideo
        val iv_love: LottieAnimationView

        init {
            tv_time = itemView.findViewById(R.id.tv_time_local_video)
            tv_content = itemView.findViewById(R.id.tv_content_video)
            tv_nick = itemView.findViewById(R.id.tv_nickname_video)
            riv_avatar = itemView.findViewById(R.id.iv_avatar_video)
            iv_like = itemView.findViewById(R.id.iv_like_like_video)
            iv_comment = itemView.findViewById(R.id.iv_comment_video)
            iv_share = itemView.findViewById(R.id.iv_share_video)
            tv_topic= itemView.findViewById(R.id.tv_topic_video)
            sign_avatar_0 = itemView.findViewById(R.id.sign_avatar_0_video)
            sign_avatar_1 = itemView.findViewById(R.id.sign_avatar_1_video)
            sign_avatar_2 = itemView.findViewById(R.id.sign_avatar_2_video)
            tv_image_zan_text = itemView.findViewById(R.id.tv_image_zan_text_video)
            see_image_comment = itemView.findViewById(R.id.see_image_comment_video)
            ll_zan = itemView.findViewById(R.id.ll_image_zan_video)
            iv_more = itemView.findViewById(R.id.iv_more_image_video)
            pub = itemView.findViewById(R.id.image_pub_video)
            rl_bar = itemView.findViewById(R.id.rl_bar_video)
            iv_bar_image = itemView.findViewById(R.id.iv_bar_image_video)
            tv_bar_name = itemView.findViewById(R.id.tv_bar_name_video)
            tv_bar_addr = itemView.findViewById(R.id.tv_bar_addr_video)
            iv_i_can = itemView.findViewById(R.id.iv_i_can_video)
            video_item_player = itemView.findViewById(R.id.video_item_player)
            iv_love = itemView.findViewById(R.id.animation_view_image_video)
        }
    }

    //创建ViewHolder
    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Holds a single-picture view, a nine-cell grid split over three row containers, and the
         * shared post controls. riv_0 is looked up by the id riv_00; the other cells use ids that
         * match their names.
         */
        val tv_time: TextView
        val tv_content: TextView
        val iv_pic_single : EaseImageView
        val ll_pics_0 : LinearLayout
        val ll_pics_1 : LinearLayout
        val ll_pics_2 : LinearLayout
        var tv_nick: TextView
        val riv_avatar: CircleImageView
        /**
         * The binds assume riv_0 to riv_2, riv_3 to riv_5 and riv_6 to riv_8 sit in ll_pics_0,
         * ll_pics_1 and ll_pics_2 in that order. The 4-picture case builds its 2×2 block from
         * riv_0, riv_1, riv_3 and riv_4 on that basis.
         */
        val riv_0 : EaseImageView
        val riv_1 : EaseImageView
        val riv_2 : EaseImageView
        val riv_3 : EaseImageView
        val riv_4 : EaseImageView
        val riv_5 : EaseImageView
        val riv_6 : EaseImageView
        val riv_7 : EaseImageView
        val riv_8 : EaseImageView
        val iv_like: ShineButton
        val iv_comment: ImageView
        val iv_share: ImageView
        val tv_topic: TagLayout
        val sign_avatar_0 : CircleImageView
        val sign_avatar_1 : CircleImageView
        val sign_avatar_2 : CircleImageView
        val tv_image_zan_text: TextView
        val see_image_comment : TextView
        val ll_zan: LinearLayout
        val ll_fill: View
        val iv_more: ImageView
        val pub: View
        /**
         * Its layoutParams height is overwritten on every bind that has pictures, so that it fits
         * the chosen number of picture rows.
         */
        val rl_all : RelativeLayout
        val rl_bar: RelativeLayout
        val iv_bar_image: EaseImageView
        val tv_bar_name: TextView
        val tv_bar_addr: TextView
        val iv_i_can: ImageView
        val iv_love: LottieAnimationView

        init {
            tv_time = itemView.findViewById(R.id.tv_time_local)
            tv_content = itemView.findViewById(R.id.tv_content)
            iv_pic_single = itemView.findViewById(R.id.iv_pic_single)
            ll_pics_0 = itemView.findViewById(R.id.ll_pics_0)
            ll_pics_1 = itemView.findViewById(R.id.ll_pics_1)
            ll_pics_2 = itemView.findViewById(R.id.ll_pics_2)
            tv_nick = itemView.findViewById(R.id.tv_nickname)
            riv_avatar = itemView.findViewById(R.id.iv_avatar)
            riv_0 = itemView.findViewById(R.id.riv_00)
            riv_1 = itemView.findViewById(R.id.riv_1)
            riv_2 = itemView.findViewById(R.id.riv_2)
            riv_3 = itemView.findViewById(R.id.riv_3)
            riv_4 = itemView.findViewById(R.id.riv_4)
            riv_5 = itemView.findViewById(R.id.riv_5)
            riv_6 = itemView.findViewById(R.id.riv_6)
            riv_7 = itemView.findViewById(R.id.riv_7)
            riv_8 = itemView.findViewById(R.id.riv_8)
            iv_like = itemView.findViewById(R.id.iv_like_like)
            iv_comment = itemView.findViewById(R.id.iv_comment)
            iv_share = itemView.findViewById(R.id.iv_share)
            tv_topic= itemView.findViewById(R.id.tv_topic)
            sign_avatar_0 = itemView.findViewById(R.id.sign_avatar_0)
            sign_avatar_1 = itemView.findViewById(R.id.sign_avatar_1)
            sign_avatar_2 = itemView.findViewById(R.id.sign_avatar_2)
            tv_image_zan_text = itemView.findViewById(R.id.tv_image_zan_text)
            see_image_comment = itemView.findViewById(R.id.see_image_comment)
            ll_zan = itemView.findViewById(R.id.ll_image_zan)
            ll_fill = itemView.findViewById(R.id.ll_fill_image)
            iv_more = itemView.findViewById(R.id.iv_more_image)
            pub = itemView.findViewById(R.id.image_pub)
            rl_all = itemView.findViewById(R.id.rl_all)
            rl_bar = itemView.findViewById(R.id.rl_bar)
            iv_bar_image = itemView.findViewById(R.id.iv_bar_image)
            tv_bar_name = itemView.findViewById(R.id.tv_bar_name)
            tv_bar_addr = itemView.findViewById(R.id.tv_bar_addr)
            iv_i_can = itemView.findViewById(R.id.iv_i_can)
            iv_love = itemView.findViewById(R.id.animation_view_image)
        }
    }

    //创建ViewHolder
    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views for activity posts. tip shows activityType, and the tv_head_* views show payment
         * type with budget, sign-up time and address. Unlike the image holder, the post picture
         * here is one pic_single.
         */
        val tv_time_local_topic: TextView
        val tv_title: TextView
        val tip: TextView
        val iv_love: LottieAnimationView
        var pic_single: EaseImageView
        var tv_content: TextView
        var tv_nick: TextView
        val riv_avatar: CircleImageView
        val iv_like: ShineButton
        val iv_comment: ImageView
        val iv_share: ImageView
        val tv_head_time: TextView
        val tv_head_address: TextView
        val tv_head_money: TextView
        val sign_avatar_0 : CircleImageView
        val sign_avatar_1 : CircleImageView
        val sign_avatar_2 : CircleImageView
        val tv_image_zan_text: TextView
        val see_image_comment : TextView
        val ll_zan: LinearLayout
        val iv_more: ImageView
        val ll_fill: View
        val pub: View

        init {
            tv_time_local_topic = itemView.findViewById(R.id.tv_time_local_topic)
            tip = itemView.findViewById(R.id.tv_tip)
            tv_title  = itemView.findViewById(R.id.tv_title)
            iv_love = itemView.findViewById(R.id.animation_view)
            pic_single = itemView.findViewById(R.id.iv_pic_single_activity)
            tv_content = itemView.findViewById(R.id.tv_content_activity)
            tv_nick = itemView.findViewById(R.id.tv_nickname_activity)
            riv_avatar = itemView.findViewById(R.id.iv_avatar_activity)
            iv_like = itemView.findViewById(R.id.iv_like)
            iv_comment = itemView.findViewById(R.id.iv_comment_activity)
            iv_share = itemView.findViewById(R.id.iv_share_activity)
            tv_head_time = itemView.findViewById(R.id.tv_head_time)
            tv_head_address = itemView.findViewById(R.id.tv_head_address)
            tv_head_money = itemView.findViewById(R.id.tv_head_money)
            sign_avatar_0 = itemView.findViewById(R.id.sign_avatar_0_activity)
            sign_avatar_1 = itemView.findViewById(R.id.sign_avatar_1_activity)
            sign_avatar_2 = itemView.findViewById(R.id.sign_avatar_2_activity)
            tv_image_zan_text = itemView.findViewById(R.id.tv_activity_zan_text)
            see_image_comment = itemView.findViewById(R.id.see_activity_comment)
            ll_zan = itemView.findViewById(R.id.ll_activity_zan)
            iv_more = itemView.findViewById(R.id.iv_more_activity)
            ll_fill = itemView.findViewById(R.id.ll_fill_activity)
            pub = itemView.findViewById(R.id.activity_pub)
        }
    }


    //绑定数据
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, realPos: Int) {

        // Uses the same slot rule as getItemViewType, so this holder is the FocusTopViewHolder
        // created for type 3 and the cast holds.
        if (isInterestPeople(realPos)) {
            val viewHolder = holder as FocusTopViewHolder
            viewHolder.tv_look_more.setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {
                    // The Umeng event is counted before FindFriendActivity is started.
                    MobclickAgent.onEvent(context, "PIC_may_like_focus")
                    context?.startActivity(
                        Intent(
                            context,
                            FindFriendActivity::class.java
                        )
                    )
                }
            })

            // mType 1 shows the logo plus a city tip formatted from the NOW_CITY preference. 2
            // shows only ll_0. Any other value shows just the user list and its more area.
            when (mType) {
                1 -> {
                    viewHolder.ll_0.visibility = View.GONE
                    viewHolder.iv_logo.visibility = View.VISIBLE
                    viewHolder.tv_tip_logo.visibility = View.VISIBLE
                    viewHolder.fl_more.visibility = View.VISIBLE
                    viewHolder.rv_fetch.visibility = View.VISIBLE
                    viewHolder.tv_interest_activity.visibility = View.VISIBLE
                    // When NOW_CITY is not stored, the empty default is formatted into
                    // new_city_strategy.
                    val city = PreferencesUtils.getString(context!!, SharePrefrenceConstants.NOW_CITY, "")
                    viewHolder.tv_tip_logo.text = String.format(context!!.resources.getString(R.string.new_city_strategy), city)
                }
                2 -> {
                    viewHolder.ll_0.visibility = View.VISIBLE
                    viewHolder.iv_logo.visibility = View.GONE
                    viewHolder.tv_tip_logo.visibility = View.GONE
                    viewHolder.tv_interest_activity.visibility = View.GONE
                    viewHolder.fl_more.visibility = View.GONE
                    viewHolder.rv_fetch.visibility = View.GONE
                }
                else -> {
                    viewHolder.ll_0.visibility = View.GONE
                    viewHolder.iv_logo.visibility = View.GONE
                    viewHolder.tv_tip_logo.visibility = View.GONE
                    viewHolder.tv_interest_activity.visibility = View.GONE
                    viewHolder.fl_more.visibility = View.VISIBLE
                    viewHolder.rv_fetch.visibility = View.VISIBLE
                }
            }

            // A fresh adapter and a horizontal layout manager are attached every time this row is
            // bound.
            val mAdapter = UserRecommendAdapter(context, topList)
            viewHolder.rv_fetch.adapter = mAdapter
            context?.let {
                // LinearLayoutManager starts out vertical, and switching it to HORIZONTAL makes
                // the recommended users scroll sideways. Each bind replaces the old manager with a
                // new one.
                val mLinearLayoutManager =   LinearLayoutManager(context)
                mLinearLayoutManager.orientation  = LinearLayoutManager.HORIZONTAL
                viewHolder.rv_fetch.layoutManager = mLinearLayoutManager
                mAdapter.notifyDataSetChanged()
            }
        } else {
            // Same index mapping as getItemViewType. The two must change together, or a row gets
            // one item's view type and another item's data.
            var pos = realPos
            if (dataList.size > 2 && topList.isNotEmpty()) {
                if (realPos > 2) pos-- // 当前位置在推荐位置的右边，位置减一
            }
            //所有的pos必须放这里
            if(pos<0){
                return
            }

            // The view type is looked up by realPos, while the data below is read by pos.
            when ( getItemViewType(realPos) ) {
                0, ACTIVITY_VIEW_TYPE -> {
                    // activity is captured by the listeners below, so those taps act on the bean
                    // bound now. Callbacks that pass pos instead depend on dataList not shifting
                    // between this bind and the tap.
                    val activity = dataList[pos]
                    val viewHolder = holder as ActivityViewHolder

                    // ll_fill is shown only on the first data item, and only while mUnRead is
                    // positive.
                    if (pos == 0 && mUnRead > 0) {
                        viewHolder.ll_fill.visibility = View.VISIBLE
                    } else {
                        viewHolder.ll_fill.visibility = View.GONE
                    }
                    // Anko's onClick sets the view's click listener and replaces the one left by
                    // an earlier bind of this recycled holder.
                    viewHolder.iv_more.onClick { itemListener.clickMore(activity) }
                    // The raw activityType is set first. When it is non-null, the same view is
                    // then passed to AppUtils.generateActivityType together with that type.
                    viewHolder.tip.text = activity.activityType
                    activity.activityType?.let{
                        AppUtils.generateActivityType(context, activity.activityType!!, viewHolder.tip)
                    }
                    // Unlike the image and video branches, a null userDetail is allowed here. No
                    // avatar load starts, and the nickname falls back to the literal on the next
                    // lines.
                    if (null != activity.userDetail ) {
                        Glide.with(context)
                            .load(AppUtils.fetchUserAvatar(context,activity.userDetail!!))
                            .placeholder(R.mipmap.icon_default).into(viewHolder.riv_avatar)
                    }
                    viewHolder.riv_avatar.onClick(ActivityAvatarClickListener(activity, this))
                    viewHolder.tv_nick.text = if (activity.userDetail?.nickname == null) "不知道啊" else activity.userDetail!!.nickname

                    val lat = PreferencesUtils.getString(context!!,SharePrefrenceConstants.REALLAT, "39.91757038").toDouble()
                    val lng = PreferencesUtils.getString(context!!, SharePrefrenceConstants.REALLNG, "116.39705658").toDouble()
                    val me = LatLng(lat, lng)
                    var sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
                    var result = ""
                    // createTime must match yyyy/MM/dd HH:mm. If parsing fails, result stays empty
                    // and only the space and city are shown.
                    if(activity.createTime != null){
                        try {
                            val split = activity.createTime
                            val date = sdf.parse(split)
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            result = DateUtil.compareAndDate(calendar)
                        }catch (e: Exception){
                        }
                    }
                    // The city is appended even when the date failed to parse. Kotlin string
                    // concatenation turns a null city into the text null.
                    result += " " + activity.city
                    //内容\话题
                    if (activity.content.isNullOrEmpty()){
                        viewHolder.tv_content.visibility = View.GONE
                    } else {
                        viewHolder.tv_content.visibility = View.VISIBLE
                        viewHolder.tv_content.text = activity.content
                    }
                    viewHolder.tv_time_local_topic.text = result
                    // Activity rows show only the first picture, loaded from picUrl without the
                    // AppUtils.focusPics suffix that image rows add. A null or empty list hides
                    // the view.
                    if(activity.pics != null){
                        if(activity.pics!!.size>0){
                            viewHolder.pic_single.visibility = View.VISIBLE
                            Glide.with(context)
                                .load(activity.pics!!.get(0).picUrl)
                                .centerCrop()
                                .placeholder(R.mipmap.bg_empty_square)
                            .into(viewHolder.pic_single)
                        }else {
                            viewHolder.pic_single.visibility = View.GONE
                        }
                    }else{
                        viewHolder.pic_single.visibility = View.GONE
                    }

                    viewHolder.tv_head_money.text = activity.payType + " " + activity.budget + "元"
                    viewHolder.tv_head_time.text = activity.signUpTime
                    viewHolder.tv_head_address.text = activity.address
                    viewHolder.tv_title.text = activity.title

                    // Same touch-point capture as in gennerationClick, measured against pic_single
                    // itself.
                    viewHolder.pic_single.setOnTouchListener { v, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            //拿到点击的像素点距离控件左或上的px
                            val parentLocation  = IntArray(2)
                            // The view's screen position and rawX/rawY are both screen
                            // coordinates, so their difference is the offset inside pic_single;
                            // subtracting half of iv_love's size centres the animation there. View
                            // at (0, 300), press at (200, 500) and iv_love 100×100 give the point
                            // (150, 150).
                            viewHolder.pic_single.getLocationOnScreen(parentLocation);
                            val touchEventX  = (event.rawX).toInt()
                            val touchEventY  = (event.rawY).toInt()
                            //设置图片出现在点击位置
                            touchPoint = Point(
                                touchEventX - parentLocation[0] - viewHolder.iv_love.width/2,
                                touchEventY - parentLocation[1] - viewHolder.iv_love.height/2)
                        }
                        false
                    }

                    // Same double-tap scheme as gennerationClick, except that a single tap opens
                    // the item through clickItem rather than the picture viewer.
                    viewHolder.pic_single.onClick {
                        //记录最近两次点击时间，判断双击
                        if (mLastHitItem !== activity) mHits = LongArray(2)
                        mLastHitItem = activity
                        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                        val handler = Handler()
                        handler.postDelayed(
                            {
                                mHasDoubleTime++
                                if (!mHasDoubleClick) {
                                    itemListener.clickItem(activity)
                                    mHasDoubleTime = 0
                                }
                                if (mHasDoubleTime == 2) {
                                    mHasDoubleClick = false
                                    mHasDoubleTime = 0
                                }
                                mHits = LongArray(2)
                            },
                            510L
                        )
                        if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                            if(activity.hasLike == 0){
                                viewHolder.iv_like.setChecked(true, true)
                                activity.hasLike = 1
                            }
                            mHasDoubleClick = true
                            viewHolder.iv_love.visibility = View.VISIBLE
                            // The cast needs iv_love to have margin-capable layout params, which
                            // depends on its parent in item_activity_for_focus. Any other params
                            // type throws ClassCastException.
                            val params = viewHolder.iv_love.layoutParams as ViewGroup.MarginLayoutParams
                            if(touchPoint != null){
                                params.topMargin = touchPoint!!.y
                                params.leftMargin = touchPoint!!.x
                            }
                            viewHolder.iv_love.requestLayout()
                            viewHolder.iv_love.addAnimatorUpdateListener { animation -> Log.e("animation",animation.toString()) }//在动画监听里打印信息
                            viewHolder.iv_love.playAnimation()
                        }
                    }


                    // Items without an id get no like, comment or share buttons and no likers or
                    // comment rows.
                    if (activity.id != null && activity.id!!.isNotEmpty()) {
                        viewHolder.iv_like.visibility = View.VISIBLE
                        viewHolder.iv_comment.visibility = View.VISIBLE
                        viewHolder.iv_share.visibility = View.VISIBLE
                        viewHolder.ll_zan.visibility = View.VISIBLE
                        viewHolder.see_image_comment.visibility = View.VISIBLE
                        //item点击事件
                        viewHolder.itemView.onClick { itemListener.clickItem(dataList[pos]) }
                        //是否点赞
                        if(activity.hasLike == 1){
                            viewHolder.iv_like.setChecked(true)
                        }else{
                            viewHolder.iv_like.setChecked(false)
                        }
                        // The like callback receives pos, the dataList index, so the listener can
                        // update the matching ActivityBean.
                        viewHolder.iv_like.setOnCheckStateChangeListener { view, checked ->
                            if(checked){
                                // A button tap records no touch point, so the animation plays
                                // wherever iv_love's margins were last left.
                                viewHolder.iv_love.visibility = View.VISIBLE
                                viewHolder.iv_love.playAnimation()
                            }
                            itemListener.clickLike(pos, checked)
                        }
                        viewHolder.iv_comment.onClick { itemListener.clickComment(pos) }
                        viewHolder.iv_share.onClick { itemListener.clickShare(pos) }
                        //点赞数据
                        if(activity.likeUsers != null && activity.likeUsers!!.size > 0){
                            run {
                                viewHolder.ll_zan.visibility = View.VISIBLE
                                // Last index to fill: 5 likers give 2, so three avatars and names
                                // are shown; 1 liker gives 0, so one is shown.
                                val count = minOf(activity.likeUsers!!.size, 3) - 1
                                val imgs = arrayListOf(
                                    viewHolder.sign_avatar_0,
                                    viewHolder.sign_avatar_1,
                                    viewHolder.sign_avatar_2
                                )
                                var names = ""
                                // Names are joined with " 和 " and the last two characters are then
                                // dropped. Likers A and B give "A 和 B 和 ", then "A 和 B ", then "A
                                // 和 B 点赞了".
                                for (i in 0..count) {
                                    names += activity.likeUsers!!.get(i).likeUserName + " 和 "
                                    imgs[i].visibility = View.VISIBLE
                                    Glide
                                        .with(context)
                                        .load(activity.likeUsers!!.get(i).likeUserAvatar)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE) // 不缓存
                                        .placeholder(R.mipmap.icon_default)
                                        .into(imgs[i])
                                }
                                // Slots beyond the liker count are hidden, so a recycled row does
                                // not keep avatars from an earlier item.
                                for (i in 2 downTo 0){
                                    if(i>=activity.likeUsers!!.size){
                                        imgs[i].visibility = View.GONE
                                    }
                                }
                                names = names.substring(0, names.length - 2)
                                // The total in the suffix comes from likeCount, not
                                // likeUsers.size, and appears only when likeCount is above 3.
                                if(activity.likeCount > 3){
                                    names += "等" + activity.likeCount+ "位用户点赞了"
                                }else{
                                    names += "点赞了"
                                }
                                viewHolder.tv_image_zan_text.text = names
                                // Opens the full liker list for pos. When likeUsers is null or
                                // empty this row is hidden instead.
                                viewHolder.ll_zan.setOnClickListener {
                                    itemListener.clickZanList(pos)
                                }
                            }
                        }
                        else{
                            viewHolder.ll_zan.visibility = View.GONE
                        }
                        //评论
                        if(activity.commentCount > 0){
                            viewHolder.see_image_comment.text = "查看" + activity.commentCount + "条评论"
                            viewHolder.see_image_comment.onClick { itemListener.clickComment(pos) }
                        }
                        else{
                            viewHolder.see_image_comment.visibility = View.GONE
                        }

                    }else{
                        viewHolder.iv_like.visibility = View.GONE
                        viewHolder.iv_comment.visibility = View.GONE
                        viewHolder.iv_share.visibility = View.GONE
                        viewHolder.ll_zan.visibility = View.GONE
                        viewHolder.see_image_comment.visibility = View.GONE
                    }

                    // pub is shown only under the last data item.
                    if(pos == dataList.size-1){
                        viewHolder.pub.visibility = View.VISIBLE
                    }else{
                        viewHolder.pub.visibility = View.GONE
                    }

                }
                ACTIVITY_PICTURE_TEXT -> {
                    // Type 2 reaches this branch. pos and the listener-capture rules work as in
                    // the activity branch.
                    val activity = dataList[pos]
                    val viewHolder = holder as ImageViewHolder

                    if (pos == 0 && mUnRead > 0) {
                        viewHolder.ll_fill.visibility = View.VISIBLE
                    } else {
                        viewHolder.ll_fill.visibility = View.GONE
                    }

                    //内容\话题
                    if(activity.topicDetails != null){
                        if(activity.topicDetails!!.isNotEmpty()){
                            if(activity.topicDetails!![0] != null){
                                // A topic whose trimmed text is the literal string "null" is
                                // treated as having no topic.
                                if(activity.topicDetails!![0].topic.trim().toString() != "null"){
                                    viewHolder.tv_topic.visibility = View.VISIBLE
                                    viewHolder.tv_topic.setTagContent(activity.topicDetails!![0])
                                }else{
                                    viewHolder.tv_topic.visibility = View.GONE
                                }
                            }else{
                                viewHolder.tv_topic.visibility = View.GONE
                            }
                        }else{
                            viewHolder.tv_topic.visibility = View.GONE
                        }
                    }else{
                        viewHolder.tv_topic.visibility = View.GONE
                    }

                    // mType 2 replaces the more button with the "i can" button in image posts.
                    if (mType == 2) {
                        viewHolder.iv_i_can.visibility = View.VISIBLE
                        viewHolder.iv_more.visibility = View.GONE
                        viewHolder.iv_i_can.onClick(ICanFollowClickListener(activity, this, holder)) // 点击ICan
                    } else {
                        viewHolder.iv_i_can.visibility = View.GONE
                        viewHolder.iv_more.visibility = View.VISIBLE
                        viewHolder.iv_more.onClick { itemListener.clickMore(activity) }
                    }
                    // Attendance posts show the linked bar. Other image posts show the referenced
                    // activity, if refActivityId is set.
                    if(activity.category == "attendance" ){
                        //等于考勤
                        if(activity.barDetail != null){
                            val barDetail = activity.barDetail!!
                            viewHolder.rl_bar.visibility = View.VISIBLE
                            viewHolder.tv_bar_name.text = barDetail.barName
                            viewHolder.tv_bar_name.paint.isFakeBoldText = true
                            viewHolder.tv_bar_addr.text = barDetail.address
                            Glide.with(context).load(barDetail.logo).placeholder(R.mipmap.icon_default).into(viewHolder.iv_bar_image)
                            // The click reads activity.barDetail again when tapped, so
                            // BussinessMainRedActivity gets the bar id the bean holds at that
                            // moment.
                            viewHolder.rl_bar.onClick {
                                context.startActivity(Intent(context, BussinessMainRedActivity::class.java).putExtra("bId", activity.barDetail!!.barId))
                            }

                        }
                        else{
                            viewHolder.rl_bar.visibility = View.GONE
                        }
                    }
                    else{
                        //等于活动
                        if(!activity.refActivityId.isNullOrEmpty()){
                            viewHolder.rl_bar.visibility = View.VISIBLE
                            viewHolder.tv_bar_name.text = activity.refActivityTitle
                            viewHolder.tv_bar_name.paint.isFakeBoldText = true
                            viewHolder.tv_bar_addr.text = activity.refActivityAddress
                            Glide.with(context).load(activity.refActivityPic).placeholder(R.mipmap.icon_default).into(viewHolder.iv_bar_image)
                            // NewActivityDetailActivity gets the referenced id under
                            // PassActivityItemID, the same key the video row passes through
                            // ARouter.
                            viewHolder.rl_bar.onClick {
                                context.startActivity(Intent(context, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", activity.refActivityId))
                            }
                        }
                        else{
                            viewHolder.rl_bar.visibility = View.GONE
                        }
                    }


                    // This uses isNullOrBlank, whereas the activity branch uses isNullOrEmpty.
                    // Whitespace-only content is hidden here but shown there.
                    if (activity.content.isNullOrBlank()){
                        viewHolder.tv_content.visibility = View.GONE
                    } else {
                        viewHolder.tv_content.visibility = View.VISIBLE
                        viewHolder.tv_content.text = activity.content
                    }
                    // Image and video items must carry userDetail, because the !! throws a
                    // NullPointerException otherwise.
                    Glide.with(context)
                        .load(AppUtils.fetchUserAvatar(context,activity.userDetail!!))
                        .placeholder(R.mipmap.icon_default)
                        .into(viewHolder.riv_avatar) //头像

                    viewHolder.riv_avatar.onClick(PictureAvatarClickListener(activity, this))
                    // A null nickname shows the fallback literal; otherwise the template copies
                    // the nickname unchanged.
                    viewHolder.tv_nick.text = when (activity.userDetail!!.nickname) {
                        null -> "不知道啊"
                        else -> "${activity.userDetail!!.nickname}"
                    } //昵称
                    // Parsed the same way as in the activity branch, but no city is appended.
                    var sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
                    var result = ""
                    if(activity.createTime != null){
                        try {
                            val split = activity.createTime
                            val date = sdf.parse(split)
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            result = DateUtil.compareAndDate(calendar)
                        }catch (e: Exception){
                        }
                    }
                    // Picture cells have their own click listeners and handle their taps, so this
                    // fires only for taps elsewhere in the row.
                    holder.itemView.onClick { itemListener.clickImageDetail(activity) }
                    viewHolder.tv_time.text = result

                    if(pos == dataList.size-1){
                        viewHolder.pub.visibility = View.VISIBLE
                    }else{
                        viewHolder.pub.visibility = View.GONE
                    }
                    // Picture-count buckets: 1 gives imgs 1 (single view); 2–3 give 2 (one row); 4
                    // gives 4 and 5–6 give 6 (two rows); 7 and more give 9 (three rows). Only 1
                    // and 4 have their own drawing branch; every other count goes through the
                    // loop.
                    var imgs = 0
                    if(activity.pics != null && activity.pics!!.size != 0){
                        // rl_all's height is set to match the number of visible picture rows, and
                        // each branch then calls requestLayout to apply it.
                        val layoutParams = viewHolder.rl_all.layoutParams
                        when(activity.pics!!.size){
                            1->{
                                imgs = 1
                                viewHolder.iv_pic_single.visibility = View.VISIBLE
                                viewHolder.ll_pics_0.visibility = View.GONE
                                viewHolder.ll_pics_1.visibility = View.GONE
                                viewHolder.ll_pics_2.visibility = View.GONE
                                // getDimension returns pixels for the current density as a float,
                                // so the arithmetic below stays in pixels until toInt drops the
                                // fraction.
                                val baseHeight =   context.resources.getDimension(R.dimen.dp_240)
                                //设置图片控件与图片宽高一致
                                var scale =  0.75f //保证图片不被拉长
                                // scale is width / height, raised to at least 0.75. A 1080x1920
                                // picture gives 0.5625, which becomes 0.75, so the height is
                                // dp_240 / 0.75 ≈ 1.33 × dp_240. A 1920x1080 picture gives 1.78,
                                // so the height is ≈ 0.56 × dp_240. A zero height keeps 0.75,
                                // which avoids dividing by zero.
                                if(activity.height != 0f){
                                    scale = activity.width/ activity.height
                                    if(scale <= 0.75){
                                        scale = 0.75f
                                    }
                                }
                                val layoutHeight = baseHeight / scale
                                viewHolder.iv_pic_single.layoutParams.height = layoutHeight.toInt()
                                // The container is given dp_10 more height than the single image.
                                layoutParams.height = (layoutHeight + context.resources.getDimension(R.dimen.dp_10)).toInt()
                                viewHolder.rl_all.requestLayout()
                            }
                            in 2..3->{
                                imgs = 2
                                viewHolder.iv_pic_single.visibility = View.GONE
                                viewHolder.ll_pics_0.visibility = View.VISIBLE
                                viewHolder.ll_pics_1.visibility = View.GONE
                                viewHolder.ll_pics_2.visibility = View.GONE
                                // One visible row: the container is fixed at dp_110 whether there
                                // are two or three pictures.
                                layoutParams.height = context.resources.getDimension(R.dimen.dp_110).toInt()
                                viewHolder.rl_all.requestLayout()
                            }
                            4->{
                                imgs = 4
                                viewHolder.iv_pic_single.visibility = View.GONE
                                viewHolder.ll_pics_0.visibility = View.VISIBLE
                                viewHolder.ll_pics_1.visibility = View.VISIBLE
                                viewHolder.ll_pics_2.visibility = View.GONE
                                // Two rows at dp_220. 4 pictures use a 2×2 block, while 5 or 6
                                // fill the cells in order.
                                layoutParams.height = context.resources.getDimension(R.dimen.dp_220).toInt()
                                viewHolder.rl_all.requestLayout()
                            }
                            in 5..6->{
                                imgs = 6
                                viewHolder.iv_pic_single.visibility = View.GONE
                                viewHolder.ll_pics_0.visibility = View.VISIBLE
                                viewHolder.ll_pics_1.visibility = View.VISIBLE
                                viewHolder.ll_pics_2.visibility = View.GONE
                                layoutParams.height = context.resources.getDimension(R.dimen.dp_220).toInt()
                                viewHolder.rl_all.requestLayout()
                            }
                            else-> {
                                imgs = 9
                                viewHolder.iv_pic_single.visibility = View.GONE
                                viewHolder.ll_pics_0.visibility = View.VISIBLE
                                viewHolder.ll_pics_1.visibility = View.VISIBLE
                                viewHolder.ll_pics_2.visibility = View.VISIBLE
                                // Three rows at dp_332, used for seven or more pictures.
                                layoutParams.height = context.resources.getDimension(R.dimen.dp_332).toInt()
                                viewHolder.rl_all.requestLayout()
                            }
                        }
                        // A cell's index in this list equals the picture's index for every count
                        // except 4, which has its own mapping.
                        val imgHolderS = arrayListOf(
                            viewHolder.riv_0,
                            viewHolder.riv_1,
                            viewHolder.riv_2,
                            viewHolder.riv_3,
                            viewHolder.riv_4,
                            viewHolder.riv_5,
                            viewHolder.riv_6,
                            viewHolder.riv_7,
                            viewHolder.riv_8
                        )

                        when{
                            imgs == 1 ->{
                                //显示单页
                                viewHolder.iv_pic_single.visibility = View.VISIBLE

                                // In the single-picture case, gennerationClick gets iv_pic_single
                                // both as the tapped view and as the reference for the touch
                                // point. Grid cells measure against rl_all instead.
                                Glide.with(context)
                                    .load(activity.pics!![0].picUrl+AppUtils.focusPics)
                                    .centerCrop()
                                    .placeholder(R.mipmap.bg_empty_square)
                                    .into(viewHolder.iv_pic_single)
                                //点击
                                gennerationClick(viewHolder.iv_pic_single,viewHolder.iv_pic_single, viewHolder.iv_love, viewHolder.iv_like, activity, activity.pics!!, 0)
                            }
                            imgs == 4 ->{
                                // The four pictures go to riv_0, riv_1, riv_3 and riv_4, in that
                                // order.
                                imgHolderS[0].visibility = View.VISIBLE
                                imgHolderS[1].visibility = View.VISIBLE
                                imgHolderS[3].visibility = View.VISIBLE
                                imgHolderS[4].visibility = View.VISIBLE
                                // INVISIBLE keeps the skipped cells' space, which GONE would not.
                                // riv_6 to riv_8 are left alone because their row ll_pics_2 is
                                // GONE.
                                imgHolderS[2].visibility = View.INVISIBLE
                                imgHolderS[5].visibility = View.INVISIBLE
                                Glide
                                    .with(context)
                                    .load(activity.pics!![0].picUrl+AppUtils.focusPics)
                                    .centerCrop()
                                    .placeholder(R.mipmap.bg_empty_square)
                                    .into(viewHolder.riv_0)
                                Glide
                                    .with(context)
                                    .load(activity.pics!![1].picUrl+AppUtils.focusPics)
                                    .centerCrop()
                                    .placeholder(R.mipmap.bg_empty_square)
                                    .into(viewHolder.riv_1)
                                Glide
                                    .with(context)
                                    .load(activity.pics!![2].picUrl+AppUtils.focusPics)
                                    .centerCrop()
                                    .placeholder(R.mipmap.bg_empty_square)
                                    .into(viewHolder.riv_3)
                                Glide
                                    .with(context)
                                    .load(activity.pics!![3].picUrl+AppUtils.focusPics)
                                    .centerCrop()
                                    .placeholder(R.mipmap.bg_empty_square)
                                    .into(viewHolder.riv_4)
                                //点击
                                gennerationClick(viewHolder.riv_0,viewHolder.rl_all, viewHolder.iv_love, viewHolder.iv_like, activity, activity.pics!!, 0)
                                // The index passed belongs to the picture, not the cell: riv_3
                                // opens picture 2 and riv_4 opens picture 3.
                                gennerationClick(viewHolder.riv_1,viewHolder.rl_all, viewHolder.iv_love, viewHolder.iv_like, activity, activity.pics!!, 1)
                                gennerationClick(viewHolder.riv_3,viewHolder.rl_all, viewHolder.iv_love, viewHolder.iv_like, activity, activity.pics!!, 2)
                                gennerationClick(viewHolder.riv_4,viewHolder.rl_all, viewHolder.iv_love, viewHolder.iv_like, activity, activity.pics!!, 3)
                            }
                            else->{
                                //全部隐藏
                                for(a in 0..8){
                                    // Resetting all nine cells first clears any cell that a
                                    // recycled holder showed for a post with more pictures.
                                    imgHolderS[a].visibility = View.INVISIBLE
                                }
                                // With 5 pictures, riv_0 to riv_4 show across rows 0 and 1, riv_5
                                // stays INVISIBLE and ll_pics_2 is GONE. With 2 pictures only
                                // ll_pics_0 is visible, showing riv_0 and riv_1.
                                for (count in 0 until activity.pics!!.size){
                                    imgHolderS[count].visibility = View.VISIBLE
                                    Glide.with(context).load(activity.pics!![count].picUrl+AppUtils.focusPics).centerCrop().placeholder(R.mipmap.bg_empty_square).into(imgHolderS[count])
                                    gennerationClick(imgHolderS[count],viewHolder.rl_all, viewHolder.iv_love, viewHolder.iv_like, activity, activity.pics!!, count)
                                }
                            }
                        }
                    }
                    else{
                        viewHolder.ll_pics_0.visibility = View.GONE
                        viewHolder.ll_pics_1.visibility = View.GONE
                        viewHolder.ll_pics_2.visibility = View.GONE
                        viewHolder.iv_pic_single.visibility = View.GONE
                    }

                    // Like, comment and liker binding work as in the activity branch. The row tap
                    // was already bound to clickImageDetail, so no item click is set here.
                    if (activity.id != null && activity.id!!.isNotEmpty()) {
                        viewHolder.iv_like.visibility = View.VISIBLE
                        viewHolder.iv_comment.visibility = View.VISIBLE
                        viewHolder.iv_share.visibility = View.VISIBLE
                        viewHolder.ll_zan.visibility = View.VISIBLE
                        viewHolder.see_image_comment.visibility = View.VISIBLE
                        //是否点赞
                        if(activity.hasLike == 1){
                            viewHolder.iv_like.setChecked(true)
                        }else{
                            viewHolder.iv_like.setChecked(false)
                        }
                        viewHolder.iv_like.setOnCheckStateChangeListener { view, checked ->
                            if(checked){
                                viewHolder.iv_love.visibility = View.VISIBLE
                                viewHolder.iv_love.playAnimation()
                            }
                            itemListener.clickLike(pos, checked)
                        }
                        viewHolder.iv_share.onClick { itemListener.clickShare(pos) }
                        viewHolder.iv_comment.onClick { itemListener.clickComment(pos) }

                        //点赞数据
                        if(activity.likeUsers == null || activity.likeUsers!!.size == 0){
                            viewHolder.ll_zan.visibility = View.GONE
                        }
                        else{
                            run {
                                viewHolder.ll_zan.visibility = View.VISIBLE
                                val count = minOf(activity.likeUsers!!.size, 3) - 1
                                val imgs = arrayListOf(
                                    viewHolder.sign_avatar_0,
                                    viewHolder.sign_avatar_1,
                                    viewHolder.sign_avatar_2
                                )
                                var names = ""
                                for (i in 0..count) {
                                    names += activity.likeUsers!!.get(i).likeUserName + " 和 "
                                    imgs[i].visibility = View.VISIBLE
                                    Glide
                                        .with(context)
                                        .load(activity.likeUsers!!.get(i).likeUserAvatar)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE) // 不缓存
                                        .placeholder(R.mipmap.icon_default)
                                        .into(imgs[i])
                                }
                                for (i in 2 downTo 0){
                                    if(i>=activity.likeUsers!!.size){
                                        imgs[i].visibility = View.GONE
                                    }
                                }
                                names = names.substring(0, names.length - 2)
                                if(activity.likeCount > 3){
                                    names += "等" + activity.likeCount+ "位用户点赞了"
                                }else{
                                    names += "点赞了"
                                }
                                viewHolder.tv_image_zan_text.text = names
                                viewHolder.ll_zan.onClick { itemListener.clickZanList(pos) }
                            }
                        }
                        //评论
                        if(activity.commentCount > 0){
                            viewHolder.see_image_comment.text = "查看" + activity.commentCount + "条评论"
                            viewHolder.see_image_comment.onClick { itemListener.clickComment(pos) }
                        }
                        else{
                            viewHolder.see_image_comment.visibility = View.GONE
                        }
                    }else{
                        viewHolder.iv_like.visibility = View.GONE
                        viewHolder.iv_comment.visibility = View.GONE
                        viewHolder.iv_share.visibility = View.GONE
                        viewHolder.ll_zan.visibility = View.GONE
                        viewHolder.see_image_comment.visibility = View.GONE
                    }

                }
                ACTIVITY_VIDEO_TEXT->{
                    // Type 4 reaches this branch. pos and the listener-capture rules work as in
                    // the other branches.
                    val activity = dataList[pos]
                    val viewHolder = holder as VideoViewHolder
                    // imageView holds only the cover view created for the most recently bound
                    // video row.
                    imageView = ImageView(context)
                    // gsyVideoOptionBuilder is a single instance passed to every video row's
                    // setup.
                    AdapterHelper.gennerateSettingVideo(context, gsyVideoOptionBuilder!!, viewHolder.video_item_player, imageView, activity.coverUrl, activity.videoUrl, pos, 1, "focus")
                    // Tapping the video row navigates by ARouter path, passing activity.id under
                    // PassActivityItemID.
                    holder.itemView.setOnClickListener {
                        // Runs even when activity.id is null or empty, unlike the like controls
                        // below. The path has to be registered with ARouter for navigation to find
                        // a destination.
                        ARouter.getInstance().build("/corgi/activitydetail")
                            .withString("PassActivityItemID", activity.id)
                            .navigation()
                    }
                    viewHolder.iv_more.onClick { itemListener.clickMore(activity) }

                    //内容\话题
                    if(activity.topicDetails != null){
                        if(activity.topicDetails!!.isNotEmpty()){
                            if(activity.topicDetails!![0] != null){
                                if(activity.topicDetails!![0].topic.trim().toString() != "null"){
                                    viewHolder.tv_topic.visibility = View.VISIBLE
                                    viewHolder.tv_topic.setTagContent(activity.topicDetails!![0])
                                }else{
                                    viewHolder.tv_topic.visibility = View.GONE
                                }
                            }else{
                                viewHolder.tv_topic.visibility = View.GONE
                            }
                        }else{
                            viewHolder.tv_topic.visibility = View.GONE
                        }
                    }else{
                        viewHolder.tv_topic.visibility = View.GONE
                    }
                    // Share is bound here, before the id check, and is not bound again inside it.
                    // For items without an id the button is hidden further down.
                    viewHolder.iv_share.onClick { itemListener.clickShare(pos) }
                    //can活动
                    if(activity.barDetail != null){
                        val barDetail = activity.barDetail!!
                        viewHolder.rl_bar.visibility = View.VISIBLE
                        viewHolder.tv_bar_name.text = barDetail.barName
                        viewHolder.tv_bar_name.paint.isFakeBoldText = true
                        viewHolder.tv_bar_addr.text = barDetail.address
                        Glide.with(context).load(barDetail.logo).placeholder(R.mipmap.icon_default).into(viewHolder.iv_bar_image)
                        viewHolder.rl_bar.onClick {
                            context.startActivity(Intent(context, BussinessMainRedActivity::class.java).putExtra("bId", activity.barDetail!!.barId))
                        }

                    }
                    //can回应
                    if(!activity.refActivityId.isNullOrEmpty()){
                        viewHolder.rl_bar.visibility = View.VISIBLE
                        viewHolder.tv_bar_name.text = activity.refActivityTitle
                        viewHolder.tv_bar_name.paint.isFakeBoldText = true
                        viewHolder.tv_bar_addr.text = activity.refActivityAddress
                        Glide.with(context).load(activity.refActivityPic).placeholder(R.mipmap.icon_default).into(viewHolder.iv_bar_image)
                        viewHolder.rl_bar.onClick {
                            context.startActivity(Intent(context, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", activity.refActivityId))
                        }
                    }
                    else if(activity.barDetail == null){
                        viewHolder.rl_bar.visibility = View.GONE
                    }

                    if (activity.content.isNullOrBlank()){
                        viewHolder.tv_content.visibility = View.GONE
                    } else {
                        viewHolder.tv_content.visibility = View.VISIBLE
                        viewHolder.tv_content.text = activity.content
                    }
                    Glide.with(context)
                        .load(AppUtils.fetchUserAvatar(context,activity.userDetail!!))
                        .placeholder(R.mipmap.icon_default)
                        .into(viewHolder.riv_avatar) //头像
                    viewHolder.riv_avatar.onClick(VideoAvatarClickListener(activity, this))
                    viewHolder.tv_nick.text = when (activity.userDetail!!.nickname) {
                        null -> "不知道啊"
                        else -> "${activity.userDetail!!.nickname}"
                    } //昵称
                    // Parsed the same way as in the other branches, with no city appended.
                    var sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
                    var result = ""
                    if(activity.createTime != null){
                        try {
                            val split = activity.createTime
                            val date = sdf.parse(split)
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            result = DateUtil.compareAndDate(calendar)
                        }catch (e: Exception){
                        }
                    }
                    viewHolder.tv_time.text = result

                    // Unlike the activity branch, no clickItem tap is bound here, so the ARouter
                    // listener set above stays on the row.
                    if (activity.id != null && activity.id!!.isNotEmpty()) {
                        viewHolder.iv_like.visibility = View.VISIBLE
                        viewHolder.iv_comment.visibility = View.VISIBLE
                        viewHolder.iv_share.visibility = View.VISIBLE
                        viewHolder.ll_zan.visibility = View.VISIBLE
                        viewHolder.see_image_comment.visibility = View.VISIBLE
                        //是否点赞
                        if(activity.hasLike == 1){
                            viewHolder.iv_like.setChecked(true)
                        }else{
                            viewHolder.iv_like.setChecked(false)
                        }
                        viewHolder.iv_like.setOnCheckStateChangeListener { view, checked ->
                            if(checked){
                                viewHolder.iv_love.visibility = View.VISIBLE
                                viewHolder.iv_love.playAnimation()
                            }
                            itemListener.clickLike(pos, checked)
                        }
                        viewHolder.iv_comment.onClick { itemListener.clickComment(pos) }
                        //点赞数据
                        if(activity.likeUsers == null || activity.likeUsers!!.size == 0){
                            viewHolder.ll_zan.visibility = View.GONE
                        }
                        else{
                            run {
                                viewHolder.ll_zan.visibility = View.VISIBLE
                                val count = minOf(activity.likeUsers!!.size, 3) - 1
                                val imgs = arrayListOf(
                                    viewHolder.sign_avatar_0,
                                    viewHolder.sign_avatar_1,
                                    viewHolder.sign_avatar_2
                                )
                                var names = ""
                                for (i in 0..count) {
                                    names += activity.likeUsers!!.get(i).likeUserName + " 和 "
                                    imgs[i].visibility = View.VISIBLE
                                    Glide
                                        .with(context)
                                        .load(activity.likeUsers!!.get(i).likeUserAvatar)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE) // 不缓存
                                        .placeholder(R.mipmap.icon_default)
                                        .into(imgs[i])
                                }
                                for (i in 2 downTo 0){
                                    if(i>=activity.likeUsers!!.size){
                                        imgs[i].visibility = View.GONE
                                    }
                                }
                                names = names.substring(0, names.length - 2)
                                if(activity.likeCount > 3){
                                    names += "等" + activity.likeCount+ "位用户点赞了"
                                }else{
                                    names += "点赞了"
                                }
                                viewHolder.tv_image_zan_text.text = names
                                viewHolder.ll_zan.setOnClickListener {
                                    itemListener.clickZanList(pos)
                                }
                            }
                        }
                        //评论
                        if(activity.commentCount > 0){
                            viewHolder.see_image_comment.text = "查看" + activity.commentCount + "条评论"
                            viewHolder.see_image_comment.onClick { itemListener.clickComment(pos) }
                        }
                        else{
                            viewHolder.see_image_comment.visibility = View.GONE
                        }
                    }else{
                        viewHolder.iv_like.visibility = View.GONE
                        viewHolder.iv_comment.visibility = View.GONE
                        viewHolder.iv_share.visibility = View.GONE
                        viewHolder.ll_zan.visibility = View.GONE
                        viewHolder.see_image_comment.visibility = View.GONE
                    }

                }
            }
        }
    }


    /**
     * Wires one picture cell: on ACTION_DOWN it records where the heart animation should appear, a
     * single tap opens picture position in the viewer, and a double tap likes the post and plays
     * showView at the touch point.
     */
    fun gennerationClick(
        touchView: com.fendetra.commonmodule.widget.EaseImageView,
        parent: View,
        showView: LottieAnimationView,
        checkView: com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton,
        bean: ActivityBean,
        array: List<PicBean>,
        position: Int
    ){

        // The listener returns false so the click listener still fires. The point is stored on
        // ACTION_DOWN, which comes before onClick reads touchPoint.
        touchView.setOnTouchListener{ v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                //拿到点击的像素点距离控件左或上的px
                val parentLocation  = IntArray(2)
                // The parent's screen position is subtracted, not touchView's, so the point is an
                // offset within parent. That parent is rl_all for grid cells and the cell itself
                // for a single picture.
                parent.getLocationOnScreen(parentLocation);
                val touchEventX  = (event.rawX).toInt()
                val touchEventY  = (event.rawY).toInt()
                //设置图片出现在点击位置
                touchPoint = Point(
                    touchEventX - parentLocation[0] -  showView.width/2,
                    touchEventY - parentLocation[1] - showView.height/2)
            }
            false
        }
        
        // Double-tap detection. mHits keeps the last two tap times, and a tap counts as the second
        // half of a double tap when the one before it is at most 500 ms old. For taps at 1000 and
        // 1300 ms, mHits becomes [1000, 1300], and since 1000 >= 1300 - 500 the like animation
        // plays.
        touchView.onClick {
            //记录最近两次点击时间，判断双击
            if (mLastHitItem !== bean) mHits = LongArray(2)
            // Different pictures of the same post share one bean, so a quick tap on one and then
            // on another still counts as a double tap. A tap on another post's picture starts the
            // history over.
            mLastHitItem = bean
            // Shifts the older time out: [a, b] becomes [b, b], and then slot 1 gets the current
            // time, giving [b, now]. After a reset, [0, 0] becomes [0, now], and 0 fails the 500
            // ms test once uptime is past 500 ms.
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
            mHits[mHits.size - 1] = SystemClock.uptimeMillis()
            // Handler() binds to the calling thread's Looper, which is the main thread for click
            // callbacks. The delayed callback therefore runs there too and reads the shared flags
            // on the same thread as the taps.
            val handler = Handler()
            // The single-tap action waits 510 ms, just past the 500 ms window, so that a second
            // tap can still set mHasDoubleClick before it runs. A double tap queues two callbacks.
            // The first only counts; the second sees mHasDoubleTime == 2 and resets both flags, so
            // clickPics never fires for a double tap.
            handler.postDelayed(
                {
                    mHasDoubleTime++
                    if (!mHasDoubleClick) {
                        // array is the whole pics list and position is the tapped picture's index
                        // in it, so the viewer can open at that picture.
                        itemListener.clickPics(position, touchView, array)
                        mHasDoubleTime = 0
                    }
                    if (mHasDoubleTime == 2) {
                        mHasDoubleClick = false
                        mHasDoubleTime = 0
                    }
                    // mHits is cleared after every callback so that an old tap cannot pair with a
                    // much later one.
                    mHits = LongArray(2)
                },
                510L
            )
            // Checked after the callback is queued. The first tap of a pair finds a zero or old
            // time in mHits[0] and falls through; only a second tap within 500 ms gets in.
            if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                // A double tap only sets a like. It never removes one that is already there.
                if(bean.hasLike == 0){
                    checkView.setChecked(true, true)
                    // Writing hasLike on the bean means a later bind restores the button's checked
                    // state from it.
                    bean.hasLike = 1
                }
                mHasDoubleClick = true
                showView.visibility = View.VISIBLE
                // The cast needs showView's parent to give it margin-capable layout params. Any
                // other params type throws ClassCastException.
                val params = showView.layoutParams as ViewGroup.MarginLayoutParams
                // When no touch has been recorded, the animation keeps whatever margins it already
                // had.
                if(touchPoint != null){
                    params.topMargin = touchPoint!!.y
                    params.leftMargin = touchPoint!!.x
                }
                showView.requestLayout()
                // Plays again on every double tap, also for a post that was already liked.
                showView.playAnimation()
            }
        }
    }

    /**
     * mType is read while rows are bound, so a change appears only on rows bound after it.
     */
    fun setType(i: Int) {
        mType = i
    }

    fun getType(): Int {
        return mType
    }
}
