/*
 * Opens the end-time picker from the filter popup. It marks the end side as the one being chosen,
 * and the result is written into the tv_end_time view.
 */
package com.fendetra.corgi.activity

import android.view.View
import android.widget.TextView
import com.fendetra.corgi.R
import java.util.Calendar

// 结束时间
class EndTimeClickListener(private val activity: ActivityListActivity,
                           private val popView: View): (View?) -> Unit {
    override fun invoke(view: View?) {
        activity.mIsStartTimeChoose = false
        val chooseTime = Calendar.getInstance()
        chooseTime.add(Calendar.YEAR, 30)
        // If a start time is already chosen, it is passed as the first Calendar; otherwise
        // tomorrow is passed. In both cases the second is now plus 30 years, which mirrors
        // StartTimeClickListener.
        if (activity.mLeftTimeChoosing) {
            // 结束时间->左边已经选择了时间
            activity.showDate(
                activity.mStartTime,
                chooseTime,
                activity.mEndTime,
                popView.findViewById<TextView>(R.id.tv_end_time)
            )
        } else {
            val startTime = Calendar.getInstance()
            startTime.add(Calendar.DAY_OF_MONTH, 1)
            // 结束时间->左边未选中时间
            activity.showDate(
                startTime,
                chooseTime,
                activity.mEndTime,
                popView.findViewById<TextView>(R.id.tv_end_time)
            )
        }
    }
}
