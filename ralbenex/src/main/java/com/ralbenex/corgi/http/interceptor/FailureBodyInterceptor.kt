/*
 * Rewrites failed JSON responses so that an empty-string data field becomes null, and leaves all
 * other responses unchanged.
 */
package com.ralbenex.corgi.http.interceptor

import com.ralbenex.corgi.http.code.ServerCode

import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONObject

class FailureBodyInterceptor : ResponseBodyInterceptor() {
    // 失败响应中把空字符串 data 替换为 null
    override fun intercept(response: Response, url: String, body: String): Response {
        try {
            // If the body is not a JSON object or has no integer code, this line throws and the
            // original response is returned.
            val resCode = JSONObject(body).getInt("code")
            if (resCode != ServerCode.SUCCESS.code) {
                response.body?.let {
                    // This is a plain text replacement, so only the exact form "data":"" with no
                    // spaces matches.
                    val newBody = it.string().replace("\"data\":\"\"", "\"data\":null")
                    return response.newBuilder()
                        .body(newBody.toResponseBody(response.body?.contentType()))
                        .build()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return response
    }

}
