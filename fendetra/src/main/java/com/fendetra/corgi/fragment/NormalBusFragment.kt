/*
 * Shows the detail page for one activity passed in as a fragment argument: a square picture
 * banner, the activity's text, the host venue's card with an open or closed status, a like toggle,
 * coupons, and two paged people lists underneath. onViewCreated sets the order: it reads the
 * ActivityBean, wires the scroll and pull-down effects in initView, requests coupons, fills the
 * banner, and then refreshUI builds the child pages and binds all text and click handlers. The
 * outer scroll position decides whether the outer view or the child lists scroll, and it fades the
 * toolbar in as the header slides away. Loading more pages goes through the Rx bus: this fragment
 * sends BussinessMainEvent, and it stops the refresh indicators when a BarLoadFinishEvent arrives.
 */
package com.fendetra.corgi.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.event.BarLoadFinishEvent
import com.fendetra.commonmodule.event.BussinessMainEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.commonmodule.widget.shinebuttonlib.ShineButton
import com.fendetra.commonmodule.widget.specialHead.ButtonBarLayout
import com.fendetra.commonmodule.widget.specialHead.JudgeNestedScrollView
import com.fendetra.commonmodule.widget.specialHead.StatusBarUtil
import com.fendetra.commonmodule.event.FocusBusActivityEvent
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.BussinessMainRedActivity
import com.fendetra.corgi.activity.ImageCommentActivity
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.adapter.MyBannerAdapter
import com.fendetra.corgi.adapter.NormalActivityDetailAdapter
import com.fendetra.corgi.bean.CouponBean
import com.fendetra.corgi.bean.response.CouponsResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.IndicatorView
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import java.util.Calendar

import org.jetbrains.anko.onClick

@Suppress("DEPRECATION")
class NormalBusFragment : BaseFragment() {

    /**
     * Id of the activity, taken from the argument bean. It is empty when the bean has no id. It is
     * sent with the coupon request and passed to FocusPeopleFragment as "aId".
     */
    var mDetailId = ""

    private var mOffset = 0
    /**
     * Scroll distance clamped to h inside the scroll listener. It drives the toolbar alpha and the
     * header translation.
     */
    private var mScrollY = 0
    lateinit var mActivityData: ArrayList<ActivityBean>
    lateinit var mRefData: ArrayList<ActivityBean>
    /**
     * The banner adapter is built on this list. initView replaces it with an empty list, and
     * onViewCreated refills it afterwards.
     */
    private var mBannerData = arrayListOf<PicBean>()
    /**
     * Child pages for the view pager, appended by initFragments: the nearby page first, then the
     * interested page. Their indexes match the titles in mDataList.
     */
    lateinit var fragments: ArrayList<BaseFragment>
    lateinit var mDataList: ArrayList<String>
    lateinit var userNearByFragment: UserNearByFragment
    lateinit var focusPeopleFragment: FocusPeopleFragment
    private var mRootView: View? = null
    lateinit var mAdapter: NormalActivityDetailAdapter
    lateinit var mManager: StaggeredGridLayoutManager
    lateinit var mBannerAdapter: MyBannerAdapter
    var changeY = 0F
    /**
     * Toolbar height, measured after layout in dealWithViewPager. The scroll listener compares the
     * indicator's screen Y with it. It stays 0 until that posted runnable has run.
     */
    internal var toolBarPositionY = 0
    var mYPosition = 0
    private var mActivityId = ""
    var avatar: Bitmap? = null
    private var mDetail: ActivityBean? = null
    lateinit var mContext: Context
    /**
     * Scroll offset at which the tab indicator sits just under the status bar. It is set once the
     * layout has run, and tab taps scroll to it.
     */
    var pageHeight = 0
    /**
     * When this is 1, tapping the venue card finishes the host activity instead of opening the
     * venue page. Nothing in this class sets it.
     */
    var type = 0
    /**
     * Host activity. The cast in onCreateView throws unless the host is a
     * NewActivityDetailActivity.
     */
    private var mActivity: NewActivityDetailActivity? = null
    /**
     * Mirrors the like button. It starts from hasLike and is updated by the button's state
     * listener.
     */
    var isCheck: Boolean = false


    /**
     * Inflates with a null parent, so the layout root's own layout params are not applied against
     * the container. It also captures the host and context that later methods rely on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_bus_detail_new, null)
        mActivity = activity as NewActivityDetailActivity
        mContext = requireContext()
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bean must be stored under "PassActivityItem". The cast is to a non-null type, so a
        // missing argument throws here.
        mDetail = arguments?.getSerializable("PassActivityItem") as ActivityBean
        mDetailId = mDetail?.id ?: ""
        StatusBarUtil.setPaddingSmart(mContext, view.findViewById(R.id.toolbar))//ToolBar设置状态栏高度
        val params = view.findViewById<LinearLayout>(R.id.ll_top).layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the content below the banner, whose height initView also sets to the screen
        // width, so the two line up.
        params.topMargin = DensityUtil.getScreenWidth(mContext)
        view.findViewById<LinearLayout>(R.id.ll_top).requestLayout()
        fragments = ArrayList()
        mDataList = java.util.ArrayList()
        mDataList.add("附近的人")
        mDataList.add("感兴趣的人")
        // Must run before the banner setup below, because initView swaps in a fresh mBannerData
        // list and configures the banner's start position and indicator.
        initView()
        // Load more is enabled on the second tab only. After any tab tap, the outer view scrolls
        // to pageHeight so the tabs dock under the toolbar.
        view.findViewById<IndicatorView>(R.id.magic_indicator).setOnChangeClickListener(object : IndicatorView.OnChangeClickListener() {
            override fun change(position: Int) {
                if (position == 0) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                }
                requireView().findViewById<JudgeNestedScrollView>(R.id.scrollView).smoothScrollTo(0, pageHeight)
            }
        })
        // Asks over the bus for the next page. The subscription below ends both the refresh and
        // load-more spinners when any BarLoadFinishEvent arrives.
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { Bus.send(BussinessMainEvent(2,1, mDetail?.barDetail,"")) }
        // The view may already be gone when an event arrives, hence the safe calls. The
        // subscription is registered in the bus under this fragment as its key.
        val dispose = Bus.bus.ofType(BarLoadFinishEvent::class.java).subscribe {
            this@NormalBusFragment.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            this@NormalBusFragment.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        }
        dispose.registerInBus(this)
        // Asynchronous call. Its callback checks that the view still exists before touching it.
        getCoupons()
        mBannerData.clear()
        // The list is refilled here after initView replaced it with an empty one; an activity
        // without pictures leaves it empty.
        mBannerData.addAll(mDetail?.pics ?: emptyList())
        mBannerAdapter = MyBannerAdapter(mBannerData, mContext, view.findViewById<Banner<*, *>>(R.id.vp_banner))
        view.findViewById<Banner<PicBean, MyBannerAdapter>>(R.id.vp_banner).setAdapter(mBannerAdapter)
        refreshUI()
        // Sent after all views are bound, with different arguments from the load-more request.
        Bus.send(BussinessMainEvent(1,0, mDetail?.barDetail,""))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each call appends two pages: the nearby page gets the venue under "bar", and the interested
     * page gets the activity id under "aId". Calling it again adds duplicates.
     */
    fun initFragments() {
        userNearByFragment = UserNearByFragment()
        val bundleBar = Bundle()
        bundleBar.putSerializable("bar", mDetail?.barDetail)
        userNearByFragment.arguments = bundleBar
        fragments.add(userNearByFragment)
        focusPeopleFragment = FocusPeopleFragment()
        val bundle1 = Bundle()
        bundle1.putString("aId", mDetailId)
        focusPeopleFragment.arguments = bundle1
        fragments.add(focusPeopleFragment)
    }

    /**
     * Binds everything from mDetail. The !! dereferences below require both mDetail and its
     * barDetail to be non-null, or this throws.
     */
    private fun refreshUI() {
        initFragments()
        val fragmentAdapter = FragmentAdapter(fragments, childFragmentManager)
        // The limit of 3 exceeds the two pages, so both child fragments stay alive while the user
        // switches tabs.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = fragmentAdapter
        initmagic_indicator()
        initmagic_indicator_title()
        requireView().findViewById<TextView>(R.id.tv_head_title).text = mDetail?.title
        requireView().findViewById<TextView>(R.id.tv_head_time).text = "开始时间" + mDetail?.startTime
        requireView().findViewById<TextView>(R.id.tv_head_time_end).text = "结束时间" + mDetail?.endTime
        requireView().findViewById<TextView>(R.id.tv_head_money).text = mDetail?.content
        // The phone row shows only for a non-empty number. The block below adds the dial handler
        // in the same case.
        if (mDetail?.barDetail?.tel != null && mDetail?.barDetail!!.tel.isNotEmpty()) {
            requireView().findViewById<FrameLayout>(R.id.fl_tel).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_tel).visibility = View.GONE
        }
        mDetail?.barDetail?.tel?.takeIf { it.isNotEmpty() }?.let {
            requireView().findViewById<FrameLayout>(R.id.fl_tel).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_tel).setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {
                    val dialIntent = Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    dialIntent.data = Uri.parse("tel:$it")//这里的parse()方法是Uri下的方法
                    startActivity(dialIntent)
                }
            })
        }

        requireView().findViewById<View>(R.id.fl_go).onClick {
            mActivity?.showGuidePop()
        }
        Glide.with(MyApp.instance().application).load(mDetail!!.barDetail!!.logo).into(requireView().findViewById<ImageView>(R.id.iv_bar_image))

        requireView().findViewById<TextView>(R.id.tv_bar_name).text = mDetail!!.barDetail!!.barName
        requireView().findViewById<TextView>(R.id.tv_head_address).text = mDetail!!.barDetail!!.address


        // Opens the venue's page by its barId unless type is 1.
        requireView().findViewById<View>(R.id.rl_bar).onClick {
            if (type == 1) {
                mActivity?.finish()
            } else {
                val intent = Intent(mContext, BussinessMainRedActivity::class.java)
                startActivity(intent.putExtra("bId", mDetail!!.barDetail!!.barId))

            }
        }
        // hasLike == 1 means the user has already liked this activity. The like count is shown
        // only in that case; otherwise the label text is shown.
        isCheck = mDetail!!.hasLike == 1
        requireView().findViewById<ShineButton>(R.id.iv_collect).setChecked(isCheck)

        if (isCheck) {
            requireView().findViewById<TextView>(R.id.tv_collect).text = mDetail!!.likeCount.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_collect).text = "感兴趣"
        }

        //营业时间
        if (mDetail!!.barDetail!!.startTime != null && mDetail!!.barDetail!!.startTime.length >= 4 && mDetail!!.barDetail!!.endTime != null && mDetail!!.barDetail!!.endTime.length >= 4) {
            // Both times must be "H:mm" or "HH:mm" strings, and both lengths are checked before
            // splitting. Times are compared as minutes since midnight, e.g.
            // 21:30 -> 1290.
            val instance1 = Calendar.getInstance()
            // Current wall-clock hour and minute from the default calendar.
            val h1 = instance1.get(java.util.Calendar.HOUR_OF_DAY)
            val minute1 = instance1.get(Calendar.MINUTE)
            val start = Calendar.getInstance()
            // Each time is split on ":", so a part that isn't a number throws
            // NumberFormatException.
            start.set(Calendar.HOUR_OF_DAY, mDetail!!.barDetail!!.startTime.split(":")[0].toInt())
            start.set(Calendar.MINUTE, mDetail!!.barDetail!!.startTime.split(":")[1].toInt())
            val end = Calendar.getInstance()
            end.set(Calendar.HOUR_OF_DAY, mDetail!!.barDetail!!.endTime.split(":")[0].toInt())
            end.set(Calendar.MINUTE, mDetail!!.barDetail!!.endTime.split(":")[1].toInt())
            val instant = (h1 * 60 + minute1)
            val start1 = (start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE))
            val end1 = (end.get(Calendar.HOUR_OF_DAY) * 60 + end.get(Calendar.MINUTE))
            // Both Calendars carry today's date, so after() compares the times of day. With
            // 10:00–22:00 at 21:30, 1290 lies within 600..1320, so the first branch reports open.
            val result1 = if (end.after(start)) {
                if (instant >= start1 && instant <= end1) {
                    "营业中"
                    //营业未打烊
                } else {
                    "非营业"
                    //打烊
                }
            } else {
                // Handles windows that pass midnight, e.g. 20:00–02:00 (start1 1200, end1 120). At
                // 23:00, 1380 falls in 1200..1560, so it is open. At 01:00, 60 is below both
                // bounds, so it is open. At 15:00 neither clause holds, so it is closed.
                if ((instant >= start1 && instant <= end1 + 24 * 60) || (instant < start1 && instant < end1))//第二天结束
                    "营业中"
                else {
                    //已打烊
                    "非营业"
                }
            }
            // The label joins the status, the hours and the average spend. The spend falls back to
            // a fixed value when it is null.
            requireView().findViewById<TextView>(R.id.tv_bar_addr).text = "${result1} ${mDetail!!.barDetail!!.startTime}-${mDetail!!.barDetail!!.endTime} 人均" + (if (mDetail!!.barDetail!!.spend != null) mDetail!!.barDetail!!.spend else "69") + "元"
        } else {
            // Without usable hours, only the average spend is shown.
            requireView().findViewById<TextView>(R.id.tv_bar_addr).text = "人均" + (if (mDetail!!.barDetail!!.spend != null) mDetail!!.barDetail!!.spend else "69") + "元"
        }

        // Dials the venue through loveTheActivity.
        requireView().findViewById<View>(R.id.btn_go).onClick {
            loveTheActivity()
        }
        // Sets the button to the opposite of isCheck.
        requireView().findViewById<View>(R.id.ll_collect).onClick {
            requireView().findViewById<ShineButton>(R.id.iv_collect).setChecked(!isCheck)
        }
        requireView().findViewById<View>(R.id.ll_comment).onClick {
            startActivity(Intent(mActivity, ImageCommentActivity::class.java).putExtra("item", mDetail))
        }
        // isCheck follows the button at once. likeCount and hasLike change only after the server
        // confirms the like or the unlike. A failure shows the server message as a toast.
        requireView().findViewById<ShineButton>(R.id.iv_collect).setOnCheckStateChangeListener { _, checked ->
            isCheck = checked
            if (checked) {
                HttpHelper.getInstance().postZanSome(mDetail?.id, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    override fun onLogicSuccess(responseObj: SimpleResponse?) {
                        super.onLogicSuccess(responseObj)
                        // Skips the UI updates once the host activity is destroyed.
                        if (ActUtils.isDestroy(mActivity)) return
                        mDetail?.likeCount = mDetail?.likeCount!! + 1
                        mDetail?.hasLike = 1
                        requireView().findViewById<TextView>(R.id.tv_collect).text = mDetail?.likeCount.toString()
                        requireView().findViewById<TextView>(R.id.tv_collect).setTextColor(resources.getColor(R.color.colorPrimary))
                        // Announces the changed like state on the bus.
                        Bus.send(FocusBusActivityEvent())
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        if (ActUtils.isDestroy(mActivity)) return
                        ToastUtil.showToast(mContext, msg)
                    }
                })
            } else {
                HttpHelper.getInstance().postDisZanSome(mDetail?.id, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    override fun onLogicSuccess(responseObj: SimpleResponse?) {
                        super.onLogicSuccess(responseObj)
                        if (ActUtils.isDestroy(mActivity)) return
                        mDetail?.likeCount = mDetail?.likeCount!! - 1
                        mDetail?.hasLike = 0
                        requireView().findViewById<TextView>(R.id.tv_collect).text = "感兴趣"
                        requireView().findViewById<TextView>(R.id.tv_collect).setTextColor(resources.getColor(R.color.black_33))
                        Bus.send(FocusBusActivityEvent())

                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        if (ActUtils.isDestroy(mActivity)) return
                        ToastUtil.showToast(mContext, msg)
                    }
                })
            }

        }
        val indicator = requireView().findViewById<IndicatorView>(R.id.magic_indicator)
        // Posted so that the indicator has been laid out before its position is read. pageHeight
        // stays 0 until this runs.
        indicator.post {
            val location = IntArray(2)
            indicator.getLocationOnScreen(location)
            // This is the scroll target for indicator taps: the indicator's screen Y minus the status
            // bar height, taken once the view has been laid out.
            pageHeight = location[1] - DensityUtil.getStatusBarHeight(mContext)
        }
    }

    /**
     * Shows a toast when the venue has no phone number; otherwise it opens the dialer with that
     * number.
     */
    private fun loveTheActivity() {
        if (mDetail?.barDetail?.tel.isNullOrEmpty()) {
            ToastUtil.showToast(mContext, "该用户暂未提供联系方式")
        } else {
            mDetail?.barDetail?.tel?.let {
                val dialIntent = Intent(Intent.ACTION_DIAL)
                dialIntent.data = Uri.parse("tel:$it")//这里的parse()方法是Uri下的方法
                startActivity(dialIntent)
            }
        }
    }

    /**
     * Adds one inflated item per coupon to ll_coupon_content and hides the container when the list
     * is null or empty. Items are appended, so a second call would add them again.
     */
    private fun getCoupons() {
        HttpHelper.getInstance().getActivityCoupon(mDetailId, object : MyBaseHttpRequestCallback<CouponsResponse>() {
            override fun onLogicSuccess(responseObj: CouponsResponse?) {
                super.onLogicSuccess(responseObj)
                // The response can arrive after the view is destroyed; in that case it is ignored.
                if (this@NormalBusFragment.view == null) return
                if (responseObj?.data != null && responseObj.data.size > 0) {

                    requireView().findViewById<LinearLayout>(R.id.ll_coupon_content).visibility = View.VISIBLE
                    for (couponItem: CouponBean in responseObj.data) {
                        val title = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, null)
                        title.findViewById<TextView>(R.id.tv_content).text = couponItem.detail
                        requireView().findViewById<LinearLayout>(R.id.ll_coupon_content).addView(title)
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_coupon_content).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Pager height = screen height − toolbar height − indicator height + 100dp. For example, with
     * a 2000px screen, a 150px toolbar, a 120px indicator and density 3, it is 2000 − 150 − 120 +
     * 300 = 2030. This lets the pages fill the space under the docked toolbar and tabs. It runs
     * from a posted runnable so that the heights are measured.
     */
    private fun dealWithViewPager() {
        toolBarPositionY = requireView().findViewById<Toolbar>(R.id.toolbar).height
        val params = requireView().findViewById<ViewPager>(R.id.view_pager).layoutParams
        params.height = DensityUtil.getScreenHeight(mContext) - toolBarPositionY - requireView().findViewById<IndicatorView>(R.id.magic_indicator).height + DensityUtil.dip2px(mContext, 100f)
        requireView().findViewById<ViewPager>(R.id.view_pager).layoutParams = params
    }


    /**
     * Runs in onViewCreated before refreshUI. The scroll listener uses the child fragments that
     * refreshUI creates, and both calls happen in the same pass, so the fragments exist before any
     * scroll event arrives.
     */
    private fun initView() {
        requireView().findViewById<View>(R.id.iv_back).onClick { activity?.finish() }
        /**设置下拉监听**/
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {

            // While the header is pulled down, the menu icon shows a loading animation. At zero
            // offset, the share icon returns and the toolbar fades by the pull percent.
            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
                mOffset = offset
                if (offset > 0) {
                    Glide.with(mContext).load(R.mipmap.loading_hip).into(requireView().findViewById<ImageView>(R.id.iv_menu))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_menu).setImageResource(R.mipmap.icon_share_white)
                    requireView().findViewById<Toolbar>(R.id.toolbar).alpha = 1f - Math.min(percent, 1f)
                }

                val headerMaxDragRate = 2.0f
                // Stretches the banner and the header with the pull. For example, on a 1080px-wide
                // screen an offset of 270 gives 1 + 270·2/1080 = 1.5.
                val scale = 1 + offset * headerMaxDragRate / DensityUtil.getScreenWidth(mContext).toFloat()
                requireView().findViewById<Banner<*, *>>(R.id.vp_banner).scaleY = scale
                requireView().findViewById<Banner<*, *>>(R.id.vp_banner).scaleX = scale
                requireView().findViewById<FrameLayout>(R.id.iv_header).scaleY = scale
                requireView().findViewById<FrameLayout>(R.id.iv_header).scaleX = scale

            }
        })
        requireView().findViewById<Toolbar>(R.id.toolbar).post(Runnable {
            dealWithViewPager()
        })
        // The pager has no adapter yet, so currentItem is 0 here and load more starts disabled.
        if (requireView().findViewById<ViewPager>(R.id.view_pager).currentItem == 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)

        }

        requireView().findViewById<JudgeNestedScrollView>(R.id.scrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            internal var lastScrollY = 0
            // Scroll distance over which the header fades: the screen width minus the status bar
            // minus the 55dp dimension. For example, 1080 − 72 − 165 = 843.
            internal var h = DensityUtil.getScreenWidth(mContext) - DensityUtil.getStatusBarHeight(mContext) - resources.getDimension(R.dimen.dp_55).toInt()
            // White with its alpha byte removed, so an alpha can be OR'd in on top.
            internal var color = ContextCompat.getColor(mContext, R.color.white) and 0x00ffffff

            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val location = IntArray(2)
                requireView().findViewById<IndicatorView>(R.id.magic_indicator).getLocationOnScreen(location)
                mYPosition = location[1]
                // Once the indicator's screen Y rises above the toolbar's bottom, the tabs are
                // docked. The sticky copy then shows, the outer view stops scrolling and the child
                // lists take over. Otherwise the reverse applies.
                if (mYPosition < toolBarPositionY) {
                    requireView().findViewById<IndicatorView>(R.id.magic_indicator_title).visibility = View.VISIBLE
                    requireView().findViewById<JudgeNestedScrollView>(R.id.scrollView).setNeedScroll(false)
                    userNearByFragment.setScrollable(true)
                    focusPeopleFragment.setScrollable(true)
                } else {
                    requireView().findViewById<JudgeNestedScrollView>(R.id.scrollView).setNeedScroll(true)
                    userNearByFragment.setScrollable(false)
                    focusPeopleFragment.setScrollable(false)
                    requireView().findViewById<IndicatorView>(R.id.magic_indicator_title).visibility = View.GONE
                }
                var sy = scrollY
                // The fade runs only while the previous position was below h, with sy clamped to
                // h.
                if (lastScrollY < h) {
                    sy = Math.min(h, sy)
                    mScrollY = if (sy > h) h else sy
                    requireView().findViewById<ButtonBarLayout>(R.id.buttonBarLayout).alpha = 1f * mScrollY / h
                    // The alpha byte is 255·mScrollY/h shifted into the top byte. For example,
                    // with h 843 and a scroll of 421, 107355/843 = 127, which gives
                    // half-transparent white.
                    requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(255 * mScrollY / h shl 24 or color)
                    // Moves the header up by the scroll distance.
                    requireView().findViewById<FrameLayout>(R.id.iv_header).translationY = (-mScrollY).toFloat()
                }

                // At the very top, the in-page indicator drives the pager and the icons are white.
                // Otherwise the sticky title indicator drives it and the icons are dark.
                if (sy == 0) {
                    requireView().findViewById<IndicatorView>(R.id.magic_indicator).setViewPager(requireView().findViewById(R.id.view_pager))
                    requireView().findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_back_white)
                    requireView().findViewById<ImageView>(R.id.iv_menu).setImageResource(R.mipmap.icon_share_white)
                } else {
                    requireView().findViewById<IndicatorView>(R.id.magic_indicator_title).setViewPager(requireView().findViewById(R.id.view_pager))
                    requireView().findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_back)
                    requireView().findViewById<ImageView>(R.id.iv_menu).setImageResource(R.mipmap.icon_share_grey)
                }

                // Stores the clamped value, so once sy reaches h the fade block stops running.
                lastScrollY = sy
            }
        })
        // The toolbar starts fully transparent, matching a scroll position of zero.
        requireView().findViewById<ButtonBarLayout>(R.id.buttonBarLayout).alpha = 0f
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(0)
        // Makes the banner and the header square, matching the top margin set in onViewCreated.
        requireView().findViewById<Banner<*, *>>(R.id.vp_banner).layoutParams.height = DensityUtil.getScreenWidth(mContext)
        requireView().findViewById<Banner<*, *>>(R.id.vp_banner).requestLayout()
        requireView().findViewById<FrameLayout>(R.id.iv_header).layoutParams.height = DensityUtil.getScreenWidth(mContext)
        requireView().findViewById<FrameLayout>(R.id.iv_header).requestLayout()
        // onViewCreated refills this fresh list after initView returns.
        mBannerData = java.util.ArrayList()
        requireView().findViewById<Banner<*, *>>(R.id.vp_banner).setStartPosition(1)
        requireView().findViewById<Banner<*, *>>(R.id.vp_banner).setIndicator(CircleIndicator(mContext))
        requireView().findViewById<View>(R.id.iv_menu).onClick {
            mActivity?.showShareSimpPop()
        }
    }


    /**
     * Both indicators get the same titles and pager. The scroll listener later rebinds the pager
     * to whichever indicator is visible.
     */
    private fun initmagic_indicator() {
        requireView().findViewById<IndicatorView>(R.id.magic_indicator)?.setItems(mDataList)
        requireView().findViewById<IndicatorView>(R.id.magic_indicator)?.setViewPager(requireView().findViewById(R.id.view_pager))
    }

    private fun initmagic_indicator_title() {
        requireView().findViewById<IndicatorView>(R.id.magic_indicator_title)?.setItems(mDataList)
        requireView().findViewById<IndicatorView>(R.id.magic_indicator_title)?.setViewPager(requireView().findViewById(R.id.view_pager))
    }


}
