/*
 * Closed set of two singleton cases, so callers can match on them exhaustively with when.
 */
package com.ralbenex.corgi.module.basic.extensions.user

sealed class NeedCompleteUserInfoFrom {
    object RequestMatch : NeedCompleteUserInfoFrom()

    object PublishDynamic : NeedCompleteUserInfoFrom()
}
