/*
 * Holds a user's profile text fields and three string lists, each empty by default.
 */
package com.ralbenex.corgi.http.entity

data class ResUserExtraInfo(
    val profession: String = "",
    val education: String = "",
    val aim: String = "",
    val income: String = "",
    val xp: List<String> = listOf(),
    val interests: List<String> = listOf(),
    val tags: List<String> = listOf()
)
