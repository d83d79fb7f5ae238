/*
 * Every field defaults to an empty string or zero, so the class can be built without arguments.
 */
package com.ralbenex.corgi.http.entity

data class ResUpdateUserPosition(
        val jwt: String = "",
        val city: String = "",
        val expireDate: String = "",
        val remainDate: Int = 0,
        val freq: Int = 0//频率
)
