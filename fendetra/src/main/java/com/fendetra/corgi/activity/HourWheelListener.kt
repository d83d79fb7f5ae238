/*
 * Refreshes the hour and minute wheels of the date picker when a wheel selection settles, and
 * leaves the day list untouched. It reads year, month, day, hour and minute into a Calendar. It
 * then asks ActivityListActivity for the hours and minutes allowed around that Calendar within
 * startTime and endTime. Both lists are swapped into the shared Ref holders and into the wheels.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.corgi.R
import com.zyyoona7.picker.ex.MonthWheelView
import com.zyyoona7.picker.ex.YearWheelView
import com.zyyoona7.wheel.WheelView
import java.util.Calendar
import kotlin.jvm.internal.Ref

class HourWheelListener(
        private val view: View,
        private val dateList: Ref.ObjectRef<ArrayList<Int>>,
        private val hourList: Ref.ObjectRef<ArrayList<Int>>,
        private val minutesList: Ref.ObjectRef<ArrayList<Int>>,
        private val activity: ActivityListActivity,
        private val startTime: Calendar,
        private val endTime: Calendar) : WheelView.OnWheelChangedListener {

    override fun onWheelSelected(position: Int) {

        val year = view.findViewById<YearWheelView>(R.id.wv_year).selectedYear
        // Calendar months start at 0, so the 1-based month from MonthWheelView drops by one:
        // December (12) becomes 11.
        val month = view.findViewById<MonthWheelView>(R.id.wv_month).selectedMonth - 1
        val day = dateList.element[position]
        val hourIndex = view.findViewById<WheelView<Int>>(R.id.wv_hour).selectedItemPosition
        // Hour and minute are read through the lists as they stood before this refresh, because
        // those lists are replaced only afterwards.
        val hour = hourList.element[hourIndex]
        val minuteIndex = view.findViewById<WheelView<Int>>(R.id.wv_minute).selectedItemPosition
        val minutes = minutesList.element[minuteIndex]

        val chooseDate = Calendar.getInstance()
        chooseDate.set(year, month, day, hour, minutes)
        hourList.element = activity.getHourList(chooseDate, startTime, endTime)
        minutesList.element = activity.getMinutesList(chooseDate, startTime, endTime)
        view.findViewById<WheelView<Int>>(R.id.wv_hour).data = hourList.element
        // Selections return to index 0 because the old position may not exist in the new list.
        // With hours [9, 10], an old index of 5 would be out of range.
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
