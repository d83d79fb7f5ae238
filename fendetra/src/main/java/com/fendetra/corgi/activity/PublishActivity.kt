/*
 * Collects the settings for a new or edited activity (type, date and time, place, head count,
 * payment type and budget), checks them and passes them on to PublishFinishActivity. Type, payment
 * type and place come back from other screens through onActivityResult. Date, time and head count
 * are picked in popups built with PopWindowHelper. The date popup draws a month grid, one inflated
 * row per week, and writes each tapped day straight into mChooseCalendar; confirming it opens the
 * time popup, and cancelling that popup reopens the date popup. nextStep reads the shared fields
 * these steps filled and stops at the first one still unset.
 */
package com.fendetra.corgi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.event.PublishSuccessEvent
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.zyyoona7.wheel.WheelView

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_publish.*

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

class PublishActivity : BaseActivity() {
    /**
     * Set only when the screen is opened with an "item" extra. Its values prefill the form, and
     * nextStep forwards it under "oldAc".
     */
    var mActivityDetail: ActivityBean? = null
    /**
     * Day cell currently drawn as selected in the date grid. Its colours are reset before a new
     * cell is highlighted, so only one cell looks chosen at a time.
     */
    var mLastView: TextView? = null
    /**
     * Zero means no head count has been picked. nextStep rejects anything below 2, and the popup
     * offers only 2 to 20.
     */
    var memberNums = 0
    /**
     * Request codes that tell onActivityResult which of the three picker screens is answering.
     */
    val REQUEST_CODE_FOR_ACTIVITY_TYPE = 20001
    val REQUEST_CODE_FOR_SUM_TYPE = 20002
    val REQUEST_CODE_FOR_POSITION = 20003
    /**
     * Stays empty until a type is picked or prefilled, and nextStep treats empty as missing.
     */
    var chooseType: String = ""
    /**
     * Starts on a payment type that keeps the budget field enabled. The two types checked in
     * onCreate and onActivityResult lock the budget at 0 instead.
     */
    var chooseSumType = "AA制"
    /**
     * Raw wheel values stored as strings with no zero padding. Empty means no time has been
     * confirmed; padding is added wherever they are formatted.
     */
    var mHour = ""
    var mMinute = ""
    /**
     * Shared date state. showDate creates it when null, month navigation and day taps replace it,
     * showTime's confirm reads it for the label, and nextStep reads it for the submitted time.
     * Only its date part is used; the time of day comes from mHour and mMinute.
     */
    var mChooseCalendar: Calendar? = null

    /**
     * Place data, all of it filled from the position screen's result. An edited item prefills only
     * mCity, lat, lng and addrDetail.
     */
    var mProvince = ""
    var mCity = ""
    var mTitle = ""
    /**
     * nextStep treats 0.0 in either coordinate as no place chosen.
     */
    var lat: Double = .0
    var lng: Double = .0
    var isArea = false
    var adName = ""
    var addrDetail = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish)
        // The back action closes the screen without keeping anything.
        title_bar.setLeftClickListener {
            finish()
        }
        if (intent.getSerializableExtra("item") != null) {
            mActivityDetail = intent.getSerializableExtra("item") as ActivityBean
        }
        // Prefills the form from the edited item. Each !! throws if that field is null, so an item
        // passed here must carry type, coordinates, head count, payment type, city and address.
        // Date and time are not prefilled, so nextStep still asks for them.
        mActivityDetail?.apply {
            chooseType = activityType!!
            tv_activity_type.text = chooseType
            this@PublishActivity.lat = this@apply.lat!!
            this@PublishActivity.lng = this@apply.lng!!
            memberNums = peopleCount!!
            tv_number.text = "$memberNums"
            et_budget.setText("$budget")
            chooseSumType = payType!!
            tv_sum_type.text = chooseSumType
            // Same rule as in onActivityResult. These two payment types set the budget to 0 and
            // disable the field, which also makes nextStep skip the empty-budget check.
            if (chooseSumType == "无需费用" || chooseSumType == "发起人请客") {
                et_budget.setText("0")
                et_budget.isEnabled = false
            } else {
                et_budget.isEnabled = true
            }
            mCity = this@apply.city!!
            title = address
            tv_choose_pos.text = title
            addrDetail = address!!
        }

        // The title bar's text action is the only path into nextStep.
        title_bar.addAction(object : TitleBar.Action {
            override fun getText(): String {
                return "下一步"
            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun performAction(view: View?) {
                nextStep()
            }
        })
        fl_activity_type.onClick {
            // The current choice is sent as "key", and the picker returns the new choice under
            // "key" (see onActivityResult).
            startActivityForResult<ActivityTypeActivity>(REQUEST_CODE_FOR_ACTIVITY_TYPE, "key" to chooseType)
        }

        fl_time.onClick {
            showDate()
        }

        fl_activity_members.onClick {
            showMembers()
        }

        fl_activity_sum_type.onClick {
            startActivityForResult<SumTypeActivity>(REQUEST_CODE_FOR_SUM_TYPE, "key" to chooseSumType)
        }

        fl_position.onClick {
            // No current place is sent. The result carries the full set of place extras.
            startActivityForResult<PositionActivity>(REQUEST_CODE_FOR_POSITION)
        }

        // Closes this screen when a PublishSuccessEvent is posted. registerInBus files the
        // subscription under this activity in the bus.
        Bus.observe<PublishSuccessEvent>()
                .subscribe { finish() }
                .registerInBus(this)
    }

    /**
     * Checks the form in a fixed order, shows a toast for only the first missing item, then starts
     * PublishFinishActivity with every field as an extra. The budget is sent as raw text.
     */
    private fun nextStep() {
        // Time is checked first. mHour and mMinute stay empty until the time popup is confirmed,
        // even if a day was tapped.
        if (mChooseCalendar == null || mHour.isEmpty() || mMinute.isEmpty()) {
            ToastUtil.showToast(mContext, "请选择时间")
            return
        }
        // Builds "yyyy/MM/dd HH:mm" from the chosen date plus mHour and mMinute. Calendar months
        // are 0-based, hence the +1. For example, MONTH 2, day 7, mHour "9" and mMinute "5" give
        // ".../03/07 09:05".
        var time = "${mChooseCalendar!!.get(Calendar.YEAR)}/"
        val month = mChooseCalendar!!.get(Calendar.MONTH) + 1
        val day = mChooseCalendar!!.get(Calendar.DAY_OF_MONTH)
        time += (if (month < 10) "0${month}/" else "$month/") +
                (if (day < 10) "0$day" else day) +
                (if (mHour.length < 2) " 0$mHour:" else " $mHour:") +
                (if (mMinute.length < 2) "0$mMinute" else mMinute)
        if (chooseType.isEmpty()) {
            ToastUtil.showToast(mContext, "请选择活动类型")
            return
        }
        if (lat == 0.0 || lng == 0.0) {
            ToastUtil.showToast(mContext, "请选择地点")
            return
        }
        if (memberNums < 2) {
            ToastUtil.showToast(mContext, "请选择活动人数")
            return
        }
        // A disabled budget field already holds "0", so only an enabled, empty field is rejected.
        if (et_budget.isEnabled && et_budget.text.toString().isEmpty()) {
            ToastUtil.showToast(mContext, "请填写预计人均")
            return
        }
        // Exactly one of two extras is added: "oldAc" with the edited item when there is one,
        // otherwise "tag" set to -1.
        val item = mActivityDetail?.run { "oldAc" to this@run } ?: ("tag" to -1)
        startActivity<PublishFinishActivity>(
                "lat" to lat,
                "lng" to lng,
                "province" to mProvince,
                "city" to mCity,
                "district" to adName,
                "title" to mTitle,
                "isArea" to isArea,
                "addrDetail" to addrDetail,
                "activityType" to chooseType,
                "signUpTime" to time,
                "peopleCount" to memberNums,
                "payType" to chooseSumType,
                "budget" to et_budget.text.toString(),
                "notify" to sb_notify.isChecked,
                item
        )
    }

    /**
     * Fills one grid cell for the given day and wires its tap. The cell is highlighted when the
     * day matches mChooseCalendar's date, so mChooseCalendar must be set before the grid is built.
     * The selectable range runs from today to 180 days ahead, both ends measured to 23:59:59;
     * cells outside it are greyed and made unclickable.
     */
    fun generateDay(day: Calendar, tv: TextView) {
        tv.text = day.get(Calendar.DAY_OF_MONTH).toString()
        val maxDate: Calendar = Calendar.getInstance()
        maxDate.add(Calendar.DAY_OF_MONTH, 180)
        maxDate.set(Calendar.HOUR_OF_DAY, 23)
        maxDate.set(Calendar.MINUTE, 59)
        maxDate.set(Calendar.SECOND, 59)
        val calendar = mChooseCalendar!!
        if (calendar.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == day.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH)
                && day.before(maxDate)) {
            tv.backgroundDrawable = resources.getDrawable(R.drawable.bg_btn_choose)
            tv.textColor = resources.getColor(R.color.white)
            mLastView = tv
        }
        // A tap stores this day's own Calendar in mChooseCalendar and moves the highlight from
        // mLastView to this cell. Nothing is handed on until the popup's confirm.
        tv.onClick {
            mChooseCalendar = day
            mLastView?.background = null
            mLastView?.textColor = resources.getColor(R.color.black_33)
            tv.backgroundDrawable = resources.getDrawable(R.drawable.bg_btn_choose)
            tv.textColor = resources.getColor(R.color.white)
            mLastView = tv
        }
        // minDate is yesterday at 23:59:59, so only days before today fall below it. The day
        // Calendars carry the current time of day, so today stays selectable.
        val minDate = Calendar.getInstance()
        minDate.add(Calendar.DAY_OF_MONTH, -1)
        minDate.set(Calendar.HOUR_OF_DAY, 23)
        minDate.set(Calendar.MINUTE, 59)
        minDate.set(Calendar.SECOND, 59)
        // Must run after tv.onClick, because setting a click listener makes a view clickable again
        // and would undo an earlier isClickable = false.
        if (day.before(minDate)) {
            tv.isClickable = false
            tv.setTextColor(resources.getColor(R.color.black_99))
        }
        if (day.after(maxDate)) {
            tv.isClickable = false
            tv.setTextColor(resources.getColor(R.color.black_99))
        }
    }

    /**
     * Builds one inflated row per calendar week of the given month. Each day goes into the column
     * tv_1..tv_7 that matches its DAY_OF_WEEK (1 is Sunday, 7 is Saturday). Slots without a day
     * keep the row layout's defaults.
     */
    fun createDateList(calendarBefore: Calendar): ArrayList<View> {
        // The clone is needed because getDayMonthFirstWeek moves its argument to the 1st of the
        // month. Without it, mChooseCalendar would lose the chosen day.
        val calendar = calendarBefore.clone() as Calendar
        val result = ArrayList<View>()
        val daysOfMonth = getDaysOfMonth(calendar)
        val dayMonthFirstWeek = getDayMonthFirstWeek(calendar)
        val dayListOfMonth = getDayListOfMonth(calendar)
        var dayIterator = 0
        var weekIterator = dayMonthFirstWeek
        // Row count example: 30 days starting on a Wednesday (DAY_OF_WEEK 4) gives (30 + 4 - 1) /
        // 7 + 1 = 5 rows. These are Wednesday to Saturday, three full weeks, then the last five
        // days.
        repeat((daysOfMonth + dayMonthFirstWeek - 1) / 7 + 1) {
            val weekDateView = LayoutInflater.from(mContext).inflate(R.layout.pop_item_week_date_calendar, null)
            // weekIterator only counts the free columns left in this row, so the first row stops
            // at Saturday. The column each day lands in comes from the day itself.
            while (weekIterator <= 7) {
                if (dayIterator >= dayListOfMonth.size) {
                    break
                }
                val day = dayListOfMonth[dayIterator]
                when (getDayMonthWeek(day)) {
                    1 -> {
                        val dTv = weekDateView.findViewById<TextView>(R.id.tv_1)
                        generateDay(day, dTv)
                    }
                    2 -> {
                        val dTv = weekDateView.findViewById<TextView>(R.id.tv_2)
                        generateDay(day, dTv)
                    }
                    3 -> {
                        val dTv = weekDateView.findViewById<TextView>(R.id.tv_3)
                        generateDay(day, dTv)
                    }
                    4 -> {
                        val dTv = weekDateView.findViewById<TextView>(R.id.tv_4)
                        generateDay(day, dTv)
                    }
                    5 -> {
                        val dTv = weekDateView.findViewById<TextView>(R.id.tv_5)
                        generateDay(day, dTv)
                    }
                    6 -> {
                        val dTv = weekDateView.findViewById<TextView>(R.id.tv_6)
                        generateDay(day, dTv)
                    }
                    7 -> {
                        val dTv = weekDateView.findViewById<TextView>(R.id.tv_7)
                        generateDay(day, dTv)
                    }
                    else -> {
                    }
                }
                ++dayIterator
                ++weekIterator
            }
            result.add(weekDateView)
            // Every later row starts counting at column 1 (Sunday).
            weekIterator = 1
        }
        return result
    }

    /**
     * 取得当月天数
     */
    fun getDaysOfMonth(aCalendar: Calendar): Int {
        return aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * 取得当月每一天的日期列表
     */
    fun getDayListOfMonth(aCalendar: Calendar): List<Calendar> {
        val result: MutableList<Calendar> = ArrayList()
        val year = aCalendar[Calendar.YEAR]
        val month = aCalendar[Calendar.MONTH]
        val daySize = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (dayIterator in 1..daySize) {
            // Each day is a new Calendar taken from now and then set to the year, month and day,
            // so it keeps the current time of day. generateDay's range checks rely on that.
            val calendar = Calendar.getInstance()
            calendar[year, month] = dayIterator
            result.add(calendar)
        }
        return result
    }

    /**
     * 取得当月第一天是星期几
     */
    fun getDayMonthFirstWeek(cld: Calendar): Int {
        // Mutates the caller's Calendar to day 1, so pass a copy, as createDateList does.
        cld[Calendar.DATE] = 1
        return cld[Calendar.DAY_OF_WEEK]
    }

    /**
     * 取得月中的某个日子的星期几数字
     */
    fun getDayMonthWeek(cld: Calendar): Int {
        return cld[Calendar.DAY_OF_WEEK]
    }

    /**
     * 选择日期
     */
    fun showDate() {
        // Opens the month-grid popup. The back button is hidden when the whole previous month, up
        // to its last second, is already past. The forward button is hidden when the next month's
        // last day lies beyond now plus 180 days.
        val mPopHelper = PopWindowHelper()
        mPopHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it1: View) {
                // The first opening defaults to today, which then shows as selected.
                if (mChooseCalendar == null) {
                    mChooseCalendar = Calendar.getInstance()
                }
                it1.findViewById<TextView>(R.id.tv_month).text = "${mChooseCalendar?.get(Calendar.YEAR)} ${mChooseCalendar?.get(Calendar.MONTH)!! + 1}月"
                val dateList = createDateList(mChooseCalendar!!)
                it1.findViewById<LinearLayout>(R.id.ll_date_container).removeAllViews()
                dateList.forEach {
                    it1.findViewById<LinearLayout>(R.id.ll_date_container).addView(it)
                }

                val calendarNow = Calendar.getInstance()
                // The previous month's last day at 23:59:59. If even that is before now, no day of
                // that month can be picked.
                val minusCalendar = (mChooseCalendar!!.clone() as Calendar).apply {
                    add(Calendar.MONTH, -1)
                    set(Calendar.DAY_OF_MONTH, getDaysOfMonth(this))
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                }
                if (minusCalendar.before(calendarNow)) {
                    it1.findViewById<FrameLayout>(R.id.fl_month_minus).visibility = View.INVISIBLE
                }
                // The next month's last day. If it ends, say, 190 days from now, it lies past the
                // 180-day limit and forward is hidden, even though that month's first days would
                // still be selectable.
                val plusCalendar = (mChooseCalendar!!.clone() as Calendar).apply {
                    add(Calendar.MONTH, 1)
                    set(Calendar.DAY_OF_MONTH, getDaysOfMonth(this))
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                }
                val maxCalendar = Calendar.getInstance().apply {
                    add(Calendar.DAY_OF_MONTH, 180)
                }
                if (plusCalendar.after(maxCalendar)) {
                    it1.findViewById<FrameLayout>(R.id.fl_month_plus).visibility = View.INVISIBLE
                }

                // Going back sets mChooseCalendar to the previous month's last day at 23:59:59, so
                // that day is highlighted as the selection in the redrawn grid. The guard compares
                // against calendarNow, taken when the popup was built.
                it1.findViewById<FrameLayout>(R.id.fl_month_minus).onClick {
                    val calendar = (mChooseCalendar!!.clone() as Calendar).apply {
                        add(Calendar.MONTH, -1)
                        set(Calendar.DAY_OF_MONTH, getDaysOfMonth(this))
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                    }
                    if (calendar.before(calendarNow)) {
                        return@onClick
                    }
                    it1.findViewById<TextView>(R.id.tv_month).text = "${calendar[Calendar.YEAR]} ${calendar[Calendar.MONTH] + 1}月"
                    mChooseCalendar = calendar
                    val dateList = createDateList(calendar)
                    it1.findViewById<LinearLayout>(R.id.ll_date_container).removeAllViews()
                    dateList.forEach {
                        it1.findViewById<LinearLayout>(R.id.ll_date_container).addView(it)
                    }
                    // After moving back, the back button may need hiding and the forward button
                    // may need showing. Each check only moves visibility in that one direction.
                    val minusCalendar: Calendar = (calendar.clone() as Calendar).apply {
                        add(Calendar.MONTH, -1)
                        set(Calendar.DAY_OF_MONTH, getDaysOfMonth(this))
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                    }
                    if (minusCalendar.before(calendarNow)) {
                        it1.findViewById<FrameLayout>(R.id.fl_month_minus).visibility = View.INVISIBLE
                    }
                    // Last day of the month now shown: add a month, go to its 1st, then step back
                    // one day. For example, from the 14th of a 30-day month this lands on the
                    // 30th.
                    val plusCalendar: Calendar = (calendar.clone() as Calendar).apply {
                        add(Calendar.MONTH, 1)
                        set(Calendar.DAY_OF_MONTH, 1)
                        add(Calendar.DAY_OF_MONTH, -1)
                    }
                    val maxCalendar = Calendar.getInstance().apply {
                        add(Calendar.DAY_OF_MONTH, 180)
                    }
                    if (plusCalendar.before(maxCalendar)) {
                        it1.findViewById<FrameLayout>(R.id.fl_month_plus).visibility = View.VISIBLE
                    }
                }
                // Forward needs no range check of its own, because the button is INVISIBLE when
                // out of range and invisible views get no clicks. Adding a month keeps the day of
                // month, clamped to the new month's length (the 31st becomes the 30th in a 30-day
                // month). That day is highlighted if it falls inside the 180-day window.
                it1.findViewById<FrameLayout>(R.id.fl_month_plus).onClick {

                    val calendar = (mChooseCalendar!!.clone() as Calendar).apply {
                        add(Calendar.MONTH, 1)
                    }
                    it1.findViewById<TextView>(R.id.tv_month).text = "${calendar[Calendar.YEAR]} ${calendar[Calendar.MONTH] + 1}月"
                    mChooseCalendar = calendar
                    val dateList = createDateList(calendar)
                    it1.findViewById<LinearLayout>(R.id.ll_date_container).removeAllViews()
                    dateList.forEach {
                        it1.findViewById<LinearLayout>(R.id.ll_date_container).addView(it)
                    }
                    val minusCalendar: Calendar = (calendar.clone() as Calendar).apply {
                        add(Calendar.MONTH, -1)
                        set(Calendar.DAY_OF_MONTH, getDaysOfMonth(this))
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                    }
                    // Moving forward can only make the back button available again.
                    if (!minusCalendar.before(calendarNow)) {
                        it1.findViewById<FrameLayout>(R.id.fl_month_minus).visibility = View.VISIBLE
                    }
                    val plusCalendar: Calendar = (calendar.clone() as Calendar).apply {
                        add(Calendar.MONTH, 1)
                        set(Calendar.DAY_OF_MONTH, 1)
                        add(Calendar.DAY_OF_MONTH, -1)
                    }
                    val maxCalendar = Calendar.getInstance().apply {
                        add(Calendar.DAY_OF_MONTH, 180)
                    }
                    if (plusCalendar.after(maxCalendar)) {
                        it1.findViewById<FrameLayout>(R.id.fl_month_plus).visibility = View.INVISIBLE
                    }
                }
            }

            // Hands the chosen date to the time popup as strings, with the month already 1-based.
            // showTime compares these strings with today's unpadded fields, such as "3" and "7".
            override fun confirm(it1: View) {
                showTime("${mChooseCalendar?.get(Calendar.YEAR)}", "${mChooseCalendar?.get(Calendar.MONTH)!! + 1}", "${mChooseCalendar?.get(Calendar.DAY_OF_MONTH)}")
            }

            override fun cancel() {}
        })
        mPopHelper.createPop(this, R.layout.pop_date_calendar)
        hideKeyboard(et_budget)
    }

    /**
     * Second step of date picking: hours and minutes on two wheels, with minutes in steps of 5.
     * When the date passed in is today, times already past are left out.
     */
    fun showTime(year: String, month: String, day: String) {
        val mPopHelper = PopWindowHelper()
        mPopHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it1: View) {
                var startHour = 0
                var startMinute = 0
                val instance = Calendar.getInstance()
                val hourList: MutableList<Int> = ArrayList()
                val minuteList: MutableList<Int> = ArrayList()
                if (year == "${instance[Calendar.YEAR]}" && month == "${instance[Calendar.MONTH] + 1}" && day == "${instance[Calendar.DAY_OF_MONTH]}") {
                    // 今天只能从当前时间之后的下一个5分钟整点开始选
                    val minute = instance.get(Calendar.MINUTE)
                    // Finds the first 5-minute mark strictly after now: minute 42 gives 45, and
                    // minute 45 gives 50. At minute 56 the loop reaches 60, so the clock is moved
                    // 4 minutes ahead to the top of the next hour, giving hour + 1 and minute 0.
                    startMinute = minute + 1
                    while (startMinute % 5 != 0) {
                        startMinute++
                    }
                    if (startMinute == 60) {
                        instance.add(Calendar.MINUTE, 60 - minute)
                        startMinute = instance.get(Calendar.MINUTE)
                    }
                    startHour = instance.get(Calendar.HOUR_OF_DAY)
                }
                it1.findViewById<WheelView<Int>>(R.id.wv_hour).setTextSize(resources.getDimension(R.dimen.sp_15), false)
                it1.findViewById<WheelView<Int>>(R.id.wv_minute).setTextSize(resources.getDimension(R.dimen.sp_15), false)
                // Hours run from startHour to 23, and minutes from startMinute to 55 in steps of
                // 5.
                for (i in startHour..23) {
                    hourList.add(i)
                }
                var i = startMinute
                while (i <= 59) {
                    minuteList.add(i)
                    i += 5
                }
                it1.findViewById<WheelView<Int>>(R.id.wv_hour).setData(hourList)
                it1.findViewById<WheelView<Int>>(R.id.wv_minute).setData(minuteList)
                // Changing the hour rebuilds the minute wheel. It offers all of 0..55, unless the
                // date is today and the selected hour is the current one; then it starts at the
                // next 5-minute mark, as in initView.
                it1.findViewById<WheelView<Int>>(R.id.wv_hour).setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
                    override fun onWheelScrollStateChanged(state: Int) {}
                    override fun onWheelSelected(position: Int) {
                        minuteList.clear()
                        // Takes a fresh clock reading each time, so the limit follows when the
                        // hour is picked, not when the popup opened.
                        val instance = Calendar.getInstance()
                        if (hourList[position] != instance[Calendar.HOUR_OF_DAY] || year != "${instance[Calendar.YEAR]}" || month != "${instance[Calendar.MONTH] + 1}" || day != "${instance[Calendar.DAY_OF_MONTH]}") {
                            for (i in 0..59 step 5) {
                                minuteList.add(i)
                            }
                        } else {
                            startMinute = instance.get(Calendar.MINUTE)
                            startMinute++
                            while (startMinute % 5 != 0) {
                                startMinute++
                            }
                            if (startMinute == 60) {
                                instance.add(Calendar.MINUTE, startMinute - instance.get(Calendar.MINUTE))
                            }

                            startHour = instance.get(Calendar.HOUR_OF_DAY)

                            for (i in startMinute..59 step 5) {
                                minuteList.add(i)
                            }
                        }
                        it1.findViewById<WheelView<Int>>(R.id.wv_minute).setData(minuteList)
                    }

                    override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}
                    override fun onWheelScroll(scrollOffsetY: Int) {

                    }
                })
                // These are display formats only. The wheels still hold plain Ints, which confirm
                // reads.
                it1.findViewById<WheelView<Int>>(R.id.wv_hour).setIntegerNeedFormat("%d时")
                it1.findViewById<WheelView<Int>>(R.id.wv_minute).setIntegerNeedFormat("%d分")
            }

            override fun confirm(it1: View) {
                // Stores the wheel values as unpadded strings; nextStep pads them.
                mHour = it1.findViewById<WheelView<Int>>(R.id.wv_hour).selectedItemData.toString()
                mMinute = it1.findViewById<WheelView<Int>>(R.id.wv_minute).selectedItemData.toString()
                mHour
                // Zero-pads for display: hour 9, minute 5 become " 09:05". The label puts the
                // year, month and day from mChooseCalendar in front of it.
                var time: String = "" + (if (mHour.length < 2) " 0${mHour}:" else " $mHour:") + (if (mMinute.length < 2) "0$mMinute" else mMinute)
                findViewById<TextView>(R.id.tv_time).text = "${mChooseCalendar?.get(Calendar.YEAR)}年${mChooseCalendar?.get(Calendar.MONTH)!! + 1}月${mChooseCalendar?.get(Calendar.DAY_OF_MONTH)}日$time"
                findViewById<TextView>(R.id.tv_time).textColor = resources.getColor(R.color.black_33)
            }

            // Cancelling the time step goes back to the date popup instead of closing.
            // mChooseCalendar keeps whatever day was last tapped.
            override fun cancel() {
                showDate()
            }
        })
        mPopHelper.createPop(this, R.layout.pop_date_time)
        hideKeyboard(et_budget)
    }

    /**
     * 选择成员数
     */
    fun showMembers() {
        // Head count picker offering 2 to 20. Confirm stores the value in memberNums and shows it.
        val mPopHelper = PopWindowHelper()
        mPopHelper.setActionListener(object : PopWindowHelper.ActionListener {
            override fun initView(it1: View) {
                val list: MutableList<Int> = ArrayList()
                it1.findViewById<WheelView<Int>>(R.id.wv_single).setTextSize(resources.getDimension(R.dimen.sp_15), false)
                for (i in 2..20) {
                    list.add(i)
                }
                it1.findViewById<WheelView<Int>>(R.id.wv_single).setData(list)
            }

            override fun confirm(it1: View) {
                memberNums = it1.findViewById<WheelView<Int>>(R.id.wv_single).selectedItemData as Int
                findViewById<TextView>(R.id.tv_number).text = "$memberNums"
                findViewById<TextView>(R.id.tv_number).textColor = resources.getColor(R.color.black_33)
            }

            override fun cancel() {}
        })
        mPopHelper.createPop(this, R.layout.pop_date_singel)
        hideKeyboard(et_budget)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers, or results without data, leave the form unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_FOR_ACTIVITY_TYPE) {
                findViewById<TextView>(R.id.tv_activity_type).text = data.getStringExtra("key")
                chooseType = data.getStringExtra("key")
                findViewById<TextView>(R.id.tv_activity_type).textColor = resources.getColor(R.color.black_33)
            } else if (requestCode == REQUEST_CODE_FOR_SUM_TYPE) {
                findViewById<TextView>(R.id.tv_sum_type).text = data.getStringExtra("key")
                chooseSumType = data.getStringExtra("key")
                // Same budget rule as in onCreate.
                if (chooseSumType == "无需费用" || chooseSumType == "发起人请客") {
                    et_budget.setText("0")
                    et_budget.isEnabled = false
                } else {
                    et_budget.isEnabled = true
                }
                findViewById<TextView>(R.id.tv_sum_type).textColor = resources.getColor(R.color.black_33)
            } else if (requestCode == REQUEST_CODE_FOR_POSITION) {
                // Place extras from the position screen. "title" fills both mTitle and addrDetail.
                // A missing lat or lng becomes 0.0, which nextStep then rejects.
                mProvince = data.getStringExtra("province")
                mCity = data.getStringExtra("city")
                mTitle = data.getStringExtra("title")
                lat = data.getDoubleExtra("lat", 0.0)
                lng = data.getDoubleExtra("lng", 0.0)
                isArea = data.getBooleanExtra("isArea", false)
                addrDetail = data.getStringExtra("title")
                adName = data.getStringExtra("adName")
                findViewById<TextView>(R.id.tv_choose_pos).text = mTitle
                findViewById<TextView>(R.id.tv_choose_pos).textColor = resources.getColor(R.color.black_33)
            }
        }
    }

}
