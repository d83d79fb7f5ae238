package com.fendetra.corgi.activity

import com.fendetra.corgi.adapter.IndexSimpleAdapter

/**
 * A tap on a subway line: the station list next to it is refilled with that line's stations.
 */
internal class IndexItemClickListener(private val activity: ActivityListActivity) :
    IndexSimpleAdapter.OnItemClickListner {
    override fun clickItem(index: String) {
        activity.checkLine = index
        activity.mStationListData.clear()
        activity.stationMap[index]?.let { activity.mStationListData.addAll(it) }
        activity.mStationListAdapter?.notifyDataSetChanged()
    }
}
