/*
 * Handles a tap on one sort option in ActivityListActivity's order popup. It highlights the chosen
 * TextView, closes the popup, copies the label into tv_order, records it as an Order filter and
 * reloads the list from page 1.
 */
package com.fendetra.corgi.activity

import android.view.View
import android.widget.TextView
import com.fendetra.corgi.R
import com.fendetra.corgi.adapter.ActivityActivityAdapter
import com.fendetra.library_widget.pop.PopWindowHelper
import kotlin.jvm.internal.Ref

internal class OrderOptionClick(
    private val clickedView: View,
    private val activity: ActivityListActivity,
    private val popHelper: Ref.ObjectRef<PopWindowHelper>,
) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        (clickedView as TextView).setTextColor(activity.resources.getColor(R.color.colorPrimary))
        // The old selection is greyed before mLastOrderTextView is replaced, so these two lines
        // must stay in this order.
        activity.mLastOrderTextView?.setTextColor(activity.resources.getColor(R.color.grey_66))
        activity.mLastOrderTextView = clickedView
        popHelper.element.popView.dismiss()
        activity.findViewById<TextView>(R.id.tv_order).text = activity.mLastOrderTextView?.text
        activity.gennerFilterMap(
            ActivityActivityAdapter.ChooseType.Order,
            activity.mLastOrderTextView?.text.toString()
        )
        activity.page = 1
        activity.requestList()
    }
}
