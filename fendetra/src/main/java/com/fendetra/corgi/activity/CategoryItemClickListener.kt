package com.fendetra.corgi.activity

import android.view.View
import android.widget.TextView
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.ActivityActivityAdapter
import com.fendetra.library_widget.pop.PopWindowHelper

/**
 * A tap on one category of the category popup: it becomes the highlighted category, the page
 * title and header show it, and the list reloads from page 1 filtered by it.
 */
internal class CategoryItemClickListener(
    private val clickedView: View,
    private val activity: ActivityListActivity,
    private val popHelper: PopWindowHelper,
) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        val textView = clickedView as TextView
        activity.mLastCategoryTextView?.setTextColor(activity.resources.getColor(R.color.grey_66))
        textView.setTextColor(activity.resources.getColor(R.color.colorPrimary))
        activity.mLastCategoryTextView = textView
        popHelper.popupWindow.dismiss()
        activity.title = textView.text.toString()
        activity.findViewById<TextView>(R.id.tv_category).text = activity.title
        activity.gennerFilterMap(ActivityActivityAdapter.ChooseType.Category, activity.title)
        activity.page = 1
        activity.requestList()
    }
}
