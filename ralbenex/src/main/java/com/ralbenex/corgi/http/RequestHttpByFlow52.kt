/*
 * Runs onStart with the given collector as receiver and returns its result.
 */
package com.ralbenex.corgi.http

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> requestHttpByFlow52(
    collector: FlowCollector<RequestState<T>>,
    onStart: suspend FlowCollector<RequestState<T>>.() -> Unit,
) = onStart(collector)
