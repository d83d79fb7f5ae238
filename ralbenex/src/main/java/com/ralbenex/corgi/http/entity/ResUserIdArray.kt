/*
 * Wraps a list of user id strings, which is empty when omitted.
 */
package com.ralbenex.corgi.http.entity

data class ResUserIdArray(val userIds: List<String> = listOf())
