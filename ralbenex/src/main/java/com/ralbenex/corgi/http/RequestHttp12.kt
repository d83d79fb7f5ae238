/*
 * Object usable as a () -> Unit callback whose invoke body is empty.
 */
package com.ralbenex.corgi.http

internal object RequestHttp12 : () -> Unit {
    override fun invoke() {}
}
