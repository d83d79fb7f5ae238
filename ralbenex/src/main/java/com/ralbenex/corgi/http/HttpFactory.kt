/*
 * Builds OkHttp clients and Retrofit instances wired to the shared CorgiHttp settings. Each
 * request passes through the header interceptor, then logging, then FailureBodyInterceptor, in the
 * order they are added. The defaults read CorgiHttp.get.httpParams and handleData, so those must
 * be set before a client is built or a request is sent.
 */
package com.ralbenex.corgi.http

import android.util.Log
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.ralbenex.corgi.http.interceptor.FailureBodyInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object HttpFactory {

    private val defaultMoshi = Moshi.Builder()
        .addLast(KotlinJsonAdapterFactory())
        .build()

    fun headerInterceptor(
        block: (Request.Builder.() -> Unit) = fun Request.Builder.() {
            addHeader("Accept", "application/json")
            addHeader("Content-Type", "application/json;charset=utf-8")
            addHeader("system", "android")
            // Evaluated on every request, so a token saved after the client was built is still
            // sent.
            addHeader("jwt", CorgiHttp.get.handleData.handleGetJwt())
            addHeader("version", CorgiHttp.get.httpParams.versionName)
            addHeader("channel", CorgiHttp.get.httpParams.channel)
        },
    ): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            // newBuilder copies the original request and the block adds headers on top; addHeader
            // appends, so a header already present is kept alongside the new value.
            val requestBuilder = request.newBuilder().apply(block)
            requestBuilder.method(request.method, request.body)
            return@Interceptor chain.proceed(requestBuilder.build())
        }
    }

    fun loggingInterceptor(
        level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY
    ): HttpLoggingInterceptor {
        return HttpLoggingInterceptor {
            // The interceptor still formats at the chosen level; this flag, checked for each line,
            // only gates output to Logcat.
            if (CorgiHttp.get.isDebug) {
                Log.d("OkHttp3LoggingInterceptor", it)
            }
        }.apply {
            setLevel(level)
        }
    }

    fun buildOkHttp(
        retryOnConnectionFailure: Boolean = true,
        timeoutReadSeconds: Long = CorgiHttp.get.httpParams.timeoutRead,
        timeoutWriteSeconds: Long = CorgiHttp.get.httpParams.timeoutWrite,
        timeoutConnectSeconds: Long = CorgiHttp.get.httpParams.timeoutConnect,
        headerInterceptor: Interceptor = headerInterceptor(),
        loggingInterceptor: HttpLoggingInterceptor = loggingInterceptor(),
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(FailureBodyInterceptor())
            .readTimeout(timeoutReadSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutWriteSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutConnectSeconds, TimeUnit.SECONDS)
            .retryOnConnectionFailure(retryOnConnectionFailure)
            .build()
    }

    fun buildRetrofit(
        okHttpClient: OkHttpClient = buildOkHttp(),
        moshi: Moshi = defaultMoshi,
        baseUrl: String,
    ): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(baseUrl)
            .build()
    }
}
