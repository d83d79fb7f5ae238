/*
 * Runs onSuccess with the result as receiver and discards its return value.
 */
package com.ralbenex.corgi.http

internal suspend fun <T : Any, R> requestHttpByFlow53(
    result: T,
    onSuccess: suspend T.() -> R?,
) {
    result.onSuccess()
}
