package com.fendetra.corgi.callback

import com.fendetra.corgi.bean.StationBean

/**
 * Receives the subway stations of a city grouped by line, or null when there are none.
 */
open class StationCallBack {
    open fun getStationList(data: HashMap<String, ArrayList<StationBean>>?) {
    }
}
