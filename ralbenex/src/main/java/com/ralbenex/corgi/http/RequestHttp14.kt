/*
 * No-argument callback object whose invoke returns immediately without side effects.
 */
package com.ralbenex.corgi.http

internal object RequestHttp14 : () -> Unit {
    override fun invoke() {
    }
}
