package com.ralbenex.corgi.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Reads the response body as text and hands it to intercept; the body is peeked, so the
 * response that goes on can still be read in full.
 */
abstract class ResponseBodyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val body = response.peekBody(Long.MAX_VALUE).string()
        return intercept(response, request.url.toString(), body)
    }

    abstract fun intercept(response: Response, url: String, body: String): Response
}
