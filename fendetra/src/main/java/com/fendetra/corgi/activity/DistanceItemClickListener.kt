package com.fendetra.corgi.activity

import com.fendetra.corgi.adapter.DistanceSimpleAdapter
import com.fendetra.library_widget.pop.PopWindowHelper

/**
 * A tap on a distance: the list is searched within that many metres of the device (10000000 is
 * the "all" entry) and reloads from page 1. Station mode is left.
 */
internal class DistanceItemClickListener(
    private val activity: ActivityListActivity,
    private val popHelper: PopWindowHelper,
) : DistanceSimpleAdapter.OnItemClickListner {
    override fun clickItem(index: Int) {
        activity.checkDistance = index
        activity.chooseDistance = 0
        popHelper.popupWindow.dismiss()
        activity.page = 1
        activity.requestList()
    }
}
