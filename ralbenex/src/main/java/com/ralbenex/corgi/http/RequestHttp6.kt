/*
 * No-argument function object with an empty invoke, usable as a callback.
 */
package com.ralbenex.corgi.http

internal object RequestHttp6 : () -> Unit {
    override fun invoke() {}
}
