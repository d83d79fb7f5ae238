/*
 * Describes one like on an activity: who liked it, their name and avatar, and time strings, with
 * every field defaulting to empty.
 */
package com.ralbenex.corgi.http.entity

import java.io.Serializable

data class LikeUserInfo(
    val userId: String = "",
    val activityId: String = "",
    val type: String = "",
    val likeUserAvatar: String = "",
    val likeUserName: String = "",
    val likeUserId: String = "",
    val timeShow: String = "",
    val ctime: String = ""
) : Serializable
