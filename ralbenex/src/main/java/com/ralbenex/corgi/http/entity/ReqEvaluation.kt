/*
 * Carries evaluation request fields, with score kept as a string; every field defaults to empty.
 */
package com.ralbenex.corgi.http.entity

data class ReqEvaluation(
    val userId: String = "",
    val status: String = "",
    val tag: String = "",
    val type: String = "",
    val applyId: String = "",
    val score: String = "",
)
