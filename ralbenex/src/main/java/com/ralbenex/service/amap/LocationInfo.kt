package com.ralbenex.service.amap

/**
 * Data-class equality compares all four fields, matching coordinates as exact Doubles.
 */
data class LocationInfo(
    val city: String, // 市
    val province: String, // 省
    val latitude: Double, // 纬度
    val longitude: Double  // 经度
)
