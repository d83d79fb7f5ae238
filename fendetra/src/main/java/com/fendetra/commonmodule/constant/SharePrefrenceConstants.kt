/*
 * Holds fixed string names in the companion object of an open class, so callers read them as
 * SharePrefrenceConstants.NAME without an instance. Three declaration styles are mixed: const val
 * values are inlined at compile time, plain val values are read through a getter from Java unless
 * marked @JvmField, and var values can be reassigned at runtime. A few are typed String?, so
 * Kotlin callers must handle a nullable type even though each starts non-null.
 */
package com.fendetra.commonmodule.constant

open class SharePrefrenceConstants {

    companion object {

        /**
         * The stored string is lower camel case, unlike most values here, so it does not repeat
         * the constant's name.
         */
        const val USER_ID = "userId"
        const val UNREAD_ZAN = "UNREAD_ZAN"
        const val UNREAD_COMMENT = "UNREAD_COMMENT"
        const val UNREAD_BELOVE = "UNREAD_BELOVE"
        const val UNREAD_EVALUATE = "UNREAD_EVALUATE"

        const val HOME_ACTIVITY_HOT = "HOME_ACTIVITY_HOT"
        const val HOME_ACTIVITY_BANNER = "HOME_ACTIVITY_BANNER"
        const val HOME_ACTIVITY_LIST_ALL = "HOME_ACTIVITY_LIST_ALL"
        const val HOME_ACTIVITY_LIST_FIRST = "HOME_ACTIVITY_LIST_FIRST"
        const val HAS_START_MATCH = "HAS_START_MATCH"
        /**
         * These two values are mixed case ("RealLat", "RealLng") rather than the upper case of
         * their names.
         */
        const val REALLAT = "RealLat"
        const val REALLNG = "RealLng"


        // 今日是否已聊过
        const val TODAY_HAS_LIAO = "TODAY_HAS_LIAO"

        // 上次查询popular的时间
        val LAST_POPULAR_TIME = "LAST_POPULAR_TIME"

        /**
         * The value carries an _EVALUATE suffix that the constant's name lacks.
         */
        val PRE_HAS_ADD = "PRE_HAS_ADD_EVALUATE"

        // 自己的关注数
        val FOCUS_NUMBER: String? = "FOCUS_NUMBER"

        val HAS_CHANGE_CITY = "HAS_CHANGE_CITY"

        val LIAO_TIME = "LIAO_TIME"

        val NEW_COMMENT_MSG = "NEW_COMMENT_MSG"

        val NEW_ZANLIST_MSG = "NEW_ZANLIST_MSG"

        /**
         * Declared var, so any assignment changes the string that every later reader of
         * HAS_CATCH_CITY gets.
         */
        var HAS_CATCH_CITY = "HAS_CATCH_CITY"

        // 临时聊天列表
        val TEMPLIST: String? = "TEMP_CHAT_LIST"

        // 虚拟定位
        val VIRTURE_LAT = "VIRTURE_LAT"
        val VIRTURE_LNG = "VIRTURE_LNG"
        val LOCATION_TYPE = "LOCATION_TYPE"

        // 第一次进入地图页面引导用户
        val HAS_SEE_MAP_GUIDER = "HAS_SEE_MAP_GUIDER"
        val HAS_SEE_YUE_GUIDER = "HAS_SEE_YUE_GUIDER"

        // 唯一标识码
        @JvmField
        var LOGIN_USERID_JWT = "LOGIN_USERID_JWT"

        /**
         * A plain val, so Java code reaches it through a getter call rather than a static field.
         */
        val SB_VIP_SHARE = "SB_VIP_SHARE"

        // 是否已看过许可协议
        val HAS_SEE_LISENCE = "HAS_SEE_LICENSE"

        // 当前城市
        val NOW_CITY = "NOW_CITY"
        val NOW_PROV = "NOW_PROV"

        // 当前选择的城市
        val NOW_CHOOSE_CITY = "NOW_CHOOSE_CITY"

        // 文件上传TOKEN的获取时间
        val PIC_TOKEN_TIME: String? = "PIC_TOKEN_TIME"

        // 登录用户的Token
        var USER_TOKEN = "USER_TOKEN"

        // 当前登录账号的信息
        var USER_PROFILE = "USER_PROFILE"

        // 筛选条件-得到的卡片
        var FILTER_CARD_LIST = "FILTER_CARD_LIST"

        // 筛选条件-选择的类型
        var FILTER_TYPE_LIST = "FILTER_TYPE_LIST"

        // 筛选条件-选择的情绪
        var FILTER_EMOTION_LIST = "FILTER_EMOTION_LIST"

        // 筛选条件-选择你能帮助到我的
        var FILTER_ICAN_LIST = "FILTER_ICAN_LIST"

        // 筛选条件-选择的体重范围
        var FILTER_MAX_WEIGHT = "FILTER_MAX_WEIGHT"
        var FILTER_MIN_WEIGHT = "FILTER_MIN_WEIGHT"

        // 筛选条件-选择的身高范围
        var FILTER_MAX_HEIGHT = "FILTER_MAX_HEIGHT"
        var FILTER_MIN_HEIGHT = "FILTER_MIN_HEIGHT"

        // 筛选条件-选择的匹配成功率范围
        var FILTER_MAX_MATCH = "FILTER_MAX_MATCH"
        var FILTER_MIN_MATCH = "FILTER_MIN_MATCH"

        /**
         * Like the other FILTER_ names above, this is var, so a runtime reassignment changes the
         * string for every later reader.
         */
        var FILTER_ENABLE = "FILTER_ENABLE"

        /**
         * The NOTIFY_SHOW_ names are all val, fixed after the companion object initializes.
         */
        val NOTIFY_SHOW_MSG_DETAIL = "NOTIFY_SHOW_MSG_DETAIL"
        val NOTIFY_SHOW_RING = "NOTIFY_SHOW_RING"
        val NOTIFY_SHOW_VIBRATE = "NOTIFY_SHOW_VIBRATE"
        val NOTIFY_SHOW_NEW_GIDAR = "NOTIFY_SHOW_NEW_GIDAR"
        val NOTIFY_SHOW_NEW_SIGN = "NOTIFY_SHOW_NEW_SIGN"
        val NOTIFY_SHOW_NEW_MESSAGE_TIP = "NOTIFY_SHOW_NEW_MESSAGE_TIP"
        val NOTIFY_SHOW_NEW_FOCUS = "NOTIFY_SHOW_NEW_FOCUS"


        // 是否看过引导
        val HAS_SEE_GUIDER = "HAS_SEE_GUIDER"


        // 筛选条件保存的登录用户标识
        val LOGIN_USERID_FILTER = "LOGIN_USER_ID"
        // 用户是否完善基本信息
        val LOGIN_USER_INFORMATION_FINISH = "LOGIN_USER_INFORMATION_FINISH"
        // 用户是否完善特征标签
        val LOGIN_USER_CHARACTER_FINISH = "LOGIN_USER_CHARACTER_FINISH"


    }
}
