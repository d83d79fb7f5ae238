/*
 * Edits an activity passed in the "item" extra and posts the update. onCreate fills the form from
 * the ActivityBean. The type, pay type, position and text/pictures are changed in child activities
 * whose results come back through onActivityResult. The sign-up day, time and member count are
 * changed in popups (showDate then showTime, and showMembers). Every route writes into shared
 * fields: chooseType, chooseSumType, mChooseCalendar, mHour, mMinute, memberNums, lat, lng and
 * mPics. The finish button opens a confirm dialog, then requestSignUpPeople fetches approved
 * sign-ups, and publish validates the fields, posts them and messages each fetched user over chat.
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.UserListResponse
import com.fendetra.commonmodule.event.PublishSuccessEvent
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.ActivitySingleResponse
import com.fendetra.corgi.dialog.CustomDialog
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.pop.PopWindowHelper
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.suke.widget.SwitchButton
import com.zyyoona7.wheel.WheelView
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_publish_update.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

class PublishUpdateActivity : BaseActivity() {

    /**
     * The request codes tell onActivityResult which child activity answered, so they only need to
     * be distinct from each other.
     */
    val REQUEST_CODE_FOR_ACTIVITY_TYPE = 20001
    val REQUEST_CODE_FOR_SUM_TYPE = 20002
    val REQUEST_CODE_FOR_POSITION = 20003
    val REQUEST_CODE_FOR_ACTIVITY_PUBLISH = 20004

    /**
     * An empty chooseType means no type is chosen, and publish refuses it. onCreate overwrites it
     * with the bean's activityType.
     */
    var chooseType = ""
    /**
     * The two pay types compared in onCreate and onActivityResult force the budget to "0" and lock
     * the input. Any other value leaves the budget editable and required.
     */
    var chooseSumType = "AA制"
    /**
     * publish rejects any value below 2. The member picker only offers 2 to 20.
     */
    var memberNums = 0
    /**
     * The hour and minute are stored without zero padding (for example "9" and "5"). showTime and
     * publish pad them when they build text.
     */
    var mHour = ""
    var mMinute = ""
    /**
     * Only the year, month and day of this calendar are used. The time of day lives in mHour and
     * mMinute. Month navigation in showDate and taps on day cells both replace it.
     */
    var mChooseCalendar: Calendar? = null

    /**
     * Holds the day cell that is currently highlighted, so the next tap can restore that cell's
     * colours.
     */
    var mLastView: TextView? = null
    /**
     * Holds the picture URLs sent with the update. It starts as the bean's URLs and is replaced by
     * the edit screen's "pics" result.
     */
    var mPics: Array<String>? = null

    /**
     * A value of 0.0 in either coordinate is treated by publish as "no location chosen".
     */
    var lat = 0.0
    var lng = 0.0
    /**
     * mProvince and mTitle stay empty unless a new position is picked, so an unchanged location is
     * posted with an empty province.
     */
    var mProvince = ""
    var mCity = ""
    var mTitle = ""
    var isArea: Boolean = false
    var addrDetail: String = ""
    var adName: String = ""

    /**
     * Assigned in onCreate before anything reads it. If the extra is missing, onCreate finishes
     * and returns before the other listeners are set up.
     */
    lateinit var mActivityDetail: ActivityBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_publish_update)

        title_bar.setLeftClickListener { finish() }

        // The extra must be a Serializable ActivityBean, otherwise the cast below throws.
        val data = intent.getSerializableExtra("item")
        if (data == null) {
            ToastUtil.showToast(mContext, "数据不全")
            finish()
            return
        } else {
            mActivityDetail = data as ActivityBean
        }

        // Shows the first picture with the disk cache turned off, plus the current title and
        // content.
        mActivityDetail?.let {
            it.pics?.let { picArray ->
                if (picArray.isNotEmpty()) {
                    Glide.with(mContext!!).load(picArray.get(0).picUrl).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.bg_empty_square).into(iv_head)
                }
            }
            tv_title.text = it.title
            tv_desc.text = it.content
        }

        // The !! means any picture with a null URL throws here.
        val pics = ArrayList<String>()
        if (mActivityDetail.pics != null) {
            for (item in mActivityDetail.pics!!) {
                pics.add(item.picUrl!!)
            }
        }
        mPics = pics.toTypedArray()

        // Tapping the header opens the text/picture editor. Its result is handled under
        // REQUEST_CODE_FOR_ACTIVITY_PUBLISH.
        ll_head.onClick {
            nextStep()
        }

        tv_activity_type.text = mActivityDetail.activityType
        chooseType = "${mActivityDetail.activityType}"
        fl_activity_type.onClick {
            // The current choice is passed as "key" so the chooser can show it. The chooser
            // returns its new choice under the same key.
            startActivityForResult(intentFor<ActivityTypeActivity>("key" to chooseType), REQUEST_CODE_FOR_ACTIVITY_TYPE)
        }

        // SimpleDateFormat.parse throws ParseException unless signUpTime starts with the
        // "yyyy/MM/dd HH:mm" pattern, which is the same pattern publish builds.
        tv_time.text = mActivityDetail.signUpTime
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val date = format.parse(mActivityDetail.signUpTime)
        mChooseCalendar = Calendar.getInstance()
        // Date.getYear counts years since 1900, so 1900 is added back. getMonth is 0-based, like
        // Calendar.MONTH. The calendar keeps the current time of day because only the date fields
        // are set.
        mChooseCalendar!!.set(date.year+1900, date.month, date.date)

        // The values are stored unpadded, so hours 9 and minutes 5 become "9" and "5".
        mHour = "${date.hours}"
        mMinute = "${date.minutes}"
        fl_time.onClick {
            showDate()
        }

        memberNums = mActivityDetail.peopleCount
        tv_number.text = "${mActivityDetail.peopleCount}"
        fl_activity_members.onClick {
            showMembers()
        }

        chooseSumType = "${mActivityDetail.payType}"
        tv_sum_type.text = mActivityDetail.payType
        fl_activity_sum_type.onClick {
            startActivityForResult(intentFor<SumTypeActivity>("key" to chooseSumType), REQUEST_CODE_FOR_SUM_TYPE)
        }

        // Prefilling the coordinates lets publish pass its location check without picking a
        // position again.
        tv_choose_pos.text = mActivityDetail.address
        mCity = "${mActivityDetail.city}"
        addrDetail = "${mActivityDetail.address}"
        adName = "${mActivityDetail.businessArea}"
        lat = mActivityDetail.lat
        lng = mActivityDetail.lng
        fl_position.onClick {
            startActivityForResult(intentFor<PositionActivity>(), REQUEST_CODE_FOR_POSITION)
        }

        // This applies the same budget rule as the pay-type result in onActivityResult.
        et_budget.setText("${mActivityDetail.budget}")
        if (chooseSumType == "无需费用" || chooseSumType == "发起人请客") {
            et_budget.setText("0")
            et_budget.isEnabled = false
        } else {
            et_budget.isEnabled = true
        }

        // Closes this screen whenever a PublishSuccessEvent is sent on the bus. registerInBus ties
        // the subscription to this activity.
        Bus.bus.ofType(PublishSuccessEvent::class.java).subscribe {
            finish()
        }.registerInBus(this)

        // The button only asks for confirmation. The network work starts from the dialog's
        // positive button.
        btn_finish.onClick {
            showSignUpActivityDialog()
        }
    }

    /**
     * The positive button starts requestSignUpPeople and then dismisses. The negative button only
     * dismisses.
     */
    private fun showSignUpActivityDialog() {
        val dialogBuilder = CustomDialog.Builder(mContext)
        dialogBuilder.setMessage("活动修改后，之前的申请将作废，申请人将会受到活动修改信息，需要再次确认是否参与。")
        dialogBuilder.setPositiveButton(
            "确定修改"
        ) { dialog, which ->
            requestSignUpPeople()
            dialog?.let {
                it.dismiss()
            }
        }
        dialogBuilder.setTitle("修改活动")
        dialogBuilder.setNegativeButton(
            "我再想想"
        ) { dialog, which ->
            dialog?.let {
                it.dismiss()
            }
        }
        dialogBuilder.create().show()
    }

    /**
     * Passes the whole bean. The result updates the title, content and mPics.
     */
    private fun nextStep() {
        startActivityForResult(intentFor<PublishUpdateFinishActivity>("item" to mActivityDetail), REQUEST_CODE_FOR_ACTIVITY_PUBLISH)
    }

    /**
     * Fills one calendar cell with its day number. The cell is highlighted when its year, month
     * and day match mChooseCalendar. Tapping it makes that day the selection. Days before today
     * are greyed out and made unclickable.
     */
    fun generateDay(day: Calendar, tv: TextView) {
        tv.text = "${day.get(Calendar.DAY_OF_MONTH)}"
        if (mChooseCalendar!!.get(Calendar.YEAR) == day.get(Calendar.YEAR) &&
            mChooseCalendar!!.get(Calendar.MONTH) == day.get(Calendar.MONTH) &&
            mChooseCalendar!!.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH)) {
            val drawable = getResources().getDrawable(R.drawable.bg_btn_choose)
            tv.setBackgroundDrawable(drawable)
            tv.setTextColor(resources.getColor(R.color.white))
            mLastView = tv
        }
        // Stores this cell's own Calendar instance as the selection and resets the previously
        // highlighted cell to normal colours.
        tv.onClick {
            mChooseCalendar = day
            if (mLastView != null) {
                mLastView!!.setBackground(null)
                mLastView!!.setTextColor(resources.getColor(R.color.black_33))
            }
            val drawable = getResources().getDrawable(R.drawable.bg_btn_choose)
            tv.setBackgroundDrawable(drawable)
            tv.setTextColor(resources.getColor(R.color.white))
            mLastView = tv
        }
        // newDay is yesterday at 23:59:59. The day Calendars carry the current time of day, so
        // today's cell is never before newDay and stays enabled, while yesterday's cell is before
        // it.
        val newDay = Calendar.getInstance()
        newDay.add(Calendar.DAY_OF_MONTH, -1)
        newDay.set(Calendar.HOUR_OF_DAY, 23)
        newDay.set(Calendar.MINUTE, 59)
        newDay.set(Calendar.SECOND, 59)
        if (day.before(newDay)) {
            // This must run after tv.onClick, because attaching a click listener makes the view
            // clickable again.
            tv.setClickable(false)
            tv.setTextColor(resources.getColor(R.color.black_99))
        }
    }

    /**
     * Builds one row view per calendar week of the month. For a 31-day month whose 1st is a Friday
     * (DAY_OF_WEEK 6), lineCount is 1 + (31 + 6 - 1) / 7 = 6 rows: Friday and Saturday, four full
     * weeks, then one last day.
     */
    fun createDateList(calendarBefore: Calendar): ArrayList<View> {
        // The clone matters because getDayMonthFirstWeek moves its argument to the 1st of the
        // month.
        val calendar = calendarBefore.clone() as Calendar
        val list = ArrayList<View>()
        val daysCount = getDaysOfMonth(calendar)
        // The Calendar constants run from Sunday = 1 to Saturday = 7, and cell tv_N receives days
        // whose DAY_OF_WEEK is N. So the first column is Sunday and daysPreCount is the first
        // row's starting column.
        val daysPreCount = getDayMonthFirstWeek(calendar)
        val daysList = getDayListOfMonth(calendar)

        /*
          每周生成一行日期View
         */
        var weekFlag = daysPreCount
        var dayOfMonth = 0
        var lineCount = 1 + (daysCount + daysPreCount - 1) / 7
        for (i in 0 until lineCount) {
            val container = LayoutInflater.from(mContext).inflate(R.layout.pop_item_week_date_calendar, null)
            // weekFlag walks the columns of the current row. The first row starts at the 1st's
            // weekday and later rows start at column 1.
            while (weekFlag <= 7) {
                // Once every day is placed, the remaining cells keep the row layout's defaults.
                if (dayOfMonth < daysList.size) {
                    val day = daysList[dayOfMonth]
                    val weekday = getDayMonthWeek(day)
                    when (weekday) {
                        1 -> generateDay(day, container.findViewById(R.id.tv_1))
                        2 -> generateDay(day, container.findViewById(R.id.tv_2))
                        3 -> generateDay(day, container.findViewById(R.id.tv_3))
                        4 -> generateDay(day, container.findViewById(R.id.tv_4))
                        5 -> generateDay(day, container.findViewById(R.id.tv_5))
                        6 -> generateDay(day, container.findViewById(R.id.tv_6))
                        7 -> generateDay(day, container.findViewById(R.id.tv_7))
                    }
                    dayOfMonth++
                }
                weekFlag++
            }
            weekFlag = 1
            list.add(container)
        }
        return list
    }

    /**
     * 获取月份的天数
     */
    fun getDaysOfMonth(aCalendar: Calendar): Int {
        return aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * Each day is a new Calendar.getInstance(), so it keeps the current time of day. The past-day
     * check in generateDay relies on that.
     */
    fun getDayListOfMonth(aCalendar: Calendar): List<Calendar> {
        val year = aCalendar.get(Calendar.YEAR)
        val month = aCalendar.get(Calendar.MONTH)
        val lastDay = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val dayList = ArrayList<Calendar>()
        for (day in 1..lastDay) {
            val calendarNow = Calendar.getInstance()
            calendarNow.set(year, month, day)
            dayList.add(calendarNow)
        }
        return dayList
    }

    /**
     * 获取月初是星期几
     */
    fun getDayMonthFirstWeek(cld: Calendar): Int {
        // This changes the caller's calendar to the 1st of its month.
        cld.set(Calendar.DATE, 1)
        return cld.get(Calendar.DAY_OF_WEEK)
    }

    fun getDayMonthWeek(cld: Calendar): Int {
        return cld.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * Opens the month calendar popup for mChooseCalendar's month. The minus button hides when the
     * previous month has fully passed, and the plus button always moves forward. Confirming moves
     * on to the time popup.
     */
    fun showDate() {
        PopWindowHelper().apply {
            setActionListener(object : PopWindowHelper.ActionListener {
                override fun initView(popView: View) {
                    // Falls back to today when no day was set yet.
                    if (mChooseCalendar == null) {
                        mChooseCalendar = Calendar.getInstance()
                    }
                    popView.findViewById<TextView>(R.id.tv_month).text =
                        StringBuilder().append(mChooseCalendar?.get(Calendar.YEAR)).append(" ").append(mChooseCalendar!!.get(Calendar.MONTH) + 1).append("月").toString()
                    val list = createDateList(mChooseCalendar!!)
                    popView.findViewById<LinearLayout>(R.id.ll_date_container).removeAllViews()
                    for (view in list) {
                        popView.findViewById<LinearLayout>(R.id.ll_date_container).addView(view)
                    }

                    // lastCal is the last second of the previous month. If that moment is already
                    // before now, going back would show only past days, so the minus button is
                    // hidden. For example, while viewing the current month the previous month has
                    // always ended, so the button is hidden.
                    val calendarNow = Calendar.getInstance()
                    val lastCal = mChooseCalendar!!.clone() as Calendar
                    lastCal.add(Calendar.MONTH, -1)
                    lastCal.set(Calendar.DAY_OF_MONTH, getDaysOfMonth(lastCal))
                    lastCal.set(Calendar.HOUR_OF_DAY, 23)
                    lastCal.set(Calendar.MINUTE, 59)
                    lastCal.set(Calendar.SECOND, 59)
                    if (lastCal.before(calendarNow)) {
                        popView.findViewById<FrameLayout>(R.id.fl_month_minus).visibility = View.INVISIBLE
                    }
                    // The checks are repeated on each tap, and taps that would reach a fully past
                    // month are ignored.
                    popView.findViewById<FrameLayout>(R.id.fl_month_minus).onClick {
                        val lastCal = mChooseCalendar!!.clone() as Calendar
                        lastCal.add(Calendar.MONTH, -1)
                        lastCal.set(Calendar.DAY_OF_MONTH, getDaysOfMonth(lastCal))
                        lastCal.set(Calendar.HOUR_OF_DAY, 23)
                        lastCal.set(Calendar.MINUTE, 59)
                        lastCal.set(Calendar.SECOND, 59)
                        if (lastCal.before(calendarNow)) {
                            return@onClick
                        }

                        popView.findViewById<TextView>(R.id.tv_month).text =
                            StringBuilder().append(lastCal.get(Calendar.YEAR)).append(" ").append(lastCal.get(Calendar.MONTH) + 1).append("月").toString()
                        // The selection becomes the last day of the month shown, so generateDay
                        // highlights that month's final cell.
                        mChooseCalendar = lastCal
                        val list = createDateList(lastCal)
                        popView.findViewById<LinearLayout>(R.id.ll_date_container).removeAllViews()
                        for (view in list) {
                            popView.findViewById<LinearLayout>(R.id.ll_date_container).addView(view)
                        }

                        val lastCal2 = lastCal.clone() as Calendar
                        lastCal2.add(Calendar.MONTH, -1)
                        lastCal2.set(Calendar.DAY_OF_MONTH, getDaysOfMonth(lastCal2))
                        lastCal2.set(Calendar.HOUR_OF_DAY, 23)
                        lastCal2.set(Calendar.MINUTE, 59)
                        lastCal2.set(Calendar.SECOND, 59)
                        if (lastCal2.before(calendarNow)) {
                            popView.findViewById<FrameLayout>(R.id.fl_month_minus).visibility = View.INVISIBLE
                        }
                    }

                    popView.findViewById<FrameLayout>(R.id.fl_month_plus).onClick {
                        // Calendar.add clamps the day of month, so day 31 moved into a 30-day
                        // month becomes day 30.
                        val addCal = mChooseCalendar!!.clone() as Calendar
                        addCal.add(Calendar.MONTH, 1)

                        popView.findViewById<TextView>(R.id.tv_month).text =
                            StringBuilder().append(addCal.get(Calendar.YEAR)).append(" ").append(addCal.get(Calendar.MONTH) + 1).append("月").toString()
                        mChooseCalendar = addCal
                        val list = createDateList(addCal)
                        popView.findViewById<LinearLayout>(R.id.ll_date_container).removeAllViews()
                        for (view in list) {
                            popView.findViewById<LinearLayout>(R.id.ll_date_container).addView(view)
                        }
                        // This checks whether the month just left ends after now. If so, backward
                        // navigation becomes possible again and the minus button is shown.
                        val lastCal2 = addCal.clone() as Calendar
                        lastCal2.add(Calendar.MONTH, -1)
                        lastCal2.set(Calendar.DAY_OF_MONTH, getDaysOfMonth(lastCal2))
                        lastCal2.set(Calendar.HOUR_OF_DAY, 23)
                        lastCal2.set(Calendar.MINUTE, 59)
                        lastCal2.set(Calendar.SECOND, 59)
                        if (!lastCal2.before(calendarNow)) {
                            popView.findViewById<FrameLayout>(R.id.fl_month_minus).visibility = View.VISIBLE
                        }
                    }
                }

                override fun confirm(popView: View) {
                    // The date is passed as unpadded strings, matching the string comparisons with
                    // today's fields in showTime.
                    showTime("${mChooseCalendar?.get(Calendar.YEAR)}", "${mChooseCalendar!!.get(Calendar.MONTH) + 1}", "${mChooseCalendar?.get(Calendar.DAY_OF_MONTH)}")
                }
                override fun cancel() {}
            })
            createPop(this@PublishUpdateActivity, R.layout.pop_date_calendar)
            hideKeyboard(et_budget)
        }
    }

    /**
     * Opens the hour and minute wheels. When the chosen day is today, both wheels start at the
     * next 5-minute slot after now. For example, at 14:37 the minute rounds 38 up to 40, giving
     * hours 14 to 23 and minutes 40 to 55. At 14:57 the minute rounds 58 up to 60, so the calendar
     * moves 3 minutes to 15:00, giving hours from 15 and minutes from 0.
     */
    fun showTime(year: String, month: String, day: String) {
        PopWindowHelper().run {
            setActionListener(object : PopWindowHelper.ActionListener {
                override fun initView(popView: View) {
                    val calendarNow = Calendar.getInstance()
                    var start = 0
                    var startMinute = 0
                    if (year == "${calendarNow.get(Calendar.YEAR)}" &&
                        month == "${calendarNow.get(Calendar.MONTH) + 1}" &&
                        day == "${calendarNow.get(Calendar.DAY_OF_MONTH)}") {
                        startMinute = calendarNow.get(Calendar.MINUTE)
                        startMinute += 1
                        while (startMinute % 5 != 0) {
                            startMinute += 1
                        }
                        if (startMinute == 60) {
                            calendarNow.add(Calendar.MINUTE, 60 - calendarNow.get(Calendar.MINUTE))
                            startMinute = calendarNow.get(Calendar.MINUTE)
                        }
                        start = calendarNow.get(Calendar.HOUR_OF_DAY)
                    }

                    val hours = ArrayList<Int>()
                    val minus = ArrayList<Int>()
                    popView.findViewById<WheelView<Int>>(R.id.wv_hour).setTextSize(resources.getDimension(R.dimen.sp_15), false)
                    popView.findViewById<WheelView<Int>>(R.id.wv_minute).setTextSize(resources.getDimension(R.dimen.sp_15), false)
                    // The wheels offer hours start..23 and minutes in 5-minute steps from
                    // startMinute up to 55.
                    for (i in start..23) {
                        hours.add(i)
                    }
                    for (i in startMinute..59 step 5) {
                        minus.add(i)
                    }
                    popView.findViewById<WheelView<Int>>(R.id.wv_hour).data = hours
                    popView.findViewById<WheelView<Int>>(R.id.wv_minute).data = minus

                    popView.findViewById<WheelView<Int>>(R.id.wv_hour).setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
                        override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
                        }

                        override fun onWheelScroll(scrollOffsetY: Int) {
                        }

                        override fun onWheelScrollStateChanged(newState: Int) {
                        }

                        // Rebuilds the minute list whenever an hour is picked. Only the current
                        // hour on today is limited to future 5-minute slots; every other hour gets
                        // 0 to 55.
                        override fun onWheelSelected(position: Int) {
                            minus.clear()
                            val calendarNow = Calendar.getInstance()
                            if (hours[position] == calendarNow.get(Calendar.HOUR_OF_DAY) &&
                                year == "${calendarNow.get(Calendar.YEAR)}" &&
                                month == "${calendarNow.get(Calendar.MONTH) + 1}" &&
                                day == "${calendarNow.get(Calendar.DAY_OF_MONTH)}") {
                                startMinute = calendarNow.get(Calendar.MINUTE)
                                startMinute += 1
                                while (startMinute % 5 != 0) {
                                    startMinute += 1
                                }
                                if (startMinute == 60) {
                                    calendarNow.add(Calendar.MINUTE, startMinute - calendarNow.get(Calendar.MINUTE))
                                }
                                start = calendarNow.get(Calendar.HOUR_OF_DAY)
                                for (i in startMinute..59 step 5) {
                                    minus.add(i)
                                }
                            } else {
                                for (i in 0..59 step 5) {
                                    minus.add(i)
                                }
                            }
                            popView.findViewById<WheelView<Int>>(R.id.wv_minute).data = minus
                        }
                    })

                    // The patterns add unit text after each number on the wheels.
                    popView.findViewById<WheelView<Int>>(R.id.wv_hour).setIntegerNeedFormat("%d时")
                    popView.findViewById<WheelView<Int>>(R.id.wv_minute).setIntegerNeedFormat("%d分")
                }

                // Stores the selected values unpadded, then shows them in tv_time with the hour
                // and minute zero-padded, for example hour 9 and minute 5 as "09:05".
                override fun confirm(popView: View) {
                    mHour = popView.findViewById<WheelView<Int>>(R.id.wv_hour).selectedItemData.toString()
                    mMinute = popView.findViewById<WheelView<Int>>(R.id.wv_minute).selectedItemData.toString()

                    val hour2 = if (mHour.length < 2) " 0$mHour:" else " $mHour:"
                    val minute2 = if (mMinute.length < 2) "0$mMinute" else mMinute

                    tv_time.text = StringBuilder("").append(mChooseCalendar?.get(Calendar.YEAR)).append("年").append(mChooseCalendar!!.get(Calendar.MONTH) + 1).append("月").append(mChooseCalendar?.get(Calendar.DAY_OF_MONTH))
                        .append("日").append(hour2).append(minute2).toString()
                    tv_time.setTextColor(resources.getColor(R.color.black_33))
                }

                // Cancelling the time step reopens the date popup, so the day can be picked again.
                override fun cancel() {
                    showDate()
                }
            })
            createPop(this@PublishUpdateActivity, R.layout.pop_date_time)
            hideKeyboard(et_budget)
        }
    }

    /**
     * Offers member counts from 2 to 20. Confirming stores the selection as an Int and shows it.
     */
    fun showMembers() {
        PopWindowHelper().run {
            setActionListener(object : PopWindowHelper.ActionListener {
                override fun initView(popView: View) {
                    val contents = ArrayList<Int>()
                    popView.findViewById<WheelView<Int>>(R.id.wv_single).setTextSize(resources.getDimension(R.dimen.sp_15), false)
                    for (i in 2..20) {
                        contents.add(i)
                    }
                    popView.findViewById<WheelView<Int>>(R.id.wv_single).data = contents
                }

                override fun confirm(popView: View) {
                    memberNums = popView.findViewById<WheelView<Int>>(R.id.wv_single).selectedItemData as Int
                    tv_number.text = "$memberNums"
                }

                override fun cancel() {}
            })
            createPop(this@PublishUpdateActivity, R.layout.pop_date_singel)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that were cancelled or carry no data are ignored, so the earlier values stay.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_FOR_ACTIVITY_TYPE) {
                tv_activity_type.text = data.getStringExtra("key")
                chooseType = data.getStringExtra("key")
                tv_activity_type.setTextColor(resources.getColor(R.color.black_33))
            } else if (requestCode == REQUEST_CODE_FOR_SUM_TYPE) {
                tv_sum_type.text = data.getStringExtra("key")
                chooseSumType = data.getStringExtra("key")
                // This is the same budget lock as in onCreate, applied to the newly chosen pay
                // type.
                if (chooseSumType == "无需费用" || chooseSumType == "发起人请客") {
                    et_budget.setText("0")
                    et_budget.isEnabled = false
                } else {
                    et_budget.isEnabled = true
                }
                tv_sum_type.setTextColor(resources.getColor(R.color.black_33))
            } else if (requestCode == REQUEST_CODE_FOR_POSITION) {
                // Replaces every position field at once. The picker's title is what the form
                // shows.
                mProvince = data.getStringExtra("province")
                mCity = data.getStringExtra("city")
                mTitle = data.getStringExtra("title")
                lat = data.getDoubleExtra("lat", 0.0)
                lng = data.getDoubleExtra("lng", 0.0)
                isArea = data.getBooleanExtra("isArea", false)
                addrDetail = data.getStringExtra("addrDetail")
                adName = data.getStringExtra("adName")
                tv_choose_pos.text = mTitle
            } else if (requestCode == REQUEST_CODE_FOR_ACTIVITY_PUBLISH) {
                // The new title and content go into the bean, because publish and the chat
                // messages read them from there.
                mActivityDetail.title = data.getStringExtra("title")
                mActivityDetail.content = data.getStringExtra("content")
                mPics = data.getStringArrayExtra("pics")
                tv_title.text = data.getStringExtra("title")
                tv_desc.text = data.getStringExtra("content")
                mPics?.let {
                    if (mPics!!.isNotEmpty()) {
                        Glide.with(mContext!!).load(it[0]).into(iv_head)
                    }
                }
            }
        }
    }

    /**
     * Checks the time, type, location, member count, budget (only when editable) and pictures, in
     * that order. The first failure shows a toast and stops. If all pass, it posts the update.
     */
    fun publish(users: List<AccountBean>?) {
        if (mChooseCalendar == null) {
            ToastUtil.showToast(mContext, "请选择时间")
            return
        }

        if (mHour.isEmpty() || mMinute.isEmpty()) {
            ToastUtil.showToast(mContext, "请选择时间")
            return
        }

        val day = mChooseCalendar!!.get(Calendar.DAY_OF_MONTH)
        val month = mChooseCalendar!!.get(Calendar.MONTH) + 1
        val year = mChooseCalendar!!.get(Calendar.YEAR)
        val dayString = if (day < 10) "0$day" else "$day"
        // monthString carries the trailing slash and hourString the leading space and colon. For
        // month 3, day 5, mHour "9" and mMinute "5", the string ends in "/03/05 09:05", matching
        // the pattern onCreate parses.
        val monthString = if (month < 10) "0$month/" else "$month/"
        val hourString = if (mHour.length < 2) " 0$mHour:" else " $mHour:"
        val minuteString = if (mMinute.length < 2) "0$mMinute" else mMinute
        val signUpTime = "$year/$monthString$dayString$hourString$minuteString"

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


        // A locked budget already holds "0", so only an editable one must be non-empty.
        if (et_budget.isEnabled) {
            if (et_budget.text.toString().isEmpty()) {
                ToastUtil.showToast(mContext, "请填写预计人均")
                return
            }
        }


        if (mPics == null || mPics!!.isEmpty()) {
            ToastUtil.showToast(mContext, "请上传活动图片")
            return
        }

        // The !! on the bean's title and content throws if either is null.
        HttpHelper.getInstance().postUpdateActivity(
            mActivityDetail.id, getMApplication().userInfo.userId, lat, lng, addrDetail, chooseType, signUpTime, memberNums,
            chooseSumType, et_budget.text.toString(), mActivityDetail.title!!, mActivityDetail.content!!, mPics!!, mProvince, mCity, adName, mActivityDetail.title, false,
            mActivityDetail.address, object : MyBaseHttpRequestCallback<ActivitySingleResponse>() {
                // On success, the code opens the success screen with type 1 and the state of the
                // notify switch, sends a bus event and finishes this screen. For each fetched user
                // it also caches their nickname and avatar in preferences and sends a text message
                // with the activity attributes. The !! on t?.data throws when the response or its
                // data is null.
                override fun onLogicSuccess(t: ActivitySingleResponse?) {
                    super.onLogicSuccess(t)
                    hideLoading()
                    val item = t?.data!!
                    val notify = findViewById<SwitchButton>(R.id.sb_notify).isChecked
                    startActivity<PublishSuccessActivity>("item" to item, "type" to 1, "notify" to notify)
                    Bus.send(PublishUpdateSuccessActivity())

                    // users is whatever list requestSignUpPeople received, and may be null or
                    // empty, in which case no messages are sent.
                    users?.let {
                        if (users.isNotEmpty()) {
                            for (item in users) {
                                PreferencesUtils.putString(mContext, "usercorgi" + item.userId + "nickname", item.nickname)
                                PreferencesUtils.putString(mContext, "usercorgi" + item.userId + "avatar", AppUtils.fetchUserAvatar(mContext!!, item))
                                var message = EMMessage.createTxtSendMessage("我修改了'${mActivityDetail.title}'这个活动", "corgi" + item.userId)
                                message.setAttribute("nickname", getMApplication().getUserInfo().userId);
                                message.setAttribute("avatarUrl", getMApplication().getUserAvatar());
                                message.setAttribute("activity", 4)
                                message.setAttribute("status", 0)
                                message.setAttribute("title", mActivityDetail.title)
                                message.setAttribute("desc", mActivityDetail.content)
                                // Uses the first picture from the bean's own list, or an empty
                                // picUrl when the bean has none.
                                if (mActivityDetail.pics != null && mActivityDetail.pics!!.size > 0) {
                                    message.setAttribute("picUrl", mActivityDetail.pics!![0].picUrl)
                                } else {
                                    message.setAttribute("picUrl", "")
                                }
                                message.setAttribute("aId", mActivityDetail.id)
                                message.chatType = EMMessage.ChatType.Chat
                                EMClient.getInstance().chatManager().sendMessage(message)
                            }
                        }
                    }
                    finish()
                }

                // On failure, the server message is shown and the form stays open so it can be
                // submitted again.
                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    ToastUtil.showToast(mContext, msg)
                    hideLoading()
                }
            }
        )

    }

    /**
     * Starts two lookups at the same time. Only a successful approved-sign-up lookup ("1") leads
     * to publish, passing its users to be messaged. If that lookup fails, only a toast is shown.
     * The second lookup's result does not feed publish.
     */
    private fun requestSignUpPeople() {
        HttpHelper.getInstance().getSignUpSuccessPeople(mActivityDetail.id, "1",
            object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    var users = t?.data
                    publish(users)
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    ToastUtil.showToast(mContext, msg)
                }
            })
        HttpHelper.getInstance().getSignUpPeople(mActivityDetail.id,
            object : MyBaseHttpRequestCallback<UserListResponse>() {
                override fun onLogicSuccess(t: UserListResponse?) {
                    super.onLogicSuccess(t)
                    var users = t?.data
                    if (users != null && users.size > 0) {
                        for (item in users) {
                        }
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }
            }
        )
    }
}
