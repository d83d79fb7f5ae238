/*
 * Callback receiving an Int code and String message; invoke does nothing.
 */
package com.ralbenex.corgi.http

internal object RequestHttp13 : (Int, String) -> Unit {
    override fun invoke(code: Int, message: String) {
    }
}
