package com.ralbenex.corgi.http.entity

import com.ralbenex.corgi.http.CorgiHttp

/**
 * 更新用户位置
 */
data class ReqUpdateUserPosition(
    val userId: String = CorgiHttp.get.requestParams.currentUserId(),
    val lat: Double = CorgiHttp.get.requestParams.currentUserLatitude(),
    val lng: Double = CorgiHttp.get.requestParams.currentUserLongitude(),
    val realLat: Double = CorgiHttp.get.requestParams.currentUserLatitude(),
    val realLng: Double = CorgiHttp.get.requestParams.currentUserLongitude(),
    val version: String = "android${CorgiHttp.get.httpParams.versionName}",
    val locateType: String = "0",
    val city: String = CorgiHttp.get.requestParams.currentUserCity(),
    val province: String = CorgiHttp.get.requestParams.currentUserProvince()
)
