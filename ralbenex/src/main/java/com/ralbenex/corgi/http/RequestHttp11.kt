/*
 * No-argument callback object; calling it performs no action and returns Unit.
 */
package com.ralbenex.corgi.http

internal object RequestHttp11 : () -> Unit {
    override fun invoke() {
    }
}
