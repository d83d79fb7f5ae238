package com.ralbenex.corgi.http.code

/**
 * 服务器业务码，in the "code" field of every response body
 */
enum class ServerCode(val code: Int, val message: String) {
    SUCCESS(0, "成功"),
    JWT_EXPIRED(1001, "登录凭证过期"),
    LOGIN_EXPIRED(1002, "登录已过期，请重新登录"),
}
