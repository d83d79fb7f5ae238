/*
 * Routes a request failure: expired-session errors trigger a location refresh or login-expired
 * handling, while other errors that carry a message are reported through onFailure on the
 * collector.
 */
package com.ralbenex.corgi.http

import com.ralbenex.corgi.http.code.AppCode
import com.ralbenex.corgi.http.exception.RequestException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> requestHttpByFlow54(
    scope: CoroutineScope,
    collector: FlowCollector<RequestState<T>>,
    e: Throwable,
    onFailure: suspend FlowCollector<RequestState<T>>.(code: Int, message: String?) -> Unit
) {
    if (e.checkExpired()) {
        if (e.isJwtExpired()) {
            refreshUserLocation(scope)
            throw e as RequestException
        } else if (e.isLoginExpired()) {
            handleLoginExpired()
        }
    } else {
        // An error with a null message produces no onFailure call.
        e.message?.run {
            if (e is RequestException) {
                collector.onFailure(e.code, e.message)
            } else {
                // Errors that are not RequestException are reported with AppCode.UNKNOWN's code.
                collector.onFailure(AppCode.UNKNOWN.code, this)
            }
        }
    }
}
