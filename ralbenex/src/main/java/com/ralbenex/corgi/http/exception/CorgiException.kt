package com.ralbenex.corgi.http.exception

/**
 * 自定义异常
 */
open class CorgiException(override val message: String, val code: Int = -1) : Exception(message)
