/*
 * Holds one activity record, with nested bar details and pictures, as immutable values.
 */
package com.ralbenex.corgi.http.entity

/**
 * Strings default to empty, counts to zero and pics to an empty list; fields without defaults,
 * such as barDetail, lat and lng, must be passed to the constructor.
 */
data class ResActivityInfo(
    val likeCount: Int = 0,
    val id: String = "",
    val category: String = "",
    val conf: String = "",
    val hasCallCity: Boolean,
    val address: String = "",
    val commentCount: Int = 0,
    val match: Int = 0,
    val barDetail: ResBarInfo,
    val canCallCity: Boolean,
    val pics: List<Pic> = listOf(),
    val barId: String = "",
    val picUrl: String = "",
    val currentTime: String = "",
    val hasLike: Int,
    val addressDetail: String = "",
    val peopleCount: Int,
    val width: Int,
    val height: Int,
    val shareCount: Int,
    val city: String = "",
    val lng: Double,
    val lat: Double,
    val status: String = "",
    val timeShow: String = "",
    val title: String = "",
    val content: String = "",
    val hasSwiftComment: Int,
    val activityId: String = "",
    val createTime: String = ""
) {
    /**
     * Pic is java.io.Serializable; the enclosing class is not.
     */
    data class Pic(
        val picId: String = "",
        val picUrl: String = "",
        val activityId: String = ""
    ) : java.io.Serializable
}
