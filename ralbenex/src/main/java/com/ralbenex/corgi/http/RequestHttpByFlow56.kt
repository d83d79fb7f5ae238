/*
 * Runs onFinish with the given collector as its receiver and returns its result.
 */
package com.ralbenex.corgi.http

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> requestHttpByFlow56(
    collector: FlowCollector<RequestState<T>>,
    e: Throwable,
    onFinish: suspend FlowCollector<RequestState<T>>.() -> Unit
) = onFinish(collector)
