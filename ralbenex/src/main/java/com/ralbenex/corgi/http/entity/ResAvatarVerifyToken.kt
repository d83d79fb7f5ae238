/*
 * Holds a mutable request id and verify token, both defaulting to empty.
 */
package com.ralbenex.corgi.http.entity

data class ResAvatarVerifyToken(
        var requestId: String = "",
        var verifyToken: String = ""
)
