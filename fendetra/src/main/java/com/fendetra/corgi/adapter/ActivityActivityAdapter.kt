/*
 * Feeds a RecyclerView laid out by a StaggeredGridLayoutManager: position 0 is a full-span header
 * with a banner carousel, a horizontal hot-activity strip and category shortcuts, and every later
 * position is an activity card bound from dataList at position minus one. getItemViewType picks a
 * type number, onCreateViewHolder maps type 3 to the header layout and any other type to the card
 * layout, and onBindViewHolder branches on position to fill either holder. The header's Banner is
 * kept in a field so the host can start and stop it from its own onResume and onPause. Taps on the
 * more button and on cards go out through OnItemClickListener, while category shortcuts open
 * ActivityListActivity directly.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.adapter.CorgiBannerAdapter
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BannerBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.ActivityListActivity
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import org.jetbrains.anko.onClick

/**
 * Keeps the passed lists by reference, so the caller changes these same lists and then notifies
 * the adapter; the item count is always one more than data's size to make room for the header.
 */
class ActivityActivityAdapter(
    context: Context,
    data: ArrayList<ActivityBean>,
    allData: ArrayList<ActivityBean>,
    bannerData: ArrayList<BannerBean>,
    hotData: ArrayList<ActivityBean>,
    filterTypeChoose: MutableMap<ChooseType, String>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backs every card: the card at adapter position p reads dataList[p - 1], both in
     * getItemViewType and in onBindViewHolder.
     */
    private val dataList: ArrayList<ActivityBean> = data
    private val dataAllList: ArrayList<ActivityBean> = allData
    /**
     * Hot activities for the header's horizontal strip; when the list is empty the strip is
     * hidden.
     */
    private val hhData: ArrayList<ActivityBean> = hotData
    /**
     * Banner pages; onPageSelected reads bannerData[position], so its indexes must match the
     * Banner's page positions.
     */
    private val bannerData: ArrayList<BannerBean> = bannerData
    private val filterTypeChoose: MutableMap<ChooseType, String> =filterTypeChoose
    private val context = context
    var mLat = 0.0
    var mLng = 0.0
    /**
     * Banner from the most recently created header holder; while it is null, onResume and onPause
     * do nothing.
     */
    var banner: Banner<*,*>? =null
    /**
     * Null until setOnItemClickListener is called; every use goes through a safe call, so taps
     * before that are dropped.
     */
    private var itemListener: OnItemClickListener? = null

    /**
     * Callbacks to the host: clickMore for the hot strip's more button, clickItem with the bean
     * bound to the tapped card.
     */
    interface OnItemClickListener{
        fun clickMore()
        fun clickItem(index:ActivityBean)
    }

    /**
     * Replaces any earlier listener; the click lambdas read the field at tap time, so rows that
     * are already bound use the new listener.
     */
    fun setOnItemClickListener(litstener:OnItemClickListener){
        this.itemListener =litstener
    }

    var mFocusType = 0

    /**
     * Key type of the filterTypeChoose map passed to the constructor.
     */
    enum class ChooseType {
        Distance, Category, Order, Filter
    }

    inner class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Looks up the header's child views once per inflation so binding does not repeat
     * findViewById; iv_type_other is read from the id iv_type_others.
     */
    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val banner: Banner<*,*>
        //更多button
        val tv_more:TextView
        //热门活动重叠
        val rv_hot:RecyclerView
        //热门活动view
        val ll_hot_bar:LinearLayout
        //banner
        val fl_banner:FrameLayout
        //icon
        val iv_type_food:LinearLayout
        val iv_type_bar:LinearLayout
        val iv_type_strong:LinearLayout
        val iv_type_movie:LinearLayout
        val iv_type_bathing:LinearLayout
        val iv_type_other:LinearLayout
        val iv_type_ktv:LinearLayout
        val iv_type_game:LinearLayout
        val iv_type_desk:LinearLayout
        val iv_type_travel:LinearLayout


        init {
            banner = view.findViewById(R.id.banner)
            tv_more = view.findViewById(R.id.tv_more)
            rv_hot=view.findViewById(R.id.rv_hot)
            ll_hot_bar=view.findViewById(R.id.ll_hot_bar)
            fl_banner=view.findViewById(R.id.fl_banner)
            iv_type_food=view.findViewById(R.id.iv_type_food)
            iv_type_bar=view.findViewById(R.id.iv_type_bar)
            iv_type_strong=view.findViewById(R.id.iv_type_strong)
            iv_type_movie=view.findViewById(R.id.iv_type_movie)
            iv_type_bathing=view.findViewById(R.id.iv_type_bathing)
            iv_type_other=view.findViewById(R.id.iv_type_others)
            iv_type_ktv=view.findViewById(R.id.iv_type_ktv)
            iv_type_game=view.findViewById(R.id.iv_type_game)
            iv_type_desk=view.findViewById(R.id.iv_type_desk)
            iv_type_travel=view.findViewById(R.id.iv_type_travel)
        }
    }

    /**
     * Card views are looked up once; riv_head comes from the id riv_0 and signUp from card_sign.
     */
    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //当前地点
        val tv_local: TextView
        //大图
        val riv_head: EaseImageView
        //下方时间
        val tv_time: TextView
        //下方title
        val tv_title: TextView
        //活动tip
        val tip: TextView
        //报名没报名的tip
        val signUp: ImageView
        //头像
        val avatar: EaseImageView

        //虚拟view
        val fake_view: View

        init {
            fake_view = view.findViewById(R.id.fake_view)
            tv_local = view.findViewById(R.id.tv_local)
            riv_head = view.findViewById(R.id.riv_0)
            tv_time = view.findViewById(R.id.tv_time)
            tv_title = view.findViewById(R.id.tv_title)
            tip = view.findViewById(R.id.tv_tip)
            signUp = view.findViewById(R.id.card_sign)
            avatar = view.findViewById(R.id.avatar)
        }
    }

    /**
     * Looks up the distance, category, order and filter controls by id; each has a container, a
     * label and an icon.
     */
    inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ll_distance: LinearLayout
        val tv_distance: TextView
        val iv_distance: ImageView
        val ll_category: LinearLayout
        val tv_category: TextView
        val iv_category: ImageView
        val ll_order: LinearLayout
        val tv_order: TextView
        val iv_order: ImageView
        val iv_filter: ImageView
        val ll_filter: LinearLayout
        val tv_filter: TextView

        init {
            ll_distance = view.findViewById(R.id.ll_distance_item)
            tv_distance = view.findViewById(R.id.tv_distance_item)
            iv_distance = view.findViewById(R.id.iv_distance_item)
            ll_category = view.findViewById(R.id.ll_category_item)
            tv_category = view.findViewById(R.id.tv_category_item)
            iv_category = view.findViewById(R.id.iv_category_item)
            ll_order = view.findViewById(R.id.ll_order_item)
            tv_order = view.findViewById(R.id.tv_order_item)
            iv_order = view.findViewById(R.id.iv_order_item)
            iv_filter = view.findViewById(R.id.iv_filter_item)
            ll_filter = view.findViewById(R.id.ll_filter_item)
            tv_filter = view.findViewById(R.id.tv_filter_item)
        }
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView adds the view itself; the parent still
     * supplies the layout params that are cast below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        
        val view: View = when (viewType) {
            3 -> {
                inflater.inflate(R.layout.item_banner_more, parent, false)
            }
            else -> {
                inflater.inflate(R.layout.item_activity_for_adapter, parent, false)
            }
        }
        
        when (viewType) {
            3 -> {

                // Banner height is 30 percent of the screen width less two dp_10 margins; e.g. a
                // 1080 px screen with dp_10 at 30 px gives (1080 - 60) * 0.3 = 306 px.
                val d =
                    (DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_10) * 2) * (0.3)
                view.findViewById<Banner<*,*>>(R.id.banner).layoutParams.height = d.toInt()
                view.findViewById<Banner<*,*>>(R.id.banner).requestLayout()
                // Remembered for onResume and onPause; a later header inflation replaces it.
                banner =view.findViewById<Banner<*,*>>(R.id.banner)
            }
        }

        val layoutParams = view.layoutParams
        // Throws ClassCastException unless the RecyclerView uses a StaggeredGridLayoutManager,
        // which generates this params type.
        val params = layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Full span stretches the header across all columns.
        params.isFullSpan = true
        
        return when (viewType) {
            3 -> BannerViewHolder(view)
            else -> {
                // Cards go back to a single span so they share rows with other cards in the
                // staggered columns.
                params.isFullSpan = false
                return ActivityViewHolder(
                    view
                )
            }
        }
    }

    /**
     * Called from the host's onResume to restart the banner's paging; does nothing before a header
     * is inflated.
     */
    fun onResume() {
        banner?.let {
            it.start()
        }
    }

    /**
     * Counterpart of onResume; stops the banner's paging while the host is paused.
     */
    fun onPause() {
        banner?.let {
            it.stop()
        }
    }

    /**
     * Only type 3 matters to onCreateViewHolder; 4 and the category codes 0, 1 and 2 all get a
     * card holder. For positions from 2 on, the category of dataList[p - 1] decides: "image" and
     * "attendance" both give 2, unknown categories give 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                3
            }
            // Position 1 always yields 4, whatever its bean's category.
            1 -> {
                4
            }
            else -> {
                return when ((dataList[position - 1].category)) {
                    "business" -> 1
                    "user" -> 0
                    "image" -> 2
                    "attendance" -> 2
                    else -> 0
                }
            }
        }
    }

    /**
     * One extra slot for the header; with an empty dataList only the header is shown.
     */
    override fun getItemCount(): Int = dataList.size + 1

    /**
     * Position 0 is bound as the header and every other position as a card, so these casts rely on
     * getItemViewType giving 3 only at position 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            0 -> {
                val holder1: BannerViewHolder = holder as BannerViewHolder
                //banner数据
                if (bannerData.size == 0) {
                    // Hides the whole banner frame instead of showing an empty carousel.
                    holder1.fl_banner.visibility = View.GONE
                } else {
                    holder1.fl_banner.visibility = View.VISIBLE
                    //banner展示统计
                    holder1.banner.addOnPageChangeListener(object:OnPageChangeListener{
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                        }

                        // On each page change, reports the shown page's url, url type, id and
                        // title as a banner_show event through Umeng's MobclickAgent, using the
                        // application context.
                        override fun onPageSelected(position: Int) {
                            //banner数据用于统计
                            val hashMap: HashMap<String, Any> =HashMap()
                            hashMap["banner_url"] =bannerData[position].url
                            hashMap["banner_url_type"] =bannerData[position].urlType
                            hashMap["banner_id"] =bannerData[position].id
                            hashMap["banner_title"] =bannerData[position].title
                            //上报banner统计
                            MobclickAgent.onEventObject(context.applicationContext,"banner_show",hashMap)
                        }

                        override fun onPageScrollStateChanged(state: Int) {

                        }

                    })


                    // The holder keeps a star-projected Banner, so it is cast to the concrete item
                    // and adapter types before setAdapter; the cast is unchecked at runtime.
                    holder1.banner.setIndicator(CircleIndicator(this.context))
                    (holder1.banner as Banner<BannerBean, CorgiBannerAdapter>)
                        .setAdapter(CorgiBannerAdapter(bannerData, this.context))
                }

                //热门活动重叠
                if(hhData.size==0)
                    holder1.ll_hot_bar.visibility=View.GONE
                else{
                    holder1.ll_hot_bar.visibility=View.VISIBLE
                    // A fresh horizontal LinearLayoutManager and HotBarAdapter over the same
                    // hhData list are set on every header bind.
                    holder1.rv_hot.layoutManager=LinearLayoutManager(this.context,RecyclerView.HORIZONTAL,false)
                    holder1.rv_hot.adapter=HotBarAdapter(this.context,hhData)
                    //更多按钮
                    holder1.tv_more.onClick {
                        this.itemListener?.clickMore()
                    }
                }

                //活动icon点击事件，可以跳转到活动页面，同时相应帅选
                holder1.iv_type_bar.onClick {
                    // Each shortcut opens ActivityListActivity with a fixed category label in the
                    // "type" extra, started from the adapter's context.
                    this.context.startActivity(Intent(context,ActivityListActivity::class.java).putExtra("type","酒吧"))
                }
                holder1.iv_type_food.onClick {
                    this.context.startActivity(Intent(context,ActivityListActivity::class.java).putExtra("type","聚餐"))
                }
                holder1.iv_type_strong.onClick {
                    this.context.startActivity(Intent(context,ActivityListActivity::class.java).putExtra("type","健身"))
                }
                holder1.iv_type_movie.onClick {
                    this.context.startActivity(Intent(context,ActivityListActivity::class.java).putExtra("type","电影"))
                }
                holder1.iv_type_ktv.onClick {
                    this.context.startActivity(Intent(context,ActivityListActivity::class.java).putExtra("type","K歌"))
                }
                holder1.iv_type_game.onClick {
                    this.context.startActivity(Intent(context,ActivityListActivity::class.java).putExtra("type","游戏"))
                }
                holder1.iv_type_desk.onClick {
                    this.context.startActivity(Intent(context,ActivityListActivity::class.java).putExtra("type","桌游"))
                }
                holder1.iv_type_travel.onClick {
                    this.context.startActivity(Intent(context,ActivityListActivity::class.java).putExtra("type","旅游"))
                }
                holder1.iv_type_bathing.onClick {
                    this.context.startActivity(Intent(context,ActivityListActivity::class.java).putExtra("type","泡汤"))
                }
                holder1.iv_type_other.onClick {
                    this.context.startActivity(Intent(context,ActivityListActivity::class.java).putExtra("type","其他"))
                }

            }
            else -> {
                // Positions are shifted by one for the header, so position 1 reads dataList[0].
                val bean: ActivityBean = dataList[position - 1]
                val holder1: ActivityViewHolder = holder as ActivityViewHolder
                // Loaded through the application object's context rather than the adapter's, with
                // icon_default shown until the avatar arrives.
                Glide.with(MyApp.instance().application)
                    .load(AppUtils.fetchUserAvatar(this.context, bean.userDetail))
                    .placeholder(R.mipmap.icon_default)
                    .into(holder1.avatar)

                //大图展示
                val integer: Int = bean.pics?.size ?: 0
                // A bean whose pics is null or empty takes the placeholder branch below.
                if (integer > 0) {
                    val layoutParams = holder1.riv_head.layoutParams
                    // Card width is half of the screen width less dp_25; e.g. 1080 px with dp_25
                    // at 75 px gives (1080 - 75) / 2 = 502 px.
                    layoutParams.width = ((DensityUtil.getScreenWidth(this.context) - this.context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
                    // picHeight mirrors layoutParams.height and later places the tip and the
                    // avatar relative to the picture's bottom edge.
                    val picHeight: Int
                    // A zero width would make height / width divide by zero, so it falls back to
                    // the 1.25 ratio.
                    if (bean.width == 0f)
                    {
                        layoutParams.height = (layoutParams.width *1.25).toInt()
                        picHeight = ((layoutParams.width *1.25).toInt())
                    }
                    else {
                        // The picture's height/width ratio is clamped to 0.8..1.25; e.g. for a 502
                        // px card, a 400 x 1200 picture (ratio 3) gets 627 px and a 1000 x 500
                        // picture (ratio 0.5) gets 401 px.
                        if (bean.height / bean.width < 0.8) {
                            layoutParams.height = (layoutParams.width * 0.8).toInt()
                            picHeight = ((layoutParams.width * 0.8).toInt())
                        } else if (bean.height / bean.width > 1.25) {
                            layoutParams.height = (layoutParams.width * 1.25).toInt()
                            picHeight = ((layoutParams.width * 1.25).toInt())
                        } else {
                            layoutParams.height = (layoutParams.width * (bean.height / bean.width)).toInt()
                            picHeight = ((layoutParams.width * (bean.height / bean.width)).toInt())
                        }
                    }


                    Log.e("picHeight", "is $picHeight")
                    holder1.riv_head.layoutParams = layoutParams

                    // The tip falls back to a fixed label when activityType is null, and business
                    // beans always show the merchant label instead.
                    holder1.tip.text = bean.activityType?:"晒图"
                    if(bean.category=="business")
                        holder1.tip.text = "商户"
                    // getMode(0) is 0, i.e. UNSPECIFIED for both dimensions, so the tip is
                    // measured at its natural size to get measuredHeight.
                    holder1.tip.measure(View.MeasureSpec.getMode(0), View.MeasureSpec.getMode(0))

                    val layoutParams1 = holder1.tip.layoutParams
                    val params = layoutParams1 as MarginLayoutParams
                    params.marginStart = this.context.resources.getDimension(R.dimen.dp_16).toInt()
                    // Centers the tip on the picture's bottom edge: with picHeight 401 and a 40 px
                    // tip, topMargin is 381.
                    params.topMargin = picHeight - holder1.tip.measuredHeight / 2
                    holder1.tip.layoutParams = params
                    //头像

                    val layoutParams2 = holder1.avatar.layoutParams
                    val params1 = layoutParams2 as MarginLayoutParams
                    // topMargin is picHeight minus dp_34; e.g. 401 - 102 = 299 px when dp_34 is
                    // 102 px.
                    params1.topMargin = (picHeight - this.context.resources.getDimension(R.dimen.dp_34)).toInt()
                    holder1.avatar.layoutParams = params1


                    holder1.tv_local.text = DistanceUtil.calculateDistance(this.context,bean.lat,bean.lng)
                    // signUpTime is expected in this pattern; text that does not match makes parse
                    // throw, and the catch keeps the fallback label set before the try.
                    val format =SimpleDateFormat("yyyy/MM/dd HH:mm")
                    var timeShow = ""
                    if(bean.signUpTime==null){timeShow =""}
                    else{
                        timeShow = "1个月前"
                        try {
                            // getTimeOnline turns the parsed epoch milliseconds into a relative
                            // span, then a past or future suffix is chosen by comparing with the
                            // current time; a time equal to now counts as future.
                            timeShow = DateUtil.getTimeOnline(format.parse(bean.signUpTime!!)!!.time)
                            timeShow +=
                                if((Date().time- format.parse(bean.signUpTime!!)!!.time) >0) "前 " else "后 "
                        } catch (e: Exception) {
                        }}

                    holder1.tv_time.text = timeShow

                    // Sign-up state wins over ended: any signUpStatus other than -1 shows
                    // icon_tag_have_sign even for an ended activity, and only ended activities
                    // without sign-up show icon_tag_have_finish.
                    if (bean.signUpStatus != -1)
                    {
                        holder1.signUp.visibility = View.VISIBLE
                        holder1.signUp.setImageResource(R.mipmap.icon_tag_have_sign)
                    }
                    else if (bean.status == "ended"){
                        holder1.signUp.visibility = View.VISIBLE
                        holder1.signUp.setImageResource(R.mipmap.icon_tag_have_finish)
                    }
                    else{
                        // Hidden explicitly because a recycled holder may still show a badge from
                        // an earlier bean.
                        holder1.signUp.visibility = View.GONE
                    }
                    // Runs after the tip was measured and positioned, so its margin rests on the
                    // text set before this call.
                    if (bean.activityType!=null)
                    AppUtils.generateActivityType(this.context,bean.activityType!!,holder1.tip)

                    // override sizes the request to the card's computed box and centerCrop fills
                    // it; pics[0] exists because the size was checked above.
                    Glide.with(this.context)
                            .load(bean.pics?.get(0)?.picUrl)
                            .override(layoutParams.width, layoutParams.height)
                            .placeholder(R.mipmap.bg_empty_square)
                            .centerCrop()
                        .into(holder1.riv_head)

                }

                else {
                    val layoutParams = holder1.riv_head.layoutParams
                    layoutParams.width = ((DensityUtil.getScreenWidth(this.context) - this.context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()

                    // With no picture, the card takes a fixed 1.1 ratio and a placeholder, and the
                    // time, location and badge are cleared.
                    layoutParams.height = (layoutParams.width * 1.1).toInt()
                    val picHeight = ((layoutParams.width * 1.1).toInt())
                    holder1.riv_head.layoutParams = layoutParams
                    // Cancels any load still pending for this view from an earlier bean, so it
                    // cannot replace the placeholder when it completes.
                    Glide.with(this.context).clear(holder1.riv_head)
                    holder1.riv_head.setImageDrawable(
                            this.context.resources.getDrawable(R.mipmap.bg_empty_square))
                    //常规tip

                    holder1.tip.text = bean.activityType?:"晒图"
                    if (bean.category== "business")
                    {
                        holder1.tip.text = "商户"
                    }
                    // Same unconstrained measure and edge centering as the picture branch, but
                    // against the 1.1 height; e.g. a 502 px card gives picHeight 552.
                    holder1.tip.measure(View.MeasureSpec.getMode(0), View.MeasureSpec.getMode(0))
                    val layoutParams1 = holder1.tip.layoutParams
                    val params = layoutParams1 as MarginLayoutParams
                    params.marginStart = this.context.resources.getDimension(R.dimen.dp_16).toInt()
                    params.topMargin = picHeight - holder1.tip.measuredHeight / 2
                    holder1.tip.layoutParams = params

                    val params1 = holder1.avatar.layoutParams as MarginLayoutParams
                    params1.topMargin = (picHeight - this.context.resources.getDimension(R.dimen.dp_34)).toInt()
                    holder1.avatar.layoutParams = params1
                    // Cleared explicitly because the holder may be recycled from a bean that had
                    // these values.
                    holder1.tv_local.text = ""
                    holder1.tv_time.text = ""
                    holder1.signUp.visibility = View.GONE

                }

                //赋予title
                holder1.tv_title.text = bean.title

                // Without an activityType the card shows content instead of title.
                if (bean.activityType == null){
                    holder1.tv_title.text = bean.content
                }

                // Each bind replaces the click listener, so the callback always gets the bean of
                // the latest bind.
                holder.itemView.onClick {
                    this.itemListener?.clickItem(bean)
                }
            }
        }
    }
}
