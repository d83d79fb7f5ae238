/*
 * Holds one matched user's display fields as strings, each empty unless the constructor supplies
 * it.
 */
package com.ralbenex.corgi.http.entity

data class ResMatchUser(
    val userId: String = "",
    val avatar: String = "",
    val nickname: String = "",
    val dateStatus: String = "",
    val timeShow: String = "",
    val distance: String = "",
    val avatarStatus: String = ""
)
