/*
 * Binds a feed of activity records, each a CurrentActivityBean wrapping a detail post, into one
 * row layout for an EasyRecyclerView list. OnCreateViewHolder always inflates the same row, and
 * CityItemViewHolder.setData fills it: action label and times, counters, text with mentions, a
 * picture grid sized from the screen width or a video player, and a linked bar or activity card.
 * Taps reach the host through the single OnItemClickListener, go through ARouter paths, or start
 * activities directly. The adapter holds state that all rows share: the last touch point sent with
 * the like animation event, and the tap history that tells a single tap, which opens the detail
 * page, from a double tap, which likes the post.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.event.ShowAnimEvent
import com.fendetra.commonmodule.util.AdapterHelper
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.SampleCoverVideo
import com.fendetra.commonmodule.widget.TagLayout
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.bean.CurrentActivityBean
import com.fendetra.corgi.makeContent
import com.fendetra.module_discover.activity.AliyunPlayerActivity
import com.eightbitlab.rxbus.Bus
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.welrenor.x.spedit.view.SpXTextView
import com.youth.banner.Banner
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Calendar
import org.jetbrains.anko.onClick

/**
 *<pre>
 *  desc :列表adapter
 *</pre>
 */
class CurrentAdapter(tmContext: Context) : RecyclerArrayAdapter<CurrentActivityBean>(tmContext) {

    /**
     * Context used for inflation, Glide loads, dp conversion and the screen width read below; it
     * is the one passed to the constructor.
     */
    var mContext: Context = tmContext
    /**
     * Tap history and double-tap flags live on the adapter, not the holder, so every row shares
     * them. The tap history starts again when a tap lands on another row.
     */
    private var mHits: LongArray = LongArray(2)
    /**
     * Compared by identity (!==), so a rebind with an equal but distinct bean object also restarts
     * the tap history.
     */
    private var mLastHitItem: CurrentActivityBean? = null
    /**
     * Set by the second tap of a double tap; while set, pending delayed checks skip opening the
     * detail page. Cleared by the delayed check that brings mHasDoubleTime to 2.
     */
    private var mHasDoubleClick: Boolean = false
    /**
     * Counts delayed tap checks that have run since the last reset; reaching 2 ends a double tap
     * and clears mHasDoubleClick.
     */
    private var mHasDoubleTime: Int = 0
    /**
     * Holds the cover ImageView most recently created for a video row; each video bind replaces
     * it.
     */
    var imageView: ImageView? = null
    /**
     * Raw screen position of the latest ACTION_DOWN on any row, sent with each ShowAnimEvent.
     */
    var touchPoint: Point? = null

    private var shownList = ArrayList<String>()

    var banner: Banner<*, *>? = null

    var city: String = "上海"

    /**
     * Read once when the adapter is built; all grid tile sizes below derive from it, so a later
     * width change is not picked up.
     */
    var screenWidth = DensityUtil.getScreenWidth(mContext)
    /**
     * One builder shared by every video row and handed to AdapterHelper on each bind; the !! at
     * that call relies on it never being set to null.
     */
    var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = GSYVideoOptionBuilder()

    /**
     * viewType is ignored: every row inflates the same layout, and setData shows or hides parts of
     * it per item.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_same_city_pic, parent, false)
        return CityItemViewHolder(view)
    }


    /**
     * Single host callback; every use is null-checked, so taps that report to the host do nothing
     * until a listener is set.
     */
    internal var itemListener: OnItemClickListener ?= null
    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnItemClickListener(litstener: OnItemClickListener ){
        itemListener = litstener
    }

    /**
     * clickLike, clickComment and clickShare receive the item's index looked up at tap time;
     * clickItem, showMore and clickAvatar receive the bean or the user id itself.
     */
    interface OnItemClickListener {
        fun clickComment(position: Int)
        fun clickShare(position: Int)
        fun clickLike(position: Int, isChecked: Boolean)
        fun clickItem(index: ActivityBean)
        fun clickAvatar(userId: String)
        fun clickPics(index: Int, view: ImageView, pics: List<PicBean>)
        fun clickZanList(position: Int)
        fun showMore(bean: CurrentActivityBean)
        fun clickImageDetail(imageId: String)
    }


    /**
     * Inner, so it reads and writes the adapter's shared fields; all child views are looked up
     * once per holder, and setData rebinds them for whatever item the recycled holder now shows.
     */
    inner class CityItemViewHolder(val view: View) : BaseViewHolder<CurrentActivityBean>(view)   {
        val tvType: TextView  = view.findViewById<TextView>(R.id.tvType)
        val tvCommentTime: TextView  = view.findViewById<TextView>(R.id.tvCommentTime)

        val tv_share: TextView  = view.findViewById<TextView>(R.id.tv_share)
        val tv_love: TextView  = view.findViewById<TextView>(R.id.tv_like)
        val tv_comment: TextView  = view.findViewById<TextView>(R.id.tv_comment)
        val tv_time: TextView  = view.findViewById<TextView>(R.id.tv_time_local)
        val tv_content: SpXTextView  = view.findViewById<SpXTextView>(R.id.tv_content)
        val iv_pic_single: EaseImageView  = view.findViewById<EaseImageView>(R.id.iv_pic_single)
        val mLLComment: LinearLayout  = view.findViewById<LinearLayout>(R.id.mLLComment)
        val ll_pics_0: LinearLayout  = view.findViewById<LinearLayout>(R.id.ll_pics_0)
        val ll_pics_1: LinearLayout  = view.findViewById<LinearLayout>(R.id.ll_pics_1)
        val ll_pics_2: LinearLayout  = view.findViewById<LinearLayout>(R.id.ll_pics_2)
        var tv_nick: TextView  = view.findViewById<TextView>(R.id.tv_nickname)
        val riv_avatar: CircleImageView  = view.findViewById<CircleImageView>(R.id.iv_avatar)
        val riv_0: EaseImageView  = view.findViewById<EaseImageView>(R.id.riv_0)
        val riv_1: EaseImageView  = view.findViewById<EaseImageView>(R.id.riv_1)
        val riv_2: EaseImageView  = view.findViewById<EaseImageView>(R.id.riv_2)
        val riv_3: EaseImageView  = view.findViewById<EaseImageView>(R.id.riv_3)
        val riv_4: EaseImageView  = view.findViewById<EaseImageView>(R.id.riv_4)

        val riv_5: EaseImageView  = view.findViewById<EaseImageView>(R.id.riv_5)
        val riv_6: EaseImageView  = view.findViewById<EaseImageView>(R.id.riv_6)
        val riv_7: EaseImageView  = view.findViewById<EaseImageView>(R.id.riv_7)
        val riv_8: EaseImageView  = view.findViewById<EaseImageView>(R.id.riv_8)
        val riv_9: EaseImageView  = view.findViewById<EaseImageView>(R.id.riv_9)
        val video_item_player: SampleCoverVideo  = view.findViewById<SampleCoverVideo>(R.id.video_item_player)
        val iv_like  = view.findViewById<ShineButton>(R.id.iv_like_like)
        val iv_comment  = view.findViewById<ImageView>(R.id.iv_comment)
        val iv_share  = view.findViewById<ImageView>(R.id.iv_share)
        val tv_topic  = view.findViewById<TagLayout>(R.id.tv_topic)

        val sign_avatar_0  = view.findViewById<CircleImageView>(R.id.sign_avatar_0)
        val sign_avatar_1  = view.findViewById<CircleImageView>(R.id.sign_avatar_1)
        val sign_avatar_2  = view.findViewById<CircleImageView>(R.id.sign_avatar_2)
        val tv_image_zan_text  = view.findViewById<TextView>(R.id.tv_image_zan_text)
        val see_image_comment  = view.findViewById<TextView>(R.id.see_image_comment)
        val ll_zan  = view.findViewById<LinearLayout>(R.id.ll_image_zan)
        val iv_more  = view.findViewById<ImageView>(R.id.iv_more_image)
        val rl_all  = view.findViewById<RelativeLayout>(R.id.rl_all)
        val rl_bar  = view.findViewById<RelativeLayout>(R.id.rl_bar)
        val iv_bar_image  = view.findViewById<ImageView>(R.id.iv_bar_image)
        val tv_bar_name  = view.findViewById<TextView>(R.id.tv_bar_name)
        val tv_bar_addr  = view.findViewById<TextView>(R.id.tv_bar_addr)
        val mCLVideo  = view.findViewById<ConstraintLayout>(R.id.mCLVideo)
        val ivVideoCover  = view.findViewById<ImageView>(R.id.ivVideoCover)
        val tvGoodMan  = view.findViewById<ImageView>(R.id.tvGoodMan)
        val viewLine  = view.findViewById<View>(R.id.viewLine)
        val tv_title  = view.findViewById<TextView>(R.id.tv_title)
        var ll_all  = view.findViewById<LinearLayout>(R.id.ll_all)


        /**
         * Because holders are recycled, each view this method may hide is set on every call, and
         * each listener is set again so its closure captures the current item rather than a
         * previous one.
         */
        override fun setData(data: CurrentActivityBean) {
            super.setData(data)
            val detail = data.detail

            // Text is derived from the bound likeCount without the user's own bound like, not
            // from what is displayed, so repeated toggling can't drift. With an unliked likeCount
            // of 3: checked shows 4, unchecked shows 3, and an unchecked result of 0 shows the
            // label instead.
            val baseLikeCount = detail.likeCount - (if (detail.hasLike == 1) 1 else 0)
            // Registered before setChecked below; it recomputes the counter from baseLikeCount and
            // reports the new state with the item's current index.
            iv_like.setOnCheckStateChangeListener { view, isCheck ->
                if(isCheck){
                    Bus.send(ShowAnimEvent(touchPoint))
                    tv_love.setText( (baseLikeCount + 1).toString() )
                }else{
                    tv_love.setText( if (baseLikeCount == 0)"点赞" else  baseLikeCount.toString() )
                }
                if(itemListener != null){
                    // getPosition finds the item in the adapter's list when the tap happens, so
                    // the index stays right if rows were added or removed after binding.
                    itemListener?.clickLike(this@CurrentAdapter.getPosition(data), isCheck)
                }
            }
            // Checked state comes from the bound hasLike flag; the counter text is then set again
            // from likeCount further down, so the bound count is what shows once binding ends.
            iv_like.setChecked(detail.hasLike == 1)

            iv_comment.onClick {
                if(itemListener != null){
                    itemListener?.clickComment(this@CurrentAdapter.getPosition(data))
                }
            }
            iv_share.onClick {
                if(itemListener != null){
                    itemListener?.clickShare(this@CurrentAdapter.getPosition(data))
                }
            }
            iv_more.onClick {
                if(itemListener != null){
                    itemListener?.showMore(data)
                }
            }

            // A zero count shows a word label instead of the number.
            tv_share.setText(if (detail.shareCount == 0) "分享" else detail.shareCount.toString())
            tv_love.setText(if (detail.likeCount == 0) "点赞" else detail.likeCount.toString())
            tv_comment.setText(if (detail.commentCount == 0) "评论" else detail.commentCount.toString())

            mLLComment.visibility = View.VISIBLE

            // optTime is epoch milliseconds; any failure while building or formatting the calendar
            // leaves the text empty.
            val create = data.optTime
            val t = try {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = create
                DateUtil.compareAndDate(calendar)
            }catch (e: Exception){
                ""
            }
            tvCommentTime.setText(t)

            // Only these three types set text; any other type sets none, so the view keeps the
            // text from its previous bind.
            when(data.type){
                "create" ->{
                    tvType.text = "他发布了此条动态"
                }
                "like" ->{
                    tvType.text = "他赞了此条动态"
                }
                "comment" ->{
                    tvType.text = "他评论了此条动态"
                }
            }

            // Hide every media container first so a recycled row never shows pictures or video
            // from its previous item; the branches below then show only what this item needs.
            ll_pics_0.visibility = View.GONE
            ll_pics_1.visibility = View.GONE
            ll_pics_2.visibility = View.GONE
            iv_pic_single.visibility = View.GONE
            tvGoodMan.visibility = View.GONE
            mCLVideo.visibility = View.GONE
            viewLine.visibility = View.VISIBLE

            //设置图片或视频
            if (detail.category != "activity" && detail.category != "video") {
                // Layout is picked by picture count, a null list counting as zero; the activity
                // category matches no branch and so shows neither pictures nor video.
                when (detail.pics?.size ?: 0) {
                    0 -> {
                        iv_pic_single.visibility = View.GONE
                        ll_pics_0.visibility = View.GONE
                        ll_pics_1.visibility = View.GONE
                        ll_pics_2.visibility = View.GONE
                    }
                    1 -> {
                        //如果有宽高
                        iv_pic_single.visibility = View.VISIBLE
                        // Height is 240 dp divided by detail.width / detail.height, the ratio held
                        // at 0.75 or more and set to 0.75 when height is 0. At 3 px per dp the
                        // base is 720 px: a 1080x1920 post gives 0.5625, raised to 0.75, so 960
                        // px; a 1920x1080 post gives 720 / 1.78, about 405 px. Only the height is
                        // set here.
                        val longImage =  DensityUtil.dip2px(mContext, 240f)
                        var ratio = if (detail.height == 0f) 0.75f else detail.width / detail.height

                        if(ratio <= 0.75f){
                            ratio = 0.75f
                        }
                        val heightVideo  = longImage / ratio
                        iv_pic_single.layoutParams.height = heightVideo.toInt()
                        val pics0 = detail?.pics!![0]


                        Glide.with(mContext).load(pics0?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(iv_pic_single)
                    }
                    2 -> {
                        ll_pics_0.visibility = View.VISIBLE
                        riv_0.visibility = View.VISIBLE
                        riv_1.visibility = View.VISIBLE
                        riv_2.visibility = View.GONE


                        //不是长图  ----->>>> 保持宽高相等
                        val riWidth = (screenWidth - DensityUtil.dip2px(mContext, 25f)) / 2
                        // Two square tiles: with a 1080 px screen and 25 dp at 75 px, each side is
                        // (1080 - 75) / 2, about 502 px.
                        DensityUtil.setViewHeightWidth(riv_0, riWidth, riWidth)
                        DensityUtil.setViewHeightWidth(riv_1, riWidth, riWidth)
                        Glide.with(mContext).load(detail?.pics!![0]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_0)
                        Glide.with(mContext).load(detail?.pics!![1]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_1)
                    }
                    3 -> {
                        ll_pics_0.visibility = View.VISIBLE
                        riv_0.visibility = View.VISIBLE
                        riv_1.visibility = View.VISIBLE
                        riv_2.visibility = View.VISIBLE
                        // Three square tiles: (1080 - 90) / 3 = 330 px each at 3 px per dp.
                        val riWidth1 = (screenWidth - DensityUtil.dip2px(mContext, 30f)) / 3
                        DensityUtil.setViewHeightWidth(riv_0, riWidth1, riWidth1)
                        DensityUtil.setViewHeightWidth(riv_1, riWidth1, riWidth1)
                        DensityUtil.setViewHeightWidth(riv_2, riWidth1, riWidth1)

                        Glide.with(mContext).load(detail?.pics!![0]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_0)
                        Glide.with(mContext).load(detail?.pics!![1]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_1)
                        Glide.with(mContext).load(detail?.pics!![2]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_2)
                    }
                    4 -> {
                        ll_pics_0.visibility = View.VISIBLE
                        ll_pics_1.visibility = View.VISIBLE
                        riv_0.visibility = View.VISIBLE
                        riv_1.visibility = View.VISIBLE
                        // riv_2 is hidden; the third and fourth pictures go into riv_3 and riv_4
                        // instead.
                        riv_2.visibility = View.GONE
                        riv_3.visibility = View.VISIBLE
                        riv_4.visibility = View.VISIBLE

                        // Four square tiles: (1080 - 90) / 2 = 495 px each at 3 px per dp.
                        val item5Width = (screenWidth - DensityUtil.dip2px(mContext, 30f)) / 2
                        DensityUtil.setViewHeightWidth(riv_0, item5Width, item5Width)
                        DensityUtil.setViewHeightWidth(riv_1, item5Width, item5Width)
                        DensityUtil.setViewHeightWidth(riv_3, item5Width, item5Width)
                        DensityUtil.setViewHeightWidth(riv_4, item5Width, item5Width)

                        //保持设定的高度，占位  riv_2
                        DensityUtil.setViewHeightWidth(riv_2, item5Width, item5Width)

                        Glide.with(mContext).load(detail?.pics!![0]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_0)
                        Glide.with(mContext).load(detail?.pics!![1]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_1)
                        Glide.with(mContext).load(detail?.pics!![2]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_3)
                        Glide.with(mContext).load(detail?.pics!![3]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_4)
                    }
                    else -> {
                        // Five or more pictures: only the first five are loaded, into riv_5 to
                        // riv_9, and any beyond that are not shown in the row.
                        ll_pics_2.visibility = View.VISIBLE

                        // riv_5 is 3/7 of the usable width and as tall as two small tiles plus a 4
                        // dp gap; the other four are 2/7 wide and square. At 1080 px and 3 px per
                        // dp: usable 996, small about 284, big about 426 wide by 580 tall.
                        val item7WidthSmall = (screenWidth - DensityUtil.dip2px(mContext, 28f)) * 2 / 7
                        val item7WidthBig = (screenWidth - DensityUtil.dip2px(mContext, 28f)) * 3 / 7
                        val item7HeightBig = item7WidthSmall * 2 + DensityUtil.dip2px(mContext, 4f)

                        DensityUtil.setViewHeightWidth(riv_5, item7WidthBig, item7HeightBig)
                        DensityUtil.setViewHeightWidth(riv_6, item7WidthSmall, item7WidthSmall)
                        DensityUtil.setViewHeightWidth(riv_7, item7WidthSmall, item7WidthSmall)
                        DensityUtil.setViewHeightWidth(riv_8, item7WidthSmall, item7WidthSmall)
                        DensityUtil.setViewHeightWidth(riv_9, item7WidthSmall, item7WidthSmall)

                        Glide.with(mContext).load(detail?.pics!![0]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_5)
                        Glide.with(mContext).load(detail?.pics!![1]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_6)
                        Glide.with(mContext).load(detail?.pics!![2]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_7)
                        Glide.with(mContext).load(detail?.pics!![3]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_8)
                        Glide.with(mContext).load(detail?.pics!![4]?.picUrl).placeholder(R.mipmap.icon_default).centerCrop().into(riv_9)

                    }
                }
            } else if (detail.category == "video") {
                // A new cover ImageView is made on each video bind and stored in the adapter
                // field; the shared builder, player view, cover, cover and video URLs and the
                // holder position all go to AdapterHelper.
                mCLVideo.visibility = View.VISIBLE
                imageView = ImageView(context)
                AdapterHelper.gennerateSettingVideo(context,
                        gsyVideoOptionBuilder!!, video_item_player, imageView, detail.coverUrl, detail.videoUrl, position, 1,"current")
            }

            // A null or empty title hides the view rather than leaving a blank line.
            if (detail.title.isNullOrEmpty()) {
                tv_title.visibility = View.GONE
            } else {
                tv_title.visibility = View.VISIBLE
                tv_title.text = detail.title
            }

            // Attendance posts build the card from barDetail; other posts build it from the
            // referenced activity when refActivityId is present. In both cases the card is hidden
            // when its source is missing.
            if (detail.category == "attendance") {
                if (detail.barDetail != null) {
                    val barDetail = detail.barDetail!!
                    rl_bar.visibility = View.VISIBLE
                    tv_bar_name.text = barDetail.barName
                    tv_bar_name.paint.isFakeBoldText = true
                    tv_bar_addr.text = barDetail.address
                    Glide.with(mContext).load(barDetail.logo).placeholder(R.mipmap.icon_default).into(iv_bar_image)
                    // Opens the /bus/main route with the bar id under bId.
                    rl_bar.onClick {
                        ARouter.getInstance().build("/bus/main")
                                .withString("bId",  detail.barDetail!!.barId)
                                .navigation()
                    }
                } else {
                    rl_bar.visibility = View.GONE
                }
            } else {
                if (detail.refActivityId.isNullOrEmpty()) {
                    rl_bar.visibility = View.GONE
                } else {
                    rl_bar.visibility = View.VISIBLE
                    tv_bar_name.text = detail.refActivityTitle
                    tv_bar_name.paint.isFakeBoldText = true
                    tv_bar_addr.text = detail.refActivityAddress
                    Glide.with(mContext).load(detail.refActivityPic).placeholder(R.mipmap.icon_default).into(iv_bar_image)
                    rl_bar.onClick {
                        // Opens the activity detail route with the referenced activity id under
                        // PassActivityItemID.
                        ARouter.getInstance().build("/corgi/activitydetail")
                                .withString("PassActivityItemID", detail.refActivityId)
                                .navigation()
                    }
                }
            }

            // Blank content, whitespace only included, hides the text; otherwise makeContent
            // renders it with the mentioned user ids and passes a tapped mention's user id to
            // clickAvatar.
            if (detail.content.isNullOrBlank()) {
                tv_content.visibility = View.GONE
            } else {
                tv_content.visibility = View.VISIBLE
                makeContent(tv_content, detail.content!!, detail.mentionUserIds, 0,
                        { usrId ->
                            if (itemListener != null) {
                                itemListener?.clickAvatar(usrId)
                            }
                        })
            }

            //取出UserDetail
            detail.userDetail?.let { userDetail ->
                Glide.with(mContext).load(AppUtils.fetchUserAvatar(mContext, userDetail)).placeholder(R.mipmap.icon_default).into(riv_avatar)
                // tvGoodMan was hidden in the reset above, so it shows only for authors whose
                // status is influencer; a null userDetail keeps it hidden.
                if (userDetail.avatarStatus != null && userDetail.avatarStatus == "influencer") {
                    tvGoodMan.visibility = View.VISIBLE
                }
            }

            // Without userDetail the avatar tap does nothing.
            riv_avatar.onClick {
                if (detail.userDetail != null) {
                    ARouter.getInstance().build("/user/detail")
                            .withString("userId", detail.userDetail?.userId)
                            .navigation()

                }
            }

            // A missing nickname falls back to a fixed placeholder string.
            tv_nick.setText(detail.userDetail?.nickname ?: "不知道啊")
            // createTime is text in the yyyy/MM/dd HH:mm form; a null value or one that fails to
            // parse gives empty text.
            val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
            val time1 = if (detail.createTime != null) {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.time = simpleDateFormat.parse(detail.createTime)
                    DateUtil.compareAndDate(calendar)
                } catch (e: Exception) {
                    ""
                }
            } else {
                ""
            }
            // The whole row and the video cover both report clickItem with the detail bean.
            itemView.onClick {
                if(itemListener != null){
                    itemListener?.clickItem(detail)
                }

            }

            ivVideoCover.setOnClickListener {
                if(itemListener != null){
                    itemListener?.clickItem(detail)
                }
            }

            val timeAndAddr = time1 + " · " + detail.address
            tv_time.setText(time1)

            // Records where the finger went down, in raw screen coordinates, into the adapter-wide
            // touchPoint; returning false lets the same touch go on to the click handler below.
            ll_all.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                    if(event?.action == MotionEvent.ACTION_DOWN){
                        val location = IntArray(2)
                        ll_all.getLocationOnScreen(location)
                        touchPoint = Point(event.rawX.toInt(), event.rawY.toInt())
                    }
                    return false
                }

            })

                // Each tap shifts the two-slot history, stamps the new time and queues its own 510
                // ms check. One tap at 1000 ms: history [0, 1000], no like; at 1510 the check sees
                // no double tap and opens the detail page. Taps at 1000 and 1200: the second sees
                // 1000 >= 700, likes the post and sets mHasDoubleClick; the checks at 1510 and
                // 1710 skip navigation, and the second, counting 2, clears the flag.
                ll_all.setOnClickListener {
                    if (mLastHitItem !== data) mHits = LongArray(2)
                    mLastHitItem = data
                    System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                    mHits [mHits.size-1] = SystemClock.uptimeMillis()
                    // The delay runs 10 ms past the 500 ms window, so a second tap that counts as
                    // a double always lands before the first tap's check runs and can stop it from
                    // navigating.
                    Handler().postDelayed(Runnable {
                        mHasDoubleTime += 1
                        if (!mHasDoubleClick) {
                            //第一次点击生效
                            if(detail.category == "video"){
                                // Video posts open the player with the activity id, the app's
                                // current user id and a fixed videoFromType of 3; other posts open
                                // the detail page by id.
                                context.startActivity(Intent(context, AliyunPlayerActivity::class.java).putExtra("activityId",detail.activityId).putExtra("userId", MyApp.instance().userInfo.userId).putExtra("videoFromType", 3))
                            }else{
                                context.startActivity(Intent(context, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", detail.id))
                            }

                            mHasDoubleTime = 0
                        }

                        if (mHasDoubleTime == 2) {
                            //双击生效
                            mHasDoubleClick = false
                            mHasDoubleTime = 0
                        }

                        //初始化
                        mHits = LongArray(2)
                    }, 500 + 10)

                    // True when the earlier tap in the history is no older than 500 ms, meaning
                    // this tap is the second of a double tap.
                    if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                        //第一次点击后生效
                        if(detail.hasLike == 0){
                            // Only an unliked post is changed; hasLike is written back to the bean
                            // so a later bind of this item shows it liked. The animation event is
                            // sent either way.
                            iv_like.setChecked(true, true)
                            detail.hasLike = 1
                        }
                        mHasDoubleClick = true
                        Bus.send(ShowAnimEvent(touchPoint))


                    }

                }
            }
        }
    }
