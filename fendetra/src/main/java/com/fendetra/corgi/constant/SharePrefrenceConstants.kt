/*
 * Holds string keys for saving and reading app settings such as location, filters, notification
 * switches, login state and unread counts. Nothing here reads or writes storage; callers pass
 * these strings as keys, so two members with the same text would address the same entry. Members
 * mix const val, val and var, which changes how callers reach them.
 */
package com.fendetra.corgi.constant

class SharePrefrenceConstants {

    companion object {
        //当前地址所属省
        val NOW_PROV = "NOW_PROV"
        //当前选择的城市
        val NOW_CHOOSE_CITY = "NOW_CHOOSE_CITY"
        //当前地址所属市
        val NOW_CITY = "NOW_CITY"
        //图片token的时间
        val PIC_TOKEN_TIME: String? = "PIC_TOKEN_TIME"
        //获取用户Token值，存取
        var USER_TOKEN = "USER_TOKEN"
        /**
         * As a var, this key text can be replaced at runtime, and later reads then use the new
         * key.
         */
        var USER_PROFILE = "USER_PROFILE"
        //定义所有筛选条件的记录值列表
        //所有筛选宠物类型
        var FILTER_CARD_LIST = "FILTER_CARD_LIST"
        //所有筛选约会类型
        var FILTER_TYPE_LIST = "FILTER_TYPE_LIST"
        //所有筛选情绪类型
        var FILTER_EMOTION_LIST = "FILTER_EMOTION_LIST"
        //所有筛选我可以
        var FILTER_ICAN_LIST = "FILTER_ICAN_LIST"
        //最大体重
        var FILTER_MAX_WEIGHT = "FILTER_MAX_WEIGHT"
        //最小体重
        var FILTER_MIN_WEIGHT = "FILTER_MIN_WEIGHT"
        //最大身高
        var FILTER_MAX_HEIGHT = "FILTER_MAX_HEIGHT"
        //最小身高
        var FILTER_MIN_HEIGHT = "FILTER_MIN_HEIGHT"
        //最大匹配度
        var FILTER_MAX_MATCH = "FILTER_MAX_MATCH"
        //最小匹配度
        var FILTER_MIN_MATCH = "FILTER_MIN_MATCH"
        //筛选项目是否有效
        var FILTER_ENABLE = "FILTER_ENABLE"

        //获取到的首页头部列表
        const val HOME_ACTIVITY_LIST_FIRST = "HOME_ACTIVITY_LIST_FIRST"
        //获取到的首页全部群列表
        const val HOME_ACTIVITY_LIST_ALL = "HOME_ACTIVITY_LIST_ALL"
        //获取到的首页广告列表
        const val HOME_ACTIVITY_BANNER = "HOME_ACTIVITY_BANNER"
        //获取到的首页热聊群列表
        const val HOME_ACTIVITY_HOT = "HOME_ACTIVITY_HOT"



        //某天会话的标识
        const val TODAY_HAS_LIAO = "TODAY_HAS_LIAO"
        //是否展示详细信息
        val NOTIFY_SHOW_MSG_DETAIL = "NOTIFY_SHOW_MSG_DETAIL"
        //是否响铃
        val NOTIFY_SHOW_RING = "NOTIFY_SHOW_RING"
        //是否振动
        val NOTIFY_SHOW_VIBRATE = "NOTIFY_SHOW_VIBRATE"
        val NOTIFY_SHOW_NEW_GIDAR = "NOTIFY_SHOW_NEW_GIDAR"
        val NOTIFY_SHOW_NEW_SIGN = "NOTIFY_SHOW_NEW_SIGN"
        //是否显示新消息提示
        val NOTIFY_SHOW_NEW_MESSAGE_TIP = "NOTIFY_SHOW_NEW_MESSAGE_TIP"
        //是否提示新关注
        val NOTIFY_SHOW_NEW_FOCUS = "NOTIFY_SHOW_NEW_FOCUS"

        //已经看过引导页
        val HAS_SEE_GUIDER = "HAS_SEE_GUIDER"
        //已经看过地图引导
        val HAS_SEE_MAP_GUIDER = "HAS_SEE_MAP_GUIDER"
        //已经存储过定位信息
        val HAS_CATCH_CITY = "HAS_CATCH_CITY"
        //该sp的value值为userId
        val LOGIN_USERID_FILTER = "LOGIN_USER_ID"
        val LOGIN_USER_INFORMATION_FINISH = "LOGIN_USER_INFORMATION_FINISH"
        val LOGIN_USER_CHARACTER_FINISH = "LOGIN_USER_CHARACTER_FINISH"
        //发布信息的临时暂存
        val TEMP_PUBLISH = "TEMP_PUBLISH"

        val LOCATION_TYPE = "LOCATION_TYPE"

        val VIRTURE_LNG = "VIRTURE_LNG"
        val VIRTURE_LAT = "VIRTURE_LAT"
        /**
         * Typed String? though set non-null, so Kotlin callers need a non-null assertion or
         * fallback where a String is required; the key text "RealLat" is case-sensitive.
         */
        val REALLAT: String? = "RealLat"
        val REALLNG: String? = "RealLng"
        val TEMPLIST: String? = "TEMP_CHAT_LIST"
        val UNREAD_BELOVE = "UNREAD_BELOVE"
        val UNREAD_COMMENT = "UNREAD_COMMENT"
        val UNREAD_ZAN = "UNREAD_ZAN"
        val UNREAD_EVALUATE = "UNREAD_EVALUATE"

        val FOCUS_NUMBER: String? = "FOCUS_NUMBER"

        /**
         * The key text is "HAS_SEE_LICENSE", not the property's spelling, and stored entries are
         * found by that text.
         */
        val HAS_SEE_LISENCE = "HAS_SEE_LICENSE"
        /**
         * As a const val, this text is inlined into callers at compile time.
         */
        const val USER_ID = "userId"
        //是否修改过城市
        val HAS_CHANGE_CITY = "HAS_CHANGE_CITY"
        val LIAO_TIME = "LIAO_TIME"

        val HAS_START_MATCH = "HAS_START_MATCH"

        val SB_VIP_SHARE = "SB_VIP_SHARE"

        val NEW_COMMENT_MSG = "NEW_COMMENT_MSG"
        val NEW_ZANLIST_MSG = "NEW_ZANLIST_MSG"

        @JvmField
        var LOGIN_USERID_JWT = "LOGIN_USERID_JWT"
    }

}
