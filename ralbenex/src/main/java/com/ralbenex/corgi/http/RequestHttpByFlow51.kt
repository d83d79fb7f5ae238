/*
 * Calls the suspending request on the service and returns its ResponseModel.
 */
package com.ralbenex.corgi.http

import com.ralbenex.corgi.http.service.ApiService

internal suspend fun <T> requestHttpByFlow51(
    service: ApiService,
    request: suspend ApiService.() -> ResponseModel<T>,
) = service.request()
