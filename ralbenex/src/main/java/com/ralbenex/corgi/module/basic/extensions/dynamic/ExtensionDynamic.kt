/*
 * Helpers for feed posts: classifying a ResFeedInfo by category and pay status, picking avatar and
 * cover image URLs, building publish request maps and turning "@[name,id]" mention markers into
 * clickable text. Publishing starts with buildDynamicPublishInfo; its map is then passed to one
 * buildDynamicBy* function, which writes into that same map and returns it, so the caller's map
 * changes too. Text parsing reads the shared compiled pattern and calls back with a user id
 * through OnItemClickListener.
 */
package com.ralbenex.corgi.module.basic.extensions.dynamic

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.module.basic.R
import com.ralbenex.corgi.module.basic.extensions.user.tiancaiResId
import com.ralbenex.corgi.module.basic.extensions.user.vipResId
import com.ralbenex.corgi.module.basic.extensions.user.isTiancai
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.service.amap.PoiInfo
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * Matches "@[", display text that never contains ",digits]", then ",digits]"; for example
 * "@[Tom,42]" or "@[Tom,Lee,42]".
 */
const val rule = "@\\[((?!,\\d+\\]).)*,\\d+\\]"
private val pattern = Pattern.compile(rule)

fun getPattern() = pattern

const val CategoryText = "text"
const val CategoryVideo = "video"
const val CategoryPaying = "paying"

fun ResFeedInfo.isText() = category == CategoryText

fun ResFeedInfo.isPaying() = category == CategoryPaying

fun ResFeedInfo.isPaid() = isPaying() && status != "unpay"

fun ResFeedInfo.isUnpaid() = isPaying() && status == "unpay"

fun ResFeedInfo.isVideo() = category == CategoryVideo

fun ResFeedInfo.isVideoAndHasId() = isVideo() && videoId.isNotEmpty()

/**
 * Chosen once when this file's state is first initialised, so every caller gets the same drawable
 * for the rest of the process.
 */
private val getTextRandomBackgroundRes = when ((0..3).random()) {
    0 -> R.drawable.module_basic_shape_image_text_0
    1 -> R.drawable.module_basic_shape_image_text_1
    2 -> R.drawable.module_basic_shape_image_text_2
    3 -> R.drawable.module_basic_shape_image_text_3
    else -> R.drawable.module_basic_shape_image_text_0
}

fun getGetTextRandomBackgroundRes() = getTextRandomBackgroundRes

fun ImageView.showUserTag(userDetail: ResUserInfo) {
    // Shown when either badge applies; when neither does, it is hidden and the image is left
    // unchanged.
    visibility = if (userDetail.avatarStatus.isTiancai() || userDetail.vip) View.VISIBLE else View.GONE
    // The tiancai badge wins over vip when both are set.
    if (userDetail.avatarStatus.isTiancai()) {
        setImageResource(tiancaiResId)
    } else if (userDetail.vip) {
        setImageResource(vipResId)
    }
}

/**
 * Only "check" and any unrecognised status get the blurred fuzzy2 style; the others get userpics.
 */
fun getAvatarUrl(userDetail: ResUserInfo) = when (userDetail.avatarCheckStatus) {
    "verified" -> userDetail.avatar + "?x-oss-process=style/userpics"
    "normal" -> userDetail.avatar + "?x-oss-process=style/userpics"
    "check" -> userDetail.avatar + "?x-oss-process=style/fuzzy2"
    "no_face" -> userDetail.avatar + "?x-oss-process=style/userpics"
    else -> userDetail.avatar + "?x-oss-process=style/fuzzy2"
}

/**
 * Drops any query string: "a.jpg?x=1" becomes "a.jpg".
 */
fun ResFeedInfo.getCoverUrl() = coverUrl.split("?").run { if (isNotEmpty()) get(0) else coverUrl }

fun ResFeedInfo.getCoverOrPicUrl(isCover: Boolean = false) =
    if (isCover) getCoverUrl() else {
        // With no pics, uses the cover without its query; otherwise the first pic, adding the
        // focusPics style only when it has no query yet.
        if (pics.isEmpty()) coverUrl.split("?").run { if (isNotEmpty()) get(0) else coverUrl }
        else pics[0].picUrl.run { if (contains("?")) this else "$this?x-oss-process=style/focusPics" }
    }

/**
 * Base request for every post type; without a poi, lat and lng are empty strings, and "topics" is
 * added only for a non-empty topicId.
 */
fun buildDynamicPublishInfo(
    title: String,
    content: String,
    topicId: String,
    mentionUserIds: List<String>,
    poi: PoiInfo?
): HashMap<String, Any> = hashMapOf<String, Any>(
    "userId" to UserRepo.userId,
    "title" to title,
    "content" to content,
    "mentionUserIds" to mentionUserIds,
    "lat" to (poi?.latitude ?: ""),
    "lng" to (poi?.longitude ?: ""),
    "city" to poi?.cityName.orEmpty(),
    "adname" to poi?.adName.orEmpty(),
    "address" to poi?.title.orEmpty(),
    "addressDetail" to poi?.address.orEmpty(),
    "businessArea" to ""
).apply {
    // 话题列表
    if (topicId.isNotEmpty()) put("topics", listOf(topicId))
}

/**
 * Wraps each URL as {"picUrl": url}, in order, under "pics".
 */
fun buildDynamicByImage(basicReqInfo: HashMap<String, Any>, picUrls: List<String>): HashMap<String, Any> {
    val picsList = arrayListOf<Map<String, String>>()
    picUrls.forEach { picUrl ->
        picsList.add(mapOf("picUrl" to picUrl))
    }
    basicReqInfo["pics"] = picsList
    return basicReqInfo
}

/**
 * Setting "category" to paying marks the post as paid content.
 */
fun buildDynamicByImagePay(basicReqInfo: HashMap<String, Any>, picUrls: List<String>, coverUrl: String, coverText: String, merchId: String): HashMap<String, Any> {
    return buildDynamicByImage(basicReqInfo, picUrls).also {
        it["merchId"] = merchId
        it["category"] = CategoryPaying
        it["coverUrl"] = coverUrl
        it["coverContent"] = coverText
    }
}

fun buildDynamicByVideo(basicReqInfo: HashMap<String, Any>, videoId: String): HashMap<String, Any> {
    basicReqInfo["videoId"] = videoId
    return basicReqInfo
}

fun buildDynamicByVideoPay(basicReqInfo: HashMap<String, Any>, videoId: String, coverUrl: String, coverText: String, merchId: String): HashMap<String, Any> {
    return buildDynamicByVideo(basicReqInfo, videoId).also {
        it["merchId"] = merchId
        it["category"] = CategoryPaying
        it["coverUrl"] = coverUrl
        it["coverContent"] = coverText
        it["videoId"] = videoId
    }
}

/**
 * Sends an empty pics list and a random two-colour background, stored as a JSON string such as
 * {"backgroundColor":["#40aea8","#8AD4D1"]}.
 */
fun buildDynamicByText(basicReqInfo: HashMap<String, Any>): HashMap<String, Any> {
    return basicReqInfo.also { it ->
        it["pics"] = emptyList<String>()
        val colors = arrayListOf<String>()
        when ((0..3).random()) {
            0 -> {
                colors.add("#40aea8")
                colors.add("#8AD4D1")
            }
            1 -> {
                colors.add("#FFEEBA")
                colors.add("#E99F42")
            }
            2 -> {
                colors.add("#94AFFF")
                colors.add("#ABD8FF")
            }
            else -> {
                colors.add("#FF8D7F")
                colors.add("#FFCCC3")
            }
        }
        val colorsJSONArray = JSONArray()
        colors.forEach {
            colorsJSONArray.put(it)
        }
        val conf = JSONObject()
        conf.put("backgroundColor", colorsJSONArray)
        it["conf"] = conf.toString()
    }
}

const val dynamicNotLiked = 0
const val dynamicHasLiked = 1

/**
 * Like state is 0 for not liked and 1 for liked; any other value fails both checks.
 */
fun Int.notLiked() = this == dynamicNotLiked
fun Int.hasLiked() = this == dynamicHasLiked

/**
 * @brief 处理 @ 识别Text
 * @param mentionUserIds 本次查询到的可能需要放大处理的用户 Id列表
 * @param clickUser 用户点击回调
 */
fun String.parseTextByMention(
    mentionUserIds: List<String>,
    color: MentionColor = MentionColor.Primary,
    clickUser: (String) -> Unit
): CharSequence {
    // One matcher serves the whole loop, so each find() resumes after the previous match; mention
    // ids are paired with matches in list order.
    val match = pattern.matcher(this)
    var result: CharSequence = SpannableStringBuilder(this)
    val sb = SpannableStringBuilder()
    var tempStr = ""
    var currentIndex = 0

    // With no ids, the text comes back unchanged, with no spans.
    if (mentionUserIds.isNotEmpty()) {

        for (mentionUserId in mentionUserIds) {
            if (match.find()) {
                val count = match.groupCount()
                var matchStr: String?

                for (i in 0 until count) {
                    matchStr = match.group(i)

                    if (matchStr != null) {

                        // "@[Tom,Lee,42]" splits into ["@[Tom","Lee","42]"], giving display text
                        // "Tom,Lee" and id "42".
                        val splitValues = matchStr.split(",")
                        var displayText = ""

                        for (index in splitValues.indices) {

                            if (index == 0) {
                                displayText += splitValues[index].substring(2, splitValues[index].length)
                            } else if (index < splitValues.size - 1) {
                                displayText += ",${splitValues[index]}"
                            }
                        }
                        tempStr = splitValues[splitValues.size - 1].substring(0, splitValues[splitValues.size - 1].length - 1)

                        // If the marker's id differs, nothing is appended and currentIndex stays
                        // put, so the raw marker is kept in the next copied slice.
                        if (mentionUserId == tempStr) {

                            // Searching from currentIndex finds this occurrence, not an earlier
                            // identical marker.
                            val matchIndex = this.indexOf(matchStr, currentIndex)

                            tempStr = this.substring(currentIndex, matchIndex)

                            sb.append(tempStr)

                            sb.append(
                                MentionUser(mentionUserId, displayText, color, object : OnItemClickListener {
                                    override fun clickUser(id: String) {
                                        clickUser.invoke(id)
                                    }
                                }).getSpannableString()
                            )

                            // Advancing past the marker keeps it from being copied again as plain
                            // text.
                            currentIndex = matchIndex + matchStr.length
                        }
                    }
                }
            }
        }

        // Copies the text after the last replaced marker.
        tempStr = this.substring(currentIndex, this.length)

        sb.append(tempStr)

        result = sb
    }

    return result
}
