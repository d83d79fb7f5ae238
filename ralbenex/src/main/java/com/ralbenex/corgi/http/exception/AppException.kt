package com.ralbenex.corgi.http.exception

import com.ralbenex.corgi.http.code.AppCode

/**
 * 自定义异常，用于主动抛出异常
 */
class AppException(val error: AppCode) : CorgiException(error.message, error.code)
