/*
 * Thin wrappers over the Umeng MobclickAgent analytics SDK for page timing, sign-in and sign-out,
 * and custom events, plus the shared key and value strings that callers put into event maps. Event
 * calls take a TrackEvent and send only its id, either alone or with an attribute map. The
 * context-first overload forwards to the same two extensions. Page start and end calls pair up by
 * page name.
 */
package com.ralbenex.corgi.track

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 统计页面曝光时长(如果有使用友盟的统计SDK，这个函数可以统计页面停留时长)
 */
fun trackPageStart(pageName: String) {
    MobclickAgent.onPageStart(pageName)
}

/**
 * Pass the same pageName given to trackPageStart so the SDK can match the two calls.
 */
fun trackPageEnd(pageName: String) {
    MobclickAgent.onPageEnd(pageName)
}

/**
 * An empty provider, the default, selects the single-argument sign-in. Any other value is passed
 * first as the provider, e.g. trackLogin("42", "wx") calls onProfileSignIn("wx", "42").
 */
fun trackLogin(user: String, provider: String = "") {
    if (provider.isEmpty()) {
        MobclickAgent.onProfileSignIn(user)
    } else {
        MobclickAgent.onProfileSignIn(provider, user)
    }
}

fun trackLogout() {
    MobclickAgent.onProfileSignOff()
}

/**
 * 方法重载
 */
fun Context.track(event: TrackEvent) {
    // Sends only event.id, with no attributes.
    MobclickAgent.onEvent(this, event.id)
}

/**
 * The map is handed to onEventObject as is; this function adds no keys of its own.
 */
fun Context.track(event: TrackEvent, map: Map<String, Any?>) {
    MobclickAgent.onEventObject(this, event.id, map)
}

/**
 * The same two events for callers that name the context first.
 */
@JvmName("trackByContext")
fun track(context: Context, event: TrackEvent, map: Map<String, Any?>? = null) {
    // A null map, the default, picks the id-only event, while an empty map still goes to
    // onEventObject. Java callers see this function as trackByContext.
    if (map == null) context.track(event) else context.track(event, map)
}

/**
 * Flag values are strings, with 1 for yes and 0 for no, so they can go straight into event maps.
 */
internal const val TRACK_VALUE_SUCCESS = "1"
internal const val TRACK_VALUE_FAILURE = "0"

internal const val TRACK_VALUE_IS_CHECK = "1"
internal const val TRACK_VALUE_NO_CHECK = "0"

internal const val TRACK_VALUE_HAS_FACE = "1"
internal const val TRACK_VALUE_NO_FACE = "0"

internal const val TRACK_VALUE_USER_NORMAL = "0"
internal const val TRACK_VALUE_USER_VIP = "1"
internal const val TRACK_VALUE_USER_TIANCAI = "2"

/**
 * 多个场景用到的key, 方便转化Map
 */
internal const val TRACK_KEY_SUCCESS = "success"
internal const val TRACK_KEY_USER_ID = "userId"

/**
 * Tiancai wins over VIP: toTrackUserType(true, true) returns "2", (false, true) returns "1", and
 * (false, false) returns "0".
 */
fun toTrackUserType(isTiancai: Boolean, isVip: Boolean): String {
    return when {
        isTiancai -> TRACK_VALUE_USER_TIANCAI
        isVip -> TRACK_VALUE_USER_VIP
        else -> TRACK_VALUE_USER_NORMAL
    }
}

/******************  个人中心 埋点提取常量 ******************/

internal const val TRACK_KEY_VIP_TYPE = "vipType"
internal const val TRACK_KEY_VIP_PRICE = "price"

internal const val TRACK_KEY_ERROR = "error"

/******************  个人中心 埋点提取常量 ******************/

internal const val TRACK_KEY_BODY_TYPE = "bodyType"
internal const val TRACK_KEY_USER_AGE = "userAge"
internal const val TRACK_KEY_USER_FACE = "userFace"
internal const val TRACK_KEY_USER_BODY = "userBody"
internal const val TRACK_KEY_MY_ID = "myId"
internal const val TRACK_KEY_MY_TYPE = "myType"
internal const val TRACK_KEY_MY_BODY = "myBody"
internal const val TRACK_KEY_MY_AGE = "MyAge"
internal const val TRACK_KEY_MY_FACE = "myFace"
internal const val TRACK_KEY_SOURCE = "source"
/**
 * Same string as TRACK_KEY_PUBLISH_TYPE, so using both in one map leaves a single entry.
 */
internal const val TRACK_KEY_TYPE = "type"

internal const val TRACK_KEY_SEARCH_KEYWORD = "searchkey"

internal const val TRACK_KEY_PUBLISH_AT_COUNT = "ATCount"
internal const val TRACK_KEY_PUBLISH_PAY_READ_TITLE_LENGTH = "payTitleLength"
internal const val TRACK_KEY_PUBLISH_DRAFT = "save"
internal const val TRACK_KEY_PUBLISH_TYPE = "type"
internal const val TRACK_KEY_PUBLISH_TOPIC = "topic"
internal const val TRACK_KEY_PUBLISH_TITLE_LENGTH = "titleLength"
internal const val TRACK_KEY_PUBLISH_CONTENT_LENGTH = "contentLength"
internal const val TRACK_KEY_PUBLISH_IMAGE_COUNT = "imageCount"
internal const val TRACK_KEY_PUBLISH_VIDEO_LENGTH = "videoLength"
internal const val TRACK_KEY_PUBLISH_LOCATION = "location"

/**
 * Here the draft case is 0 and the non-draft case is 1, the reverse of the success and check
 * flags.
 */
internal const val TRACK_VALUE_PUBLISH_IS_DRAFT = "0"         // 是草稿
internal const val TRACK_VALUE_PUBLISH_NO_DRAFT = "1"         // 否草稿

/******************  动态详情 埋点提取常量 ******************/

internal const val TRACK_KEY_DYNAMIC_ID = "activityId"
/**
 * Same "price" key as TRACK_KEY_VIP_PRICE.
 */
internal const val TRACK_KEY_DYNAMIC_PRICE = "price"
internal const val TRACK_KEY_DYNAMIC_CATEGORY = "category"
internal const val TRACK_KEY_DYNAMIC_STATE = "status"

/******************  匹配、私信 埋点提取常量 ******************/

internal const val TRACK_KEY_MATCH_RECEIVED_COUNT = "matchCount"
internal const val TRACK_KEY_MATCH_USER_COUNT = "selectCount"
internal const val TRACK_KEY_MATCH_DEPLETION_TIPS = "popUpType"
internal const val TRACK_KEY_MATCH_GREETINGS = "content"

internal const val TRACK_KEY_MATCH_STATE = "matchStatus"
internal const val TRACK_KEY_MATCH_RECEIVED = "match"
/**
 * Same string as TRACK_KEY_MATCH_RECEIVED_COUNT, so putting both in one map keeps only the value
 * put last.
 */
internal const val TRACK_KEY_MATCH_COUNT = "matchCount"

/******************  附近 埋点提取常量 ******************/

internal const val TRACK_KEY_MAP_LOCATION_TYPE = "locationType"
