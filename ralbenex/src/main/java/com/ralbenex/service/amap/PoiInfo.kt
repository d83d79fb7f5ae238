/*
 * One search result; address holds the item's snippet text.
 */
package com.ralbenex.service.amap

data class PoiInfo(
    val latitude: Double, val longitude: Double,
    val title: String, val adName: String,
    val cityName: String, val provinceName: String, val address: String
)
