/*
 * Keeps the last known location and a location mode in a singleton stored in the MMKV instance
 * "LocationCache". When nothing has been stored, coordinates and city fall back to
 * UserRepo.userInfo, or to 0.0 and empty. updateLocation copies a LocationInfo in one call, and
 * the mode changes only through updateLocationType and resetLocationType.
 */
package com.ralbenex.corgi.module.basic.repository

import com.tencent.mmkv.MMKV
import com.ralbenex.libs.util.mmkv.MMKVOwner
import com.ralbenex.libs.util.mmkv.mmkvDouble
import com.ralbenex.libs.util.mmkv.mmkvInt
import com.ralbenex.libs.util.mmkv.mmkvString
import com.ralbenex.service.amap.LocationInfo

object LocationRepo : MMKVOwner {
    override val kv = MMKV.mmkvWithID("LocationCache")

    const val locationTypeOpen = 0
    const val locationTypeClose = 1
    const val locationTypeLock = 2
    const val locationTypeVirtual = 3

    /**
     * Meant to hold one of the four constants above, but updateLocationType accepts any Int
     * unchecked.
     */
    var locationType by mmkvInt(locationTypeOpen)
        private set
    /**
     * The fallback is computed once, when this object is initialized, so userInfo loaded later
     * does not change it.
     */
    var userLatitude by mmkvDouble(UserRepo.userInfo?.lat ?: 0.0)
        private set
    var userLongitude by mmkvDouble(UserRepo.userInfo?.lng ?: 0.0)
        private set
    var city by mmkvString(UserRepo.userInfo?.city ?: "")
        private set
    var province by mmkvString("")
        private set

    /**
     * Province has no userInfo fallback, so it stays empty until this first runs.
     */
    fun updateLocation(info: LocationInfo) {
        city = info.city
        province = info.province
        userLatitude = info.latitude
        userLongitude = info.longitude
    }

    fun updateLocationType(type: Int) {
        locationType = type
    }

    fun resetLocationType() {
        locationType = locationTypeOpen
    }
}
