package com.ralbenex.corgi.http.entity

/**
 * userId	用户id
 * avatar	头像
 * city	城市
 * nickname	昵称
 * character	个性签名
 * avatarCheckStatus	头像审核状态
 * signUpStatus	报名状态，默认 -1
 **/
data class ResTiancaiUserInfo(
    val userId: String = "",
    val avatar: String = "",
    val city: String = "",
    val nickname: String = "",
    val character: String = "",
    val avatarCheckStatus: String = "",
    val signUpStatus: Int = -1
)
