/*
 * Wraps calls on the shared ApiService instance API into coroutine helpers that reject null
 * responses, turn failures into RequestException codes and messages, and report progress through
 * onStart, onSuccess, onFailure and onFinish callbacks. requestHttp uses launch with runCatching
 * and a CoroutineExceptionHandler, while requestHttpByFlow builds a Flow on Dispatchers.IO and
 * uses catch and retry. Both handle a JWT-expired server code by calling the suspend
 * refreshUserLocation, which stores a new JWT, and then send the request again. A login-expired
 * code goes to the CorgiHttp login handler, and stored JWT, user and VIP data are kept through
 * CorgiHttp.get.handleData.
 */
package com.ralbenex.corgi.http

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.ralbenex.corgi.http.code.AppCode
import com.ralbenex.corgi.http.code.ServerCode
import com.ralbenex.corgi.http.entity.BasicRes
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.http.exception.AppException
import com.ralbenex.corgi.http.exception.RequestException
import com.ralbenex.corgi.http.exception.ServerException
import com.ralbenex.corgi.http.service.API
import com.ralbenex.corgi.http.service.ApiService
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry

/**
 * Passed to retry, which takes a Long; with 3, a flow request whose JWT keeps expiring is sent at
 * most 4 times, the first try plus 3 retries.
 */
private const val EXPIRED_RETRY_COUNT = 3L

/**
 * 过滤实现，在 http 请求后加上基本逻辑判断，例如空响应和错误判断
 */
private suspend fun <Result> httpRequest(request: (suspend ApiService.() -> BasicRes<Result>?)): BasicRes<Result> {
    // The lambda runs with API as its receiver; a null response becomes AppException with
    // EXCEPTION_RESPONSE_NULL, so callers never receive null here.
    val response = request(API) ?: throw AppException(AppCode.EXCEPTION_RESPONSE_NULL)
    // The response itself decides whether its status throws; anything thrown goes to the caller's
    // error handling.
    response.throwException()

    return response
}

/**
 * 以 Flow 形式发起请求，在 IO 线程执行
 */
suspend fun <Result> httpRequestByFlow(
        request: suspend ApiService.() -> BasicRes<Result>?
): Flow<Result> = flow {
    // Only the data field is emitted; the cast is unchecked at runtime because Result is erased,
    // so a null data is emitted as it is.
    emit(httpRequest(request).data as Result)
}.flowOn(Dispatchers.IO).catch {
    it.printStackTrace()
    throw RequestException(it)
}

/**
 * 请求Http扩展函数
 */
fun <Result> CoroutineScope.requestHttp(
        request: suspend ApiService.() -> BasicRes<Result>?,
        onStart: () -> Unit = { /* default empty */ },
        onFailure: (Int, String) -> Unit = { _, _ -> /* default empty */ },
        onFinish: () -> Unit = { /* default empty */ }
) {
    // Handles errors rethrown below that are not expiry codes; it calls onFailure and then
    // onFinish itself, because the throw skips the onFinish call at the end of the block.
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        val exception = RequestException(throwable)
        onFailure(exception.code, exception.message)
        onFinish()
    }
    launch(exceptionHandler) {
        onStart()
        // runCatching keeps the failure in this coroutine so expiry codes can be handled before
        // anything reaches exceptionHandler.
        runCatching {
            // 过滤实现，加上基本逻辑判断
            httpRequest(request = request)
        }.onFailure {
            it.printStackTrace()
            // Wrapping is needed because isJwtExpired and isLoginExpired only match a
            // RequestException whose inner throwable is a ServerException.
            val exception = RequestException(it)
            if (exception.checkExpired()) {
                if (exception.isJwtExpired()) {
                    // Suspends until the token refresh finishes; true means a new JWT was both
                    // received and stored.
                    if (refreshUserLocation(this)) {
                        // Starts the whole request again as a child of this coroutine, so onStart
                        // and onFinish run once more for the repeat.
                        requestHttp(request = request, onStart = onStart, onFailure = onFailure, onFinish = onFinish)
                    } else {
                        onFailure(exception.code, exception.message)
                    }
                } else if (exception.isLoginExpired()) {
                    // Login expiry goes only to the global handler; onFailure is not called in
                    // this branch.
                    handleLoginExpired()
                }
            } else {
                // Any other error leaves runCatching and is reported by exceptionHandler instead.
                throw it
            }
        }
        // Reached on success and after each handled expiry branch.
        onFinish()
    }
}

fun <Result> ViewModel.requestHttp(
        request: suspend ApiService.() -> BasicRes<Result>?,
        onStart: () -> Unit = { /* default empty */ },
        onFailure: (Int, String) -> Unit = { _, _ -> /* default empty */ },
        onFinish: () -> Unit = { /* default empty */ }
) {
    // viewModelScope cancels the request when the ViewModel is cleared.
    viewModelScope.requestHttp(
            request = request,
            onStart = onStart,
            onFailure = onFailure,
            onFinish = onFinish
    )
}

fun <Result> AppCompatActivity.requestHttp(
        request: suspend ApiService.() -> BasicRes<Result>?,
        onStart: () -> Unit = { /* default empty */ },
        onFailure: (Int, String) -> Unit = { _, _ -> /* default empty */ },
        onFinish: () -> Unit = { /* default empty */ }
) {
    // lifecycleScope cancels the request when the activity is destroyed.
    lifecycleScope.requestHttp(
            request = request,
            onStart = onStart,
            onFailure = onFailure,
            onFinish = onFinish
    )
}

fun <Result> Fragment.requestHttp(
        request: suspend ApiService.() -> BasicRes<Result>?,
        onStart: () -> Unit = { /* default empty */ },
        onFailure: (Int, String) -> Unit = { _, _ -> /* default empty */ },
        onFinish: () -> Unit = { /* default empty */ }
) {
    // lifecycleScope cancels the request when the fragment's lifecycle is destroyed.
    lifecycleScope.requestHttp(
            request = request,
            onStart = onStart,
            onFailure = onFailure,
            onFinish = onFinish
    )
}

/**
 * 请求Flow扩展函数
 */
fun <Result> CoroutineScope.requestHttpByFlow(
        request: suspend ApiService.() -> BasicRes<Result>?,
        onStart: suspend FlowCollector<Result>.() -> Unit = { /* default empty */ },
        onSuccess: suspend (Result) -> Unit = { /* default empty */ },
        onFailure: suspend FlowCollector<Result>.(Int, String) -> Unit = { _, _ -> /* default empty */ },
        onFinish: suspend FlowCollector<Result>.() -> Unit = { /* default empty */ }
) {
    // retry collects everything above it again, so onStart and the request run once per attempt,
    // while onFinish in onCompletion runs once at the end.
    launch {
        httpRequestByFlow { request() }
            .onStart { onStart() }
            .onEach { onSuccess(it) }
            .catch {
                // JWT 过期时先刷新，刷新成功则交给 retry 重新请求
                if (it.isJwtExpired() && refreshUserLocation(this@requestHttpByFlow)) throw it
                // Unlike requestHttp, login expiry calls the global handler and then still falls
                // through to onFailure.
                if (it.isLoginExpired()) handleLoginExpired()
                // Errors thrown by onSuccess reach this catch unwrapped, hence the safe cast.
                val exception = it as? RequestException ?: RequestException(it)
                onFailure(exception.code, exception.message)
            }
            .retry(EXPIRED_RETRY_COUNT) { it.isJwtExpired() }
            .catch {
                // Receives the JWT-expired error once retry has run out; for example four expired
                // replies in a row mean four requests, four refreshes, then onFailure here.
                val exception = it as? RequestException ?: RequestException(it)
                onFailure(exception.code, exception.message)
            }
            .onCompletion { onFinish() }
            .collect()
    }
}

fun <Result> ViewModel.requestHttpByFlow(
        request: suspend ApiService.() -> BasicRes<Result>?,
        onStart: suspend FlowCollector<Result>.() -> Unit = { /* default empty */ },
        onSuccess: suspend (Result) -> Unit = { /* default empty */ },
        onFailure: suspend FlowCollector<Result>.(Int, String) -> Unit = { _, _ -> /* default empty */ },
        onFinish: suspend FlowCollector<Result>.() -> Unit = { /* default empty */ }
) {
    viewModelScope.requestHttpByFlow(
            request = request,
            onStart = onStart,
            onSuccess = onSuccess,
            onFailure = onFailure,
            onFinish = onFinish
    )
}

fun <Result> AppCompatActivity.requestHttpByFlow(
        request: suspend ApiService.() -> BasicRes<Result>?,
        onStart: suspend FlowCollector<Result>.() -> Unit = { /* default empty */ },
        onSuccess: suspend (Result) -> Unit = { /* default empty */ },
        onFailure: suspend FlowCollector<Result>.(Int, String) -> Unit = { _, _ -> /* default empty */ },
        onFinish: suspend FlowCollector<Result>.() -> Unit = { /* default empty */ }
) {
    lifecycleScope.requestHttpByFlow(
            request = request,
            onStart = onStart,
            onSuccess = onSuccess,
            onFailure = onFailure,
            onFinish = onFinish
    )
}

fun <Result> Fragment.requestHttpByFlow(
        request: suspend ApiService.() -> BasicRes<Result>?,
        onStart: suspend FlowCollector<Result>.() -> Unit = { /* default empty */ },
        onSuccess: suspend (Result) -> Unit = { /* default empty */ },
        onFailure: suspend FlowCollector<Result>.(Int, String) -> Unit = { _, _ -> /* default empty */ },
        onFinish: suspend FlowCollector<Result>.() -> Unit = { /* default empty */ }
) {
    lifecycleScope.requestHttpByFlow(
            request = request,
            onStart = onStart,
            onSuccess = onSuccess,
            onFailure = onFailure,
            onFinish = onFinish
    )
}

/**
 * 刷新用户位置
 */
fun AppCompatActivity.refreshUserLocation(callback: ((Boolean) -> Unit)? = null) {
    // The response is handled inside the request lambda, before httpRequest checks it, so JWT and
    // VIP data are stored whenever data is non-null, whatever isSuccess says.
    requestHttp(request = {
        updateUserPosition().apply {
            data?.let {
                saveJwt(it.jwt)
                saveUserVipInfo(it.expireDate, it.remainDate)
            }
            // A failed response reaches the callback through onFailure only.
            if (isSuccess) callback?.invoke(data != null)
        }
    }, onFailure = { _, _ -> callback?.invoke(false) })
}

/**
 * 刷新用户信息
 */
fun CoroutineScope.refreshUserInfo(callback: ((ResUserInfo?) -> Unit)? = null) {
    // Same pattern: user info is saved whenever data is non-null, and a successful reply with null
    // data passes null to the callback.
    requestHttp(request = {
        getUserDetail().apply {
            data?.let {
                saveUserInfo(it)
            }
            // As above, a failed response reaches the callback through onFailure only.
            if (isSuccess) callback?.invoke(data)
        }
    }, onFailure = { _, _ -> callback?.invoke(null) })
}

/**
 * 刷新用户信息
 */
fun Fragment.refreshUserInfo(callback: ((ResUserInfo?) -> Unit)? = null) {
    // Runs in lifecycleScope, so the refresh is cancelled with the fragment's lifecycle.
    lifecycleScope.refreshUserInfo(callback)
}

/**
 * 刷新用户信息
 */
fun AppCompatActivity.refreshUserInfo(callback: ((ResUserInfo?) -> Unit)? = null) {
    // Runs in lifecycleScope, so the refresh is cancelled with the activity.
    lifecycleScope.refreshUserInfo(callback)
}

/**
 * Exception 是否是 JWT 过期
 */
internal fun Throwable.isJwtExpired() = this is RequestException
        && throwable is ServerException
        && code == ServerCode.JWT_EXPIRED.code

/**
 * Exception 是否是登录过期
 */
internal fun Throwable.isLoginExpired() = this is RequestException
        && throwable is ServerException
        && code == ServerCode.LOGIN_EXPIRED.code

/**
 * Exception 是否已经过期 包括 jwt 和 login 过期
 */
internal fun Throwable.checkExpired() = isJwtExpired() || isLoginExpired()

/**
 * 刷新用户 token
 */
internal suspend fun refreshUserLocation(coroutineScope: CoroutineScope): Boolean {
    // Clearing first means getJwt at the end is non-empty only if a JWT was saved after this
    // point.
    clearJwt()
    var result: String = ""
    // Turns the callback-based flow into a suspend result: the request runs in the given scope,
    // and the caller stays suspended until onFinish resumes it.
    return suspendCancellableCoroutine { continuation ->
        coroutineScope.requestHttpByFlow(
                request = { updateUserPosition() },
                onSuccess = {
                    it?.jwt?.let { jwt ->
                        result = jwt
                        // result keeps the received token so onFinish can check it together with
                        // the stored one.
                        saveJwt(jwt)
                    }
                    it?.let { user -> saveUserVipInfo(user.expireDate, user.remainDate) }
                },
                onFailure = { _, _ ->
                    result = ""
                    clearJwt()
                },
                onFinish = {
                    continuation.resume(result.isNotEmpty() && getJwt().isNotEmpty())
                }
        )
    }
}

/**
 * 处理登录过期
 */
internal fun handleLoginExpired() {
    // Delegates to the handler held by CorgiHttp.get; this file decides only when it is called.
    CorgiHttp.get.handleHttp.handleLoginExpired()
}

/**
 * 保存 JWT
 */
private fun saveJwt(value: String?) {
    // orEmpty stores a missing JWT as an empty string, which the isNotEmpty checks in
    // refreshUserLocation treat as no token.
    CorgiHttp.get.handleData.handleSaveJwt(value.orEmpty())
}

/**
 * 获取 JWT
 */
private fun getJwt(): String {
    return CorgiHttp.get.handleData.handleGetJwt()
}

/**
 * 清空 JWT
 */
private fun clearJwt() {
    CorgiHttp.get.handleData.handleClearJwt()
}

/**
 * 保存用户信息
 */
private fun saveUserInfo(value: ResUserInfo) {
    CorgiHttp.get.handleData.handleSaveUserInfo(value)
}

/**
 * 保存用户VIP信息
 */
private fun saveUserVipInfo(vipExpireDate: String, vipRemainingDay: Int) {
    // The values come from the expireDate and remainDate fields of the update-position response.
    CorgiHttp.get.handleData.handleSaveUserVipInfo(vipExpireDate, vipRemainingDay)
}
