package com.ralbenex.corgi.http

import com.ralbenex.corgi.http.code.AppCode

/**
 * Response envelope of the state-flow requests: business data, message and code.
 */
data class ResponseModel<T>(
    val data: T? = null,
    val message: String = "",
    val code: Int = AppCode.UNKNOWN.code
)
