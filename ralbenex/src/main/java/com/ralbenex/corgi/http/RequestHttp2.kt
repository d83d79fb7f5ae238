/*
 * Two-argument callback for a code and message that ignores both values.
 */
package com.ralbenex.corgi.http

internal object RequestHttp2 : (Int, String) -> Unit {
    override fun invoke(code: Int, message: String) {
    }
}
