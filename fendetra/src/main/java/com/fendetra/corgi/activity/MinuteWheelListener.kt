/*
 * Recomputes the minute wheel of the date picker after a wheel selection settles, using the day,
 * hour and minute currently shown. Only the shared minutesList holder and the minute wheel change;
 * the day and hour lists are read but kept as they are.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.corgi.R
import com.zyyoona7.picker.ex.MonthWheelView
import com.zyyoona7.picker.ex.YearWheelView
import com.zyyoona7.wheel.WheelView
import java.util.Calendar
import kotlin.jvm.internal.Ref

class MinuteWheelListener(
        private val view: View,
        private val dateList: Ref.ObjectRef<ArrayList<Int>>,
        private val hourList: Ref.ObjectRef<ArrayList<Int>>,
        private val minutesList: Ref.ObjectRef<ArrayList<Int>>,
        private val activity: ActivityListActivity,
        private val chooseTime: Calendar,
        private val startTime: Calendar,
        private val endTime: Calendar) : WheelView.OnWheelChangedListener {

    override fun onWheelSelected(position: Int) {

        val year = view.findViewById<YearWheelView>(R.id.wv_year).selectedYear
        // Calendar months count from 0, so the 1-based wheel month is reduced by one.
        val month = view.findViewById<MonthWheelView>(R.id.wv_month).selectedMonth - 1
        val dayIndex = view.findViewById<WheelView<Int>>(R.id.wv_day).selectedItemPosition
        val day = dateList.element[dayIndex]
        val hourIndex = view.findViewById<WheelView<Int>>(R.id.wv_hour).selectedItemPosition
        val hour = hourList.element[hourIndex]
        val minuteIndex = view.findViewById<WheelView<Int>>(R.id.wv_minute).selectedItemPosition
        // Minutes are read before the list is replaced, because the new list from getMinutesList
        // may hold a different value at the same index.
        val minutes = minutesList.element[minuteIndex]

        val chooseDate = Calendar.getInstance()
        // set leaves seconds and milliseconds from the current time, since getInstance starts at
        // now.
        chooseDate.set(year, month, day, hour, minutes)
        minutesList.element = activity.getMinutesList(chooseDate, startTime, endTime)
        view.findViewById<WheelView<Int>>(R.id.wv_minute).data = minutesList.element
        // The selection moves to the first entry of the new list. This way a list that shrinks
        // from [0, 15, 30, 45] to [0, 15] cannot leave index 3 selected.
        view.findViewById<WheelView<Int>>(R.id.wv_minute).selectedItemPosition = 0
    }

    override fun onWheelScroll(scrollOffsetY: Int) {
    }

    override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
    }

    override fun onWheelScrollStateChanged(state: Int) {
    }
}
