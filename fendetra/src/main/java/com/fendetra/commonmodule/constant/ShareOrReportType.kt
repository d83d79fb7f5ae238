package com.fendetra.commonmodule.constant

/**
 * The kind of content that a share or report action refers to.
 */
enum class ShareOrReportType {
    // 分享或举报的用户
    USER,
    // 分享或举报的活动
    ACTIVITY,
    // 分享或举报的体彩
    BUS,
    // 分享或举报的视频
    VIDEO,
    // 分享或举报的图片
    PIC
}
