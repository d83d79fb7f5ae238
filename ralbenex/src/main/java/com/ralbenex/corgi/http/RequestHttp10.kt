/*
 * Callback object taking a code and message, ignoring both when invoked.
 */
package com.ralbenex.corgi.http

internal object RequestHttp10 : (Int, String) -> Unit {
    override fun invoke(code: Int, message: String) {
    }
}
