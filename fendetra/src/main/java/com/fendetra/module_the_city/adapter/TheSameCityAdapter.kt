/*
 * Feeds a RecyclerView with a city feed: a header row (banner carousel plus up to three bar
 * tiles), a horizontal recommended-user row, and one row per ActivityBean. getItemCount adds two
 * slots to mData, and getItemViewType and onBindViewHolder both use the same position mapping: 0
 * is the header, 2 is the recommended row, and 1 and 3 onward are feed items. So the feed index is
 * 0 at position 1 and position − 2 elsewhere. Most clicks open ARouter paths, while share,
 * comment, like-row and more taps go to the OnItemClickListener. Row taps pass through
 * gennerationClick, whose tap history and double-tap flags are adapter fields shared by all rows,
 * so a second quick tap likes the item instead of opening it.
 */
package com.fendetra.module_the_city.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.adapter.CorgiBannerAdapter
import com.fendetra.commonmodule.adapter.UserRecommendAdapter
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BannerBean
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.ShowAnimEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.AdapterHelper
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.RecyclerViewSpacing
import com.fendetra.commonmodule.widget.SampleCoverVideo
import com.fendetra.commonmodule.widget.TagLayout
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.corgi.makeContent
import com.fendetra.module_the_city.R
import com.eightbitlab.rxbus.Bus
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.welrenor.x.spedit.view.SpXTextView
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.onClick

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

/**
 * 同城动态列表Adapter：头部、可能喜欢与动态Item
 */
@SuppressLint("SetTextI18n")
class TheSameCityAdapter(
    tmContext: Context,
    tData: ArrayList<ActivityBean>,
    bData: ArrayList<BannerBean>,
    barData: ArrayList<BarBean>,
    topUser: ArrayList<AccountBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callbacks for feed-item actions. position is the adapter position, not an index into mData;
     * only clickMore also receives the mData index as mRealPos. A caller that needs the list index
     * from clickLike, clickShare or clickComment must undo the offset: position 1 maps to 0, and
     * any other feed position p maps to p − 2.
     */
    public interface OnItemClickListener {
        fun clickLike(position: Int, bean: ActivityBean)
        fun clickShare(position: Int, bean: ActivityBean)
        fun clickComment(position: Int, bean: ActivityBean)
        fun clickItem(index: ActivityBean)
        fun clickMore(bean: ActivityBean,mMoreBeanPos:Int,mRealPos: Int)
    }

    /***** 头部 *****/
    inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Three fixed bar tiles, suffixes _0 to _2. onBindViewHolder fills as many as mBarData
         * has, up to three, and hides the rest with INVISIBLE so the visible tiles keep their
         * places in the row.
         */
        val rl_item_0: RelativeLayout = itemView.findViewById(R.id.rl_item_0)
        val iv_bus_avatar_0: EaseImageView = itemView.findViewById(R.id.iv_bus_avatar_0)
        val tv_bus_distance_0: TextView = itemView.findViewById(R.id.tv_bus_distance_0)
        val tv_bus_name_0: TextView = itemView.findViewById(R.id.tv_bus_name_0)

        val rl_item_1: RelativeLayout = itemView.findViewById(R.id.rl_item_1)
        val iv_bus_avatar_1: EaseImageView = itemView.findViewById(R.id.iv_bus_avatar_1)
        val tv_bus_distance_1: TextView = itemView.findViewById(R.id.tv_bus_distance_1)
        val tv_bus_name_1: TextView = itemView.findViewById(R.id.tv_bus_name_1)

        val rl_item_2: RelativeLayout = itemView.findViewById(R.id.rl_item_2)
        val iv_bus_avatar_2: EaseImageView = itemView.findViewById(R.id.iv_bus_avatar_2)
        val tv_bus_distance_2: TextView = itemView.findViewById(R.id.tv_bus_distance_2)
        val tv_bus_name_2: TextView = itemView.findViewById(R.id.tv_bus_name_2)


        /**
         * Here tv_bus_number only gets its typeface, from a bundled font asset; this adapter does
         * not assign its text.
         */
        val tv_bus_number: TextView = itemView.findViewById(R.id.tv_bus_number)
        /**
         * card_all wraps the whole bar grid. It is hidden when mBarData is empty, and its click
         * opens the bar list for the value of city at tap time.
         */
        val card_all: RelativeLayout = itemView.findViewById(R.id.card_all)

        /*****banner*********/
        val banner: Banner<*, *> = itemView.findViewById(R.id.banner)
        /**
         * Wraps the carousel and is set GONE when mBannerData is empty, so no blank banner area is
         * left above the bars.
         */
        var ll_banner :LinearLayout = itemView.findViewById(R.id.ll_banner)
    }


    /***** 可能喜欢 *****/
    inner class MayLikeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views for the recommended-users row at adapter position 2. rv_fetch gets a fresh
         * horizontal adapter on each bind, and fl_more opens the full recommendation screen.
         */
        var tv_look_more :TextView = itemView.findViewById(R.id.tv_look_more)
        var rv_fetch :RecyclerView = itemView.findViewById(R.id.rv_fetch)
        var iv_logo :EaseImageView = itemView.findViewById(R.id.iv_logo)
        var fl_more :FrameLayout = itemView.findViewById(R.id.fl_more)
        var ll_0 : LinearLayout = itemView.findViewById(R.id.ll_0)
    }

    /***** Item样式 *****/
    inner class CityItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Feed row views. At the start of every bind the single image, the three picture groups
         * and the video block are all set GONE, and only the one matching the item is shown again,
         * because the holder is recycled between items.
         */
        val tv_time: TextView = itemView.findViewById(R.id.tv_time_local)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_content: SpXTextView = itemView.findViewById(R.id.tv_content)
        val iv_pic_single: EaseImageView = itemView.findViewById(R.id.iv_pic_single)
        /**
         * Picture groups as the binding uses them: ll_pics_0 holds riv_0 to riv_2 (two or three
         * pictures, and the top row for four). ll_pics_1 adds riv_3 and riv_4 as the second row
         * for four. ll_pics_2 holds riv_5 to riv_9 for five or more.
         */
        val ll_pics_0: LinearLayout = itemView.findViewById(R.id.ll_pics_0)
        val ll_pics_1: LinearLayout = itemView.findViewById(R.id.ll_pics_1)
        val ll_pics_2: LinearLayout = itemView.findViewById(R.id.ll_pics_2)
        var tv_nick: TextView = itemView.findViewById(R.id.tv_nickname)
        val riv_avatar: CircleImageView = itemView.findViewById(R.id.iv_avatar)
        val riv_0: EaseImageView = itemView.findViewById(R.id.riv_0)
        val riv_1: EaseImageView = itemView.findViewById(R.id.riv_1)
        val riv_2: EaseImageView = itemView.findViewById(R.id.riv_2)
        val riv_3: EaseImageView = itemView.findViewById(R.id.riv_3)
        val riv_4: EaseImageView = itemView.findViewById(R.id.riv_4)
        val riv_5: EaseImageView = itemView.findViewById(R.id.riv_5)
        val riv_6: EaseImageView = itemView.findViewById(R.id.riv_6)
        val riv_7: EaseImageView = itemView.findViewById(R.id.riv_7)
        val riv_8: EaseImageView = itemView.findViewById(R.id.riv_8)
        val riv_9: EaseImageView = itemView.findViewById(R.id.riv_9)

        /**
         * The checkable like control: its checked state is set from hasLike on bind, and its check
         * listener sends the like or unlike request.
         */
        val iv_like: ShineButton = itemView.findViewById(R.id.iv_like_like)
        val iv_comment: ImageView = itemView.findViewById(R.id.iv_comment)
        val iv_share: ImageView = itemView.findViewById(R.id.iv_share)
        val tv_topic: TagLayout = itemView.findViewById(R.id.tv_topic)

        val see_image_comment : TextView = itemView.findViewById(R.id.see_image_comment)
        val iv_more : ImageView = itemView.findViewById(R.id.iv_more_image)

        val rl_all : RelativeLayout = itemView.findViewById(R.id.rl_all)

        //bar
        val rl_bar : RelativeLayout = itemView.findViewById(R.id.rl_bar)
        /**
         * rl_bar and the views below it form one linked card. For attendance items it shows the
         * item's bar (name, address, logo) and opens that bar. For other categories it shows the
         * referenced activity (title, address, picture) and opens that activity.
         */
        val iv_bar_image : EaseImageView = itemView.findViewById(R.id.iv_bar_image)
        val tv_bar_name : TextView = itemView.findViewById(R.id.tv_bar_name)
        val tv_bar_addr : TextView = itemView.findViewById(R.id.tv_bar_addr)
        val iv_i_can : ImageView = itemView.findViewById(R.id.iv_i_can)
        /**
         * Shown when the row's author is bound from barDetail and hidden when it is bound from
         * userDetail.
         */
        var tv_tip :TextView = itemView.findViewById(R.id.tv_tip)

        /**
         * Counter labels: each shows its count, or a fixed label word when the count is zero.
         */
        var tv_share : TextView = itemView.findViewById(R.id.tv_share)
        var tv_comment : TextView = itemView.findViewById(R.id.tv_comment)
        var tv_like : TextView = itemView.findViewById(R.id.tv_like)

        /**
         * Tap areas whose clicks are forwarded to OnItemClickListener with the adapter position.
         */
        var ll_share : LinearLayout = itemView.findViewById(R.id.ll_share)
        var ll_comment : LinearLayout = itemView.findViewById(R.id.ll_comment)
        var ll_like : LinearLayout = itemView.findViewById(R.id.ll_like)

        /**
         * Video block, shown only for category "video". The player is configured by
         * AdapterHelper.gennerateSettingVideo, and ivVideoCover opens the full-screen player
         * route.
         */
        var mCLVideo : ConstraintLayout = itemView.findViewById(R.id.mCLVideo)
        var video_item_player: SampleCoverVideo = itemView.findViewById(R.id.video_item_player)
        var ivVideoCover: ImageView = itemView.findViewById(R.id.ivVideoCover)
    }

    /**
     * The lists are held by reference and read on every bind, so a caller that changes them must
     * notify the adapter. mData's size also drives getItemCount.
     */
    var mContext = tmContext
    var mData = tData
    var mBannerData = bData
    var mBarData = barData
    var mTopUser = topUser
    /**
     * Screen width in pixels, read once at construction and used for all picture and tile sizing
     * below.
     */
    var screenWidth : Int = DensityUtil.getScreenWidth(mContext)
    /**
     * Ids of banners already reported. A banner is sent to the "banner_show" analytics event only
     * the first time its page is selected during this adapter's lifetime.
     */
    private var shownList =  ArrayList<String>()
    /**
     * Holds a fixed default city name until the header binds with at least one bar. At that point
     * it is replaced by the city stored in preferences.
     */
    var city = "上海"

    /**
     * Optional. While it is null, the share, comment, like-row and more taps do nothing.
     */
    private var itemListener: OnItemClickListener? = null
    fun setOnItemClickListener(litstener: OnItemClickListener) {
        itemListener = litstener
    }

    /**
     * Two extra slots, for the header and the recommended-users row. Example: 3 feed items give 5
     * rows. With an empty mData only positions 0 and 1 exist, so the recommended row at 2 never
     * appears and position 1 binds no data.
     */
    override fun getItemCount(): Int {
        return mData.size + 2
    }

    // 0：头部，位置2：可能喜欢，其余：动态Item
    override fun getItemViewType(position: Int): Int {
        // Position 1 falls to the feed type, so the first feed item sits between the header and
        // the recommended row.
        return when (position) {
            0 -> 0
            2 -> 1
            else -> 2
        }
    }

    /**
     * viewType comes from getItemViewType: 0 is the header, 1 is recommended users, and any other
     * value is a feed row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(mContext).
                        inflate(R.layout.item_same_city_header, parent, false)
                return HeadViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(mContext).
                        inflate(R.layout.item_same_city_may_like, parent, false)
                return MayLikeViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_same_city_pic, parent, false)
                return CityItemViewHolder(view)
            }
        }
    }

    /**
     * One option builder shared by every video row and passed to AdapterHelper on each video bind.
     */
    var gsyVideoOptionBuilder: GSYVideoOptionBuilder? = GSYVideoOptionBuilder()
    /**
     * Replaced with a new ImageView on each video bind and handed to AdapterHelper with the
     * builder, so the field holds only the most recent one.
     */
    var imageView : ImageView?= null
    /**
     * Set to the header's carousel each time the header row binds.
     */
    var banner : Banner<*,*>? =null

    /**
     * Branches on position rather than holder type. It relies on the same mapping as
     * getItemViewType, and the cast at the top of each branch depends on that.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            /**头部 */
            0 -> {
                holder as HeadViewHolder
                banner = holder.banner

                if (mBannerData.size > 0) {
                    holder.ll_banner.visibility = View.VISIBLE
                    // Banner height is 30% of the screen width minus 10dp margin on each side.
                    // Example: a 1080 px screen with dp_10 at 30 px gives (1080 − 60) × 0.3 = 306
                    // px.
                    val width = (DensityUtil.getScreenWidth(mContext)
                            - mContext.resources.getDimension(R.dimen.dp_10).times(2))
                    val bannerHeight = width* 0.3
                    holder.banner.layoutParams.height = bannerHeight.toInt()
                    holder.banner.requestLayout()
                    // The holder field is typed with wildcards, so it is cast to the concrete item
                    // and adapter types in order to call setAdapter.
                    @Suppress("UNCHECKED_CAST")
                    val bannerView = holder.banner as Banner<BannerBean, CorgiBannerAdapter>
                    bannerView.setAdapter(CorgiBannerAdapter(mBannerData, mContext))
                    holder.banner.setIndicator(CircleIndicator(mContext))
                    // On each page selection, the banner's url, url type, id and title go into one
                    // event map. The report is skipped if shownList already has that id.
                    holder.banner.addOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {
                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        }

                        override fun onPageSelected(position: Int) {
                            if (!shownList.contains(mBannerData[position].id)){
                                val map: MutableMap<String, Any> = HashMap()
                                map["banner_url"] = mBannerData[position].url
                                map["banner_url_type"] = mBannerData[position].urlType
                                map["banner_id"] = mBannerData[position].id
                                map["banner_title"] = mBannerData[position].title
                                //友盟上报
                                MobclickAgent.onEventObject(mContext.applicationContext,"banner_show",map)
                                shownList.add(mBannerData[position].id)
                            }

                        }

                    })
                } else {
                    holder.ll_banner.visibility = View.GONE
                }

                if (mBarData.size == 0) {
                    holder.card_all.visibility = View.GONE
                } else {
                    holder.card_all.visibility = View.VISIBLE

                    // Tile icon height is 82 parts of a 360-part screen width. Example: 1080 px
                    // gives 1080 / 360 × 82 = 246 px. Only the heights of the three avatars are
                    // set.
                    val iconWidth = DensityUtil.getScreenWidth(mContext).toFloat().div(360) * 82
                    holder.iv_bus_avatar_0.layoutParams.height = iconWidth.toInt()
                    holder.iv_bus_avatar_1.layoutParams.height = iconWidth.toInt()
                    holder.iv_bus_avatar_2.layoutParams.height = iconWidth.toInt()
                    // 格子点击事件
                    holder.card_all.setOnClickListener {
                        // The lambda reads the city field when tapped, so it sees the preference
                        // value assigned a few lines below, not the value at this point.
                        MobclickAgent.onEvent(mContext, "ACT_bar_more")
                        ARouter.getInstance().build("/bus/list").withString("city",city).navigation()
                    }

                    city=  PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)

                    // The font is loaded from assets again on every header bind.
                    var typeface: Typeface = Typeface.createFromAsset(mContext.assets, "fonts/DINPro-Bold.ttf")
                    holder.tv_bus_number.typeface = typeface
                    //显示数量
                    when (mBarData.size) {
                        // Sizes 1 and 2 fill the first one or two tiles. Any larger size falls to
                        // the else branch, which fills exactly three tiles and ignores bars past
                        // index 2.
                        1 -> {
                            holder.rl_item_0.visibility = View.VISIBLE
                            holder.rl_item_1.visibility = View.INVISIBLE
                            holder.rl_item_2.visibility = View.INVISIBLE

                            // This case captures barBean, so the click opens the bar bound here.
                            // The two- and three-tile cases instead read mBarData by index at tap
                            // time.
                            var barBean = mBarData.get(0)
                            //1.名称
                            holder.tv_bus_name_0.text = barBean.barName
                            //2.距离
                            val distanceStr = DistanceUtil.calculateDistance(mContext, barBean.lat, barBean.lng)
                            holder.tv_bus_distance_0.text = distanceStr
                            //3.logo
                            Glide.with(mContext).load(barBean.logo)
                                    .placeholder(R.mipmap.icon_default).into(holder.iv_bus_avatar_0)

                            holder.rl_item_0.onClick {
                                ARouter.getInstance().build("/bus/main").withString("bId",barBean.barId).navigation()
                            }
                        }
                        2 -> {
                            holder.rl_item_0.visibility = View.VISIBLE
                            holder.rl_item_1.visibility = View.VISIBLE
                            holder.rl_item_2.visibility = View.INVISIBLE

                            //1.名称
                            holder.tv_bus_name_0.text = mBarData.get(0).barName
                            //2.距离
                            var distanceStr = DistanceUtil.calculateDistance(mContext, mBarData.get(0).lat, mBarData.get(0).lng)
                            holder.tv_bus_distance_0.text = distanceStr
                            //3.logo
                            Glide.with(mContext).load(mBarData.get(0).logo)
                                    .placeholder(R.mipmap.icon_default).into(holder.iv_bus_avatar_0)
                            holder.rl_item_0.onClick {
                                ARouter.getInstance().build("/bus/main").withString("bId",mBarData.get(0).barId).navigation()
                            }

                            //1.名称
                            holder.tv_bus_name_1.text = mBarData.get(1).barName
                            //2.距离
                            distanceStr = DistanceUtil.calculateDistance(mContext, mBarData.get(1).lat, mBarData.get(1).lng)
                            holder.tv_bus_distance_1.text = distanceStr
                            //3.logo
                            Glide.with(mContext).load(mBarData.get(1).logo)
                                    .placeholder(R.mipmap.icon_default).into(holder.iv_bus_avatar_1)
                            holder.rl_item_1.onClick {
                                ARouter.getInstance().build("/bus/main").withString("bId",mBarData.get(1).barId).navigation()
                            }
                        }
                        else -> {
                            // Only this branch applies centerCrop to the logos; the one- and
                            // two-tile cases load them without it.
                            holder.rl_item_0.visibility = View.VISIBLE
                            holder.rl_item_1.visibility = View.VISIBLE
                            holder.rl_item_2.visibility = View.VISIBLE

                            //1.名称
                            holder.tv_bus_name_0.text = mBarData.get(0).barName
                            //2.距离
                            var distanceStr = DistanceUtil.calculateDistance(mContext, mBarData.get(0).lat, mBarData.get(0).lng)
                            holder.tv_bus_distance_0.text = distanceStr
                            //3.logo
                            Glide.with(mContext).load(mBarData.get(0).logo)
                                    .centerCrop().placeholder(R.mipmap.icon_default).into(holder.iv_bus_avatar_0)
                            holder.rl_item_0.onClick {
                                ARouter.getInstance().build("/bus/main").withString("bId",mBarData.get(0).barId).navigation()
                            }

                            //1.名称
                            holder.tv_bus_name_1.text = mBarData.get(1).barName
                            //2.距离
                            distanceStr = DistanceUtil.calculateDistance(mContext, mBarData.get(1).lat, mBarData.get(1).lng)
                            holder.tv_bus_distance_1.text = distanceStr
                            //3.logo
                            Glide.with(mContext).load(mBarData.get(1).logo)
                                    .centerCrop().placeholder(R.mipmap.icon_default).into(holder.iv_bus_avatar_1)
                            holder.rl_item_1.onClick {
                                ARouter.getInstance().build("/bus/main").withString("bId",mBarData.get(1).barId).navigation()
                            }

                            //1.名称
                            holder.tv_bus_name_2.text = mBarData.get(2).barName
                            //2.距离
                            distanceStr = DistanceUtil.calculateDistance(mContext, mBarData.get(2).lat, mBarData.get(2).lng)
                            holder.tv_bus_distance_2.text = distanceStr
                            //3.logo
                            Glide.with(mContext).load(mBarData.get(2).logo)
                                    .centerCrop().placeholder(R.mipmap.icon_default).into(holder.iv_bus_avatar_2)
                            holder.rl_item_2.onClick {
                                ARouter.getInstance().build("/bus/main").withString("bId",mBarData.get(2).barId).navigation()
                            }
                        }
                    }
                }
            }

            /***** 可能喜欢  ******/
            2 -> {
                holder as MayLikeViewHolder
                // A new UserRecommendAdapter over mTopUser is created on every bind of this row.
                var mayLikeAdapter = UserRecommendAdapter(mContext,mTopUser)
                holder.rv_fetch.adapter = mayLikeAdapter
                if (mContext!=null){
                    var mLayoutManager = LinearLayoutManager(mContext)
                    mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    // Keeps a recycled holder from stacking another spacing decoration each time
                    // it is rebound.
                    if (holder.rv_fetch.itemDecorationCount == 0) {
                        holder.rv_fetch.addItemDecoration(RecyclerViewSpacing(mContext, 1))
                    }
                    holder.rv_fetch.layoutManager = mLayoutManager
                    mayLikeAdapter.notifyItemChanged(2)
                }
                holder.fl_more.onClick {
                    ARouter.getInstance().build("/corgi/recommenduser").navigation()
                }
            }

            /***** Item ******/
            else -> {
                holder as CityItemViewHolder

                var model: ActivityBean
                var realPos: Int
                // With an empty mData the lone feed slot at position 1 returns here, so its views
                // keep whatever they showed before.
                if (mData.size<=0) return
                // Position 1 maps to mData[0], and any later position p maps to mData[p − 2],
                // skipping the recommended row. Example: with 3 items, positions 1, 3 and 4 bind
                // indexes 0, 1 and 2.
                if (position == 1){
                    realPos = 0
                    model = mData.get(0)
                }else{
                    realPos = position - 2
                    model = mData.get(realPos)
                }

                // A null pics list counts as zero pictures.
                var picstotal = model.pics?.size ?: 0

                holder.ll_pics_0.visibility = View.GONE
                holder.ll_pics_1.visibility = View.GONE
                holder.ll_pics_2.visibility = View.GONE
                holder.iv_pic_single.visibility = View.GONE
                holder.mCLVideo.visibility = View.GONE

                var param = holder.rl_all.layoutParams as ViewGroup.MarginLayoutParams

                // Activity and video items never show pictures, whatever pics holds. Only video
                // items show media, through the player block; activity items show none.
                if (model.category == "activity" || model.category == "video") {
                    when(model.category == "video"){
                        true ->{
                            holder.mCLVideo.visibility = View.VISIBLE
                            imageView = ImageView(mContext)
                            AdapterHelper.gennerateSettingVideo(
                                mContext,
                                gsyVideoOptionBuilder!!,
                                holder.video_item_player,
                                imageView!!,
                                model.coverUrl,
                                model.videoUrl,
                                position,
                                1,
                                "focus"
                            )
                        }
                        else -> {
                        }
                    }
                } else {
                    //  单张图片 240dp
                    if (picstotal == 0) {
                        holder.iv_pic_single.visibility = View.GONE
                        holder.ll_pics_0.visibility = View.GONE
                        holder.ll_pics_1.visibility = View.GONE
                        holder.ll_pics_2.visibility = View.GONE
                    } else if (picstotal == 1) {
                        // Single picture: scale is width / height, clamped to 0.75..4/3, and 0.75
                        // is used when height is 0. Width is 240dp for portrait (scale < 1),
                        // otherwise screen width minus 20dp. Height is width / scale. Example at
                        // density 3 on 1080 px: a 1080×1440 picture gives 720 × 960 px. A
                        // 1920×1080 picture clamps 1.78 to 1.33 and gives 1020 × 765 px.
                        holder.iv_pic_single.visibility = View.VISIBLE
                        var scale = 0f
                        if (model.height == 0.0f){
                            scale = 0.75f
                        }else{
                            scale = model.width/model.height
                            if (scale <=0.75f){
                                scale = 0.75f
                            }else if (scale >= 4/3f){
                                scale = 4/3f
                            }
                        }
                        var minW = DensityUtil.dip2px(mContext, 240f)
                        // 宽 > 高度 为横屏
                        if (scale >= 1) minW = screenWidth - DensityUtil.dip2px(mContext, 20f)

                        var minH = minW/scale
                        val mLayoutParams = holder.iv_pic_single.layoutParams
                        mLayoutParams.width =minW
                        mLayoutParams.height =minH.toInt()

                        Glide.with(mContext)
                                .load(model.pics!![0]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.iv_pic_single)

                    } else if (picstotal == 2) {
                        // Two pictures: two squares of (screen width − 25dp) / 2 in the first row,
                        // with the third tile hidden. Example: 1080 px at density 3 gives (1080 −
                        // 75) / 2 = 502 px after integer division.
                        holder.ll_pics_0.visibility = View.VISIBLE
                        holder.riv_0.visibility = View.VISIBLE
                        holder.riv_1.visibility = View.VISIBLE
                        holder.riv_2.visibility = View.GONE

                        //计算出合适的宽度，来设定此图片的大小
                        var avaWidth = (screenWidth- DensityUtil.dip2px(mContext,25f))/2
                        DensityUtil.setViewHeightWidth(holder.riv_0,avaWidth,avaWidth)
                        DensityUtil.setViewHeightWidth(holder.riv_1,avaWidth,avaWidth)

                        Glide.with(mContext)
                                .load(model.pics!![0]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_0)
                        Glide.with(mContext)
                                .load(model.pics!![1]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_1)


                    } else if (picstotal == 3) {
                        // Three pictures: three squares of (screen width − 30dp) / 3. Example:
                        // (1080 − 90) / 3 = 330 px at density 3.
                        holder.ll_pics_0.visibility = View.VISIBLE
                        holder.riv_0.visibility = View.VISIBLE
                        holder.riv_1.visibility = View.VISIBLE
                        holder.riv_2.visibility = View.VISIBLE


                        var avaWidth = (screenWidth - DensityUtil.dip2px(mContext,30f))/3
                        DensityUtil.setViewHeightWidth(holder.riv_0,avaWidth,avaWidth)
                        DensityUtil.setViewHeightWidth(holder.riv_1,avaWidth,avaWidth)
                        DensityUtil.setViewHeightWidth(holder.riv_2,avaWidth,avaWidth)

                        Glide.with(mContext)
                                .load(model.pics!![0]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_0)
                        Glide.with(mContext)
                                .load(model.pics!![1]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_1)
                        Glide.with(mContext)
                                .load(model.pics!![2]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_2)
                    } else if (picstotal == 4) {
                        // Four pictures make a 2×2 grid: riv_0 and riv_1 on top, riv_3 and riv_4
                        // below, with riv_2 hidden. So pics[2] and pics[3] go to riv_3 and riv_4.
                        // Each square is (screen width − 30dp) / 2, or 495 px on a 1080 px screen
                        // at density 3.
                        holder.ll_pics_0.visibility = View.VISIBLE
                        holder.ll_pics_1.visibility = View.VISIBLE
                        holder.riv_0.visibility = View.VISIBLE
                        holder.riv_1.visibility = View.VISIBLE
                        holder.riv_2.visibility = View.GONE
                        holder.riv_3.visibility = View.VISIBLE
                        holder.riv_4.visibility = View.VISIBLE


                        var avaWidth = (screenWidth - DensityUtil.dip2px(mContext,30f))/2
                        DensityUtil.setViewHeightWidth(holder.riv_0,avaWidth,avaWidth)
                        DensityUtil.setViewHeightWidth(holder.riv_1,avaWidth,avaWidth)
                        DensityUtil.setViewHeightWidth(holder.riv_3,avaWidth,avaWidth)
                        DensityUtil.setViewHeightWidth(holder.riv_4,avaWidth,avaWidth)
                        DensityUtil.setViewHeightWidth(holder.riv_2,avaWidth,avaWidth)

                        Glide.with(mContext)
                                .load(model.pics!![0]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_0)
                        Glide.with(mContext)
                                .load(model.pics!![1]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_1)
                        Glide.with(mContext)
                                .load(model.pics!![2]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_3)
                        Glide.with(mContext)
                                .load(model.pics!![3]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_4)
                    } else {

                        // Five or more pictures: one large tile, riv_5, plus four small squares,
                        // riv_6 to riv_9. Only the first five pictures are shown.
                        holder.ll_pics_2.visibility = View.VISIBLE


                        //大图， 高*2，宽*3
                        val smallwidth = (screenWidth -DensityUtil.dip2px(mContext,28f)) *2 / 7
                        val bigWidth = (screenWidth - DensityUtil.dip2px(mContext,28f)) *3/7
                        val bigHeight = smallwidth*2 + DensityUtil.dip2px(mContext,4f)

                        Log.e("aaaasmallwidth",smallwidth.toString())
                        Log.e("aaaabigWidth",bigWidth.toString())
                        Log.e("aaaabigHeight",bigHeight.toString())
                        DensityUtil.setViewHeightWidth(holder.riv_5,bigWidth,bigHeight)
                        DensityUtil.setViewHeightWidth(holder.riv_6,smallwidth,smallwidth)
                        DensityUtil.setViewHeightWidth(holder.riv_7,smallwidth,smallwidth)
                        DensityUtil.setViewHeightWidth(holder.riv_8,smallwidth,smallwidth)
                        DensityUtil.setViewHeightWidth(holder.riv_9,smallwidth,smallwidth)

                        Glide.with(mContext)
                                .load(model.pics!![0]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_5)
                        Glide.with(mContext)
                                .load(model.pics!![1]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_6)
                        Glide.with(mContext)
                                .load(model.pics!![2]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_7)
                        Glide.with(mContext)
                                .load(model.pics!![3]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_8)
                        Glide.with(mContext)
                                .load(model.pics!![4]?.picUrl)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder.riv_9)
                    }
                }
                //整个布局点击事件

                gennerationClick(holder.rl_all,holder.rl_all,holder.iv_like,model, model.pics ?: emptyList(),0)

                // For attendance items the linked card shows barDetail and opens that bar. Every
                // other category uses the card for the referenced activity, and hides it when
                // refActivityId is null or empty.
                if (model.category == "attendance"){
                    if (model.barDetail != null) {
                        var detail = model.barDetail!!
                        holder.rl_bar.visibility = View.VISIBLE
                        holder.tv_bar_name.text = detail.barName
                        holder.tv_bar_name.paint.isFakeBoldText = true
                        holder.tv_bar_addr.text = detail.address
                        Glide.with(mContext).load(detail.logo)
                                .placeholder(R.mipmap.icon_default)
                                .into(holder.iv_bar_image)

                        holder.rl_bar.onClick {
                            ARouter.getInstance().build("/bus/main").withString("bId", model.barDetail?.barId).navigation()
                        }
                    }
                }else{
                    var refActivityId = model.refActivityId
                    if (refActivityId.isNullOrEmpty()){
                        holder.rl_bar.visibility = View.GONE
                    }else{
                        //处理ref内容
                        holder.rl_bar.visibility = View.VISIBLE
                        holder.tv_bar_name.text = model.refActivityTitle
                        holder.tv_bar_name.paint.isFakeBoldText = true
                        holder.tv_bar_addr.text = model.refActivityAddress
                        Glide.with(mContext)
                                .load(model.refActivityPic)
                                .placeholder(R.mipmap.icon_default)
                                .into(holder.iv_bar_image)

                        holder.rl_bar.onClick {
                            ARouter.getInstance().build("/corgi/activitydetail")
                                    .withString("PassActivityItemID", model.refActivityId)
                                    .navigation()
                        }
                    }
                }

                /**内容*/
                if (model.content.isNullOrBlank()) {
                    holder.tv_content.visibility = View.GONE
                } else {
                    // makeContent renders the text with mentionUserIds, and its callback opens
                    // this activity's detail page. Null or blank content hides the view instead.
                    holder.tv_content.visibility = View.VISIBLE
                    holder.tv_content.makeContent(model.content!!,model.mentionUserIds,0) {
                        ARouter.getInstance().build("/corgi/activitydetail")
                                .withString("PassActivityItemID", model.activityId)
                                .navigation()
                    }
                }
                /**标题*/
                if (model.title.isNullOrBlank()) {
                    holder.tv_title.visibility = View.GONE
                } else {
                    holder.tv_title.visibility = View.VISIBLE
                    holder.tv_title.text = model.title
                }

                //头像
                if (model.userDetail != null) {
                    // userDetail fills the avatar, nickname and user-page click. The barDetail
                    // block runs next, so when both are set the bar's logo, name, click and
                    // visible tip replace the user's. A missing name falls back to a fixed
                    // placeholder string.
                    model.userDetail?.let {
                        Glide.with(mContext).load(AppUtils.fetchUserAvatar(mContext,it))
                                .placeholder(R.mipmap.icon_default).into(holder.riv_avatar)
                    }
                    holder.riv_avatar.onClick {
                        ARouter.getInstance().build("/user/detail")
                                .withString("userId", model.userDetail?.userId)
                                .navigation()
                    }
                    holder.tv_nick.text =  model.userDetail?.nickname ?: "不知道啊"
                    holder.tv_tip.visibility = View.GONE
                }
                if (model.barDetail != null) {
                    Glide.with(mContext).load(model.barDetail!!.logo)
                            .placeholder(R.mipmap.icon_default).into(holder.riv_avatar)
                    holder.riv_avatar.onClick {
                        ARouter.getInstance().build("/bus/main").withString("bId", model.barDetail?.barId).navigation()
                    }
                    holder.tv_nick.text = model.barDetail?.barName ?: "不知道啊"
                    holder.tv_tip.visibility = View.VISIBLE
                }

                // createTime is parsed as yyyy/MM/dd HH:mm and formatted by
                // DateUtil.compareAndDate. A null value or any parse error yields an empty string.
                val showDate: String = try {

                    val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
                    if (model.createTime != null) {
                        var c = Calendar.getInstance()
                        c.time = sdf.parse(model.createTime)
                        DateUtil.compareAndDate(c)
                    } else {
                        ""
                    }
                } catch (e: Exception) {
                    ""
                }
                // A plain click on the row opens the activity detail. The rl_all area gets its own
                // single- and double-tap handling from gennerationClick.
                holder.itemView.onClick {
                    ARouter.getInstance().build("/corgi/activitydetail")
                            .withString("PassActivityItemID", model.activityId)
                            .navigation()
                }
                // The video cover opens the player route with the activity id and city.
                holder.ivVideoCover.onClick {
                    ARouter.getInstance().build("/discover/AliyunPlayerActivity")
                            .withString("activityId", model.activityId)
                            .withString("city", model.city)
                            .navigation()
                }
                val showTime: String = showDate + " · " + model.address

                holder.tv_time.setText(showDate)
                if (model.shareCount == 0) {
                    holder.tv_share.text  = "分享"
                } else {
                    holder.tv_share.text  = model.shareCount.toString()
                }
                if (model.commentCount == 0) {
                    holder.tv_comment.text  = "评论"
                } else {
                    holder.tv_comment.text  = model.commentCount.toString()
                }
                if (model.likeCount == 0) {
                    holder.tv_like.text  = "点赞"
                } else {
                    holder.tv_like.text  = model.likeCount.toString()
                }

                // These pass the adapter position, not the mData index; only clickMore also
                // receives realPos.
                holder.ll_share.setOnClickListener {
                    itemListener?.clickShare(position, model)
                }
                holder.ll_comment.setOnClickListener {
                    itemListener?.clickComment(position, model)
                }

                holder.ll_like?.setOnClickListener {
                    itemListener?.clickLike(position, model)
                }
                holder.iv_more.setOnClickListener {
                    itemListener?.clickMore(model,position,realPos)
                }

                /***** 赞 {@[0] 未赞 [1] 已赞}*****/
                if (model.hasLike == 1) {
                    // hasLike is applied here, before this bind's check listener is installed
                    // below.
                    holder.iv_like.setChecked(true)
                } else {
                    holder.iv_like.setChecked(false)
                }

                // Tapping the count label toggles the like button through the two-argument
                // setChecked, the same form the double tap uses.
                holder.tv_like.setOnClickListener {
                    holder.iv_like.setChecked(!holder.iv_like.isChecked,true)
                }

                // Checking sends postZanSome and unchecking sends postDisZanSome for model.id.
                // hasLike, likeCount and the label change only inside onSuccess.
                holder.iv_like.setOnCheckStateChangeListener { view, checked ->
                    if (checked) {
                        HttpHelper.getInstance().postZanSome(model.id, object : BaseHttpRequestCallback<String>() {
                            override fun onSuccess(t: String?) {
                                model.hasLike = 1
                                model.likeCount = model.likeCount + 1
                                holder.tv_like.text = model.likeCount.toString()
                            }
                        })
                    } else {
                        HttpHelper.getInstance().postDisZanSome(model.id, object : BaseHttpRequestCallback<String>() {
                            override fun onSuccess(t: String?) {
                                model.hasLike = 0
                                model.likeCount = model.likeCount - 1
                                // When an unlike brings the count to zero, the label goes back to
                                // the word instead of showing 0.
                                holder.tv_like.text = if (model.likeCount == 0) "点赞" else model.likeCount.toString()
                            }
                        })
                    }
                }
            }
        }
    }
    /**
     * Sets up row taps. A touch listener records where the finger went down, and the click handler
     * counts taps. One tap opens the item after a delay, while a second tap within 500 ms likes it
     * and sends an animation event. Example, taps at t and t+200 ms: the second tap sees mHits[0]
     * = t inside the window, so it likes the item and sets mHasDoubleClick. The runnable at t+510
     * raises mHasDoubleTime to 1 and skips navigation. The one at t+710 raises it to 2 and clears
     * the flag and counter.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun gennerationClick(touchView : View, parent: View, checkView: ShineButton, bean: ActivityBean, array: List<PicBean>, position: Int){
        //点击事件， 双击赞
        touchView.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val origin = IntArray(2)
                parent.getLocationOnScreen(origin)
                // Raw screen coordinates of the press are kept in touchPoint for the ShowAnimEvent
                // sent on a double tap.
                this.touchPoint = Point(event.rawX.toInt(), event.rawY.toInt())
            }
            // Returning false leaves the event unconsumed, so the view still delivers the click.
            return@OnTouchListener false
        })

        // Each tap shifts the two-slot mHits history left and stores the current uptime last, so
        // mHits[0] holds the previous tap. mHits and the flags are fields of the adapter; the tap
        // history starts again when a tap lands on another item.
        touchView.onClick { //src 即数组，srcPos 从数组的第 1 位开始，mHits 目的数组，destPos 从第 0 位开始，Length
            //数组要拷贝的长度
            if (mLastHitItem !== bean) mHits = LongArray(2)
            mLastHitItem = bean
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
            mHits[mHits.size - 1] = SystemClock.uptimeMillis()

            // Every tap posts a check 510 ms later, just after the 500 ms double-tap window. If no
            // double tap was flagged, it navigates (video items to the player, others to the
            // detail page) and resets the counter. After a double tap, the flag and counter are
            // cleared once two runnables have run. Every runnable also empties mHits.
            Handler().postDelayed({
                mHasDoubleTime++
                if (mHasDoubleClick.not()) {
                    when(bean.category =="video"){
                        true ->{
                            // Video items open the player with lng and lat fixed at 0, the
                            // signed-in user's id, and videoFromType set to 1.
                            val postCard = ARouter.getInstance().build("/discover/AliyunPlayerActivity")
                                    .withString("activityId", bean.activityId)
                                    .withString("city", bean.city)
                                    .withLong("lng", 0L)
                                    .withLong("lat", 0L)
                            // A null BaseApplication.app throws here, inside the delayed runnable,
                            // at navigation time.
                            val app = BaseApplication.app
                                    ?: throw NullPointerException("null cannot be cast to non-null type com.fendetra.commonmodule.BaseApplication")
                            postCard.withString("userId", app.userInfo.userId)
                                    .withInt("videoFromType", 1)
                                    .navigation()
                        }
                        else ->{
                            ARouter.getInstance().build("/corgi/activitydetail")
                                    .withString("PassActivityItemID", bean.activityId)
                                    .navigation()
                        }
                    }
                    mHasDoubleTime = 0
                }

                if (mHasDoubleTime == 2) {
                    mHasDoubleClick = false
                    mHasDoubleTime = 0
                }
                mHits = LongArray(2)
            }, 510)

            // A double tap means the previous tap on the same item came within the last 500 ms. An
            // unliked item is checked with the two-argument setChecked and marked hasLike = 1. An
            // item already liked only gets the animation and is never unliked. ShowAnimEvent
            // carries the last touch point over the bus.
            if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                if (bean.hasLike == 0) {
                    checkView.setChecked(true,true)
                    bean.hasLike = 1
                }
                mHasDoubleClick = true
                Bus.send(ShowAnimEvent(touchPoint))
            }
        }
    }
    /** 多次点击 */
    private var mHits = LongArray(2)
    /**
     * Compared by reference, with !==, so only the same ActivityBean instance continues an earlier
     * tap history.
     */
    private var mLastHitItem: ActivityBean? = null
    /** 双击*/
    private var mHasDoubleClick = false
    /**
     * Counts delayed runnables since the last reset. After a double tap, reaching 2 clears
     * mHasDoubleClick. A single tap's runnable raises it to 1, and its navigation branch sets it
     * back to 0.
     */
    private var mHasDoubleTime = 0
    /**
     * Last press position in raw screen pixels, written by the touch listener and read on a double
     * tap; null until the first press.
     */
    var touchPoint: Point? = null

}
