/*
 * Exception that carries a numeric server code and an optional message.
 */
package com.ralbenex.corgi.http.exception

class ServerException(val code: Int, message: String = "") : Exception(message)
