/*
 * Suspending ApiService extension that forwards the avatar string to getAvatarCompareResult and
 * returns its result.
 */
package com.ralbenex.corgi.ui.activity

import com.ralbenex.corgi.http.service.ApiService

suspend fun ApiService.requestAvatarCompare(avatar: String) = getAvatarCompareResult(avatar)
