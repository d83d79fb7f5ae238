/*
 * Pairs each HTTP status code the app handles with a short Chinese message to show for it, via
 * code and message.
 */
package com.ralbenex.corgi.http.code

/**
 * HTTP 状态码
 */
enum class HttpCode(val code: Int, val message: String) {
    HTTP_UNAUTHORIZED(401, "未授权"),
    HTTP_FORBIDDEN(403, "禁止访问"),
    HTTP_NOT_FOUND(404, "请求地址不存在"),
    HTTP_REQUEST_TIMEOUT(408, "请求超时"),
    HTTP_INTERNAL_SERVER(500, "服务器内部错误"),
    HTTP_BAD_GATEWAY(502, "网关错误"),
    HTTP_SERVICE_UNAVAILABLE(503, "服务不可用"),
    HTTP_GATEWAY_TIMEOUT(504, "网关超时"),
}
