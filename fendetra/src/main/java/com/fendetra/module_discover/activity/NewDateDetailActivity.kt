/*
 * Shows the detail screen for one user's date offer. At the top is a full-width header with photos
 * and the date's time, place and text. Below it is a two-column staggered grid of nearby open
 * dates. The user and date arrive as intent extras, and the grid list is fetched on create and on
 * each pull-to-refresh, then refilled in place in the list the adapter shares. The sign button
 * confirms through a popup before posting an apply request, and success opens a chat through a bus
 * event. Any GuideEvent on the bus shows the guide popup until onDestroy unregisters this
 * activity.
 */
package com.fendetra.module_discover.activity

import android.os.Bundle
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.DateSbBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.GuideEvent
import com.fendetra.commonmodule.event.OpenChatEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.library_widget.pop.CancellationConfirmPopup
import com.fendetra.library_widget.util.ShowPopUtil
import com.fendetra.module_discover.R
import com.fendetra.corgi.adapter.MyBannerAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_new_date_detail.*

import org.jetbrains.anko.onClick

/**
 * Grid items navigate to this same path, so tapping one stacks a new instance of this activity on
 * top of the current one.
 */
@Route(path = "/dicover/date/detail")
class NewDateDetailActivity : BaseActivity() {

    /**
     * Set from the "user" extra in onCreate and read by the header binding, the sign request and
     * the profile button.
     */
    lateinit var mUser: AccountBean
    /**
     * The same list object is handed to the adapter as datas, so requestDataNearBy must clear and
     * refill it in place rather than replace it.
     */
    lateinit var mData: ArrayList<AccountBean>
    lateinit var mDateSb: DateSbBean
    lateinit var mAdapter: DateDetailAdapter
    lateinit var mLayoutManager: StaggeredGridLayoutManager
    /**
     * Running sum of every vertical scroll delta since creation, used as the distance scrolled
     * from the top.
     */
    var mDy = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_date_detail)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
        val activity = this@NewDateDetailActivity
        MobclickAgent.onEvent(activity.mContext, "ACT_date_detail")
        // Both casts are non-null, so a missing or wrongly typed extra throws here before any view
        // is set up.
        mUser = intent.getSerializableExtra("user") as AccountBean
        mDateSb = intent.getSerializableExtra("date") as DateSbBean
        mData = arrayListOf()
        mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With no gap handling, the layout manager does not move items between columns after they
        // are laid out.
        mLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        rv_detail.layoutManager = mLayoutManager
        mAdapter = DateDetailAdapter(mUser, mDateSb, mData)
        rv_detail.adapter = mAdapter
        // Opens the user profile route keyed only by the userId of the shown user.
        btn_usr.setOnClickListener {
            MobclickAgent.onEvent(activity.mContext, "ACT_date_userdata")
            ARouter.getInstance().build("/user/detail")
                .withString("userId", mUser.userId)
                .navigation()
        }

        // Only the left edge is offset: column 0 gets 12dp and column 1 gets none. Together with
        // the card width of (screen − 28dp) / 2 set in binding, this spaces the two columns.
        rv_detail.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                val lp =
                    view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // Position 0 is the full-span header, so it gets no offset.
                if (position != 0) {
                    val column = lp.spanIndex
                    //第1列左边距12dp，第2列左边距为0
                    if (column == 0) {
                        outRect.left = DensityUtil.dip2px(mContext, 12f)
                    } else {
                        outRect.left = DensityUtil.dip2px(mContext, 0f)
                    }
                }
            }
        })

        title_bar.setLeftClickListener {
            activity.finish()
        }
        title_bar.setImmersive(true)

        rv_detail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mDy += dy
                if (mDy < DensityUtil.getScreenWidth(mContext)) {
                    title_bar.setBackgroundColor(resources.getColor(R.color.translucent))
                    title_bar.setTitle("")
                    title_bar.setLeftImageResource(R.mipmap.icon_back_white)
                } else {
                    title_bar.setBackgroundColor(resources.getColor(R.color.white))
                    title_bar.setTitle(mUser.nickname + "的约会")
                    title_bar.setLeftImageResource(R.mipmap.icon_back)
                }
            }
        })

        btn_sign.setOnClickListener {
            // Builds the confirm popup: the first lambda runs on confirm and posts the apply
            // request, and the cancel lambda does nothing.
            val dateConfirmPopup = CancellationConfirmPopup(
                activity, "约会确认", "是否确认与其约会", "", ""
                , "确定", "取消",
                { p0 ->
                    HttpHelper.getInstance().postApplyDate(mUser.userId,
                        object : MyBaseHttpRequestCallback<SimpleResponse>() {
                            // On success, the OpenChatEvent carries the shown user so a listener
                            // can open the chat, and an analytics event and a toast follow.
                            override fun onLogicSuccess(t: SimpleResponse?) {
                                super.onLogicSuccess(t)
                                Bus.send(OpenChatEvent(mUser))
                                MobclickAgent.onEvent(activity.mContext, "ACT_date_date")
                                ToastUtil.showToast(mContext, "确认成功！")
                            }

                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                // Error code 300 still sends OpenChatEvent, and the server message
                                // is toasted for every failure code.
                                if (errorCode == 300) {
                                    Bus.send(OpenChatEvent(mUser))
                                }
                                ToastUtil.showToast(mContext, msg)
                            }
                        }
                    )
                }, { p0 ->

            }
            )
            // The popup is destroyed on dismiss, so each click builds and shows a fresh one.
            XPopup.Builder(mContext)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(dateConfirmPopup)
                .show()
        }

        // First load runs once here. Later loads come only from pull-to-refresh, since load-more
        // is disabled.
        requestDataNearBy()

        srl_detail.setEnableLoadMore(false)
        srl_detail.setOnRefreshListener {
            requestDataNearBy()
        }

        // Any GuideEvent sent on the bus, from any sender, opens the guide for this instance's
        // date. registerInBus ties the subscription to this activity, so the unregister in
        // onDestroy releases it.
        val observable = Bus.bus.ofType(GuideEvent::class.java)
        val subscription = observable.subscribe {
            showGuidePop()
        }
        subscription.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    /**
     * Opens the guide using the coordinates of the date passed in the intent, not of any grid
     * item.
     */
    private fun showGuidePop() {
        ShowPopUtil.showGuideView(mContext, mDateSb.lat, mDateSb.lng)
    }

    fun requestDataNearBy() {
        // Uses the stored coordinate strings, falling back to the fixed defaults when none are
        // saved.
        val lat = PreferencesUtils.getString(mContext, "RealLat", "39.91757038")
        val lng = PreferencesUtils.getString(mContext, "RealLng", "116.39705658")
        HttpHelper.getInstance().getNearByOpenDate(lat, lng, 10,
            object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    // The list is cleared before the null check, so a null data field leaves the
                    // grid empty with only the header.
                    mData.clear()
                    (t?.data as Collection<AccountBean>?)?.let { mData.addAll(it) }
                    mAdapter.notifyDataSetChanged()
                    // Both success and failure end the refresh animation, so the spinner never
                    // stays on after a request returns.
                    srl_detail.finishRefresh()
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    srl_detail.finishRefresh()
                }
            })
    }

    /**
     * Maps adapter position 0 to the header and positions 1..n to datas[position − 1]. The count
     * adds one, so the header shows even when datas is empty.
     */
    inner class DateDetailAdapter(
        var user: AccountBean,
        dateSbBean: DateSbBean,
        var datas: ArrayList<AccountBean>
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var date: DateSbBean = dateSbBean

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            var view: View
            if (viewType == 0) view =
                inflater.inflate(R.layout.layout_date_detail_head, parent, false) else
                view = inflater.inflate(R.layout.item_date_detail, parent, false)
            val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // Set to full span first and reset only for grid items, so the header stretches across
            // both columns.
            lp.isFullSpan = true
            if (viewType == 0) {
                return DateDetailTopViewHolder(view)
            } else {
                lp.isFullSpan = false
                return DateDetailViewHolder(view)
            }
        }

        override fun getItemCount(): Int {
            return datas.size + 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position == 0) {
                //绑定头布局
                val headViewHolder = holder as DateDetailTopViewHolder
                headViewHolder.run {
                    tv_type.text = date.type
                    // Reapplies the status bar style each time the header is bound, replacing the
                    // style set in onCreate.
                    ImmersionBar.with(mActivity!!)
                        .statusBarColor(R.color.transparent)
                        .statusBarDarkFont(true)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                        .init()
                    if (user.avatarStatus == "influencer") iv_god_man.visibility = View.VISIBLE
                    // An empty endTime shows "不限". A value containing "-" is parsed as yyyy-MM-dd
                    // HH:mm and any other value as yyyy/MM/dd HH:mm, and both are shown as
                    // yyyy年M月d日 HH:mm.
                    if (date.endTime.isNullOrEmpty()) tv_head_time.text = "不限" else {
                        val format1 = SimpleDateFormat("yyyy/MM/dd HH:mm")
                        val format2 = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        val format3 = SimpleDateFormat("yyyy年M月d日 HH:mm")
                        var dateS = if (date.endTime.contains("-")) {
                            format2.parse(date.endTime)
                        } else {
                            format1.parse(date.endTime)
                        }
                        tv_head_time.text = format3.format(dateS)
                    }
                    if (date.address.isNullOrEmpty()) tv_head_address.text = "不限" else tv_head_address.text =
                        date.address
                    if (date.detail.isNullOrEmpty()) tv_head_title.text = "快来和我约会吧！" else
                        tv_head_title.text = date.detail
                    // With extra pictures, the banner shows the avatar from fetchUserAvatar first,
                    // then every userPics entry. With none, it shows the avatar alone, or one
                    // empty PicBean so the banner still has a page.
                    val picList = arrayListOf<PicBean>()
                    if (user.userPics != null && user.userPics.size > 0) {
                        val picBean = PicBean()
                        picBean.picUrl = AppUtils.fetchUserAvatar(user)
                        picList.add(picBean)
                        picList.addAll(user.userPics)
                    } else {
                        if (user.avatar.isNullOrEmpty()) picList.add(PicBean()) else {
                            val pic = PicBean()
                            pic.picUrl = user.avatar
                            picList.add(pic)
                        }
                    }
                    // A square banner as wide as the screen is the height the title bar scroll
                    // threshold relies on.
                    vp_banner.layoutParams.height = DensityUtil.getScreenWidth(mContext)
                    val adapter = MyBannerAdapter(picList, mContext, vp_banner)
                    (vp_banner as Banner<Any, BannerAdapter<Any, *>>).setAdapter(adapter as BannerAdapter<Any, *>)
                    adapter.notifyDataSetChanged()
                    Glide.with(this@NewDateDetailActivity)
                        .load(AppUtils.fetchUserAvatar(user)).into(riv_head_avatar)
                    tv_head_name.text = user.nickname
                    tv_head_percent.text = "${user.height}cm  ${user.weight}kg  ${user.role}"
                    // A latitude of exactly 0.0 is treated as no location, which hides the guide
                    // button.
                    if (date.lat != 0.0) {
                        fl_go.visibility = View.VISIBLE
                        fl_go.onClick {
                            // The click shows the guide for this instance's own date directly, so
                            // other stacked instances of this activity are not affected.
                            showGuidePop()
                        }
                    } else fl_go.visibility = View.GONE
                }
            } else run {
                // Shifts by one to skip the header slot.
                val bean = datas.get(position - 1)
                val detailViewHolder = holder as DateDetailViewHolder
                detailViewHolder.run {
                    Glide.with(this@NewDateDetailActivity)
                        .load(AppUtils.fetchUserAvatar(this@NewDateDetailActivity, bean))
                        .placeholder(R.mipmap.icon_default)
                        .centerCrop()
                        .into(iv_detail_avatar)
                    val lp = iv_detail_avatar.layoutParams
                    // Two square cards share the screen minus 28dp. If dip2px returns 84 for 28dp
                    // on a 1080 px screen, each image and card is (1080 − 84) / 2 = 498 px.
                    lp.width = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(
                        mContext, 28f
                    )) / 2
                    lp.height = lp.width
                    card_detail.layoutParams.width = lp.width
                    if (bean.date.detail.isNullOrEmpty()) tv_detail_title.text = "快来和我约会吧！" else
                        tv_detail_title.text = bean.date.detail
                    // The creation time is parsed by parseTimeDetail and formatted by getTime,
                    // with "前" appended. The !! throws if parsing yields null.
                    tv_detail_time.text =
                        DateUtil.getTime(DateUtil.parseTimeDetail(bean.date.ctime)!!.toLong()) + "前"
                    tv_detail_distance.text =
                        DistanceUtil.calculateDistance(mContext, bean.lat, bean.lng)
                    // setCompoundDrawables draws a drawable using the bounds it already has, so
                    // the icon is given 13dp square bounds first.
                    val drawableLeft = mContext?.resources?.getDrawable(R.mipmap.icon_location_grey)
                    drawableLeft?.setBounds(
                        0, 0, DensityUtil.dip2px(mContext, 13f),
                        DensityUtil.dip2px(mContext, 13f)
                    )
                    tv_detail_distance.setCompoundDrawables(drawableLeft, null, null, null) //设置左图标

                }
                // Opens another detail screen for this item's user and date through the same route
                // as this activity.
                holder.itemView.setOnClickListener {
                    ARouter.getInstance().build("/dicover/date/detail")
                        .withSerializable("user", bean)
                        .withSerializable("date", bean.date)
                        .navigation()
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // View type 0 is the header and 1 is a grid item. onCreateViewHolder and
            // onBindViewHolder both depend on this split.
            return if (position == 0) 0 else 1
        }
    }

    /**
     * Holds the views of one grid card, looked up once when the holder is created.
     */
    inner class DateDetailViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tv_detail_title = itemView.findViewById<TextView>(R.id.tv_detail_title)
        var tv_detail_distance = itemView.findViewById<TextView>(R.id.tv_detail_distance)
        var tv_detail_time = itemView.findViewById<TextView>(R.id.tv_detail_time)
        var iv_detail_avatar = itemView.findViewById<ImageView>(R.id.iv_detail_avatar)
        var card_detail = itemView.findViewById<CardView>(R.id.card_detail)
    }

    /**
     * Holds the header views, looked up once. The header is always bound at position 0.
     */
    inner class DateDetailTopViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tv_type = itemView.findViewById<TextView>(R.id.tv_type)
        var vp_banner = itemView.findViewById<Banner<*, *>>(R.id.vp_banner)
        var tv_head_percent = itemView.findViewById<TextView>(R.id.tv_head_percent)
        var tv_head_name = itemView.findViewById<TextView>(R.id.tv_head_name)
        var riv_head_avatar = itemView.findViewById<EaseImageView>(R.id.riv_head_avatar)
        var iv_god_man = itemView.findViewById<ImageView>(R.id.iv_god_man)
        var tv_head_address = itemView.findViewById<TextView>(R.id.tv_head_address)
        var tv_head_time = itemView.findViewById<TextView>(R.id.tv_head_time)
        var tv_head_title = itemView.findViewById<TextView>(R.id.tv_head_title)
        var fl_go = itemView.findViewById<FrameLayout>(R.id.fl_go)
    }

}
