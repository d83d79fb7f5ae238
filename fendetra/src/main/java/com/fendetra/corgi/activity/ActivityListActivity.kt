/*
 * Shows a two-column list of activities fetched page by page through HttpHelper.getRangeActivity,
 * narrowed by category, sort order, distance or subway station, pay type, role, price range and a
 * start/end time window. Every filter lives in activity fields, and the four header buttons open
 * drop-down popups built with PopWindowHelper. Each popup inflates fresh views, so its initView
 * rebuilds the highlighted and checked state from those fields. requestList reads all fields into
 * one query; when the narrow first batch comes back short, it switches to a wider city-keyed query
 * and appends those pages to the same list. The line-to-stations map arrives asynchronously from
 * StationHelper and feeds only the distance popup.
 */
package com.fendetra.corgi.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.fendetra.commonmodule.Utils
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.ActivityListResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.ActivityActivityAdapter
import com.fendetra.corgi.adapter.ActivitySimpleActivityAdapter
import com.fendetra.corgi.adapter.DistanceSimpleAdapter
import com.fendetra.corgi.adapter.IndexSimpleAdapter
import com.fendetra.corgi.adapter.StationDataSimpleAdapter
import com.fendetra.corgi.bean.StationBean
import com.fendetra.corgi.callback.StationCallBack
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.util.StationHelper
import com.fendetra.library_widget.pop.PopWindowHelper
import com.jaygoo.widget.RangeSeekBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zyyoona7.picker.ex.MonthWheelView
import com.zyyoona7.picker.ex.YearWheelView
import com.zyyoona7.wheel.WheelView

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_list_activity.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.onCheckedChange
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor

/**
 * Screen state is held in mutable fields rather than in the popups: each popup reads these fields
 * when it is rebuilt on open, and requestList reads them all when it builds a query, so a field
 * changed by a popup listener takes effect on the next request.
 */
class ActivityListActivity : BaseActivity() {
    //requestAllTag true代表最新一页没数据， 需要换全部数据重新加载
    var requestAllTag = false

    /**
     * Toolbar title from the "type" extra, defaulting to "类别"; requestList sends it as the
     * category filter except when it equals "类别", which sends an empty string, and showCategoryPop
     * highlights the entry whose text matches it.
     */
    var title = ""

    //时间终点
    lateinit var mEndTime: Calendar

    //时间起点
    lateinit var mStartTime: Calendar

    //价格起点
    var mRangeLeft: Float = 0F

    //价格右点
    var mRangeRight: Float = 1000F

    //时间是否被选择
    var mIsTimeActive: Boolean = false

    var mEt: EditText? = null

    //最后选择的排序方式
    var mLastOrderTextView: TextView? = null

    /**
     * Category entry highlighted last; showCategoryPop rebinds it to the matching view of each new
     * popup so the text comparison keeps working across popups.
     */
    var mLastCategoryTextView: TextView? = null

    //最后选择的付款方式
    var mLastCheckBoxPayType: CompoundButton? = null

    //推荐列表当前页
    var page = 1

    //推荐列表单页数量
    var pageSize = 10

    //推荐列表全部页码
    var allPage = 1

    //推荐列表全部单页数量
    var allPageSize = 10


    /**
     * Distance choices handed to DistanceSimpleAdapter; requestList divides the chosen one by 1000
     * and sends a distance only when the result is below 100, so the first entry (10000000 / 1000
     * = 10000) sends none and filters by city instead.
     */
    val numbers = intArrayOf(10000000, 500, 1000, 2000, 5000, 10000, 20000, 50000)

    /**
     * Currently chosen entry of numbers, starting at numbers[0]; for example 2000 becomes "2.0" in
     * the query.
     */
    var checkDistance = 10000000

    /**
     * Station picked in station mode (chooseDistance == 2); requestList takes lat, lng, areaName
     * and adname from it instead of the stored location, and it is passed to
     * StationDataSimpleAdapter when that adapter is first created.
     */
    var checkAddr: StationBean = StationBean()

    /**
     * Key of stationMap whose stations are listed; createDistancePop sets it to the first sorted
     * key when it is empty, and it must stay a key of stationMap or the station lookup throws.
     */
    var checkLine = ""

    /**
     * Location mode: the value 2 switches both the distance popup and requestList to station mode;
     * any other value shows the distance list and uses stored coordinates.
     */
    var chooseDistance = 0

    /**
     * Backing list of mStationListAdapter, cleared and refilled in place so the adapter created
     * once keeps seeing the current line's stations.
     */
    var mStationListData = ArrayList<StationBean>()

    //地铁站点
    var stationMap = hashMapOf<String, ArrayList<StationBean>>()

    /**
     * Backing list of mAdapter; the adapter is given this same instance, so results are appended
     * here and then announced with notifyDataSetChanged.
     */
    var mData: ArrayList<ActivityBean>? = null
    /**
     * Cleared together with mData on a first-page response; while it is null the clear is skipped.
     */
    var mAllData: ArrayList<ActivityBean>? = null
    var mAdapter: ActivitySimpleActivityAdapter? = null
    /**
     * Created on the first open of the distance popup and reused by every later one.
     */
    var mStationListAdapter: StationDataSimpleAdapter? = null

    /**
     * Role filter values; the filter popup's confirm rebuilds it from boxes cb_1_0..cb_1_4 as "0",
     * "1", "0.5", "0.5+", "0.5-" in that order, several may be present, and initView maps them
     * back to checked boxes.
     */
    var arrayRole = arrayListOf<String>()
    /**
     * Tells showDate and getDateList which bound is being picked: true writes mStartTime, false
     * writes mEndTime.
     */
    var mIsStartTimeChoose = true

    //当前城市
    var mCity = "上海"
    /**
     * Passed as the first argument of getRangeActivity.
     */
    var mCategory = ""

    /**
     * Set once an end time was confirmed in showDate (mLeftTimeChoosing likewise for the start);
     * requestList sends a bound only when its flag and mIsTimeActive are both true, and an end
     * that was already picked is not overwritten by a later start pick.
     */
    var mRightTimeChoosing = false
    var mLeftTimeChoosing = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_activity)
        title = intent.getStringExtra("type") ?: "类别"
        title_bar.setTitle(title)
        title_bar.setLeftClickListener {
            finish()
        }
        val layoutManager = LinearLayoutManager(mContext)
        tv_category.text = title
        rv_recommend.layoutManager = layoutManager
        rv_recommend.isNestedScrollingEnabled = false

        // This two-column staggered manager is the one the list ends up using; GAP_HANDLING_NONE
        // keeps the manager from moving items between spans to fill gaps.
        val manager: StaggeredGridLayoutManager = StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        rv_recommend.layoutManager = manager
        (rv_recommend.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        (rv_recommend.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Change animations are off and the change duration is zero, so items rebound after each
        // notifyDataSetChanged show no change animation.
        rv_recommend.itemAnimator?.changeDuration = 0;
        rv_recommend.addOnScrollListener(RecommendScrollListener(manager))

        // Default window runs from now to the same time tomorrow; these values reach the query
        // only after a filter confirm sets mIsTimeActive and the bound's picked flag is set.
        mStartTime = Calendar.getInstance()
        mEndTime = Calendar.getInstance()
        mEndTime.add(Calendar.DATE, 1)

        mData = ArrayList()
        // mContext must be non-null here; the adapter shares mData with this activity.
        mAdapter = ActivitySimpleActivityAdapter(mContext!!, mData!!)
        //筛选选择距离
        ll_distance_item.onClick {
            createDistancePop()
        }

        //页面类别选择按钮
        ll_category_item.onClick {
            showCategoryPop()
        }

        //页面排序选择按钮
        ll_order_item.onClick {
            showOrderPop()
        }

        //页面筛选按钮
        ll_filter_item.onClick {
            showFilterPop()
        }
        // Items with category "business" open the business page keyed by barDetail.barId, which is
        // null when barDetail is absent; every other category, including "image", opens the detail
        // page keyed by id.
        mAdapter?.setOnItemClickListener(object : ActivitySimpleActivityAdapter.OnItemClickListener {
            override fun clickItem(index: ActivityBean) {
                if (index.category == "image") {
                    var intent = Intent(mContext, NewActivityDetailActivity::class.java)
                    intent.putExtra("PassActivityItemID", index.id)
                    startActivity(intent)
                } else if (index.category == "business") {
                    val intent = Intent(mContext, BussinessMainRedActivity::class.java)
                    intent.putExtra("bId", index.barDetail?.barId)
                    startActivity(intent)
                } else
                    startActivity(Intent(mContext, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", index.id))
            }
        })
        rv_recommend.adapter = mAdapter
        // Load-more advances the counter of the current query mode: allPage in the wide mode, page
        // otherwise. Refresh sets page to 1, which makes requestList return to the narrow mode and
        // makes its response clear the list.
        srf_recommend.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (requestAllTag) {
                    allPage++
                } else {
                    page++
                }
                requestList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                Log.e("onRefresh", "hasRefresh")
                page = 1
                requestList()
            }
        })
        //城市选择器相关
        val nowChooseCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY, "")
        (if (nowChooseCity.isNullOrEmpty()) run {
            // With no saved chosen city, the current city is used and saved as the chosen one so
            // later launches read it directly; either branch ends in mCity through apply.
            mCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY);
            PreferencesUtils.putString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY, mCity)
            mCity
        } else PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CHOOSE_CITY)).apply {
            mCity = this
        }
        //请求地铁站点
        requestSubwayList()
        ll_category_item.onClick {
            showCategoryPop()
        }

        ll_filter_item.onClick {
            showFilterPop()
        }

        ll_order_item.onClick {
            showOrderPop()
        }
        ll_distance_item.onClick { createDistancePop() }
        // First load runs with page 1, so requestList starts in the narrow mode.
        requestList()
    }

    /**
     * Loads the line-to-stations map for mCity, so it must follow the city lookup in onCreate. The
     * map is replaced whenever the callback delivers non-null data; null keeps the previous map,
     * and a distance popup opened before any data arrives lists no lines.
     */
    fun requestSubwayList() {
        StationHelper.instance?.requestSubList(mCity, object : StationCallBack() {
            override fun getStationList(data: HashMap<String, ArrayList<StationBean>>?) {
                super.getStationList(data)
                if (data != null)
                    stationMap = data
            }
        })
    }

    /**
     * Filter popup for pay type, price range, time window and roles. Pay type is written to its
     * field as soon as a box changes, while roles, price and time activation are taken only on
     * confirm, which reloads from page 1.
     */
    fun showFilterPop() {
        val helper = PopWindowHelper()
        helper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it: View) {
                val lp = it.findViewById<ScrollView>(R.id.crl).layoutParams
                // The popup height is fixed at 60% of the screen height, truncated by toInt: a
                // 1920 px screen gives 1152 px.
                lp.height = (DensityUtil.getScreenHeight(mContext) * 0.6).toInt()
                it.layoutParams = lp
                // Pay type is restored before any listener is attached, so checking the box here
                // skips the exclusive-selection logic, and the field is rebound to the box of this
                // new popup. A null field yields the text "null" and matches no case.
                when (mLastCheckBoxPayType?.text.toString()) {
                    "AA制" -> mLastCheckBoxPayType = it.findViewById<CheckBox>(R.id.cb_0_0).apply { isChecked = true }
                    "发起人请客" -> mLastCheckBoxPayType = it.findViewById<CheckBox>(R.id.cb_0_1).apply { isChecked = true }
                    "参与者请客" -> mLastCheckBoxPayType = it.findViewById<CheckBox>(R.id.cb_0_2).apply { isChecked = true }
                    "线上商议" -> mLastCheckBoxPayType = it.findViewById<CheckBox>(R.id.cb_0_3).apply { isChecked = true }
                    "无需费用" -> mLastCheckBoxPayType = it.findViewById<CheckBox>(R.id.cb_0_4).apply { isChecked = true }
                }
                // The five pay-type boxes act as one radio group: checking one unchecks the
                // previous box, whose own listener then sees itself as the last one and clears the
                // field before it is set to the new box; unchecking the current box leaves none.
                // The field changes at once, so a pick counts in the next request even if the
                // popup is closed without confirm.
                it.findViewById<CheckBox>(R.id.cb_0_0).setOnCheckedChangeListener { checkbox, b ->
                    if (b) {
                        mLastCheckBoxPayType?.isChecked = false
                        mLastCheckBoxPayType = checkbox
                    } else if (checkbox == mLastCheckBoxPayType) {
                        mLastCheckBoxPayType = null
                    }
                }
                it.findViewById<CheckBox>(R.id.cb_0_1).setOnCheckedChangeListener { checkbox, b ->
                    if (b) {
                        mLastCheckBoxPayType?.isChecked = false
                        mLastCheckBoxPayType = checkbox
                    } else if (checkbox == mLastCheckBoxPayType) {
                        mLastCheckBoxPayType = null
                    }
                }
                it.findViewById<CheckBox>(R.id.cb_0_2).setOnCheckedChangeListener { checkbox, b ->
                    if (b) {
                        mLastCheckBoxPayType?.isChecked = false
                        mLastCheckBoxPayType = checkbox
                    } else if (checkbox == mLastCheckBoxPayType) {
                        mLastCheckBoxPayType = null
                    }
                }
                it.findViewById<CheckBox>(R.id.cb_0_3).setOnCheckedChangeListener { checkbox, b ->
                    if (b) {
                        mLastCheckBoxPayType?.isChecked = false
                        mLastCheckBoxPayType = checkbox
                    } else if (checkbox == mLastCheckBoxPayType) {
                        mLastCheckBoxPayType = null
                    }
                }
                it.findViewById<CheckBox>(R.id.cb_0_4).setOnCheckedChangeListener { checkbox, b ->
                    if (b) {
                        mLastCheckBoxPayType?.isChecked = false
                        mLastCheckBoxPayType = checkbox
                    } else if (checkbox == mLastCheckBoxPayType) {
                        mLastCheckBoxPayType = null
                    }
                }
                // Prices show as whole numbers with a ¥ sign; the bar starts at the saved range,
                // and a right end of exactly 1000, the field's default, is labelled "不限".
                it.findViewById<RangeSeekBar>(R.id.sb_range_weight).setIndicatorTextDecimalFormat("0")
                it.findViewById<RangeSeekBar>(R.id.sb_range_weight).setIndicatorTextStringFormat("¥%s")
                it.findViewById<RangeSeekBar>(R.id.sb_range_weight).setProgress(mRangeLeft, mRangeRight)
                if (mRangeRight == 1000F) {
                    it.findViewById<RangeSeekBar>(R.id.sb_range_weight).rightSeekBar?.setIndicatorText("不限")
                }
                it.findViewById<RangeSeekBar>(R.id.sb_range_weight).setOnRangeChangedListener(PriceRangeListener())
                // Saved times are shown only after a filter confirm has set mIsTimeActive and that
                // bound was picked; otherwise the layout's default text and style stay.
                if (mLeftTimeChoosing && mIsTimeActive) {
                    it.findViewById<TextView>(R.id.tv_start_time).text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(mStartTime.time)
                    it.findViewById<TextView>(R.id.tv_start_time).backgroundDrawable = resources.getDrawable(R.drawable.btn_choose_light)
                    it.findViewById<TextView>(R.id.tv_start_time).textColor = resources.getColor(R.color.colorPrimary)
                }
                if (mRightTimeChoosing && mIsTimeActive) {
                    it.findViewById<TextView>(R.id.tv_end_time).text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(mEndTime.time)
                    it.findViewById<TextView>(R.id.tv_end_time).backgroundDrawable = resources.getDrawable(R.drawable.btn_choose_light)
                    it.findViewById<TextView>(R.id.tv_end_time).textColor = resources.getColor(R.color.colorPrimary)
                }
                it.findViewById<TextView>(R.id.tv_start_time).onClick(StartTimeClickListener(this@ActivityListActivity, it))
                it.findViewById<TextView>(R.id.tv_end_time).onClick(EndTimeClickListener(this@ActivityListActivity, it))
                // Re-checks the role boxes saved in arrayRole; values outside the five known ones
                // are ignored.
                for (i in arrayRole) {
                    when (i) {
                        "0.5" -> it.findViewById<CheckBox>(R.id.cb_1_2).isChecked = true
                        "0.5+" -> it.findViewById<CheckBox>(R.id.cb_1_3).isChecked = true
                        "0.5-" -> it.findViewById<CheckBox>(R.id.cb_1_4).isChecked = true
                        "0" -> it.findViewById<CheckBox>(R.id.cb_1_0).isChecked = true
                        "1" -> it.findViewById<CheckBox>(R.id.cb_1_1).isChecked = true
                    }
                }
                it.findViewById<TextView>(R.id.re_all).onClick(ResetFilterClickListener(this@ActivityListActivity, it))
                it.findViewById<View>(R.id.click_dismiss).onClick(RangePopDismissClick(ref(helper)))
            }

            override fun cancel() {
            }

            // Confirm collects the roles, turns on the time filter and stores both slider ends;
            // page = 1 makes requestList reset to the narrow mode and replace the list.
            override fun confirm(it: View) {
                arrayRole.clear()
                if (it.findViewById<CheckBox>(R.id.cb_1_0).isChecked) {
                    arrayRole.add("0")
                }
                if (it.findViewById<CheckBox>(R.id.cb_1_1).isChecked) {
                    arrayRole.add("1")
                }
                if (it.findViewById<CheckBox>(R.id.cb_1_2).isChecked) {
                    arrayRole.add("0.5")
                }
                if (it.findViewById<CheckBox>(R.id.cb_1_3).isChecked) {
                    arrayRole.add("0.5+")
                }
                if (it.findViewById<CheckBox>(R.id.cb_1_4).isChecked) {
                    arrayRole.add("0.5-")
                }
                mIsTimeActive = true
                mRangeLeft = it.findViewById<RangeSeekBar>(R.id.sb_range_weight).leftSeekBar.progress
                mRangeRight = it.findViewById<RangeSeekBar>(R.id.sb_range_weight).rightSeekBar.progress
                page = 1
                requestList()
            }


        })
        // Anchored as a drop-down under ll_head; the arrow icon turns orange while the popup is
        // open and reverts when it is dismissed.
        helper.setShowStatus(PopWindowHelper.ShowStatus.ShowAsDrop, ll_head); helper.createPop(this, R.layout.pop_recommend_filter)
        iv_filter.imageResource = R.mipmap.icon_triangle_orange
        helper.setDissmissListner(object : PopWindowHelper.DismiisListener {
            override fun dismiss() {
                iv_filter.imageResource = R.mipmap.icon_triangle
            }
        })
    }


    /**
     * Sort popup; every child of ll_order_pop must be a TextView because each one is cast. The
     * highlighted text matches what requestList sends: the last chosen text, or the same default
     * when none is chosen. Each option view is handed to OrderOptionClick with this activity.
     */
    fun showOrderPop() {
        val helper = PopWindowHelper()
        helper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it: View) {
                val layout = it.findViewById<LinearLayout>(R.id.ll_order_pop)
                for (index in 0..layout.childCount - 1) {
                    val view = layout.getChildAt(index)
                    // With no order chosen yet, the 时间优先 entry is highlighted.
                    if (mLastOrderTextView != null) {
                        if ((view as TextView).text == mLastOrderTextView?.text) {
                            view.textColor = resources.getColor(R.color.colorPrimary)
                        }
                    } else {
                        if ((view as TextView).text == "时间优先")
                            view.textColor = resources.getColor(R.color.colorPrimary)
                    }
                    view.onClick(OrderOptionClick(view, this@ActivityListActivity, ref(helper)))
                }
                it.findViewById<View>(R.id.click_dismiss_list).onClick(OrderPopCancelClick(ref(helper)))
            }

            override fun cancel() {
            }

            override fun confirm(it: View) {
            }


        })
        helper.setShowStatus(PopWindowHelper.ShowStatus.ShowAsDrop, ll_head); helper.createPop(this, R.layout.pop_recommend_list)
        iv_order.imageResource = R.mipmap.icon_triangle_orange
        helper.setDissmissListner(object : PopWindowHelper.DismiisListener {
            override fun dismiss() {
                iv_order.imageResource = R.mipmap.icon_triangle
            }
        })
    }

    /**
     * Ignores both arguments and only redraws the list from mData.
     */
    fun gennerFilterMap(type: ActivityActivityAdapter.ChooseType, title: String) {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Category popup: an entry is highlighted when its text equals the last chosen category or the
     * page title, and the matching view of this popup becomes mLastCategoryTextView; if several
     * entries match, the last one in layout order is kept. Every child must be a TextView.
     */
    fun showCategoryPop() {
        val helper = PopWindowHelper()
        helper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it: View) {
                val layout = it.findViewById<LinearLayout>(R.id.ll_pop_category)
                for (index in 0..layout.childCount - 1) {
                    val view = layout.getChildAt(index)
                    if ((view as TextView).text == mLastCategoryTextView?.text ||
                            (view.text.toString() == title)) {
                        view.textColor = resources.getColor(R.color.colorPrimary)
                        mLastCategoryTextView = view
                    }
                    view.onClick(CategoryItemClickListener(view, this@ActivityListActivity, helper))
                }
                it.findViewById<View>(R.id.click_dismiss_category).onClick(RangePopDismissClick(ref(helper)))
            }

            override fun cancel() {
            }

            override fun confirm(it: View) {
            }


        })
        helper.setShowStatus(PopWindowHelper.ShowStatus.ShowAsDrop, ll_head); helper.createPop(this, R.layout.pop_recommend_category_list)
        iv_category.imageResource = R.mipmap.icon_triangle_orange
        helper.setDissmissListner(object : PopWindowHelper.DismiisListener {
            override fun dismiss() {
                iv_category.imageResource = R.mipmap.icon_triangle
            }
        })
    }

    /**
     * Wheel date-time picker bounded by startTime and endTime and opened at chooseTime. Calendar
     * months are zero-based while the month wheel is one-based, hence the +1 when setting bounds
     * and the -1 in confirm. The hour and minute wheels open on their first allowed value, not on
     * chooseTime's hour and minute.
     */
    fun showDate(startTime: Calendar, endTime: Calendar, chooseTime: Calendar, textView: TextView) {
        val helper = PopWindowHelper()
        var dateList = ArrayList<Int>()
        var hourList = ArrayList<Int>()
        var minutesList = ArrayList<Int>()
        helper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it: View) {
                it.findViewById<YearWheelView>(R.id.wv_year).setTextSize(resources.getDimension(R.dimen.sp_15), false)
                it.findViewById<MonthWheelView>(R.id.wv_month).setTextSize(resources.getDimension(R.dimen.sp_15), false)
                it.findViewById<WheelView<Int>>(R.id.wv_day).setTextSize(resources.getDimension(R.dimen.sp_15), false)
                it.findViewById<WheelView<Int>>(R.id.wv_hour).setTextSize(resources.getDimension(R.dimen.sp_15), false)
                it.findViewById<WheelView<Int>>(R.id.wv_minute).setTextSize(resources.getDimension(R.dimen.sp_15), false)
                it.findViewById<YearWheelView>(R.id.wv_year).setYearRange(startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR))
                it.findViewById<YearWheelView>(R.id.wv_year).setMinYear(startTime.get(Calendar.YEAR))
                it.findViewById<YearWheelView>(R.id.wv_year).setMaxYear(endTime.get(Calendar.YEAR))
                // Month bounds narrow only in the boundary years: with the start in March and
                // chooseTime in the start year the wheel offers 3..12, and in a year between the
                // bounds it offers 1..12.
                if (chooseTime.get(Calendar.YEAR) == startTime.get(Calendar.YEAR)) {
                    it.findViewById<MonthWheelView>(R.id.wv_month).setMinMonth(startTime.get(Calendar.MONTH) + 1)
                } else {
                    it.findViewById<MonthWheelView>(R.id.wv_month).setMinMonth(1)
                }
                if (chooseTime.get(Calendar.YEAR) == endTime.get(Calendar.YEAR)) {
                    it.findViewById<MonthWheelView>(R.id.wv_month).setMaxMonth(endTime.get(Calendar.MONTH) + 1)
                } else {
                    it.findViewById<MonthWheelView>(R.id.wv_month).setMaxMonth(12)
                }
                it.findViewById<YearWheelView>(R.id.wv_year).setSelectedYear(chooseTime.get(Calendar.YEAR))
                it.findViewById<MonthWheelView>(R.id.wv_month).setSelectedMonth((chooseTime.get(Calendar.MONTH) + 1))


                // The day, hour and minute lists are handed to the wheel listeners and read by
                // confirm through the selected positions, so each list must stay in step with the
                // data of its wheel.
                dateList = getDateList(chooseTime, startTime, endTime)
                it.findViewById<WheelView<Int>>(R.id.wv_day).setData(dateList)
                hourList = getHourList(
                        chooseTime, startTime, endTime
                )
                minutesList = getMinutesList(
                        chooseTime, startTime, endTime
                )
                it.findViewById<WheelView<Int>>(R.id.wv_hour).setData(hourList)
                it.findViewById<WheelView<Int>>(R.id.wv_hour).setSelectedItemPosition(0)
                it.findViewById<WheelView<Int>>(R.id.wv_minute).setData(minutesList)
                it.findViewById<WheelView<Int>>(R.id.wv_minute).setSelectedItemPosition(0)
                it.findViewById<YearWheelView>(R.id.wv_year).setOnWheelChangedListener(yearWheelChangedListener(
                        it, startTime, endTime, dateList, hourList, minutesList,
                        this@ActivityListActivity
                ))
                it.findViewById<MonthWheelView>(R.id.wv_month).setOnWheelChangedListener(monthWheelChangedListener(
                        it, dateList, hourList, minutesList,
                        this@ActivityListActivity
                        , startTime,
                        endTime
                ))
                it.findViewById<WheelView<Int>>(R.id.wv_day).setOnWheelChangedListener(dayWheelChangedListener(
                        it, dateList, hourList, minutesList,
                        this@ActivityListActivity
                        , startTime,
                        endTime
                ))
                it.findViewById<WheelView<Int>>(R.id.wv_hour).setOnWheelChangedListener(hourWheelChangedListener(
                        it, dateList, hourList, minutesList,
                        this@ActivityListActivity, chooseTime
                        , startTime,
                        endTime
                ))
                // Year and month are shown plain, while day, hour and minute are zero-padded to
                // two digits: hour 5 shows as 05时.
                it.findViewById<YearWheelView>(R.id.wv_year).setIntegerNeedFormat("%d年")

                it.findViewById<MonthWheelView>(R.id.wv_month).setIntegerNeedFormat("%d月")

                it.findViewById<WheelView<Int>>(R.id.wv_day).setIntegerNeedFormat("%02d日")

                it.findViewById<WheelView<Int>>(R.id.wv_hour).setIntegerNeedFormat("%02d时")

                it.findViewById<WheelView<Int>>(R.id.wv_minute).setIntegerNeedFormat("%02d分")
            }

            // Both Calendars start as now and get year, zero-based month, day, hour and minute
            // from the wheels, so seconds and milliseconds keep the current clock values. The end
            // candidate is one day after the pick: day 5 at 14:30 gives day 6 at 14:30.
            override fun confirm(it: View) {
                val getStartTime = Calendar.getInstance()
                getStartTime.set(
                        it.findViewById<YearWheelView>(R.id.wv_year).selectedYear,
                        it.findViewById<MonthWheelView>(R.id.wv_month).selectedMonth - 1,
                        dateList[it.findViewById<WheelView<Int>>(R.id.wv_day).getSelectedItemPosition()],
                        hourList[it.findViewById<WheelView<Int>>(R.id.wv_hour).getSelectedItemPosition()],
                        minutesList[it.findViewById<WheelView<Int>>(R.id.wv_minute).getSelectedItemPosition()]
                )
                val getEndTime = Calendar.getInstance()
                getEndTime.set(
                        it.findViewById<YearWheelView>(R.id.wv_year).selectedYear,
                        it.findViewById<MonthWheelView>(R.id.wv_month).selectedMonth - 1,
                        dateList[it.findViewById<WheelView<Int>>(R.id.wv_day).getSelectedItemPosition()],
                        hourList[it.findViewById<WheelView<Int>>(R.id.wv_hour).getSelectedItemPosition()],
                        minutesList[it.findViewById<WheelView<Int>>(R.id.wv_minute).getSelectedItemPosition()]
                )

                getEndTime.add(Calendar.DATE, 1)
                textView.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(getStartTime.time)
                textView.backgroundDrawable = resources.getDrawable(R.drawable.btn_choose_light)
                textView.textColor = resources.getColor(R.color.colorPrimary)
                // Picking a start also moves the end to one day later unless an end was already
                // picked; picking an end stores the pick itself, not the value one day later.
                if (mIsStartTimeChoose) {
                    mStartTime = getStartTime
                    if (!mRightTimeChoosing) {
                        mEndTime = getEndTime
                    }
                    mLeftTimeChoosing = true

                } else {
                    mEndTime = getStartTime
                    mRightTimeChoosing = true
                }

            }

            override fun cancel() {
            }
        })
        helper.createPop(this, R.layout.pop_time_selecter)
    }

    /**
     * Chooses hours by comparing only the day of month, and the start day is tested first, so a
     * day matching both bounds gets the start range. Example: start hour 15 on the chosen day
     * gives 15..23 (9 entries); the end's day with end hour 8 gives 0..8; any other day gives
     * 0..23.
     */
    fun getHourList(chooseCalendar: Calendar, startTime: Calendar, endTime: Calendar): ArrayList<Int> {
        var hourList = ArrayList<Int>()
        when (chooseCalendar.get(Calendar.DATE)) {
            startTime.get(Calendar.DATE) -> { //选择的是开始日期
                for (index in startTime.get(Calendar.HOUR_OF_DAY)..23) {
                    hourList.add(index)
                }
            }
            endTime.get(Calendar.DATE) -> {  //选中终点日期
                for (index in 0..endTime.get(Calendar.HOUR_OF_DAY)) {
                    hourList.add(index)
                }
            }
            else -> { //选择日期是开始与结束中间的日期
                for (index in 0..23) {
                    hourList.add(index)
                }
            }

        }
        return hourList

    }

    /**
     * Same day and hour as the start gives start minute..59, so 14:37 gives 37..59 (23 entries);
     * any day or hour other than the end's gives 0..59; the end's day and hour gives 0..end
     * minute. Only day of month and hour are compared.
     */
    fun getMinutesList(chooseCalendar: Calendar, startTime: Calendar, endTime: Calendar): ArrayList<Int> {
        var minutesList = ArrayList<Int>()
        when {
            chooseCalendar.get(Calendar.DATE) == startTime.get(Calendar.DATE)
                    && chooseCalendar.get(Calendar.HOUR_OF_DAY) == startTime.get(Calendar.HOUR_OF_DAY) -> { //选择的是开始日期的开始小时
                for (index in startTime.get(Calendar.MINUTE)..59) {
                    minutesList.add(index)
                }
            }
            chooseCalendar.get(Calendar.DATE) != endTime.get(Calendar.DATE)
                    || chooseCalendar.get(Calendar.HOUR_OF_DAY) != endTime.get(Calendar.HOUR_OF_DAY) -> {
                for (index in 0..59) {
                    minutesList.add(index)
                }
            }
            else -> {  //选中终点日期的终点小时
                for (index in 0..endTime.get(Calendar.MINUTE)) {
                    minutesList.add(index)
                }
            }

        }
        return minutesList
    }

    /**
     * Days run from 1 to the length of chooseCalendar's month, raised to the start day in the
     * start's year and month, and capped at the end day only while a start is being picked after
     * an end was picked. Example: a start on the 20th of a 30-day month gives 20..30, 11 entries.
     * If min exceeds max, the range and the list are empty.
     */
    fun getDateList(chooseCalendar: Calendar, startTime: Calendar, endTime: Calendar): ArrayList<Int> {
        val dateList = ArrayList<Int>()
        var min = 1
        var max = chooseCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        if (chooseCalendar.get(Calendar.YEAR) == startTime.get(Calendar.YEAR)
                && chooseCalendar.get(Calendar.MONTH) == startTime.get(Calendar.MONTH)
        ) {
            min = startTime.get(Calendar.DATE)
        }
        if (mIsStartTimeChoose && mRightTimeChoosing) {
            if (chooseCalendar.get(Calendar.YEAR) == endTime.get(Calendar.YEAR)
                    && chooseCalendar.get(Calendar.MONTH) == endTime.get(Calendar.MONTH)
            ) {
                max = endTime.get(Calendar.DATE)
            }
        }
        for (index in min..max) {
            dateList.add(index)
        }
        return dateList
    }

    /**
     * Location popup with two panels, a distance list and a line/station picker, and
     * chooseDistance == 2 decides which one is visible on open. Line keys come from stationMap,
     * grouped and sorted, and the station adapter persists across popups. Listeners for distance,
     * line, station and the mode radio group receive this activity or the popup view, plus the
     * helper where a pick must close the popup.
     */
    private fun createDistancePop() {
        val helper = PopWindowHelper()
        helper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it: View) {
                val height = DensityUtil.getScreenHeight(mContext)
                val rlp = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height)
                // The popup root spans the full screen height.
                it.findViewById<LinearLayout>(R.id.all).layoutParams = rlp
                it.onClick(DistanceAllClickListener(it))
                it.findViewById<RecyclerView>(R.id.rv_distance).layoutManager = LinearLayoutManager(mContext)
                var distanceAdapter = DistanceSimpleAdapter(numbers, mContext!!, checkDistance)
                it.findViewById<RecyclerView>(R.id.rv_index).layoutManager = LinearLayoutManager(mContext)
                it.findViewById<RecyclerView>(R.id.rv_data).layoutManager = LinearLayoutManager(mContext)
                val p1 = ArrayList<String>()
                val p2 = ArrayList<String>()
                val p3 = ArrayList<String>()
                // Each key must have at least two characters after trimming, or substring throws.
                // Keys are grouped by Utils.isContainChinese on their one- and two-character
                // prefixes: first character passes goes to p3, only the two-character prefix
                // passes goes to p1, neither goes to p2.
                for (key in stationMap.keys) {
                    val p1String = key.trim().substring(0, 2)
                    val p3String = key.trim().substring(0, 1)
                    if (Utils.isContainChinese(p1String)) {
                        if (Utils.isContainChinese(p3String)) {
                            p3.add(key)
                        } else {
                            p1.add(key)
                        }
                    } else {
                        p2.add(key)
                    }
                }
                val listKey = ArrayList<String>()
                // Each group is sorted by its own comparator only when it holds two or more keys,
                // and the groups are joined as p1, p2, p3, which fixes the order of the line
                // index.
                if (p1.size > 1) {
                    p1.sortWith(LineFirstCharComparator())
                }
                listKey.addAll(p1)
                if (p2.size > 1) {
                    p2.sortWith(LineNumberComparator())
                }
                listKey.addAll(p2)
                if (p3.size > 1) {
                    p3.sortWith(LineChineseNameComparator())
                }
                listKey.addAll(p3)
                val array: Array<String> = listKey.toTypedArray()
                if (chooseDistance == 2) {
                    it.findViewById<LinearLayout>(R.id.ll_rail_way).visibility = View.VISIBLE
                    it.findViewById<RecyclerView>(R.id.rv_distance).visibility = View.GONE
                } else {
                    it.findViewById<LinearLayout>(R.id.ll_rail_way).visibility = View.GONE
                    it.findViewById<RecyclerView>(R.id.rv_distance).visibility = View.VISIBLE
                }
                // With no lines loaded, the line and station lists get no adapters. An empty
                // checkLine defaults to the first sorted key.
                if (array.isNotEmpty()) {
                    if (checkLine.isEmpty()) {
                        checkLine = array[0]
                    }

                    val indexAdapter = IndexSimpleAdapter(array, mContext!!, checkLine)
                    indexAdapter.setOnItemClickListner(IndexItemClickListener(this@ActivityListActivity))
                    // stationMap[checkLine]!! requires checkLine to be a key of the current map.
                    // The station adapter is created once, with checkAddr passed only at that
                    // time; afterwards its backing list is refilled and the adapter notified.
                    if (mStationListAdapter == null) {
                        mStationListData.clear()
                        mStationListData.addAll(stationMap[checkLine]!!)
                        mStationListAdapter = StationDataSimpleAdapter(mStationListData, mContext!!, checkAddr)
                    } else {
                        mStationListData.clear()
                        mStationListData.addAll(stationMap[checkLine]!!)
                        mStationListAdapter?.notifyDataSetChanged()
                    }
                    // The station click listener is set again on every open so that it gets this
                    // popup's helper.
                    mStationListAdapter?.setOnItemClickListner(StationItemClickListener(this@ActivityListActivity, helper))
                    it.findViewById<RecyclerView>(R.id.rv_index).adapter = indexAdapter
                    it.findViewById<RecyclerView>(R.id.rv_data).adapter = mStationListAdapter
                }
                distanceAdapter.setOnItemClickListner(DistanceItemClickListener(this@ActivityListActivity, helper))
                it.findViewById<RecyclerView>(R.id.rv_distance).adapter = distanceAdapter
                it.findViewById<RadioGroup>(R.id.rg_location).onCheckedChange(LocationCheckedListener(it))
                it.findViewById<View>(R.id.click_dismiss_location).onClick(RangePopDismissClick(ref(helper)))
            }

            override fun cancel() {

            }

            override fun confirm(it: View) {

            }
        })
        helper.setShowStatus(PopWindowHelper.ShowStatus.ShowAsDrop, ll_head)
        helper.createPop(this, R.layout.pop_recommend_location)
        iv_distance.imageResource = R.mipmap.icon_triangle_orange
        helper.setDissmissListner(object : PopWindowHelper.DismiisListener {
            override fun dismiss() {
                iv_distance.imageResource = R.mipmap.icon_triangle
            }
        })
    }


    /**
     * Builds one getRangeActivity query from all filter fields in one of two modes: the narrow
     * mode uses page/pageSize and the station districts, and the wide mode (requestAllTag) uses
     * allPage/allPageSize, drops both districts and passes mCity in its own slot.
     */
    fun requestList() {
        val payType = arrayListOf<String>()
        // A pay-type box whose text is "类别" is not sent; the filter popup allows at most one pay
        // type.
        if (mLastCheckBoxPayType != null && mLastCheckBoxPayType?.text != "类别") {
            payType.add(mLastCheckBoxPayType?.text.toString())
        }
        var realLat: Double = 0.0
        var realLng: Double = 0.0
        var myDistrict = ""
        var startDistrict = ""
        if (chooseDistance == 2) {
            realLat = checkAddr.lat
            realLng = checkAddr.lng
            myDistrict = checkAddr.areaName
            startDistrict = checkAddr.adname
        } else {
            realLat = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038").toDouble()
            realLng = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658").toDouble()
        }
        // The query uses slashes (yyyy/MM/dd HH:mm) while the popups show dashes; a bound is sent
        // empty unless the time filter was confirmed and that bound was picked.
        val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm")
        var time: String = ""
        var time2: String = ""
        if (mIsTimeActive) {
            if (mLeftTimeChoosing) {
                time = formatter.format(mStartTime.time)
            }
            if (mRightTimeChoosing) {
                time2 = formatter.format(mEndTime.time)
            }
        }
        // A first page always restarts in the narrow mode with the wide pager reset to 1.
        if (page == 1) {
            requestAllTag = false
            allPage = 1
        }
        // checkDistance divided by 1000: 500 gives 0.5, sent as "0.5" with no city; 10000000 gives
        // 10000.0, not below 100, so no distance is sent and mCity goes in the city slot unless it
        // is "全国".
        val real_distance: Float = checkDistance.toFloat() / 1000
        HttpHelper.getInstance().getRangeActivity(
                mCategory,
                realLng,
                realLat,
                    if (real_distance < 100) real_distance.toString() else "",
                if (title == "类别") "" else title,
                arrayRole,
                null,
                null,
                payType,
                if (real_distance < 100 || mCity == "全国") "" else mCity,
                if (requestAllTag) "" else startDistrict,
                "",
                if (requestAllTag) "" else myDistrict,
                time,
                time2,
                if (requestAllTag) mCity else "",
                mRangeLeft,
                mRangeRight,
                mLastOrderTextView?.text?.toString() ?: "时间优先",
                if (requestAllTag) allPage else page,
                if (requestAllTag) allPageSize else pageSize,
                object : MyBaseHttpRequestCallback<ActivityListResponse>() {
                    // page == 1 marks a fresh query, so old results are cleared; during the
                    // chained wide request page is already 2, so the narrow results stay.
                    override fun onLogicSuccess(t: ActivityListResponse?) {
                        super.onLogicSuccess(t)
                        if (page == 1) {
                            mData?.clear()
                            mAllData?.clear()
                        }
                        t?.data?.apply {
                            mData?.addAll(this)
                            mAdapter?.notifyDataSetChanged()
                            // A short narrow batch switches to the wide mode and chains one
                            // request. Example: page 1 returns 4 of 10, so page becomes 2,
                            // requestAllTag becomes true and allPage 1 is requested and appended
                            // after the 4; because page is no longer 1, requestList keeps the wide
                            // mode and the response does not clear the list. Wide-mode batches
                            // never chain further.
                            if (!requestAllTag && this.size < pageSize) {
                                page++
                                requestAllTag = true
                                requestList()
                            }
                        }
                        // In station mode the adapter gets focus type 1 together with the
                        // coordinates used for this query.
                        if (chooseDistance == 2) {
                            mAdapter?.setFocusType(1, realLng, realLat)
                        }
                        // The empty view shows whenever mData is empty after the response,
                        // including when the response carries no data.
                        var view = findViewById<LinearLayout>(R.id.empty)
                        view?.visibility = if (mData.isNullOrEmpty()) View.VISIBLE else View.GONE
                    }

                    // Ends both the load-more and refresh indicators after a 1000 ms delay,
                    // whatever the outcome; the safe calls skip this when the view is no longer
                    // found.
                    override fun onFinish() {
                        super.onFinish()
                        findViewById<SmartRefreshLayout>(R.id.srf_recommend)?.finishLoadMore(1000)
                        findViewById<SmartRefreshLayout>(R.id.srf_recommend)?.finishRefresh(1000)
                    }

                })
    }


}
