/*
 * Holds one user's fan, like and follow counts, each defaulting to zero, alongside that userId.
 */
package com.ralbenex.corgi.http.entity

data class ResUserData(
    // 粉丝数量
    val fanCount: Int = 0,
    // 获得点赞数
    val getLikedCount: Int = 0,
    // 关注数量
    val followCount: Int = 0,
    // 用户userId
    val userId: String = "",
)
