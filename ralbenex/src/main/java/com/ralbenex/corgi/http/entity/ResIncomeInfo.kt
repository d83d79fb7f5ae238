/*
 * Holds a user's income totals and their list of withdrawal orders. The amounts default to 0.0 and
 * the list to empty, so a missing field reads as zero or as no orders.
 */
package com.ralbenex.corgi.http.entity

data class ResIncomeInfo(
    /** 总收益 */
    var totalIncome: Double = 0.0,
    /** 可提现金额 */
    var remainWithdraw: Double = 0.0,
    /** 总提现金额 */
    var totalWithdraw: Double = 0.0,
    /** 提现订单 */
    var withdrawOrder: List<WithdrawOrder> = emptyList(),
) {

    /**
     * Every field is kept as a string, including amounts and times, and each defaults to empty.
     */
    data class WithdrawOrder(
        var tradeNo: String = "",
        var merchId: String = "",
        var payType: String = "",
        var userId: String = "",
        var marketId: String = "",
        var sellerId: String = "",
        var payAmount: String = "",
        var payTime: String = "",
        var desc: String = "",
        var orderId: String = "",
        var status: String = "",
        var ctime: String = "",
    )
}
