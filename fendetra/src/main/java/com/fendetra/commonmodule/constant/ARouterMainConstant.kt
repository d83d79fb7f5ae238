/*
 * Collects route path strings for screens in the app's main module. Most start with /main, but the
 * custom map, single web and activity detail paths use /corgi and the contact path uses /contact.
 * ARouter treats that first segment as the group, so each path must match its target's route
 * annotation character for character.
 */
package com.fendetra.commonmodule.constant

// APP主module的路由
class ARouterMainConstant {
    /**
     * Each constant is a const val in a companion object, so it is inlined at compile time and can
     * be used as an annotation argument such as a route path.
     */
    companion object {
        const val ACT_LOGIN = "/main/login"
        const val ACT_MAIN_POSITION = "/main/position"
        const val ACT_MAIN_MSGLIST = "/main/msglist"

        const val ACT_MAIN_CHANGE_CITY = "/main/change/city"

        /**
         * Routing resolves by this string value, not by the constant's name.
         */
        const val ACT_HAS_YOU = "/main/has/see"

        // 公共的页面
        const val ACT_MAIN_PUBLISH_SUCCESS = "/main/pub/success"

        // 公共的页面
        const val ACT_MAIN_SEARCH = "/main/search"

        // 话题页面
        const val ACT_TOPIC_DETAIL = "/main/topic_detail"

        // 找朋友
        const val ACT_FIND_FRIEND = "/main/find/friend"

        // 好友圈
        const val ACT_FRIEND_IMAGE = "/main/friendimage"

        // 单个好友圈
        const val ACT_FRIEND_IMAGE_SINGLE = "/main/friendimage/single"

        // 评论页
        const val ACT_IMG_COMMENT = "/main/img/comment"

        // 体彩首页
        const val ACT_TICAI_HOME = "/main/tc"

        // 自定义地图页面
        const val ACT_MAIN_CUSTOM_MAP = "/corgi/main/customer"

        // 评分列表
        const val ACT_EVALUATE_LIST = "/main/evaluate/list"

        // 更多评论
        const val ACT_MORE_EVALUATE = "/main/evaluate/all"

        // 拒绝列表
        const val ACT_BLACK = "/main/black"

        // 选择活动
        const val ACT_NEW_PAGE_CHOOSE_ACTIVITY = "/main/page/choose/activity"

        // 通讯录
        const val ACT_MAIN_CONTACT_GIDAR = "/contact/gidar"

        // 举报
        const val ACT_REPORT = "/main/report"

        // 搭子类型
        const val ACT_DATE_TYPE = "/main/date/type"

        // 单个web页
        const val ACT_SINGLE_WEB = "/corgi/singleweb"

        // 活动详情
        const val ACT_MAIN_ACTIVITY_DETAIL = "/corgi/activitydetail"
    }
}
