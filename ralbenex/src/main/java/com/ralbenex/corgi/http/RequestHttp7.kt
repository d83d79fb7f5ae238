/*
 * Accepts an Int code and a String message and discards both.
 */
package com.ralbenex.corgi.http

internal object RequestHttp7 : (Int, String) -> Unit {
    override fun invoke(code: Int, message: String) {
    }
}
