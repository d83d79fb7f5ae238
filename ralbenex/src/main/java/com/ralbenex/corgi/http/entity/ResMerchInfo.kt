/*
 * Describes a purchasable item whose fields default to empty or zero when not supplied.
 */
package com.ralbenex.corgi.http.entity

import java.io.Serializable

/**
 * Implementing Serializable lets an instance go into an Intent extra or Bundle whole.
 */
data class ResMerchInfo(
    val id: String = "",
    val type: String = "",
    val price: Double = 0.0,
    val title: String = "",
    val content: String = "",
    val status: String = "",
    val discount: String = "",
    val disReason: String = "",
    val prePrice: String = "",
    val appMerchId: String = ""
) : Serializable
