/*
 * Wraps a single count value, which is zero when none is given.
 */
package com.ralbenex.corgi.http.entity

data class ResCountActivityMessage(
    val count: Int = 0,
)
