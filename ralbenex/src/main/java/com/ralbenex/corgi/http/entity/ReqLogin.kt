package com.ralbenex.corgi.http.entity

/**
 * <pre>
 *     desc   : 请求登录参数
 * </pre>
 */
data class ReqLogin(
    val telNo: String,
    val code: String,
    val imId: String,
    val login: String
)
