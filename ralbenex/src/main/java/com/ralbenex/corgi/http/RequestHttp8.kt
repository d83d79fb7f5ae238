/*
 * Callback object of type () -> Unit whose invoke does nothing.
 */
package com.ralbenex.corgi.http

internal object RequestHttp8 : () -> Unit {
    override fun invoke() {
    }
}
