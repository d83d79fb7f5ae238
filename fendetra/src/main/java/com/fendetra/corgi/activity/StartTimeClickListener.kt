/*
 * Opens the start-time picker from the filter popup. It marks the start side as the one being
 * chosen and writes the result into tv_start_time.
 */
package com.fendetra.corgi.activity

import android.view.View
import android.widget.TextView
import com.fendetra.corgi.R
import java.util.Calendar

// 开始时间
class StartTimeClickListener(private val activity: ActivityListActivity, private val popView: View): (View?) -> Unit {
    override fun invoke(view: View?) {
        activity.mIsStartTimeChoose = true
        val chooseTime = Calendar.getInstance()
        // 开始时间->右边已经选择了时间
        if (activity.mRightTimeChoosing) {
            activity.showDate(
                chooseTime,
                activity.mEndTime,
                activity.mStartTime,
                popView.findViewById<TextView>(R.id.tv_start_time)
            )
        } else {
            val endTime = Calendar.getInstance()
            endTime.add(Calendar.YEAR, 30)
            // 开始时间->右边未选中时间
            activity.showDate(
                chooseTime,
                endTime,
                activity.mStartTime,
                popView.findViewById<TextView>(R.id.tv_start_time)
            )
        }
    }
}
