/*
 * Rebuilds the day, hour and minute wheels of a date picker after a wheel selection settles, so
 * that each list stays inside the startTime to endTime window. The three lists sit in
 * Ref.ObjectRef holders that other listeners can share, so reassigning element here changes what
 * those listeners index next. New lists come from getDateList, getHourList and getMinutesList on
 * ActivityListActivity, and each is given the Calendar built from the current wheel positions.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.corgi.R
import com.zyyoona7.picker.ex.MonthWheelView
import com.zyyoona7.picker.ex.YearWheelView
import com.zyyoona7.wheel.WheelView
import java.util.Calendar
import kotlin.jvm.internal.Ref

class DayWheelListener(
        private val view: View,
        private val dateList: Ref.ObjectRef<ArrayList<Int>>,
        private val hourList: Ref.ObjectRef<ArrayList<Int>>,
        private val minutesList: Ref.ObjectRef<ArrayList<Int>>,
        private val activity: ActivityListActivity,
        private val startTime: Calendar,
        private val endTime: Calendar) : WheelView.OnWheelChangedListener {

    override fun onWheelSelected(position: Int) {

        val year = view.findViewById<YearWheelView>(R.id.wv_year).selectedYear
        // MonthWheelView months start at 1 and Calendar months start at 0, so March (3) becomes 2.
        val month = view.findViewById<MonthWheelView>(R.id.wv_month).selectedMonth - 1
        val dayIndex = view.findViewById<WheelView<Int>>(R.id.wv_day).selectedItemPosition
        // Wheel positions index into the shared lists, so position 2 in [5, 6, 7] gives day 7.
        val day = dateList.element[dayIndex]
        val hourIndex = view.findViewById<WheelView<Int>>(R.id.wv_hour).selectedItemPosition
        val hour = hourList.element[hourIndex]
        val minuteIndex = view.findViewById<WheelView<Int>>(R.id.wv_minute).selectedItemPosition
        val minutes = minutesList.element[minuteIndex]

        val chooseDate = Calendar.getInstance()
        chooseDate.set(year, month, day, hour, minutes)
        // All three new lists are built from chooseDate, which was read through the old lists, so
        // those reads must come before any list is replaced.
        dateList.element = activity.getDateList(chooseDate, startTime, endTime)
        view.findViewById<WheelView<Int>>(R.id.wv_day).data = dateList.element

        hourList.element = activity.getHourList(chooseDate, startTime, endTime)
        minutesList.element = activity.getMinutesList(chooseDate, startTime, endTime)
        view.findViewById<WheelView<Int>>(R.id.wv_hour).data = hourList.element
        // Hour and minute return to their first entry because the new lists can differ in length
        // and values from the old ones.
        view.findViewById<WheelView<Int>>(R.id.wv_hour).selectedItemPosition = 0
        view.findViewById<WheelView<Int>>(R.id.wv_minute).data = minutesList.element
        view.findViewById<WheelView<Int>>(R.id.wv_minute).selectedItemPosition = 0
    }

    override fun onWheelScroll(scrollOffsetY: Int) {
    }

    override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
    }

    override fun onWheelScrollStateChanged(state: Int) {
    }
}
