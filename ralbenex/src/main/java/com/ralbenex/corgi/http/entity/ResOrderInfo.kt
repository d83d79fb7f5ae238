package com.ralbenex.corgi.http.entity

/**
 * tradeNo	订单号
 * merchId	商品id
 * payType	支付方式
 * payAmount	订单金额
 * status	订单状态
 * desc	订单描述
 * ctime	创建时间
 * merchandise	商品信息
 **/
data class ResOrderInfo(
    var tradeNo: String = "",
    var merchId: String = "",
    var payType: String = "",
    var payAmount: Double = 0.0,
    var status: String = "",
    var desc: String = "",
    var ctime: String = "",
    var merchandise: ResMerchInfo? = null
)
