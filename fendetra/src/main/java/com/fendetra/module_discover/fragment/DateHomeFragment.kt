/*
 * Builds the date discover screen. It has a horizontal strip of randomly picked users, a switch
 * that opens or closes the current user's date, and a tabbed pager with one list per date type.
 * onViewCreated wires the views, starts the user-strip and date-status requests and builds the
 * time picker before any popup can use it. The type tabs load only on first visibility, through
 * requestData and initFragments. Opening a date goes through CreateDatePopup: its type, place and
 * time are filled in later through mPubPop, from onActivityResult and the picker. The switch
 * listener and the code that sets the switch share isCheckedNotByTouch, so changes made in code
 * skip the network side effects.
 */
package com.fendetra.module_discover.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.DateTypeBean
import com.fendetra.commonmodule.bean.response.DateSbResponse
import com.fendetra.commonmodule.bean.response.DateTypesResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.AddLikeWeightEvent
import com.fendetra.commonmodule.event.RefreshDateHomeEvent
import com.fendetra.commonmodule.fragment.BaseFragment
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.ActUtils
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.FragmentAdapter
import com.fendetra.library_widget.pop.CreateDatePopup
import com.fendetra.library_widget.wheel.OnTimeSelectChangeListener
import com.fendetra.library_widget.wheel.OnTimeSelectListener
import com.fendetra.library_widget.wheel.TimePickerBuilder
import com.fendetra.library_widget.wheel.TimePickerView
import com.fendetra.module_discover.R
import com.fendetra.module_discover.adapter.UserCaiTopAdapter
import com.eightbitlab.rxbus.Bus
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.umeng.analytics.MobclickAgent

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_discover_date.*

import me.toptas.fancyshowcase.FancyShowCaseQueue
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.FocusShape
import me.toptas.fancyshowcase.listener.DismissListener
import me.toptas.fancyshowcase.listener.OnViewInflateListener

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.jetbrains.anko.onClick

/**
 * Registered with ARouter under this path, so other modules can build it by route instead of by
 * class.
 */
@Route(path = "/discover/date")
class DateHomeFragment : com.fendetra.commonmodule.fragment.BaseFragment() {
    private var mRootView: View? = null
    /**
     * Backing list of mUserTcAdapter. requestRandomVipUsers replaces its contents in place, so the
     * adapter keeps the same list instance.
     */
    lateinit var mDataTop: ArrayList<AccountBean>
    lateinit var mUserTcAdapter: UserCaiTopAdapter
    private var mContext: Context? = null
    /**
     * Set by a successful publish. The popup's onDismiss reads and resets it, and uses it to
     * decide whether the switch must go back off.
     */
    var openSuccess = false

    /**
     * Screen Y in pixels where the inline indicator counts as tucked under the toolbar: the status
     * bar height plus dp_45, set in dealWithViewPager.
     */
    var toolBarPositionY: Int = 0
    /**
     * Stays -1 until the first scroll event, then holds the indicator's first observed screen Y
     * minus the status bar height.
     */
    var pageHeight: Int = -1
    /**
     * One-shot flag. When true, the next checked-change callback of sb_start_date clears it and
     * returns without opening a popup or sending a request.
     */
    var isCheckedNotByTouch = false
    /**
     * Last screen Y of view_indicator, updated on every scroll event.
     */
    var mYPosition: Int = 0
    /**
     * Popup for the date being created. It is null until the switch is first turned on by touch,
     * and it receives results from the type screen, the position screen and the time picker.
     */
    var mPubPop: CreateDatePopup? = null
    /**
     * Whether the two-step guide has already been handled. It is read from preferences with a
     * default of false.
     */
    var hasSeeYue = true
    /**
     * Set when a random page came back empty, so the retry asks for page 0. It is cleared at the
     * start of every request.
     */
    private var mForceFirstPage = false

    /**
     * One SingleTypeDateFragment per entry of mTitleList, in the same order. initFragments
     * rebuilds it.
     */
    private var mFragments: ArrayList<BaseFragment>? = null
    lateinit var mTitleList: ArrayList<String>
    /**
     * The time the picker opens on. It starts one day ahead of now and then follows each confirmed
     * selection.
     */
    private lateinit var mNowChooseCalendar: Calendar
    /**
     * Assigned in initTimePicker, which onViewCreated calls before the switch listener can open a
     * popup that shows it.
     */
    private lateinit var pvTime: TimePickerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the XML layout params of the root are not resolved against
        // the container.
        mRootView = inflater.inflate(R.layout.fragment_discover_date, null)
        mContext = context

        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDataTop = ArrayList()
        mTitleList = ArrayList()
        mNowChooseCalendar = Calendar.getInstance()
        // Default choice is tomorrow. For example, a view created on the 10th at 14:30 opens the
        // picker on the 11th at 14:30.
        mNowChooseCalendar.add(Calendar.DAY_OF_MONTH, 1)
        hasSeeYue = PreferencesUtils.getBoolean(mContext, SharePrefrenceConstants.HAS_SEE_YUE_GUIDER, false)
        mFragments = ArrayList()
        // Keeps up to 11 pages on each side of the current one alive, so moving between type tabs
        // does not recreate their fragments.
        date_view_pager.offscreenPageLimit = 11
        ll_have_cai.onClick {
            ARouter.getInstance().build("/main/tc").navigation()
        }
        var statusBarHeight = 0
        // Status bar height comes from the platform dimen resource and stays 0 if that resource is
        // not found.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        val params = date_view_pager.layoutParams
        // Screen height minus dp_60 plus the status bar. For example, 2000 - 180 + 72 = 1892 px.
        // dealWithViewPager sets the height again right after.
        params.height = (DensityUtil.getScreenHeight(mContext) - resources.getDimension(R.dimen.dp_60) + statusBarHeight).toInt()
        date_view_pager.requestLayout()
        dealWithViewPager()

        // On each scroll, compares the inline indicator's screen Y with toolBarPositionY. For
        // example, with a limit of 207, Y = 150 stops the outer scroll and shows the pinned
        // view_magic_indicator, while Y = 300 hides the pinned copy and lets scrolling continue.
        scroll_view.setOnScrollChangeListener { nestedView, x, y, oldX, oldY ->
            val ary = IntArray(2)
            view_indicator.getLocationOnScreen(ary)
            val yPos = ary[1]
            mYPosition = ary[1]
            // Computed only once, on the first scroll event.
            if (pageHeight == -1) {
                pageHeight = yPos - statusBarHeight
            }
            if (yPos < toolBarPositionY) {
                scroll_view.setNeedScroll(false)
                view_magic_indicator.visibility = View.VISIBLE
            } else {
                scroll_view.setNeedScroll(true)
                view_magic_indicator.visibility = View.GONE
            }

        }

        // The adapter shares mDataTop, so later in-place changes plus notifyDataSetChanged update
        // the strip.
        mUserTcAdapter = UserCaiTopAdapter(requireActivity(), mDataTop)
        rv_cai.adapter = mUserTcAdapter
        val manager = LinearLayoutManager(getContext())
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv_cai.layoutManager = manager
        mUserTcAdapter.notifyDataSetChanged()
        // Loads the user strip and, after the picker is built, the current date status that sets
        // the switch.
        requestRandomVipUsers()
        initTimePicker()
        requestActivity()
        // Turning the switch on opens the create popup. Turning it off closes the date on the
        // server. Code that sets the switch raises isCheckedNotByTouch first, so that change is
        // swallowed here.
        sb_start_date.setOnCheckedChangeListener { view, isChecked ->
            if (isCheckedNotByTouch) {
                isCheckedNotByTouch = false
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                mPubPop = CreateDatePopup(mContext!!, object : CreateDatePopup.PopDateClickListener {
                    // Resolves the route with LogisticsCenter.completion to get the destination
                    // class and extras, then starts it for a result so onActivityResult can hand
                    // the chosen type to the popup.
                    override fun clickType() {
                        val postcard = ARouter.getInstance().build("/main/date/type")
                        LogisticsCenter.completion(postcard)
                        val intent = Intent(activity, postcard.destination)
                        intent.putExtras(postcard.extras)
                        startActivityForResult(intent, REQUEST_TYPE)
                    }

                    // Opens the picker on the last confirmed time, or tomorrow if none was chosen,
                    // rather than on now.
                    override fun clickTime() {
                        val selectedDate = Calendar.getInstance()
                        selectedDate.add(Calendar.DAY_OF_MONTH, 1)
                        pvTime.setDate(mNowChooseCalendar)
                        pvTime.show()
                    }

                    // Same route-to-intent pattern as clickType, tagged with from=date and
                    // answered under REQUEST_POSITION.
                    override fun clickAddr() {
                        val postcard = ARouter.getInstance().build("/main/position").withString("from", "date")
                        LogisticsCenter.completion(postcard)
                        val intent = Intent(activity, postcard.destination)
                        intent.putExtras(postcard.extras)
                        startActivityForResult(intent, REQUEST_POSITION)
                    }

                    override fun clickCoin() {
                    }

                    // Falls back to the stored NOW_CITY preference when the popup supplies an
                    // empty city, then publishes the date with status open.
                    override fun clickConfirm(type: String, time: String, addr: String, lat: Double, lng: Double,city:String,title:String) {
                        var nowCity = city
                        if (city.isEmpty()) {
                            nowCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY)
                        }
                        HttpHelper.getInstance().postAddDate(addr, time, nowCity, title, type, "open", lat, lng, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                            // openSuccess is set before the popup is dismissed, so onDismiss
                            // leaves the switch on.
                            override fun onLogicSuccess(t: SimpleResponse?) {
                                super.onLogicSuccess(t)
                                MobclickAgent.onEvent(mContext,"ACT_date_open")
                                val map: MutableMap<String, Any> = HashMap()
                                map.put("type", type)
                                MobclickAgent.onEventObject(mContext?.applicationContext, "ACT_date_type", map)
                                openSuccess = true
                                ToastUtil.showToast(mContext, "约会发布成功！")
                                tv_date_status.text = "已开启"
                                mPubPop?.dismiss()
                            }

                            // The popup stays open after a failure. If the user then closes it,
                            // onDismiss turns the switch back off.
                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                                ToastUtil.showToast(mContext, msg)
                            }
                        })
                    }
                })
                XPopup.Builder(mContext)
                        .moveUpToKeyboard(true)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .setPopupCallback(object : XPopupCallback {
                            // A dismissal without a successful publish turns the switch off
                            // through the one-shot flag, so no close request is sent. openSuccess
                            // is then reset for the next popup.
                            override fun onDismiss(popupView: BasePopupView?) {
                                if (!openSuccess) {
                                    isCheckedNotByTouch = true
                                    sb_start_date.isChecked = false
                                }
                                openSuccess = false
                            }

                            override fun beforeDismiss(popupView: BasePopupView?) {}

                            override fun beforeShow(popupView: BasePopupView?) {
                            }

                            override fun onBackPressed(popupView: BasePopupView?): Boolean {
                                return false
                            }

                            override fun onCreated(popupView: BasePopupView?) {
                            }

                            override fun onDrag(popupView: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean) {
                            }

                            override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {
                            }

                            override fun onShow(popupView: BasePopupView?) {
                            }
                        })
                        .asCustom(mPubPop)
                        .show()
            } else {
                // Close path: the label changes only after the server confirms.
                MobclickAgent.onEvent(mContext,"ACT_date_close")
                HttpHelper.getInstance().postChangeDateStatus(false, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    override fun onLogicSuccess(t: SimpleResponse?) {
                        super.onLogicSuccess(t)
                        tv_date_status.text = "未开启"
                    }

                    // On failure the switch and label revert to open. The flag keeps this revert
                    // from opening a new popup.
                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        isCheckedNotByTouch = true
                        sb_start_date.isChecked = true
                        tv_date_status.text = "已开启"
                    }

                })
            }
        }
        // Pull-to-refresh posts the current tab index on the bus for the pages and reloads the
        // strip and the date status. The spinner stops in the strip request's onFinish.
        srl_m.setOnRefreshListener { refreshLayout ->
            Bus.send(RefreshDateHomeEvent(date_view_pager.currentItem))
            requestRandomVipUsers()
            requestActivity()
        }
        // Only refresh is used here. The lists inside the pager handle their own paging.
        srl_m.setEnableLoadMore(false)
    }

    /**
     * Passes results from the two screens started by the popup back into mPubPop, matched by
     * REQUEST_TYPE and REQUEST_POSITION.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_TYPE && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getSerializableExtra("chooseDateType") != null) {
                val typeBean = data.getSerializableExtra("chooseDateType") as DateTypeBean
                mPubPop?.setType(typeBean.type)
            }
        } else if (requestCode == REQUEST_POSITION && resultCode == Activity.RESULT_OK && data != null) {
            val title = data.getStringExtra("title") ?: ""
            // If the result lacks coordinates, these fixed defaults are passed on to the popup as
            // they are.
            val lat = data.getDoubleExtra("lat", 31.0)
            val lng = data.getDoubleExtra("lng", 121.0)
            val city = data.getStringExtra("city") ?: ""
            mPubPop?.setAddr(title, lat, lng, city)
        } else if (requestCode == REQUEST_POSITION && resultCode == Activity.RESULT_CANCELED) {
            mPubPop?.setAddr("", 0.0, 0.0, "")
        }

    }

    /**
     * Request codes shared by the startActivityForResult calls and onActivityResult.
     */
    val REQUEST_TYPE = 1003
    val REQUEST_POSITION = 1004

    /**
     * Loads the date types, builds one tab and page per type, and binds both tab bars to the
     * pager. The reply is ignored once the activity is destroyed.
     */
    fun requestData() {
        HttpHelper.getInstance().getTypesForDate(object : MyBaseHttpRequestCallback<DateTypesResponse>() {
            override fun onLogicSuccess(t: DateTypesResponse?) {
                super.onLogicSuccess(t)
                if (ActUtils.isDestroy(activity)) {
                    return
                }
                if (t != null) {
                    val data = t.data
                    if (data != null) {
                        // On first use, queues a two-step guide 500 ms later. hasSeeYue is set at
                        // once so a reload does not queue it again. The preference is written only
                        // when the guide actually runs.
                        if (!hasSeeYue) {
                            Handler().postDelayed({
                                // The delayed block does nothing if the fragment has left its
                                // activity by then.
                                val act = activity ?: return@postDelayed
                                val sequence: FancyShowCaseQueue = FancyShowCaseQueue()
                                val fancyShowCaseView = FancyShowCaseView.Builder(act)
                                        .focusOn(rl_date_control)
                                        .fitSystemWindows(true)
                                        .focusShape(FocusShape.ROUNDED_RECTANGLE)
                                        .customView(R.layout.layout_tips, object : OnViewInflateListener {
                                            override fun onViewInflated(viewImported: View) {

                                            }
                                        }).build()
                                sequence.add(fancyShowCaseView)
                                val fancyShowCaseView2 = FancyShowCaseView.Builder(act)
                                        .focusOn(rl_date_control)
                                        .fitSystemWindows(true)
                                        .focusShape(FocusShape.ROUNDED_RECTANGLE)
                                        .customView(R.layout.layout_tips_2, object : OnViewInflateListener {
                                            override fun onViewInflated(viewImported: View) {

                                            }
                                        })
                                        .dismissListener(object : DismissListener {
                                            // Closing the second guide step posts
                                            // AddLikeWeightEvent. Skipping it posts nothing.
                                            override fun onDismiss(id: String?) {
                                                Bus.send(AddLikeWeightEvent())
                                            }

                                            override fun onSkipped(id: String?) {

                                            }
                                        })
                                        .build()
                                sequence.add(fancyShowCaseView2)
                                sequence.show()
                                PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.HAS_SEE_YUE_GUIDER, true)
                            }, 500L)
                            hasSeeYue = true
                        }
                        // The 不限 type is moved to the front and the rest keep server order. For
                        // example, [A, 不限, B] becomes [不限, A, B].
                        mTitleList.clear()
                        for (type in data) {
                            if (type.type == "不限") {
                                mTitleList.add(0, type.type)
                            } else {
                                mTitleList.add(type.type)
                            }
                        }
                        initFragments()
                        // Stops before attaching an adapter when the fragment is no longer
                        // attached to a manager.
                        if (fragmentManager == null) {
                            return
                        }
                        // Uses childFragmentManager, so the pages belong to this fragment.
                        date_view_pager.adapter = FragmentAdapter(mFragments!!, childFragmentManager)
                        // Each tab bar gets its own navigator with the same settings. The selected
                        // tab scrolls to a quarter of the width, and both bars are bound to the
                        // same pager so they stay in step.
                        val commonNavigator = CommonNavigator(mContext)
                        commonNavigator.scrollPivotX = 0.25f
                        commonNavigator.isEnablePivotScroll = true
                        commonNavigator.adapter = com.fendetra.library_widget.navigator.UserCommonNavigatorAdapter(mContext!!, mTitleList, date_view_pager)

                        val commonNavigator_2 = CommonNavigator(mContext)
                        commonNavigator_2.scrollPivotX = 0.25f
                        commonNavigator_2.isEnablePivotScroll = true
                        commonNavigator_2.adapter = com.fendetra.library_widget.navigator.UserCommonNavigatorAdapter(mContext!!, mTitleList, date_view_pager)
                        view_indicator.navigator = commonNavigator
                        ViewPagerHelper.bind(view_indicator, date_view_pager)

                        view_magic_indicator.navigator = commonNavigator_2
                        ViewPagerHelper.bind(view_magic_indicator, date_view_pager)
                    }
                }
            }
        })
    }

    /**
     * Builds the page arguments. index comes from indexOf, the first match, so duplicate titles
     * would share an index. The 不限 page gets an empty title.
     */
    fun initFragments() {
        mFragments?.clear()
        for (title in mTitleList) {
            val singleTypeDateFragment = SingleTypeDateFragment()
            val args = Bundle()
            args.putInt("index", mTitleList.indexOf(title))
            if (title == "不限") {
                args.putString("title", "")
            } else {
                args.putString("title", title)
            }

            singleTypeDateFragment.arguments = args
            mFragments?.add(singleTypeDateFragment)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Types are loaded lazily, the first time this fragment becomes visible.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        requestData()
    }

    /**
     * White status bar with dark icons to match the light toolbar.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init()
    }

    /**
     * Sizes the pager to fill the screen below the toolbar line, plus one pixel. For example, a
     * 2000 px screen with toolBarPositionY 207 gives 1794.
     */
    private fun dealWithViewPager() {
        toolBarPositionY = DensityUtil.getStatusBarHeight(mContext) + resources.getDimension(R.dimen.dp_45).toInt()
        val params = date_view_pager.layoutParams
        params.height = DensityUtil.getScreenHeight(mContext) - toolBarPositionY + 1
        date_view_pager.layoutParams = params
    }

    fun requestRandomVipUsers() {
        // Picks a random page from 0 to 20 inclusive, with 10 users per page, or page 0 when
        // the previous random page came back empty.
        val randomPage = if (mForceFirstPage) 0 else (0..20).random()
        mForceFirstPage = false
        // Requests 10 users for the chosen page, with an empty first argument.
        HttpHelper.getInstance().getQueryUserActivity("", randomPage, 10, object : MyBaseHttpRequestCallback<UserListResponse>() {
            override fun onLogicSuccess(t: UserListResponse?) {
                super.onLogicSuccess(t)
                val randomUsers = t?.data
                // Any non-empty page is shown. A null or empty page triggers one more request
                // for page 0.
                if (randomUsers != null && randomUsers.isNotEmpty()) {
                    mDataTop.clear()
                    mDataTop.addAll(randomUsers)
                    mUserTcAdapter.notifyDataSetChanged()
                } else if (randomPage != 0) {
                    mForceFirstPage = true
                    requestRandomVipUsers()
                }
            }

            // Ends any pull-to-refresh whether the request succeeded or failed. The ?. is there
            // because the view may be gone by then.
            override fun onFinish() {
                super.onFinish()
                srl_m?.finishRefresh()
            }
        })
    }

    /**
     * 初始化 TimePicker
     */
    private fun initTimePicker() {
        // Selectable range runs from now to 14 days ahead.
        val startDate: Calendar = Calendar.getInstance()
        val endDate: Calendar = Calendar.getInstance()
        endDate.add(Calendar.DAY_OF_MONTH, 14)


        pvTime = TimePickerBuilder(mContext, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // sdf builds the value sent with the date, and sdf2 builds the text the popup
                // displays.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val sdf2 = SimpleDateFormat("yyyy年M月d日 HH:mm")

                val time = sdf.format(date)
                mNowChooseCalendar.time = date
                mPubPop?.setTime(time, sdf2.format(date))
            }
        }).setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
            override fun onTimeSelectChanged(date: Date?) {
            }
        }).setType(booleanArrayOf(true, true, true, true, true, false))
                .setRangDate(startDate, endDate)
                .setCancelText("重置")
                .setLineSpacingMultiplier(resources.getDimension(R.dimen.dp_16))
                .isDialog(true)
                .addOnCancelClickListener(View.OnClickListener {
                    // The cancel button clears the popup's chosen time instead of only closing the
                    // picker.
                    mPubPop?.setTime("", "")
                })
                .isCyclic(false)
                .setCancelColor(resources.getColor(R.color.black_33))
                .setSubmitColor(resources.getColor(R.color.black_33))
                .setItemVisibleCount(8)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build()


        // Re-lays out the picker dialog to full width at the bottom of the screen, with a slide
        // animation and a 0.3 dim.
        val mDialog = pvTime.dialog
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        params.leftMargin = 0
        params.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = params
        val dialogWindow: Window? = mDialog.window  //修改底部对话框
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(com.fendetra.library_widget.R.style.picker_view_slide_anim)
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.setDimAmount(0.3f)
        }
    }

    /**
     * Reads the current user's date. Status open turns the switch on, any other non-null data
     * turns it off, and null data leaves it as it is.
     */
    private fun requestActivity() {
        HttpHelper.getInstance().getUserDate(mApplication?.getUserInfo()?.userId
                ?: "", object : MyBaseHttpRequestCallback<DateSbResponse>() {
            override fun onLogicSuccess(t: DateSbResponse?) {
                super.onLogicSuccess(t)
                // Skips view updates once the activity is finishing.
                if (activity?.isFinishing == false) {
                    val bean = t?.data
                    if (bean != null && bean?.status == "open") {
                        // The flag is raised only when the switch state will actually change, so
                        // no leftover flag swallows the user's next touch.
                        isCheckedNotByTouch = !sb_start_date.isChecked
                        sb_start_date.isChecked = true
                        tv_date_status.text = "已开启"
                    } else if (bean != null) {
                        isCheckedNotByTouch = sb_start_date.isChecked
                        sb_start_date.isChecked = false
                        tv_date_status.text = "未开启"
                    }
                }
            }
        })
    }
}
