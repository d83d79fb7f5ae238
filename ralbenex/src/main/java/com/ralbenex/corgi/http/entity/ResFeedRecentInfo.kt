/*
 * Pairs a ResFeedInfo detail with optTime and type; only detail must be supplied.
 */
package com.ralbenex.corgi.http.entity

data class ResFeedRecentInfo(
    val optTime: Long = 0L,
    val type: String = "",
    val detail: ResFeedInfo
)
