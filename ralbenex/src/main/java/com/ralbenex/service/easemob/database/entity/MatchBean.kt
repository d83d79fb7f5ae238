package com.ralbenex.service.easemob.database.entity

/**
 * DESC：匹配列表
 */
data class MatchBean(
    val userId: String,
    /**
     * 用户头像
     */
    val userAvatar: String,
    /**
     * 用户昵称
     */
    val userNickname: String,
    /**
     * 匹配状态
     */
    val state: Int,
)
