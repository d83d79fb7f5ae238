/*
 * Holds one dynamic message record; each field defaults to empty text or zero time, so it builds
 * without arguments.
 */
package com.ralbenex.corgi.http.entity

data class ResDynamicMessageInfo(
    val messageType: String = "",
    val activityId: String = "",
    val fromUserId: String = "",
    val fromUserName: String = "",
    val fromUserAvatar: String = "",
    val time: Long = 0L,
    val isRead: String = "",
    val activityPic: String = "",
    val content: String = "",
    val status: String = "",
    val text: String = ""
)
