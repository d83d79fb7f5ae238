/*
 * Holds one comment with its author, the user it replies to, its like state and its nested child
 * comments.
 */
package com.ralbenex.corgi.http.entity

import java.util.ArrayList

/**
 * Every field has a default, so the no-argument form yields zeros, empty strings, false and an
 * empty child list; the display time and the three counters are var so they can be updated in
 * place.
 */
data class ResComment(
    val id: Int = 0,
    val commentId: String = "",
    val parentCommentId: String = "",
    val activityId: String = "",
    val userId: String = "",
    val content: String = "",
    val ctime: String = "",
    var timeShow: String = "",      // 显示时间
    val commentUserId: String = "",
    val commentUserName: String = "",
    val commentUserAvatar: String = "",
    val replyUserId: String = "",
    val replyUserName: String = "",
    val replyUserAvatar: String = "",
    var likeCount: Int = 0,
    var hasLike: Int = 0,
    var childCount: Int = 0,
    val hasAuthor: Boolean = false,
    val status: String = "",
    val childComments: MutableList<ResComment> = ArrayList(),
)
