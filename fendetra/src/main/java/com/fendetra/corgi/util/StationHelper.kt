/*
 * Keeps one process-wide StationHelper that returns a city's stations, grouped by address, through
 * StationCallBack. init creates the single instance and throws on a second call. requestSubList
 * answers "全国" with null, answers cities it has seen before from cityStationMap, and otherwise
 * fetches, filters, groups and caches the list. stationMap is one shared map that is refilled on
 * every answer, so a map handed to an earlier callback changes when another city is loaded.
 */
package com.fendetra.corgi.util

import android.content.Context
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyAppOrigin
import com.fendetra.corgi.bean.StationBean
import com.fendetra.corgi.bean.response.StationListResponse
import com.fendetra.corgi.callback.StationCallBack
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

class StationHelper protected constructor(private val mContext: Context) {
    private val mApplication: MyAppOrigin
    lateinit var stationMap: HashMap<String, ArrayList<StationBean>>
    lateinit var cityStationMap: HashMap<String, HashMap<String, ArrayList<StationBean>>>

    fun requestSubList(mCity: String, callback: StationCallBack) {

        // This literal city name returns null at once, with no request and no cache lookup.
        if (mCity == "全国") {
            callback.getStationList(null)
            return

        }


        // Only successful fetches are cached, so a city that loaded once is answered afterwards
        // without a network call.
        if (cityStationMap.containsKey(mCity)) {
            stationMap.clear()
            stationMap.putAll(cityStationMap[mCity]!!)
            callback.getStationList(stationMap)
        } else {

            HttpHelper.getInstance().getSubWayContent(mCity, object : MyBaseHttpRequestCallback<StationListResponse>() {
                // This flag records that success or failure has already answered, so onFinish does
                // not send the caller a second, null result.
                private var delivered = false

                override fun onLogicSuccess(t: StationListResponse?) {
                    super.onLogicSuccess(t)
                    val data: List<StationBean?>? = t?.getData()
                    val map = HashMap<String, ArrayList<StationBean>>()
                    // data!! throws on a null body, and the address !! throws on any null entry or
                    // null address.
                    data!!.stream().filter {
                        // 过滤名称中带 ( 的地铁站
                        !it?.address!!.contains("(")
                    }.forEach {
                        // 封装
                        if (!map.containsKey(it?.address!!)) {
                            // The first station at an address starts a new list and later ones
                            // append to it; for example, two stations at A and one at B give A→2
                            // items and B→1 item.
                            val arrayList = ArrayList<StationBean>()
                            arrayList.add(it!!)
                            map.put(it.address!!, arrayList)
                        } else {
                            map[it?.address!!]!!.add(it!!)
                            map.put(it.address!!, map[it.address!!]!!)
                        }
                    }

                    stationMap.clear()
                    stationMap.putAll(map)
                    // The cache keeps this map object itself, while stationMap receives copies of
                    // its entries.
                    cityStationMap.put(mCity, map)
                    delivered = true
                    callback.getStationList(stationMap)
                }

                // A failure shows the server message as a toast and returns null; nothing is
                // cached, so the next call for this city retries.
                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                    ToastUtil.showToast(mContext, msg)
                    delivered = true
                    callback.getStationList(null)
                }

                override fun onFinish() {
                    super.onFinish()
                    if (!delivered) callback.getStationList(null)
                }
            })


        }


    }


    companion object {
        var instance: StationHelper? = null
            private set

        @Synchronized
        @Throws(Exception::class)
        fun init(context: Context) {
            // A second init throws a plain Exception; instance stays null until init runs, so init
            // must be called first.
            if (instance != null) {
                throw Exception()
            }
            instance = StationHelper(context)
        }
    }

    init {
        // The cast throws if the application object is not a MyAppOrigin.
        mApplication = mContext.applicationContext as MyAppOrigin
        stationMap = HashMap()
        cityStationMap = HashMap()
    }
}
