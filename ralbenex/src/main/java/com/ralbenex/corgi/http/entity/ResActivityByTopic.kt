package com.ralbenex.corgi.http.entity

/**
 * 活动(根据话题)
 */
data class ResActivityByTopic(
    val topicDetail: ResTopicInfo? = null,
    val activityList: List<ResFeedInfo> = emptyList()
)
