/*
 * Wraps one type/value pair into a request map and sends it through the given ApiService's
 * user-extra update.
 */
package com.ralbenex.corgi.ui.activity

import com.ralbenex.corgi.http.entity.BasicRes
import com.ralbenex.corgi.http.service.ApiService

internal class ExtraInfoRequest(val type: String, val value: String) {
    suspend operator fun invoke(service: ApiService): BasicRes<Any?> {
        return mutableMapOf("type" to type, "value" to value).let { request ->
            service.updateUserExtra(request)
        }
    }
}
