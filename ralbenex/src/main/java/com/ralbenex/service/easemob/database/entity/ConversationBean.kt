package com.ralbenex.service.easemob.database.entity

/**
 * DESC：会话
 */
data class ConversationBean(
    val conversationId: String,
    /**
     * 用户id
     */
    val userId: String,
    /**
     * 用户头像
     */
    val userAvatar: String,
    /**
     * 用户昵称
     */
    val userNickname: String,
)
