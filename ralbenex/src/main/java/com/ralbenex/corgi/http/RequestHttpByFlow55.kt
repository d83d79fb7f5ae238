package com.ralbenex.corgi.http

/**
 * 判断是否登录Token过期
 */
internal suspend fun requestHttpByFlow55(e: Throwable): Boolean = e.isJwtExpired()
