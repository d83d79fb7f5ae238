/*
 * Holds process-wide HTTP settings and host callbacks in one singleton; set them before building
 * clients, since reading an unset lateinit property throws UninitializedPropertyAccessException.
 */
package com.ralbenex.corgi.http

import kotlin.LazyThreadSafetyMode

class CorgiHttp private constructor() {
    lateinit var httpParams: HttpParams
    lateinit var handleData: HttpDataHandle
    lateinit var handleHttp: HttpHandle
    lateinit var requestParams: HttpRequestParam
    var isDebug = false

    fun initParams(params: HttpParams, debug: Boolean = false) {
        httpParams = params
        isDebug = debug
    }

    fun setHttpHandle(handle: HttpHandle) {
        handleHttp = handle
    }

    fun setHttpDataHandle(handle: HttpDataHandle) {
        handleData = handle
    }

    fun setHttpRequestParam(handle: HttpRequestParam) {
        requestParams = handle
    }

    companion object {
        /**
         * Created once on first access under a lock, so all callers share it.
         */
        val get: CorgiHttp by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CorgiHttp() }
    }
}
