/*
 * No-argument callback object; its invoke has an empty body.
 */
package com.ralbenex.corgi.http

internal object RequestHttp9 : () -> Unit {
    override fun invoke() {}
}
