package com.ralbenex.corgi.http.code

/**
 * 应用内的错误码：the request failed before a server answer could be read.
 */
enum class AppCode(val code: Int, val message: String) {
    UNKNOWN(-1, "未知错误"),
    EXCEPTION_RESPONSE_NULL(-2, "服务器无响应"),
    EXCEPTION_PARSE(-3, "数据解析错误"),
    EXCEPTION_NETWORK(-4, "网络连接失败，请检查网络"),
    EXCEPTION_SSL(-5, "证书验证失败"),
}
