/*
 * Pairs the matched-user and followed-user lists with their totals; any field left out defaults to
 * zero or an empty list.
 */
package com.ralbenex.corgi.http.entity

data class ResUserByShare(
    /**
     * 匹配用户总数
     */
    val matchCount: Int = 0,
    /**
     * 匹配用户列表
     */
    val matchUsers: List<ResUserInfo> = emptyList(),

    /**
     * 我的关注总数
     */
    val followCount: Int = 0,
    /**
     * 我的关注用户列表
     */
    val followUsers: List<ResUserInfo> = emptyList()
)
