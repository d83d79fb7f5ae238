package com.ralbenex.corgi.http.entity

import java.io.Serializable
import com.ralbenex.corgi.http.entity.ResActivityInfo.Pic

/**
 * 动态info res
 */
data class ResFeedInfo(
    val id: String = "",
    val userId: String = "",
    val activityId: String = "",
    val title: String = "",
    val content: String = "",
    val lng: Double = 0.0,
    val lat: Double = 0.0,
    val city: String = "",
    val address: String = "",
    var category: String = "",
    var hasLike: Int = 0,
    var likeCount: Int = 0,
    val isFollowed: Int = 0,
    val hasCallCity: Boolean = false,
    val hasSwiftComment: Int = 0,
    val shareCount: Int = 0,
    val peopleCount: Int = 0,
    var commentCount: Int = 0,
    val match: Int = 0,
    val canCallCity: Boolean = false,
    val width: Int = 0,
    val height: Int = 0,
    val timeShow: String = "",
    val conf: String = "",
    val status: String = "",
    val checkStatus: String = "",
    val addressDetail: String = "",
    val currentTime: String = "",
    val createTime: String = "",
    val userDetail: ResUserInfo? = null,
    var videoId: String = "",
    var videoUrl: String = "",
    val coverUrl: String = "",
    val picUrl: String = "",
    val pics: List<Pic> = emptyList(),
    val mentionUserIds: List<String> = emptyList(),
    val topics: List<String> = emptyList(),
    val topicDetails: List<ResTopicInfo> = emptyList(),
    val hashtagDetails: List<String> = emptyList(),
    val likeUsers: List<LikeUserInfo> = emptyList(),
    val merchId: String = "",
    val merchandise: ResMerchInfo? = null
) : Serializable
