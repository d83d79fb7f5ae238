/*
 * A no-argument callback object whose invoke does nothing when called.
 */
package com.ralbenex.corgi.http

internal object RequestHttp1 : () -> Unit {
    override fun invoke() {}
}
