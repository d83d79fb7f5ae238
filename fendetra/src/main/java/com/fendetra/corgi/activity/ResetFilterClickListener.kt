/*
 * Returns every control in the filter popup, and the matching fields on ActivityListActivity, to
 * their unfiltered state. Views and activity fields are reset side by side so that what the popup
 * shows matches what the activity stores.
 */
package com.fendetra.corgi.activity

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.fendetra.corgi.R
import com.jaygoo.widget.RangeSeekBar
import org.jetbrains.anko.backgroundDrawable

/**
 * 重置筛选条件
 */
class ResetFilterClickListener(private val activity: ActivityListActivity,
                               private val popView: View): (View?) -> Unit {
    override fun invoke(view: View?) {
        // Clearing both choosing flags makes the next start or end time click use its default
        // window: now and tomorrow as the first Calendar, now plus 30 years as the latest. It no
        // longer uses the other side's choice.
        activity.mLeftTimeChoosing = false
        activity.mRightTimeChoosing = false
        popView.findViewById<TextView>(R.id.tv_start_time).text = "不限"
        popView.findViewById<TextView>(R.id.tv_end_time).text = "不限"
        // Background and text colour go back to the unselected look, along with the text.
        popView.findViewById<TextView>(R.id.tv_start_time).backgroundDrawable = activity.resources.getDrawable(R.drawable.selector_bg_btn)
        popView.findViewById<TextView>(R.id.tv_start_time).setTextColor(activity.resources.getColor(R.color.black_33))
        popView.findViewById<TextView>(R.id.tv_end_time).backgroundDrawable = activity.resources.getDrawable(R.drawable.selector_bg_btn)
        popView.findViewById<TextView>(R.id.tv_end_time).setTextColor(activity.resources.getColor(R.color.black_33))

        // 角色
        popView.findViewById<CheckBox>(R.id.cb_1_0).isChecked = false
        popView.findViewById<CheckBox>(R.id.cb_1_1).isChecked = false
        popView.findViewById<CheckBox>(R.id.cb_1_2).isChecked = false
        popView.findViewById<CheckBox>(R.id.cb_1_3).isChecked = false
        popView.findViewById<CheckBox>(R.id.cb_1_4).isChecked = false
        // The role list is cleared directly rather than being left to any checkbox listeners.
        activity.arrayRole.clear()
        // 费用
        popView.findViewById<CheckBox>(R.id.cb_0_0).isChecked = false
        popView.findViewById<CheckBox>(R.id.cb_0_1).isChecked = false
        popView.findViewById<CheckBox>(R.id.cb_0_2).isChecked = false
        popView.findViewById<CheckBox>(R.id.cb_0_3).isChecked = false
        popView.findViewById<CheckBox>(R.id.cb_0_4).isChecked = false
        // Payment type keeps a single remembered box, and null means that none is chosen.
        activity.mLastCheckBoxPayType = null
        // 时间
        activity.mIsTimeActive = false
        // 体重
        activity.mRangeLeft = 0f
        // 0 to 1000 is the full range. 1000 is the value that PriceRangeListener shows as 不限, and
        // the indicator text is also set directly below.
        activity.mRangeRight = 1000f
        popView.findViewById<RangeSeekBar>(R.id.sb_range_weight).setProgress(0f, 1000f)
        popView.findViewById<RangeSeekBar>(R.id.sb_range_weight).rightSeekBar.setIndicatorText("不限")
    }
}
