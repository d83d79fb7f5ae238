/*
 * Bundles an order number with optional payment data and merchandise details.
 */
package com.ralbenex.corgi.http.entity

/**
 * Every field has a default, and orderString may hold any type or null.
 */
data class ResOrderPaymentInfo(
    val orderNo: String = "",
    val orderString: Any? = null,
    val merchandise: ResMerchInfo? = null
)
