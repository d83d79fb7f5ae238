package com.fendetra.corgi.activity

import com.fendetra.corgi.adapter.StationDataSimpleAdapter
import com.fendetra.corgi.bean.StationBean
import com.fendetra.library_widget.pop.PopWindowHelper

/**
 * A tap on a station: the list is searched around that station (station mode, chooseDistance 2)
 * and reloads from page 1.
 */
internal class StationItemClickListener(
    private val activity: ActivityListActivity,
    private val popHelper: PopWindowHelper,
) : StationDataSimpleAdapter.OnItemClickListner {
    override fun clickItem(index: StationBean) {
        activity.checkAddr = index
        activity.chooseDistance = 2
        popHelper.popupWindow.dismiss()
        activity.page = 1
        activity.requestList()
    }
}
