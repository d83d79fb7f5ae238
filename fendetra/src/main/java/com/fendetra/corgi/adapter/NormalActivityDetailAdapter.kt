/*
 * Drives a vertically scrolling list for one activity's detail page. The list has a header card
 * built from the single ActivityBean, then an optional titled block of related posts, then an
 * optional titled block of recommended activities shown two per row. getItemViewType and
 * getItemCount work out the row layout from the sizes of the two lists, and onBindViewHolder maps
 * a position back to a list index using the same arithmetic, so the three must change together.
 * User actions are passed to an OnItemClickListener. Double-tap-to-like on pictures keeps its tap
 * state in adapter fields that every picture shares.
 */
package com.fendetra.corgi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.ConfusionCommonUserBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.LiaoCallBack
import com.fendetra.commonmodule.util.LiaoHelper
import com.fendetra.commonmodule.util.NumberUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.TagLayout
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.BussinessMainRedActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.util.DemoHelper
import com.fendetra.commonmodule.Logger
import com.umeng.analytics.MobclickAgent
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.jetbrains.anko.onClick

/**
 * Shows three sources: the non-null activityBean for the header, data (stored as mRefActivity) for
 * the related-post rows, and dataRef (stored as mRecommedActivity) for the recommended cards. The
 * lists are kept by reference, so a caller that changes them must notify the adapter.
 */
class NormalActivityDetailAdapter(private val context: Context, dataRef: ArrayList<ActivityBean>, data: ArrayList<ActivityBean>, activityBean: ActivityBean?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set when a second tap lands within 500 ms; the delayed single-tap handler checks it so that
     * it does not open the picture viewer.
     */
    private var mHasDoubleClick = false
    /**
     * Related-post rows, taken from the constructor's data argument and bound by RefViewHolder at
     * positions 2 up to size + 1.
     */
    private val mRefActivity = data
    /**
     * Recommended-activity cards, taken from the constructor's dataRef argument and bound by
     * OneViewHolder after the second title row.
     */
    private val mRecommedActivity = dataRef
    /**
     * The constructor asserts non-null here, so passing a null activityBean throws straight away.
     */
    private val activityBean: ActivityBean = activityBean!!
    /**
     * View type returned for position 0; only this class can reassign it.
     */
    var TYPE_HEADER = 0
        private set
    val TYPE_NORMAL = 1
    private var itemListener: OnItemClickListener? = null
    /**
     * Finger position from the last ACTION_DOWN on a picture, relative to that picture's parent
     * and shifted by half the heart animation's size, so that the heart is centred on the touch.
     */
    var touchPoint: Point? = null
    /**
     * Assigned each time the header binds; reading it before the header has bound throws because
     * it is lateinit.
     */
    lateinit var mBannerAdapter: BannerAdapter

    /**
     * Callbacks for rows. Any position it receives from related-post rows is an index into
     * mRefActivity (adapter position minus 2), not an adapter position.
     */
    interface OnItemClickListener {
        fun clickComment(position: Int)

        fun clickManage()

        fun clickLoud()

        fun clickLike(position: Int, isChecked: Boolean)

        fun clickShare(position: Int)

        fun clickZanList(position: Int)

        fun clickImageDetail(imageId: String)

        fun clickAvatar(userId: String)

        fun clickPics(index: Int, view: ImageView, pics: List<PicBean>)

        fun clickMore(activity: ActivityBean)  //归为一类的更多

        fun clickItem(index: ActivityBean)

        fun showGuider()

    }


    /**
     * Only one listener is kept; a later call replaces the earlier one. Without a listener, clicks
     * are ignored.
     */
    fun setOnItemClickListener(litstener: OnItemClickListener) {
        this.itemListener = litstener
    }


    /**
     * Reference point for the distance shown on recommended cards.
     */
    var nowLatlng: LatLng? = null

    init {
        val latString = PreferencesUtils.getString(context, SharePrefrenceConstants.REALLAT, "39.91757038")
        val lat = latString.toDouble()
        val lngString = PreferencesUtils.getString(context, SharePrefrenceConstants.REALLNG, "116.39705658")
        val lng = lngString.toDouble()
        nowLatlng = LatLng(lat, lng)
    }


    /**
     * Inflates one layout per view type: 0 is the header, 1 and 3 are title rows, 2 is a related
     * post, and 4 is a recommended card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view1: View = inflater.inflate(R.layout.item_activity_for_adapter, parent, false)
        val view: View = when (viewType) {
            0 -> inflater.inflate(R.layout.layout_head_activity_detail, parent, false)
            1 -> inflater.inflate(R.layout.layout_title_normal_activity_detail, parent, false)
            2 -> inflater.inflate(R.layout.item_pic_for_activity_adapter, parent, false)
            3 -> inflater.inflate(R.layout.layout_title_pic_normal_activity_detail, parent, false)
            4 -> {
                inflater.inflate(R.layout.item_activity_for_adapter, parent, false)
                view1
            }
            else -> view1
        }
        // The cast needs the RecyclerView to use a StaggeredGridLayoutManager, because inflating
        // with the parent gives the layout params of that manager. Every row starts out spanning
        // all columns.
        val v = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams)
        v.isFullSpan = true
        when (viewType) {
            0 -> {
                return TopViewHolder(view)
            }
            1 -> {
                return TextViewHolder(view)
            }
            2 -> {
                return RefViewHolder(view)
            }
            3 -> {
                return TextViewHolder(view)
            }
            4 -> {
                // Only recommended cards fill a single column, which is why they appear side by
                // side.
                v.isFullSpan = false
                return OneViewHolder(view)
            }
            else -> {
                val otherView = LayoutInflater.from(parent.context).inflate(R.layout.item_activity_for_adapter, parent, false)
                return OneViewHolder(otherView)
            }
        }
    }

    /**
     * Counts the header, each list's items, and one title row for each non-empty list. For
     * example, 3 related and 4 recommended give 3 + 1 + 1 + 1 + 4 = 10 rows; with both lists
     * empty, only the header remains.
     */
    override fun getItemCount(): Int = (mRefActivity.size
            + 1 + (if (mRefActivity.size == 0) 0 else 1) + (if (mRecommedActivity.size == 0) 0 else 1)
            + mRecommedActivity.size)

    /**
     * Binds by holder class. TopViewHolder reads activityBean, OneViewHolder reads
     * mRecommedActivity, and RefViewHolder reads mRefActivity. Title rows need no binding.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, mayPosition: Int) {
        //设置参数
        if (holder is TopViewHolder) {
            //bananer图
            if (activityBean.pics != null) {
                // A non-null but empty picture list still gets one entry, so the pager shows one
                // page and the counter reads one.
                val bannerLists = arrayListOf<PicBean>()
                if (activityBean.pics == null || activityBean.pics!!.isEmpty()) {
                    bannerLists.add(PicBean().apply {
                        this.picUrl = ""
                    })
                } else {
                    bannerLists.addAll(activityBean.pics!!)
                }
                (holder).fl_banner.layoutParams = holder.fl_banner.layoutParams.apply {
                    // The banner frame and pager are both made square, with a side equal to the
                    // screen width.
                    width = DensityUtil.getScreenWidth(context)
                    height = DensityUtil.getScreenWidth(context)
                }
                (holder).vp_banner.layoutParams = holder.vp_banner.layoutParams.apply {
                    width = DensityUtil.getScreenWidth(context)
                    height = DensityUtil.getScreenWidth(context)
                }
                // Total page count; onPageSelected fills in the current page next to it.
                holder.tv_banner_all.text = "/" + bannerLists.size
                //适配器
                mBannerAdapter = BannerAdapter(bannerLists)
                (holder).vp_banner.adapter = mBannerAdapter
                (holder).vp_banner.clearOnPageChangeListeners()
                (holder).vp_banner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    // The pager index is 0-based, and the counter shows it 1-based.
                    override fun onPageSelected(position: Int) {
                        (holder).tv_banner_now.text = "" + (position + 1)
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })
            }
            //bananer图
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
            // If the poster's userId equals the signed-in user's, the manage controls are shown
            // and chat is hidden. Otherwise chat is shown and its label depends on isFollowed
            // being 3.
            val userDetail = activityBean.userDetail
            //id获取
            if (userDetail?.userId == MyApp.instance().userInfo.userId) {
                (holder).tv_chat.visibility = View.GONE
                (holder).tv_manage.visibility = View.VISIBLE
                (holder).rl_loadly.visibility = View.VISIBLE
                holder.tv_manage.onClick {
                    if (itemListener != null) {
                        itemListener!!.clickManage()
                    }
                }
            } else {
                (holder).tv_chat.visibility = View.VISIBLE
                (holder).tv_manage.visibility = View.GONE
                (holder).rl_loadly.visibility = View.GONE
                Logger.d("activityBean!!.isFollowed" + activityBean.isFollowed)
                if (activityBean.isFollowed == 3) {
                    (holder).tv_chatTo.text = "和他私聊"
                } else {
                    (holder).tv_chatTo.text = "撩一下"
                }
            }
            (holder).tv_chatTo.onClick {
                // Stores the poster's nickname and avatar under the id "corgi" + userId before the
                // chat event is sent. userDetail must be non-null, or this throws.
                DemoHelper.getInstance().saveUser("corgi" + activityBean.userDetail?.userId, activityBean.userDetail!!.nickname, AppUtils.fetchUserAvatar(context, activityBean.userDetail))
                val hxId = activityBean.userDetail!!.userId
                val liaoCBean: AccountBean? = activityBean.userDetail
                // AccountBean holds isFollowed as a string, so the activity's numeric value is
                // converted here.
                liaoCBean?.isFollowed = activityBean.isFollowed.toString()
                MobclickAgent.onEvent(context, "LIAO_usage_activity")
                // Both callbacks are empty, so neither success nor failure changes this screen.
                LiaoHelper.getInstance().liaoSbEvent(liaoCBean!!, object : LiaoCallBack() {
                    override fun success() {
                    }

                    override fun fail(msg: String) {
                    }
                })
            }
            (holder).fl_go.onClick {
                if (itemListener != null) {
                    itemListener!!.showGuider()
                }
            }

            (holder).iv_avatar.onClick {
                if (itemListener != null) {
                    // Throws if the poster's userDetail or userId is null.
                    itemListener!!.clickAvatar(activityBean.userDetail?.userId!!)
                }
            }

            (holder).tv_title.text = activityBean.title
            (holder).tv_time.text = activityBean.signUpTime
            (holder).tv_address.text = activityBean.address
            (holder).tv_money.text = activityBean.payType.toString() + " " + activityBean.budget
            (holder).tv_numbers.text = activityBean.peopleCount.toString() + "人"
            (holder).tv_content.text = activityBean.content

            // canCallCity decides whether the button is shown and which of two status labels
            // appears. Only the true case wires a click to clickLoud.
            if (activityBean.canCallCity) {
                (holder).btn_load.visibility = View.VISIBLE
                (holder).tv_speak_loud.text = "未开启一呼百应 (每周限3次高曝光)"
                holder.btn_load.onClick {

                    if (itemListener != null) {
                        itemListener!!.clickLoud()
                    }
                }
            } else {
                (holder).btn_load.visibility = View.GONE
                (holder).tv_speak_loud.text = "已开启一呼百应 (每周限3次高曝光)"
            }
            //话题
            if (activityBean.topics != null && activityBean.topics!!.size > 0) {
                (holder).tv_tip.text = activityBean.topics!![0]
            }
            (holder).tv_name.text = userDetail?.nickname

            // Uses the poster's first picture as the avatar; if there are no pictures, the default
            // icon is loaded.
            val pics = userDetail?.userPics
            if (pics != null && pics.size > 0) {
                Glide.with(context).load(pics[0].picUrl)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_default)
                        .into(holder.iv_avatar)
            } else {
                Glide.with(context).load(R.mipmap.icon_default).into(holder.iv_avatar)
            }

        } else if (holder is OneViewHolder) {
            // Skips the header, the second title row, the related block and its title. With 3
            // related posts, position 6 maps to 6 - 2 - 1 - 3 = 0; with no related posts, position
            // 2 maps to 0.
            val bean: ActivityBean = mRecommedActivity[mayPosition - 2 - (if (mRefActivity.size == 0) 0 else 1) - mRefActivity.size]
            //这里走内容
            val picSize = bean.pics?.size ?: 0
            // Cards with pictures are sized from the bean's width and height; cards without
            // pictures get a fixed-ratio placeholder.
            if (picSize > 0) {
                (holder).riv_head.layoutParams = holder.riv_head.layoutParams.apply {
                    // Two cards share the screen width after dp_25 of spacing is taken away.
                    width = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
                    // Ratio of height to width. Float division by a zero width does not throw, and
                    // the zero-width check comes first, so the result is not used in that case.
                    val scalLL = (bean?.height ?: 0f) / (bean?.width ?: 0f)
                    // Clamps the image height to 0.8 to 1.25 times its width, and uses 1.25 when
                    // the width is unknown. Example: a 500 px column and an 800 by 600 picture
                    // give a ratio of 0.75, so the height becomes 400.
                    if (bean?.width == 0f) {
                        height = (width * 1.25).toInt()

                    } else if (scalLL < 0.8) {
                        height = (width * (0.8).toDouble()).toInt()
                    } else if (scalLL > 1.25) {
                        height = (width * 1.25).toInt()
                    } else {
                        height = (width * scalLL).toInt()
                    }
                }
                (holder).tip.text = bean.activityType
                holder.tip.measure(View.MeasureSpec.getMode(0), View.MeasureSpec.getMode(0))
                val tipParams: ViewGroup.MarginLayoutParams = holder.tip.layoutParams as ViewGroup.MarginLayoutParams
                tipParams.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
                // Puts the tag's vertical centre on the image's bottom edge, which is why the tag
                // is measured before its margin is set.
                tipParams.topMargin = holder.riv_head.layoutParams.height - holder.tip.measuredHeight / 2
                holder.tip.layoutParams = tipParams
                // Straight-line distance from nowLatlng to the activity's coordinates, truncated
                // to an Int and formatted by NumberUtil.
                var nowLoc = LatLng(bean.lat, bean.lng)
                //拿到距离，计算距离
                val startDistance = AMapUtils.calculateLineDistance(nowLatlng, nowLoc)
                (holder).tv_local.text = NumberUtil.formatNumber(startDistance.toInt())
                // signUpTime must match this pattern. If parsing fails, the fallback text set just
                // below stays in place.
                val serverDf = SimpleDateFormat("yyyy/MM/dd HH:mm")
                var time = ""
                if (bean.signUpTime != null) {
                    // Used only when signUpTime exists but cannot be parsed; a null signUpTime
                    // leaves the text empty.
                    time = "1个月前"
                    try {
                        // Appends a past or future suffix by comparing the parsed time with now.
                        // The elapsed span comes from DateUtil.getTime.
                        time = DateUtil.getTime(serverDf.parse(bean.signUpTime).time) + if (Date().time - serverDf.parse(bean.signUpTime).time > 0) "前 " else "后 "
                    } catch (e: Exception) {
                        // unparsable time keeps the fallback text
                    }
                }
                //job的整体封装，配置业务账号还是普通账号样式
                if (bean.barDetail?.barId != null) {
                    // Cards with a bar show the bar's logo; the others show the poster's avatar.
                    Glide.with(MyApp.instance().application).load(bean.barDetail?.logo)
                            .centerCrop()
                            .placeholder(R.mipmap.icon_default)
                            .into(holder.avatar)
                } else {
                    Glide.with(MyApp.instance().application).load(AppUtils.fetchUserAvatar(context, bean.userDetail))
                            .centerCrop()
                            .placeholder(R.mipmap.icon_default)
                            .into(holder.avatar)
                }

                (holder).avatar.layoutParams = holder.avatar.layoutParams.apply {
                    this as ViewGroup.MarginLayoutParams
                    // Raises the avatar so that it overlaps the image's bottom edge by dp_34. The
                    // sign badge below gives signUpStatus priority over the ended state.
                    topMargin = ((holder).riv_head.layoutParams.height - context.resources.getDimension(R.dimen.dp_34)).toInt()
                }
                (holder).tv_time.text = time


                //判断签到和结束
                if (bean.signUpStatus != -1) {
                    (holder).signUp.visibility = View.VISIBLE;
                    (holder).signUp.setImageResource(R.mipmap.icon_tag_have_sign)
                } else if (bean.status == "ended") {
                    (holder).signUp.visibility = View.VISIBLE;
                    (holder).signUp.setImageResource(R.mipmap.icon_tag_have_finish)
                } else {
                    (holder).signUp.visibility = View.GONE;
                }


                // Styles the tag by activity type; when the type is null, the plain text set
                // earlier remains.
                if (bean.activityType != null) {
                    AppUtils.generateActivityType(context, bean.activityType!!, (holder).tip)
                }

                // Loads only the first picture, skipping the disk cache.
                Glide.with(context).load(bean.pics?.get(0)?.picUrl).placeholder(R.mipmap.bg_empty_square)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
                        .into(holder.riv_head)
            } else {
                (holder).tv_local.text = ""
                (holder).tv_time.text = ""
                (holder).signUp.visibility = View.GONE
                // Cards without pictures clear the distance, time and badge and show fixed
                // placeholders.
                Glide.with(context).load(R.mipmap.icon_default).into(holder.avatar)
                (holder).riv_head.layoutParams = (holder).riv_head.layoutParams.apply {
                    width = ((DensityUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.dp_25)) / 2).toInt()
                    // A fixed ratio of 1.1 is used because there are no picture dimensions.
                    height = (width * 1.1).toInt()
                }
                // Cancels any load still pending from a recycled card, so that an old picture does
                // not replace the placeholder.
                Glide.with(context).clear((holder).riv_head)
                (holder).riv_head.setImageDrawable(context.resources.getDrawable(R.mipmap.bg_empty_square))
                // A null activity type falls back to a fixed label.
                holder.tip.text = bean.activityType?:"未知"
                holder.tip.measure(View.MeasureSpec.getMode(0), View.MeasureSpec.getMode(0))
                val tipParams: ViewGroup.MarginLayoutParams = holder.tip.layoutParams as ViewGroup.MarginLayoutParams
                tipParams.marginStart = context.resources.getDimension(R.dimen.dp_16).toInt()
                tipParams.topMargin = holder.riv_head.layoutParams.height - holder.tip.measuredHeight / 2
                holder.tip.layoutParams = tipParams
            }

            (holder).tv_title.text = bean.title
            (holder).itemView.onClick {
                // Hands the whole bean to clickItem, not its position.
                if (itemListener != null) {
                    itemListener!!.clickItem(bean)
                }
            }
        } else if (holder is RefViewHolder) {

            // Index into mRefActivity. Position 2 is the first related post, because positions 0
            // and 1 are the header and the title row.
            val position = mayPosition - 2
            val bean: ActivityBean = mRefActivity[position]
            // The topic row appears only when the first topic entry exists and its trimmed text is
            // not the literal word "null".
            if (bean.topicDetails != null && bean.topicDetails!!.isNotEmpty() && bean.topicDetails!![0] != null && bean.topicDetails!![0].topic.trim() != "null")
                (holder).tv_topic.visibility = View.VISIBLE
            else (holder).tv_topic.visibility = View.GONE;

            // Since visibility was set just above, this sets the tag only when a usable topic
            // exists.
            if (holder.tv_topic.visibility == View.VISIBLE)
                (holder).tv_topic.setTagContent(bean.topicDetails!![0])
            //更改更多和如何的位置
            (holder).iv_i_can.visibility = View.GONE
            (holder).iv_more.visibility = View.VISIBLE
            (holder).iv_more.onClick {
                // The more button replaces the iv_i_can icon hidden just above.
                if (itemListener != null) {
                    itemListener!!.clickMore(bean)
                }
            }

            // Attendance posts show their bar as a second card, and tapping it opens that bar's
            // page. Other posts show the referenced activity's card when refActivityId is set.
            if (bean.category == "attendance") {
                //如果是sign
                if (bean.barDetail != null) {
                    val bm = bean.barDetail!!
                    (holder).rl_bar.visibility = View.VISIBLE
                    (holder).tv_bar_name.text = bm.barName
                    (holder).tv_bar_name.paint.isFakeBoldText = true
                    (holder).tv_bar_addr.text = bm.address
                    com.bumptech.glide.Glide.with(context).load(bm.logo).placeholder(R.mipmap.icon_default).into((holder).iv_bar_image)
                    (holder).rl_bar.onClick {
                        // The bar page reads the bar id from the "bId" extra.
                        context.startActivity(Intent(context, BussinessMainRedActivity::class.java).putExtra("bId", bean.barDetail!!.barId))
                    }
                } else {
                    (holder).rl_bar.visibility = View.GONE
                }
            } else {
                // A null or empty reference id hides the second card.
                if (bean.refActivityId.isNullOrEmpty()) {
                    (holder).rl_bar.visibility = View.GONE
                } else {
                    //显示出副卡片
                    (holder).rl_bar.visibility = View.VISIBLE
                    (holder).tv_bar_name.text = bean.refActivityTitle
                    (holder).tv_bar_name.paint.isFakeBoldText = true
                    (holder).tv_bar_addr.text = bean.refActivityAddress
                    com.bumptech.glide.Glide.with(context).load(bean.refActivityPic).placeholder(R.mipmap.icon_default).into(holder.iv_bar_image)
                    (holder).rl_bar.onClick {
                        // Opens the referenced activity's detail page through the
                        // "PassActivityItemID" extra.
                        context.startActivity(Intent(context, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", bean.refActivityId))
                    }
                }
            }
            //内容
            if (bean.content.isNullOrBlank()) {
                (holder).tv_content.visibility = View.GONE
            } else {
                (holder).tv_content.visibility = View.VISIBLE
                (holder).tv_content.text = bean.content
            }

            // Related posts must carry userDetail; this and the avatar click assert it is
            // non-null.
            Glide.with(context).load(AppUtils.fetchUserAvatar(context, bean.userDetail!!))
                    .centerCrop().placeholder(R.mipmap.icon_default).into(holder.riv_avatar)


            (holder).riv_avatar.onClick {
                if (itemListener != null) {
                    itemListener!!.clickAvatar(bean.userDetail!!.userId!!)
                }
            }
            (holder).tv_nick.text = bean.userDetail!!.nickname ?: "不知道啊"
            // createTime uses the same pattern as signUpTime. A value that cannot be parsed leaves
            // the time empty, and DateUtil.compareAndDate formats the parsed Calendar.
            val serverDf = SimpleDateFormat("yyyy/MM/dd HH:mm")
            var time = ""
            if (bean.createTime != null) {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.time = serverDf.parse(bean.createTime)
                    time = DateUtil.compareAndDate(calendar)
                } catch (e: Exception) {
                    time = ""
                }
            }
            (holder).itemView.onClick {
                if (itemListener != null) {
                    // Tapping the row needs a non-null bean.id.
                    itemListener!!.clickImageDetail(bean.id!!)
                }
            }
            val timeAndAddress = time + " · " + bean.address
            (holder).tv_time.text = time


            // A missing or empty picture list hides the single view and all three grid rows.
            if (bean.pics == null || bean.pics?.size == 0) {
                (holder).ll_pics_0.visibility = View.GONE
                (holder).ll_pics_1.visibility = View.GONE
                (holder).ll_pics_2.visibility = View.GONE
                (holder).iv_pic_single.visibility = View.GONE
            } else {
                // The rl_all container is resized to fit the number of rows of pictures shown.
                val layoutparams = (holder).rl_all.layoutParams
                // One picture uses a single large view. Two or three fill one row, four to six
                // fill two rows, and more fill three rows.
                when (bean.pics!!.size) {
                    1 -> {
                        (holder).iv_pic_single.visibility = View.VISIBLE
                        (holder).ll_pics_0.visibility = View.GONE
                        (holder).ll_pics_1.visibility = View.GONE
                        (holder).ll_pics_2.visibility = View.GONE
                        // The tallest a single picture may be.
                        val maxHight = context.resources.getDimension(R.dimen.dp_240)
                        // Width-to-height ratio, with 0.75 as its lowest value; a zero height also
                        // gives 0.75. Narrow pictures are therefore drawn at most maxHight / 0.75
                        // tall.
                        val scalLL: Float = if (bean.height == 0f) {
                            0.75f
                        } else {
                            val temp = bean.width / bean.height
                            if (temp <= 0.75f) {
                                0.75f
                            } else {
                                temp
                            }
                        }
                        // Example: with maxHight at 600 px, a 1200 by 800 picture has a ratio of
                        // 1.5 and is drawn 400 px tall.
                        val nLL = maxHight / scalLL
                        (holder).iv_pic_single.layoutParams.height = nLL.toInt()
                        // The container adds dp_10 below the picture.
                        layoutparams.height = (nLL + context.resources.getDimension(R.dimen.dp_10)).toInt()
                        (holder).rl_all.requestLayout()
                    }
                    // One row of the grid.
                    2, 3 -> {
                        (holder).iv_pic_single.visibility = View.GONE
                        (holder).ll_pics_0.visibility = View.VISIBLE
                        (holder).ll_pics_1.visibility = View.GONE
                        (holder).ll_pics_2.visibility = View.GONE
                        layoutparams.height = context.resources.getDimension(R.dimen.dp_110).toInt()
                        (holder).rl_all.requestLayout()
                    }
                    // Two rows, laid out as 2 by 2 below.
                    4 -> {
                        //四个比较特别
                        (holder).iv_pic_single.visibility = View.GONE
                        (holder).ll_pics_0.visibility = View.VISIBLE
                        (holder).ll_pics_1.visibility = View.VISIBLE
                        (holder).ll_pics_2.visibility = View.GONE
                        layoutparams.height = context.resources.getDimension(R.dimen.dp_220).toInt()
                        (holder).rl_all.requestLayout()
                    }
                    // Two rows of up to three pictures.
                    5, 6 -> {
                        (holder).iv_pic_single.visibility = View.GONE
                        (holder).ll_pics_0.visibility = View.VISIBLE
                        (holder).ll_pics_1.visibility = View.VISIBLE
                        (holder).ll_pics_2.visibility = View.GONE
                        layoutparams.height = context.resources.getDimension(R.dimen.dp_220).toInt()
                        (holder).rl_all.requestLayout()
                    }
                    else -> {
                        (holder).iv_pic_single.visibility = View.GONE
                        (holder).ll_pics_0.visibility = View.VISIBLE
                        (holder).ll_pics_1.visibility = View.VISIBLE
                        (holder).ll_pics_2.visibility = View.VISIBLE
                        // Three rows of up to three pictures.
                        layoutparams.height = context.resources.getDimension(R.dimen.dp_332).toInt()
                        (holder).rl_all.requestLayout()
                    }
                }
                // The nine slots in reading order, three per row; slot index i shows picture i
                // except in the four-picture layout.
                val eimagsList = ArrayList<EaseImageView>()
                eimagsList.apply {
                    add(holder.riv_0)
                    add(holder.riv_1)
                    add(holder.riv_2)
                    add(holder.riv_3)
                    add(holder.riv_4)
                    add(holder.riv_5)
                    add(holder.riv_6)
                    add(holder.riv_7)
                    add(holder.riv_8)
                }
                // The single view may have been hidden above, so it is shown again here before
                // loading.
                if (bean.pics!!.size == 1) {
                    holder.iv_pic_single.visibility = View.VISIBLE

                    Glide.with(context).load(bean.pics!![0].picUrl + AppUtils.focusPics).centerCrop().placeholder(R.mipmap.bg_empty_square).into(holder.iv_pic_single)
                    // The view is its own parent for touch coordinates, since the heart is placed
                    // relative to it.
                    gennerationClick(holder.iv_pic_single, holder.iv_pic_single as View, holder.iv_love, holder.iv_like, bean, bean.pics!!, 0)
                } else if (bean.pics!!.size == 4) {
                    //2*2
                    eimagsList[0].visibility = View.VISIBLE
                    // Four pictures use slots 0, 1, 3 and 4, so they fill the first two places of
                    // two rows.
                    eimagsList[1].visibility = View.VISIBLE

                    eimagsList[3].visibility = View.VISIBLE
                    eimagsList[4].visibility = View.VISIBLE
                    // Slots 2 and 5 stay invisible rather than gone, so that each picture keeps a
                    // third of the row's width.
                    eimagsList[2].visibility = View.INVISIBLE
                    eimagsList[5].visibility = View.INVISIBLE


                    (Glide.with(context).load(bean.pics!![0].picUrl + AppUtils.focusPics).centerCrop().placeholder(R.mipmap.bg_empty_square).into(holder.riv_0))
                    (Glide.with(context).load(bean.pics!![1].picUrl + AppUtils.focusPics).centerCrop().placeholder(R.mipmap.bg_empty_square).into(holder.riv_1))
                    (Glide.with(context).load(bean.pics!![2].picUrl + AppUtils.focusPics).centerCrop().placeholder(R.mipmap.bg_empty_square).into(holder.riv_3))
                    (Glide.with(context).load(bean.pics!![3].picUrl + AppUtils.focusPics).centerCrop().placeholder(R.mipmap.bg_empty_square).into(holder.riv_4))
                    // The last argument is the picture's index in bean.pics, not the slot number,
                    // so the viewer opens on the right picture.
                    gennerationClick(holder.riv_0, holder.rl_all, holder.iv_love, holder.iv_like, bean, bean.pics!!, 0)
                    gennerationClick(holder.riv_1, holder.rl_all, holder.iv_love, holder.iv_like, bean, bean.pics!!, 1)
                    gennerationClick(holder.riv_3, holder.rl_all, holder.iv_love, holder.iv_like, bean, bean.pics!!, 2)
                    gennerationClick(holder.riv_4, holder.rl_all, holder.iv_love, holder.iv_like, bean, bean.pics!!, 3)
                } else {
                    // Every slot is hidden before the first pics.size slots are shown, so a
                    // recycled row does not keep old pictures.
                    for (kk in 0..8) {
                        eimagsList[kk].visibility = View.INVISIBLE
                    }
                    // Each shown slot loads its picture and gets its own tap handling, relative to
                    // rl_all.
                    for (i in 0..(bean.pics!!.size - 1)) {
                        eimagsList[i].visibility = View.VISIBLE
                        Glide.with(context).load(bean.pics!![i].picUrl + AppUtils.focusPics).centerCrop().placeholder(R.mipmap.bg_empty_square).into(eimagsList[i])
                        gennerationClick(eimagsList[i], holder.rl_all as View, holder.iv_love, holder.iv_like, bean, bean.pics!!, i)
                    }
                }
            }

            //点赞和评论相关属性
            if (bean.id == null || bean.id!!.isEmpty()) {
                (holder).iv_like.visibility = View.GONE
                (holder).iv_comment.visibility = View.GONE
                (holder).iv_share.visibility = View.GONE
                (holder).ll_zan.visibility = View.GONE
                (holder).see_image_comment.visibility = View.GONE
            } else {
                (holder).iv_like.visibility = View.VISIBLE
                (holder).iv_comment.visibility = View.VISIBLE
                (holder).iv_share.visibility = View.GONE
                (holder).ll_zan.visibility = View.VISIBLE
                (holder).see_image_comment.visibility = View.VISIBLE

                //点赞状态
                if (bean.hasLike == 1) {
                    (holder).iv_like.isChecked = true
                } else {
                    (holder).iv_like.isChecked = false
                }
                //点赞列表

                if (bean.likeUsers != null && bean.likeUsers!!.size > 0) {
                    (holder).ll_zan.visibility = View.VISIBLE
                    // Number of likers; slots beyond this count are hidden below.
                    val len = bean.likeUsers!!.size
                    // There are three liker avatar slots, so only the first three likeUsers are
                    // shown.
                    val rivs = arrayListOf<CircleImageView>(holder.sign_avatar_0, holder.sign_avatar_1, holder.sign_avatar_2)
                    // Names are joined with the same separator after each one, and the trailing
                    // part is trimmed afterwards.
                    var nameText = ""
                    // Fills up to three avatar slots, in the order likeUsers gives them.
                    for (j in 0 until minOf(bean.likeUsers!!.size, rivs.size)) {
                        // Each name is followed by a separator, so the text always ends with one
                        // before it is trimmed.
                        nameText = nameText + bean.likeUsers!![j].likeUserName + " 和 "
                        rivs[j].visibility = View.VISIBLE
                        Glide.with(context).load(bean.likeUsers!![j].likeUserAvatar)
                                .centerCrop()
                                .placeholder(R.mipmap.icon_default)
                                .into(rivs[j])
                    }
                    // Hides slots at or past the number of likers. For example, with one liker,
                    // slots 2 and 1 become gone.
                    for (k in 2 downTo 0) {
                        if (k >= bean.likeUsers!!.size) {
                            rivs[k].visibility = View.GONE
                        }
                    }
                    // Cuts the last two characters of the final separator, leaving a space before
                    // the suffix. The list is non-empty here, so there is always a separator to
                    // cut.
                    nameText = nameText.substring(0, nameText.length - 2)
                    //是否是显示更多
                    if (bean.likeCount > 3) {
                        // The count suffix is added only when likeCount is above three, the number
                        // of slots shown.
                        nameText = nameText + "等" + bean.likeCount + "位用户点赞了"
                    } else {
                        nameText = nameText + "点赞了"
                    }
                    (holder).tv_image_zan_text.text = nameText
                    (holder).ll_zan.setOnClickListener {
                        // Reports the index into mRefActivity, not the adapter position.
                        if (itemListener != null) {
                            itemListener!!.clickZanList(position)
                        }
                    }
                } else {
                    (holder).ll_zan.visibility = View.GONE
                }


                //心属性，封装如果是点赞

                holder.iv_like.setOnCheckStateChangeListener { view, checked ->
                    if (checked) {
                        // Plays the heart only when the item becomes liked; unliking just reports
                        // the change.
                        holder.iv_love.visibility = View.VISIBLE
                        holder.iv_love.playAnimation()
                    }
                    if (itemListener != null) {
                        // Reports every check change, liked or unliked, for this list index.
                        itemListener!!.clickLike(position, checked)
                    }
                }
                (holder).iv_comment.onClick {
                    // Both the comment icon and the comment-count link lead to clickComment with
                    // the same index.
                    if (itemListener != null) {
                        itemListener!!.clickComment(position)
                    }
                }
                //更多评论的数据
                if (bean.commentCount > 0) {
                    (holder).see_image_comment.text = "查看" + bean.commentCount + "条评论"

                    (holder).see_image_comment.onClick {
                        // With no comments, the link is hidden and no handler is set.
                        if (itemListener != null) {
                            itemListener!!.clickComment(position)
                        }
                    }
                } else {
                    (holder).see_image_comment.visibility = View.GONE
                }
            }


        }
    }

    /**
     * Must agree with getItemCount and with the index arithmetic in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        }

        // With no related posts, position 1 is the recommended title (type 3) and every later
        // position is a card.
        if (mRefActivity.size == 0) {
            if (position == 1) {
                return 3
            } else {
                return 4
            }
        }

        if (position == 1) {
            return TYPE_NORMAL
        }
        // Positions 2 to size + 1 are related posts. With 3 posts, those are positions 2, 3 and 4.
        if (position < mRefActivity.size + 2) {
            return 2
        }
        // The recommended title comes right after the last related post. Only positions within
        // getItemCount reach here, so an empty recommended list yields no title.
        if (position == mRefActivity.size + 2) {
            // 第一个推荐
            return 3
        }
        // Recommended cards follow the title.
        return 4
    }


    //图片的大心跳

    private var mHits = LongArray(2)
    /**
     * Together with mHits, a two-slot ring of tap times, this records which bean the taps belong
     * to, so taps on a different item do not count as a double tap.
     */
    private var mLastHitItem: ActivityBean? = null
    /**
     * Counts delayed handlers that have run since a double tap; after the second one,
     * mHasDoubleClick is cleared.
     */
    private var mHasDoubleTime = 0


    /**
     * Square, full-width pages for the header banner. Each page is a plain ImageView created on
     * demand.
     */
    inner class BannerAdapter(pics: List<PicBean>) : PagerAdapter() {

        /**
         * A null list gives a pager with no pages.
         */
        internal var mImgList: List<PicBean>? = pics

        /**
         * The page count follows the list given at construction.
         */
        override fun getCount(): Int {
            return if (mImgList == null) 0 else mImgList!!.size
        }

        /**
         * Only ImageView pages are removed, and every page this adapter creates is one.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is ImageView) {
                container.removeView(obj)
            }
        }

        /**
         * Builds the page's view, starts loading its picture without disk caching, attaches it to
         * the container, and returns it as the page key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(context)
            val params = ViewGroup.LayoutParams(DensityUtil.getScreenWidth(context), DensityUtil.getScreenWidth(context))
            imageView.setBackgroundColor(context.resources.getColor(R.color.black_33))
            imageView.layoutParams = params
            com.bumptech.glide.Glide.with(MyApp.instance().application).load(mImgList!![position].picUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.icon_default)
                    .centerCrop()
                    .into(imageView)
            // An empty listener, so page taps do nothing.
            imageView.setOnClickListener {
            }

            container.addView(imageView)
            return imageView
        }

        /**
         * Each page's key is its own view, so identity comparison is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }


    /**
     * Wires tap handling for one picture. A single tap opens the picture viewer through clickPics
     * after a delay. A second tap within 500 ms instead likes the item and plays the heart
     * animation under the finger. The tap state (mHits, mHasDoubleClick, mHasDoubleTime,
     * touchPoint) is shared by every picture in the adapter; the tap history starts again when a
     * tap lands on another item.
     */
    fun gennerationClick(touchView: EaseImageView, parent: View, showView: com.airbnb.lottie.LottieAnimationView, checkView: com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton, bean: ActivityBean, array: List<PicBean>, position: Int) {
        //重置touchview
        touchView.setOnTouchListener { view2, event ->
            when (event.action) {
                // Records where the finger went down. Returning false afterwards lets the click
                // handler below still fire.
                MotionEvent.ACTION_DOWN -> {
                    val location = IntArray(2)
                    parent.getLocationOnScreen(location)
                    touchPoint = Point()
                    // Subtracting half the animation's width and height centres the heart on the
                    // touch point.
                    touchPoint?.x = event.rawX.toInt() - location[0] - showView.width / 2

                    touchPoint?.y = event.rawY.toInt() - location[1] - showView.height / 2
                }
            }
            // The touch is not consumed, so the click still runs.
            false
        }


        touchView.onClick {
            // The tap history starts fresh when the tapped bean differs from the last one tapped.
            if (mLastHitItem !== bean) mHits = LongArray(2)
            mLastHitItem = bean
            // Shifts the ring so that mHits[0] holds the previous tap time and mHits[1] holds this
            // one.
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
            mHits[mHits.size - 1] = SystemClock.uptimeMillis()
            // Runs 510 ms after each tap. With one tap, it opens the viewer. With taps at 1000 and
            // 1300 ms, the second tap sets mHasDoubleClick, so both handlers skip the viewer; the
            // second handler then sees a count of 2 and resets the state.
            Handler().postDelayed({
                mHasDoubleTime++
                if (!mHasDoubleClick) {
                    itemListener?.run {
                        this.clickPics(position, touchView, array)
                    }
                    mHasDoubleTime = 0
                }
                // Clears the double-tap flag only after both handlers from that pair have run.
                if (mHasDoubleTime == 2) {
                    mHasDoubleClick = false
                    mHasDoubleTime = 0
                }
                mHits = LongArray(2)
            }, 510)
            // The previous tap counts as a double tap if it was no more than 500 ms ago.
            if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                mHasDoubleClick = true
                // Likes the item only if it is not liked yet; a double tap never unlikes. The bean
                // is updated locally as well.
                if (bean.hasLike == 0) {
                    checkView.setChecked(true, true)
                    //更新数据
                    bean.hasLike = 1
                }
                // touchPoint is null until a touch has been recorded, and then the heart keeps its
                // last margins.
                showView.visibility = View.VISIBLE
                showView.layoutParams.apply {
                    this as ViewGroup.MarginLayoutParams
                    if (touchPoint != null) {
                        topMargin = touchPoint!!.y
                        leftMargin = touchPoint!!.x
                    }
                }
                showView.requestLayout()
                showView.playAnimation()
            }
        }
    }


    /**
     * Views of the header layout. Its bind code reads activityBean and the signed-in user.
     */
    inner class TopViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout_head: LinearLayout = view.findViewById(R.id.layout_head)
        val tv_title: TextView = view.findViewById(R.id.tv_head_title)
        val tv_address: TextView = view.findViewById(R.id.tv_head_address)
        val tv_content: TextView = view.findViewById(R.id.tv_head_content)
        val tv_money: TextView = view.findViewById(R.id.tv_head_money)
        val tv_name: TextView = view.findViewById(R.id.tv_head_name)
        val tv_numbers: TextView = view.findViewById(R.id.tv_head_numbers)
        val tv_time: TextView = view.findViewById(R.id.tv_head_time)
        val tv_tip: TextView = view.findViewById(R.id.tv_head_tip)
        /**
         * Looked up as an EaseImageView but used through the ImageView type.
         */
        val iv_avatar: ImageView = view.findViewById<EaseImageView>(R.id.riv_head_avatar)

        /**
         * The chat area is a LinearLayout even though its name suggests a text view; its
         * visibility follows ownership.
         */
        val tv_chat: LinearLayout = view.findViewById(R.id.ll_head_chat)
        val tv_chatTo = view.findViewById<TextView>(R.id.tv_chat_to)

        val fl_go: FrameLayout = view.findViewById(R.id.fl_go)
        //一键招呼和管理
        val tv_speak_loud = view.findViewById<TextView>(R.id.tv_speak_loud)
        val btn_load = view.findViewById<TextView>(R.id.btn_load)
        val tv_manage = view.findViewById<TextView>(R.id.tv_manage)

        val rl_loadly = view.findViewById<RelativeLayout>(R.id.rl_loadly)

        val fl_banner = view.findViewById<FrameLayout>(R.id.fl_banner)
        val vp_banner = view.findViewById<ViewPager>(R.id.vp_banner)
        val tv_banner_now = view.findViewById<TextView>(R.id.tv_banner_now)
        val tv_banner_all = view.findViewById<TextView>(R.id.tv_banner_all)
    }

    /**
     * Title rows have no bound data.
     */
    inner class TextViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Views of a recommended card.
     */
    inner class OneViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_local: TextView = view.findViewById(R.id.tv_local)

        /**
         * The card's main image, sized by the bean's width and height.
         */
        val riv_head: com.fendetra.commonmodule.widget.EaseImageView = view.findViewById(R.id.riv_0)

        val tv_time: TextView = view.findViewById(R.id.tv_time)
        val tv_title: TextView = view.findViewById(R.id.tv_title)
    val tip:TextView =view.findViewById(R.id.tv_tip)
        val signUp = view.findViewById<ImageView>(R.id.card_sign)
        val avatar = view.findViewById<com.fendetra.commonmodule.widget.EaseImageView>(R.id.avatar)
    }

    /**
     * Views of a related post, including up to nine grid slots, the single-picture view, like
     * controls and the second card.
     */
    inner class RefViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //pic
        val tv_time: TextView = view.findViewById(R.id.tv_time_local)
        val tv_content: TextView = view.findViewById(R.id.tv_content)
        /**
         * Used instead of the grid when there is exactly one picture.
         */
        val iv_pic_single: EaseImageView = view.findViewById(R.id.iv_pic_single)
        val ll_pics_0: LinearLayout = view.findViewById(R.id.ll_pics_0)
        val ll_pics_1: LinearLayout = view.findViewById(R.id.ll_pics_1)
        val ll_pics_2: LinearLayout = view.findViewById(R.id.ll_pics_2)
        var tv_nick: TextView = view.findViewById(R.id.tv_nickname)
        val riv_avatar: CircleImageView = view.findViewById(R.id.iv_avatar)
        val riv_0: EaseImageView = view.findViewById(R.id.riv_00)
        val riv_1: EaseImageView = view.findViewById(R.id.riv_1)
        val riv_2: EaseImageView = view.findViewById(R.id.riv_2)
        val riv_3: EaseImageView = view.findViewById(R.id.riv_3)
        val riv_4: EaseImageView = view.findViewById(R.id.riv_4)
        val riv_5: EaseImageView = view.findViewById(R.id.riv_5)
        val riv_6: EaseImageView = view.findViewById(R.id.riv_6)
        val riv_7: EaseImageView = view.findViewById(R.id.riv_7)
        val riv_8: EaseImageView = view.findViewById(R.id.riv_8)

        /**
         * Checkable like button whose state change listener reports to clickLike.
         */
        val iv_like = view.findViewById<ShineButton>(R.id.iv_like_like)

        val iv_comment = view.findViewById<ImageView>(R.id.iv_comment)
        val iv_share = view.findViewById<ImageView>(R.id.iv_share)
        //赞更多评论
        val tv_topic = view.findViewById<TagLayout>(R.id.tv_topic)
        val sign_avatar_0 = view.findViewById<CircleImageView>(R.id.sign_avatar_0)
        val sign_avatar_1 = view.findViewById<CircleImageView>(R.id.sign_avatar_1)
        val sign_avatar_2 = view.findViewById<CircleImageView>(R.id.sign_avatar_2)
        val tv_image_zan_text = view.findViewById<TextView>(R.id.tv_image_zan_text)
        val see_image_comment = view.findViewById<TextView>(R.id.see_image_comment)
        val ll_zan = view.findViewById<LinearLayout>(R.id.ll_image_zan)

        val iv_more = view.findViewById<ImageView>(R.id.iv_more_image)

        val rl_all = view.findViewById<RelativeLayout>(R.id.rl_all)
        /**
         * Heart animation that is moved and played for double-tap and like actions.
         */
        val iv_love = view.findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.animation_view_image)

        /**
         * Second card that shows either a bar or a referenced activity.
         */
        val rl_bar = view.findViewById<RelativeLayout>(R.id.rl_bar)
        val iv_bar_image = view.findViewById<com.fendetra.commonmodule.widget.EaseImageView>(R.id.iv_bar_image)
        val tv_bar_name = view.findViewById<TextView>(R.id.tv_bar_name)
        val tv_bar_addr = view.findViewById<TextView>(R.id.tv_bar_addr)

        val iv_i_can = view.findViewById<ImageView>(R.id.iv_i_can)
    }


}
