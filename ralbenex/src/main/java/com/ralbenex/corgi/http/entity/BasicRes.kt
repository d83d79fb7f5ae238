/*
 * Wraps a response's payload, message and status code, and turns any code other than
 * ServerCode.SUCCESS into a ServerException when throwException is called.
 */
package com.ralbenex.corgi.http.entity

import com.ralbenex.corgi.http.code.AppCode
import com.ralbenex.corgi.http.code.ServerCode
import com.ralbenex.corgi.http.exception.ServerException

/**
 * Response with business data &amp; the status of the execution.
 */
data class BasicRes<Result>(
    val data: Result? = null,
    val message: String = "",
    val code: Int = AppCode.UNKNOWN.code
) {
    val isSuccess: Boolean = code == ServerCode.SUCCESS.code

    @Throws(ServerException::class)
    fun throwException() {
        if (code != ServerCode.SUCCESS.code) {
            // An empty message falls back to the code as text, so code 500 with no message throws
            // ServerException(500, "500").
            throw ServerException(code, message.ifEmpty { code.toString() })
        }
    }
}
