package com.ralbenex.corgi.http

/**
 * States emitted by the state-flow requests.
 */
sealed class RequestState<out T> {
    object Loading : RequestState<Nothing>()
    data class Success<T>(val data: T?) : RequestState<T>()
    data class Failure(val code: Int, val message: String?) : RequestState<Nothing>()
}
