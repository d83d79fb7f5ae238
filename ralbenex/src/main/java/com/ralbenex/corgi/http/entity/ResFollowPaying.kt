/*
 * Holds one paying user's entry for a follow list; all four fields default to empty strings.
 */
package com.ralbenex.corgi.http.entity

data class ResFollowPaying(
    /** 付费用户id */
    val userId: String = "",
    /** 付费用户头像 */
    val avatar: String = "",
    /** 付费记录id */
    val activityId: String = "",
    /** 付费用户昵称 */
    val nickname: String = "",
)
