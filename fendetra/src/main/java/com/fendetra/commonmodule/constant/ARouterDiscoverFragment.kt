/*
 * Holds route paths for discover-module pages and fragments, matched by exact string.
 */
package com.fendetra.commonmodule.constant

// 发现模块的路由
class ARouterDiscoverFragment {
    /**
     * The single-video and date-detail paths start with /dicover, so ARouter files them in a group
     * apart from the /discover ones.
     */
    companion object {
        // 单个视频页面
        const val ACT_SINGLE_VIDEO = "/dicover/single/video"

        // 发现页面
        const val FRAG_DISCOVER = "/discover/main"

        // 发现页面推荐页
        const val FRAG_DISCOVER_RECOMMEND = "/discover/recommend"

        // 发现页面关注页
        const val FRAG_DISCOVER_FOCUS = "/discover/focus"

        // 相似页面
        const val FRAG_DISCOVER_FACE = "/discover/face"

        // 发现页面附近
        const val FRAG_DISCOVER_DATE = "/discover/date"

        // 发现页面约会详情
        const val ACT_DATE_DETAIL = "/dicover/date/detail"
    }
}
