/*
 * Feeds a RecyclerView whose row 0 is a header and whose later rows show activity cards. Row 0
 * holds an image banner and a card listing up to three bars, and rows from 1 on are drawn from
 * dataList shifted by one. getItemViewType returns 3 for the header and a category code for the
 * rest, and onCreateViewHolder picks the layout and holder from that code. onBindViewHolder fills
 * each row, sends taps to OnItemClickListener or to ARouter routes, and logs banner impressions
 * through MobclickAgent. The banner field is set only when the header is bound, so onResume and
 * onPause affect playback only after that.
 */
package com.fendetra.module_discover.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.adapter.CorgiBannerAdapter
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BannerBean
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.module_discover.R
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

import org.jetbrains.anko.onClick

/**
 * Takes the activity list, bar list, city and banner list; the allData argument is not stored by
 * the init block.
 */
class FaceFragmentAdapter(context: Context, data: ArrayList<ActivityBean>, allData: ArrayList<ActivityBean>,
                          barData: ArrayList<BarBean>,
                          city: String,
                          bannerData: ArrayList<BannerBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private var context: Context
    /**
     * Holds the same list object that was passed in, so changes the caller makes to it show up
     * here after a notify call.
     */
    private var dataList = ArrayList<ActivityBean>()
    /**
     * Starts as the constructor's city, but binding the header replaces it with the city saved in
     * preferences under NOW_CHOOSE_CITY.
     */
    private var city = ""
    private var barList = ArrayList<BarBean>()
    private var bannerData = ArrayList<BannerBean>()
    private var itemListener: OnItemClickListener? = null
    /**
     * Filled from the application's userInfo each time onCreateViewHolder runs.
     */
    var mUser: AccountBean? = null
    var mFocusType = 0
    var mLat = 0.0
    var mLng = 0.0

    /**
     * Ids of banners already reported as shown, so each id is logged at most once while this
     * adapter lives.
     */
    private var shownList: ArrayList<String> = arrayListOf()

    init {
        this.context = context
        this.dataList = data
        this.barList = barData
        this.city = city
        this.bannerData = bannerData


    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnItemClickListener(litstener: OnItemClickListener) {
        itemListener = litstener
    }

    /**
     * clickItem gets the bound ActivityBean of a tapped card, and clickMore fires when the header
     * row itself is tapped while the bar card is shown.
     */
    interface OnItemClickListener {
        fun clickItem(index: ActivityBean)
        fun clickMore()
    }


    /**
     * Holds the views of one activity card; the first group is looked up in property initializers
     * and the tip views in the constructor, all from the same itemView.
     */
    inner class ActivityViewHolder : RecyclerView.ViewHolder {
        val tv_local: TextView = itemView.findViewById<TextView>(R.id.tv_local)
        val riv_head: EaseImageView = itemView.findViewById<EaseImageView>(R.id.riv_0)
        val tv_time: TextView = itemView.findViewById<TextView>(R.id.tv_time)
        val tv_title: TextView = itemView.findViewById<TextView>(R.id.tv_title)
        val avatar = itemView.findViewById<EaseImageView>(R.id.avatar)
        val tv_nickname = itemView.findViewById<TextView>(R.id.tv_nickname)
        val tv_sign_num = itemView.findViewById<TextView>(R.id.tv_sign_num)
        val ll_tip: LinearLayout
        val tip: TextView
        val iv_official: ImageView

        constructor(view1: View) : super(view1) {
            iv_official = itemView.findViewById<ImageView>(R.id.iv_offical)
            tip = itemView.findViewById(R.id.tv_tip_of)
            ll_tip = itemView.findViewById<LinearLayout>(R.id.ll_tip)
        }
    }

    /**
     * Holds the header views: the banner with its wrapper, plus the bar card with its three fixed
     * slots, count, city label and tip.
     */
    inner class BannerViewHolder : RecyclerView.ViewHolder {
        val rl_item_0: RelativeLayout
        val iv_bus_avatar_0: EaseImageView
        val tv_bus_distance_0: TextView
        val tv_bus_name_0: TextView

        val rl_item_1: RelativeLayout
        val iv_bus_avatar_1: EaseImageView
        val tv_bus_distance_1: TextView
        val tv_bus_name_1: TextView

        val rl_item_2: RelativeLayout
        val iv_bus_avatar_2: EaseImageView
        val tv_bus_distance_2: TextView
        val tv_bus_name_2: TextView

        val tv_bus_number: TextView
        val tv_bus_city: TextView
        val tv_bus_city_tip: TextView
        val card_all: RelativeLayout
        /**
         * Typed with wildcards here and cast to the concrete banner and adapter types at bind
         * time.
         */
        val banner: Banner<*, *>
        var ll_banner: LinearLayout
        var card_bar: CardView

        constructor(view1: View) : super(view1) {
            rl_item_0 = itemView.findViewById<RelativeLayout>(R.id.rl_item_0)
            iv_bus_avatar_0 = itemView.findViewById<EaseImageView>(R.id.iv_bus_avatar_0)
            tv_bus_distance_0 = itemView.findViewById<TextView>(R.id.tv_bus_distance_0)
            tv_bus_name_0 = itemView.findViewById<TextView>(R.id.tv_bus_name_0)

            rl_item_1 = itemView.findViewById<RelativeLayout>(R.id.rl_item_1)
            iv_bus_avatar_1 = itemView.findViewById<EaseImageView>(R.id.iv_bus_avatar_1)
            tv_bus_distance_1 = itemView.findViewById<TextView>(R.id.tv_bus_distance_1)
            tv_bus_name_1 = itemView.findViewById<TextView>(R.id.tv_bus_name_1)

            rl_item_2 = itemView.findViewById<RelativeLayout>(R.id.rl_item_2)
            iv_bus_avatar_2 = itemView.findViewById<EaseImageView>(R.id.iv_bus_avatar_2)
            tv_bus_distance_2 = itemView.findViewById<TextView>(R.id.tv_bus_distance_2)
            tv_bus_name_2 = itemView.findViewById<TextView>(R.id.tv_bus_name_2)

            tv_bus_number = itemView.findViewById<TextView>(R.id.tv_bus_number)
            tv_bus_city = itemView.findViewById<TextView>(R.id.tv_bus_city)
            tv_bus_city_tip = itemView.findViewById<TextView>(R.id.tv_bus_city_tip)
            card_all = itemView.findViewById<RelativeLayout>(R.id.card_all)
            banner = itemView.findViewById<Banner<*, *>>(R.id.banner)
            ll_banner = itemView.findViewById<LinearLayout>(R.id.ll_banner)
            card_bar = itemView.findViewById<CardView>(R.id.card_bar)
        }
    }


    /**
     * Type 3 gets the header layout and a BannerViewHolder; every other type, including 4 and the
     * category codes 0 to 2, shares the activity layout and an ActivityViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var inflater = LayoutInflater.from(parent.context)
        val view: View
        if (viewType == 3) {
            view = inflater.inflate(R.layout.item_face_more, parent, false)
        } else {
            view = inflater.inflate(R.layout.item_face_hori_for_adapter, parent, false)
        }
        val tinkerApplicationLike = TinkerManager.getTinkerApplicationLike()
        // If Tinker returns no application-like object, creation fails with a NullPointerException
        // instead of leaving mUser stale.
        if (tinkerApplicationLike == null) {
            throw NullPointerException("null cannot be cast to non-null type com.fendetra.commonmodule.BaseApplication")
        } else {
            mUser = (tinkerApplicationLike as BaseApplication).userInfo
        }
        if (viewType == 3) {
            return BannerViewHolder(view)
        } else {
            return ActivityViewHolder(view)
        }

    }

    /**
     * Maps a position to a view type: 0 gives 3, 1 gives 4, and higher positions read
     * dataList[position - 1].category. For example, position 2 with category "image" gives 2, and
     * a category outside the four listed leaves type at 0.
     */
    override fun getItemViewType(position: Int): Int {
        var type = 0
        when (position) {
            0 -> return 3
            1 -> return 4
            else -> {

                when (dataList[position - 1].category) {
                    "user" -> type = 0
                    "business" -> type = 1
                    "image" -> type = 2
                    "attendance" -> type = 2
                }


            }
        }
        return type
    }

    /**
     * One extra row for the header, so positions 1 to size map to dataList indices 0 to size - 1.
     */
    override fun getItemCount(): Int {
        return dataList.size + 1
    }


    /**
     * Resumes banner playback; does nothing until the header has been bound and has stored the
     * banner.
     */
    fun onResume() {
        if (banner != null) {
            banner!!.start()
        }

    }

    /**
     * Stops banner playback when the host pauses, with the same null guard as onResume.
     */
    fun onPause() {
        if (banner != null) {
            banner!!.stop()
        }
    }

    /**
     * Set from the header holder at bind time, so it points at the banner of the most recent
     * header binding.
     */
    var banner: Banner<*, *>? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {




        // Position 0 is always the header, matching getItemViewType returning 3 there, so the cast
        // cannot meet an ActivityViewHolder.
        if (position == 0) {
            val holder1 = holder as BannerViewHolder
            banner = holder1.banner
            // The banner wrapper is hidden when bannerData is empty, so the adapter, indicator and
            // listener are set up only when there is at least one banner.
            if (bannerData.size > 0) {
                holder1.ll_banner.visibility = View.VISIBLE
                // Banner width is the screen width minus a dp_10 margin on each side, and height
                // is 30% of that. For example, a 1080 px screen with dp_10 at 30 px gives 1020 and
                // 306.
                val width = DensityUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dp_10) * 2
                val height = (width * 0.3).toInt()

                holder1.banner.layoutParams.height = height
                holder1.banner.requestLayout()
                (holder1.banner as Banner<BannerBean, CorgiBannerAdapter>).setAdapter(CorgiBannerAdapter(bannerData, context))
                holder1.banner.setIndicator(CircleIndicator(context))
                holder1.banner.addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    // Looks up the selected page in bannerData and sends a banner_show event with
                    // its url, url type, id and title. It then records the id in shownList so the
                    // same banner is not logged again.
                    override fun onPageSelected(position: Int) {
                        if (!shownList.contains(bannerData[position].id)) {
                            val map = HashMap<String, Any>()
                            map.put("banner_url", bannerData.get(position).url)
                            map.put("banner_url_type", bannerData.get(position).urlType)
                            map.put("banner_id", bannerData.get(position).id)
                            map.put("banner_title", bannerData.get(position).title)
                            MobclickAgent.onEventObject(context.applicationContext, "banner_show", map)
                            shownList.add(bannerData.get(position).id)
                        }


                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }

                })
            } else {
                holder1.ll_banner.visibility = View.GONE
            }

            // With no bars the whole bar card is hidden; otherwise it is sized, wired and filled
            // below.
            if (barList.size == 0) {
                holder1.card_bar.visibility = View.GONE
            } else {
                var tv_bus_number = holder1.tv_bus_number

                holder1.card_bar.visibility = View.VISIBLE
                // Scales heights from a 360-wide design, so a 1080 px screen gives a factor of 3,
                // a 468 px card and 246 px slots.
                var count = DensityUtil.getScreenWidth(context) / 360f
                var height_card = 156f * count
                var height_item = 82f * count
                holder1.card_all.layoutParams.height = height_card.toInt()
                holder1.rl_item_0.layoutParams.height = height_item.toInt()
                holder1.rl_item_1.layoutParams.height = height_item.toInt()
                holder1.rl_item_2.layoutParams.height = height_item.toInt()


                // A tap on the header row calls clickMore, but this is wired only when bars exist.
                holder.itemView.setOnClickListener {
                    if (itemListener != null)
                        itemListener!!.clickMore()
                }

                // Reads the city field when tapped, so the route gets the preference value stored
                // a few lines below rather than the constructor's city.
                holder1.card_all.setOnClickListener {
                    MobclickAgent.onEvent(context, "ACT_bar_more")
                    ARouter.getInstance().build("/bus/list")
                            .withString("city", city)
                            .navigation()
                }

                city = PreferencesUtils.getString(context, SharePrefrenceConstants.NOW_CHOOSE_CITY)
                holder1.tv_bus_city.text = city
                holder1.tv_bus_city.paint.setFakeBoldText(true)
                // Picks one of two fixed tip strings, depending on whether the chosen city equals
                // the fixed string checked here.
                if (city != "全国") {
                    holder1.tv_bus_city_tip.text = "家商户在你的城市"
                } else {
                    holder1.tv_bus_city_tip.text = "+商户在等您探索"
                }
                // Loads the font from assets on every header bind and applies it to the bar count.
                val typeFace: Typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Bold.ttf");
                tv_bus_number.setTypeface(typeFace)
                tv_bus_number.text = barList.size.toString()
                // Cases 1 and 2 fill that many slots and make the rest INVISIBLE so the layout
                // keeps its spacing; the else case covers three or more bars and shows only the
                // first three.
                when (barList.size) {
                    1 -> {
                        holder1.rl_item_0.visibility = View.VISIBLE
                        holder1.rl_item_1.visibility = View.INVISIBLE
                        holder1.rl_item_2.visibility = View.INVISIBLE
                        // The single-bar case captures this bean, so the tap opens that bar's page
                        // by barId.
                        val bar = barList[0]
                        holder1.tv_bus_name_0.text = bar.barName
                        holder1.tv_bus_distance_0.text = DistanceUtil.calculateDistance(context, bar.lat, bar.lng)
                        Glide.with(context).load(bar.logo)
                                .placeholder(R.mipmap.icon_default)
                                .into(holder1.iv_bus_avatar_0)
                        holder1.rl_item_0.onClick {
                            ARouter.getInstance().build("/bus/main")
                                    .withString("bId", bar.barId)
                                    .navigation()
                        }
                    }
                    2 -> {
                        holder1.rl_item_0.visibility = View.VISIBLE
                        holder1.rl_item_1.visibility = View.VISIBLE
                        holder1.rl_item_2.visibility = View.INVISIBLE
                        holder1.tv_bus_name_0.text = barList[0].barName
                        holder1.tv_bus_distance_0.text = DistanceUtil.calculateDistance(context, barList[0].lat, barList[0].lng)
                        Glide.with(context).load(barList[0].logo)
                                .placeholder(R.mipmap.icon_default)
                                .into(holder1.iv_bus_avatar_0)
                        // The click lambdas in this case and the next read barList when tapped, so
                        // the opened bar is whatever sits at that index at that moment.
                        holder1.rl_item_0.onClick {
                            ARouter.getInstance().build("/bus/main")
                                    .withString("bId", barList[0].barId)
                                    .navigation()
                        }
                        holder1.tv_bus_name_1.text = barList[1].barName
                        holder1.tv_bus_distance_1.text = DistanceUtil.calculateDistance(context, barList[1].lat, barList[1].lng)
                        Glide.with(context).load(barList[1].logo)
                                .placeholder(R.mipmap.icon_default)
                                .into(holder1.iv_bus_avatar_1)
                        holder1.rl_item_1.onClick {
                            ARouter.getInstance().build("/bus/main")
                                    .withString("bId", barList[1].barId)
                                    .navigation()
                        }
                    }
                    else -> {
                        holder1.rl_item_0.visibility = View.VISIBLE
                        holder1.rl_item_1.visibility = View.VISIBLE
                        holder1.rl_item_2.visibility = View.VISIBLE

                        holder1.tv_bus_name_0.text = barList[0].barName
                        holder1.tv_bus_distance_0.text = DistanceUtil.calculateDistance(context, barList[0].lat, barList[0].lng)
                        // Only the three-or-more case applies centerCrop to the bar logos.
                        Glide.with(context).load(barList[0].logo)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder1.iv_bus_avatar_0)
                        holder1.rl_item_0.onClick {
                            ARouter.getInstance().build("/bus/main")
                                    .withString("bId", barList[0].barId)
                                    .navigation()
                        }
                        holder1.tv_bus_name_1.text = barList[1].barName
                        holder1.tv_bus_distance_1.text = DistanceUtil.calculateDistance(context, barList[1].lat, barList[1].lng)
                        Glide.with(context).load(barList[1].logo)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder1.iv_bus_avatar_1)
                        holder1.rl_item_1.onClick {
                            ARouter.getInstance().build("/bus/main")
                                    .withString("bId", barList[1].barId)
                                    .navigation()
                        }
                        holder1.tv_bus_name_2.text = barList[2].barName
                        holder1.tv_bus_distance_2.text = DistanceUtil.calculateDistance(context, barList[2].lat, barList[2].lng)
                        Glide.with(context).load(barList[2].logo)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder1.iv_bus_avatar_2)
                        holder1.rl_item_2.onClick {
                            ARouter.getInstance().build("/bus/main")
                                    .withString("bId", barList[2].barId)
                                    .navigation()
                        }
                    }
                }
            }
        } else {
            // Every position above 0 is an activity card, using the bean at position - 1 because
            // of the header offset.
            val holder1 = holder as ActivityViewHolder
            val bean = dataList.get(position - 1)
            holder1.tv_local.text = DistanceUtil.calculateDistance(context, bean.lat, bean.lng)
            // Only status "ended" selects the ended text, and every other status, including null,
            // shows the in-progress text.
            if (bean.status == "ended") {
                holder1.tv_time.text = "免费 已结束"
            } else {
                holder1.tv_time.text = "免费 正在进行中"
            }

            // A null activityType shows the fixed default tip, and one longer than four characters
            // is cut to its first four, so "abcdef" shows "abcd". Shorter values show as they are.
            if (bean.activityType == null || bean.activityType!!.length > 4) {
                holder1.tip.text = if (bean.activityType == null) "晒图" else bean.activityType!!.substring(0, 4) ?: "晒图"
            } else {
                holder1.tip.text = bean.activityType ?: "晒图"
            }
            // Overrides the tip above for business items; the official-account check below can
            // override it again.
            if (bean.category == "business") {
                holder1.tip.text = "商户"
            }
            // Items whose user nickname equals this fixed string get the official tip, badge,
            // orange background and the bundled round icon as avatar.
            if (bean.userDetail?.nickname == "Corgi官方账号") {
                holder1.tip.text = "官方"
                holder1.iv_official.visibility = View.VISIBLE
                holder1.ll_tip.setBackgroundResource(R.drawable.bg_btn_orange_small)
                holder1.tv_nickname.text = bean.userDetail?.nickname

                Glide.with(context).load(R.mipmap.icon_corgi_round)
                        .placeholder(R.mipmap.icon_default)
                        .into(holder1.avatar)

            } else {
                // Otherwise a bar detail takes priority, showing the bar name and logo on a blue
                // tip; items without one fall back to the user detail.
                if (bean.barDetail != null) {

                    holder1.iv_official.visibility = View.GONE
                    holder1.ll_tip.setBackgroundResource(R.drawable.bg_btn_blue_small)
                    if (bean.barDetail != null) {
                        holder1.tv_nickname.text = bean.barDetail?.barName
                        Glide.with(context).load(bean.barDetail!!.logo)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder1.avatar)
                    }

                } else {
                    holder1.iv_official.visibility = View.GONE
                    holder1.ll_tip.setBackgroundResource(R.drawable.bg_btn_others)
                    // With no userDetail, the avatar and nickname are left as set by a previous
                    // binding of this recycled holder.
                    if (bean.userDetail != null) {

                        // The avatar URL comes from AppUtils.fetchUserAvatar rather than straight
                        // from the bean.
                        val url = bean.userDetail?.let { AppUtils.fetchUserAvatar(it) }
                        Glide.with(context)
                                .load(url)
                                .placeholder(R.mipmap.icon_default)
                                .centerCrop()
                                .into(holder1.avatar)
                        holder1.tv_nickname.text = bean.userDetail?.nickname ?: ""
                    }
                }
            }
            // Shows the first picture when the list is non-empty, otherwise the empty-square
            // image.
            if (bean.pics != null && bean.pics!!.size > 0) {
                Glide.with(context)
                        .load(bean.pics?.get(0)?.picUrl)
                        .placeholder(R.mipmap.bg_empty_square)
                        .centerCrop()
                        .into(holder1.riv_head)
            } else {
                // Clearing cancels any Glide request still pending on this recycled view, so a
                // late load cannot overwrite the placeholder set next.
                Glide.with(context).clear(holder1.riv_head)
                holder1.riv_head.setImageResource(R.mipmap.bg_empty_square)
            }
            // A count of 0 hides the label with INVISIBLE, which keeps its space in the layout.
            if (bean.signUpCount != 0) {
                holder1.tv_sign_num.visibility = View.VISIBLE
                holder1.tv_sign_num.text = bean.signUpCount.toString() + "人已报名"
            } else {
                holder1.tv_sign_num.visibility = View.INVISIBLE
            }
            holder1.tv_title.text = bean.title
            // When there is no activityType and the title is null or empty, the content is shown
            // in the title view instead.
            if (bean.activityType == null && (bean.title.isNullOrEmpty() || bean.title!!.isEmpty())) {
                holder1.tv_title.text = bean.content
            }
            // Each bind sets a new click handler that passes this position's bean to clickItem,
            // and nothing happens if no listener is registered.
            holder1.itemView.onClick {
                if (itemListener != null) {
                    itemListener!!.clickItem(bean)
                }
            }
        }

    }

}
