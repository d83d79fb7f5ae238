package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.corgi.R
import com.zyyoona7.picker.ex.MonthWheelView
import com.zyyoona7.picker.ex.YearWheelView
import com.zyyoona7.wheel.WheelView
import java.util.Calendar
import kotlin.jvm.internal.Ref

/*
 * Change listeners of the time picker in ActivityListActivity.showDate. The picker keeps its day,
 * hour and minute lists in plain lists that its confirm step reads, while the listener classes
 * work on shared Ref holders; each listener here hands the lists over in holders and copies the
 * rebuilt lists back into the same list objects, so confirm sees what the wheels show.
 */

/** Year picked: the month range is bounded to the start/end month in those years, then the days, hours and minutes are rebuilt. */
fun yearWheelChangedListener(
    view: View, startTime: Calendar, endTime: Calendar,
    dateList: ArrayList<Int>, hourList: ArrayList<Int>, minutesList: ArrayList<Int>,
    activity: ActivityListActivity
): WheelView.OnWheelChangedListener = SharedListsWheelListener(dateList, hourList, minutesList) { d, h, m ->
    object : WheelView.OnWheelChangedListener {
        private val rebuild = DayWheelListener(view, d, h, m, activity, startTime, endTime)

        override fun onWheelSelected(position: Int) {
            val year = view.findViewById<YearWheelView>(R.id.wv_year).selectedYear
            val month = view.findViewById<MonthWheelView>(R.id.wv_month)
            month.setMinMonth(if (year == startTime.get(Calendar.YEAR)) startTime.get(Calendar.MONTH) + 1 else 1)
            month.setMaxMonth(if (year == endTime.get(Calendar.YEAR)) endTime.get(Calendar.MONTH) + 1 else 12)
            rebuild.onWheelSelected(position)
        }

        override fun onWheelScroll(scrollOffsetY: Int) {}
        override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}
        override fun onWheelScrollStateChanged(state: Int) {}
    }
}

/** Month picked: days, hours and minutes are rebuilt (DayWheelListener). */
fun monthWheelChangedListener(
    view: View, dateList: ArrayList<Int>, hourList: ArrayList<Int>, minutesList: ArrayList<Int>,
    activity: ActivityListActivity, startTime: Calendar, endTime: Calendar
): WheelView.OnWheelChangedListener = SharedListsWheelListener(dateList, hourList, minutesList) { d, h, m ->
    DayWheelListener(view, d, h, m, activity, startTime, endTime)
}

/** Day picked: hours and minutes are rebuilt (HourWheelListener). */
fun dayWheelChangedListener(
    view: View, dateList: ArrayList<Int>, hourList: ArrayList<Int>, minutesList: ArrayList<Int>,
    activity: ActivityListActivity, startTime: Calendar, endTime: Calendar
): WheelView.OnWheelChangedListener = SharedListsWheelListener(dateList, hourList, minutesList) { d, h, m ->
    HourWheelListener(view, d, h, m, activity, startTime, endTime)
}

/** Hour picked: minutes are rebuilt (MinuteWheelListener). */
fun hourWheelChangedListener(
    view: View, dateList: ArrayList<Int>, hourList: ArrayList<Int>, minutesList: ArrayList<Int>,
    activity: ActivityListActivity, chooseTime: Calendar, startTime: Calendar, endTime: Calendar
): WheelView.OnWheelChangedListener = SharedListsWheelListener(dateList, hourList, minutesList) { d, h, m ->
    MinuteWheelListener(view, d, h, m, activity, chooseTime, startTime, endTime)
}

private class SharedListsWheelListener(
    private val dateList: ArrayList<Int>,
    private val hourList: ArrayList<Int>,
    private val minutesList: ArrayList<Int>,
    create: (Ref.ObjectRef<ArrayList<Int>>, Ref.ObjectRef<ArrayList<Int>>, Ref.ObjectRef<ArrayList<Int>>) -> WheelView.OnWheelChangedListener
) : WheelView.OnWheelChangedListener {
    private val d = Ref.ObjectRef<ArrayList<Int>>()
    private val h = Ref.ObjectRef<ArrayList<Int>>()
    private val m = Ref.ObjectRef<ArrayList<Int>>()
    private val listener = create(d, h, m)

    override fun onWheelSelected(position: Int) {
        d.element = ArrayList(dateList)
        h.element = ArrayList(hourList)
        m.element = ArrayList(minutesList)
        listener.onWheelSelected(position)
        copyBack(dateList, d.element)
        copyBack(hourList, h.element)
        copyBack(minutesList, m.element)
    }

    private fun copyBack(target: ArrayList<Int>, source: ArrayList<Int>) {
        target.clear()
        target.addAll(source)
    }

    override fun onWheelScroll(scrollOffsetY: Int) = listener.onWheelScroll(scrollOffsetY)
    override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) = listener.onWheelItemChanged(oldPosition, newPosition)
    override fun onWheelScrollStateChanged(state: Int) = listener.onWheelScrollStateChanged(state)
}
