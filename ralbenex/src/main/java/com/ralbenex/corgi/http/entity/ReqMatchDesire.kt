package com.ralbenex.corgi.http.entity

import com.ralbenex.corgi.http.CorgiHttp

/**
 * <pre>
 *     desc   : 匹配请求
 * </pre>
 */
data class ReqMatchDesire(
    val type: String = "0",
    val greeting: String = CorgiHttp.get.requestParams.currentUserMatchGreetings(),
    val matchIds: List<String> = listOf()
)
