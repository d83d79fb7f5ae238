/*
 * Empty no-argument callback; invoking it has no effect at all.
 */
package com.ralbenex.corgi.http

internal object RequestHttp3 : () -> Unit {
    override fun invoke() {}
}
