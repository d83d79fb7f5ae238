/*
 * Suspending ApiService extension that forwards to getUserExtra and returns its result unchanged.
 */
package com.ralbenex.corgi.ui.activity

import com.ralbenex.corgi.http.service.ApiService

suspend fun ApiService.refreshExtraInfoRequest() = getUserExtra()
