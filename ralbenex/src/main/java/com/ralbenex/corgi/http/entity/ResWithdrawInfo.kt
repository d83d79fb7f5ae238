/*
 * Holds mutable trade, order and seller id strings, each empty by default.
 */
package com.ralbenex.corgi.http.entity

data class ResWithdrawInfo(
    var tradeNo: String = "",
    var orderId: String = "",
    var sellerId: String = ""
)
