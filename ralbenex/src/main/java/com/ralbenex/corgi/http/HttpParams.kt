/*
 * Network settings; the three timeouts are in seconds, defaulting to thirty.
 */
package com.ralbenex.corgi.http

data class HttpParams(
    val baseUrl: String,
    var channel: String,
    val versionName: String,
    var timeoutConnect: Long = 30L,
    var timeoutRead: Long = 30L,
    var timeoutWrite: Long = 30L,
)
