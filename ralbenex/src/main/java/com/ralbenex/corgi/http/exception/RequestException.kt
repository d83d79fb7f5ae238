/*
 * Turns any throwable raised during a request into one numeric code and a readable message, and
 * keeps the original as the cause. The init block checks the wrapped type in this order: HTTP
 * status errors, the app's own exception types, JSON parse failures, connection failures and SSL
 * handshake failures. Anything else keeps the unknown defaults.
 */
package com.ralbenex.corgi.http.exception

import androidx.core.net.ParseException

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.ralbenex.corgi.http.code.AppCode
import com.ralbenex.corgi.http.code.HttpCode

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException

import org.json.JSONException

import retrofit2.HttpException

/**
 * 网络异常
 */
class RequestException(val throwable: Throwable) : Throwable(throwable) {

    /**
     * Both fields start as the unknown code and message, and the first matching branch below
     * overwrites them.
     */
    var code: Int = AppCode.UNKNOWN.code

    override var message: String = AppCode.UNKNOWN.message

    init {
        when (throwable) {
            is HttpException -> {
                code = throwable.code()
                // Only eight HTTP statuses get a fixed message. Any other status uses its number
                // as text, so a 418 gives the message "418".
                message = when (code) {
                    HttpCode.HTTP_UNAUTHORIZED.code -> HttpCode.HTTP_UNAUTHORIZED.message
                    HttpCode.HTTP_FORBIDDEN.code -> HttpCode.HTTP_FORBIDDEN.message
                    HttpCode.HTTP_NOT_FOUND.code -> HttpCode.HTTP_NOT_FOUND.message
                    HttpCode.HTTP_REQUEST_TIMEOUT.code -> HttpCode.HTTP_REQUEST_TIMEOUT.message
                    HttpCode.HTTP_GATEWAY_TIMEOUT.code -> HttpCode.HTTP_GATEWAY_TIMEOUT.message
                    HttpCode.HTTP_INTERNAL_SERVER.code -> HttpCode.HTTP_INTERNAL_SERVER.message
                    HttpCode.HTTP_BAD_GATEWAY.code -> HttpCode.HTTP_BAD_GATEWAY.message
                    HttpCode.HTTP_SERVICE_UNAVAILABLE.code -> HttpCode.HTTP_SERVICE_UNAVAILABLE.message
                    else -> code.toString()
                }
            }

            is AppException -> {
                // AppException is also a CorgiException, and this branch reads the same code and
                // message through its error field.
                code = throwable.error.code
                message = throwable.error.message
            }

            is CorgiException -> {
                code = throwable.code
                message = throwable.message
            }

            is ServerException -> {
                code = throwable.code
                // An Exception message is nullable, so a null message falls back to an empty
                // string.
                message = throwable.message ?: ""
            }

            is JsonDataException, is JsonEncodingException, is JSONException, is ParseException -> {
                code = AppCode.EXCEPTION_PARSE.code
                // The parser's own detail goes on a new line after the fixed text. If the parser
                // gave no detail, string concatenation appends the text null.
                message = AppCode.EXCEPTION_PARSE.message + "\n" + throwable.message
            }

            is ConnectException, is SocketTimeoutException, is UnknownHostException -> {
                code = AppCode.EXCEPTION_NETWORK.code
                message = AppCode.EXCEPTION_NETWORK.message
            }

            is SSLHandshakeException -> {
                code = AppCode.EXCEPTION_SSL.code
                message = AppCode.EXCEPTION_SSL.message
            }

            else -> {
                code = AppCode.UNKNOWN.code
                message = AppCode.UNKNOWN.message
            }
        }
    }
}
