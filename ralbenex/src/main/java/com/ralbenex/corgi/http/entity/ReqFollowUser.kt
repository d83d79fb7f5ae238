package com.ralbenex.corgi.http.entity

/**
 * <pre>
 *     desc   : 关注、取消关注用户请求参数
 * </pre>
 */
data class ReqFollowUser(
    val userId: String,   // 关注、取消关注用户ID
    val type: String,  // 关注、取消关注类型
    val lat: String,
    val lng: String,
    val page: Int=1,
    val pageSize: Int=50
)
