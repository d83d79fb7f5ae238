/*
 * Builds, from fixed resource tables, one emoji group, two big-expression groups and a short list
 * of picks taken from both, and looks big expressions up by identity code. Each table is a private
 * list of pairs or triples; a create function maps it into Expression objects, and a lazy property
 * runs that function once, on first read through its public getter. Every getter returns the same
 * instance on each call, so a change made to a returned group or list is seen by all later
 * callers. Lookups search only the two big-expression groups, first one and then the other.
 */
package com.ralbenex.corgi.module.im

import com.ralbenex.libs.im.widget.view.expression.Expression
import com.ralbenex.libs.im.widget.view.expression.ExpressionGroup

object ExpressionGroupData {

    /**
     * Each pair couples a mipmap image with a Unicode string; createEmojiData1 keeps this order,
     * and it reuses the grinning entry's image as the group icon.
     */
    private val emoji1 = listOf(
        R.mipmap.module_im_ic_emoji_joy to "\uD83D\uDE02",
        R.mipmap.module_im_ic_emoji_grinning to "\uD83D\uDE00",
        R.mipmap.module_im_ic_emoji_heart_eyes to "\uD83D\uDE0D",
        R.mipmap.module_im_ic_emoji_accept to "\uD83C\uDE51",
        R.mipmap.module_im_ic_emoji_new_moon_with_face to "\uD83C\uDF1A",
        R.mipmap.module_im_ic_emoji_smirk to "\uD83D\uDE0F",
        R.mipmap.module_im_ic_emoji_rolling_on_the_floor_laughing to "\uD83E\uDD23",
        R.mipmap.module_im_ic_emoji_bear to "\uD83D\uDC3B",
        R.mipmap.module_im_ic_emoji_monkey_face to "\uD83D\uDC35",
        R.mipmap.module_im_ic_emoji_pig to "\uD83D\uDC37",
        R.mipmap.module_im_ic_emoji_dog to "\uD83D\uDC36",
        R.mipmap.module_im_ic_emoji_chicken to "\uD83D\uDC14",
        R.mipmap.module_im_ic_emoji_wolf to "\uD83D\uDC3A",
        R.mipmap.module_im_ic_emoji_cow to "\uD83D\uDC2E",
        R.mipmap.module_im_ic_emoji_full_moon_with_face to "\uD83C\uDF1D",
        R.mipmap.module_im_ic_emoji_face_with_rolling_eyes to "\uD83D\uDE44",
        R.mipmap.module_im_ic_emoji_kissing_closed_eyes to "\uD83D\uDE1A",
        R.mipmap.module_im_ic_emoji_blush to "\uD83D\uDE0A",
        R.mipmap.module_im_ic_emoji_sweat_smile to "\uD83D\uDE05",
        R.mipmap.module_im_ic_emoji_upside_down_face to "\uD83D\uDE43",
        R.mipmap.module_im_ic_emoji_thinking_face to "\uD83E\uDD14",
        R.mipmap.module_im_ic_emoji_flushed to "\uD83D\uDE33",
        R.mipmap.module_im_ic_emoji_grin to "\uD83D\uDE06",
        R.mipmap.module_im_ic_emoji_sob to "\uD83D\uDE2D",
        R.mipmap.module_im_ic_emoji_stuck_out_tongue_winking_eye to "\uD83D\uDE1C",
        R.mipmap.module_im_ic_emoji_rage to "\uD83D\uDE21",
        R.mipmap.module_im_ic_emoji_tired_face to "\uD83D\uDE2B",
        R.mipmap.module_im_ic_emoji_mask to "\uD83D\uDE37",
        R.mipmap.module_im_ic_emoji_male_fairy to "\uD83E\uDDDA\u200D\u2642\uFE0F\uFE0F",
        R.mipmap.module_im_ic_emoji_female_fairy to "\uD83E\uDDDA\u200D\u2640\uFE0F",
        R.mipmap.module_im_ic_emoji_muscle to "\uD83D\uDCAA",
        R.mipmap.module_im_ic_emoji_clown_face to "\uD83E\uDD21",
        R.mipmap.module_im_ic_emoji_tongue to "\uD83D\uDC45",
        R.mipmap.module_im_ic_emoji_eyes to "\uD83D\uDC40",
        R.mipmap.module_im_ic_emoji_man_heart_man to "\uD83D\uDC68\u200D\u2764\uFE0F\u200D\uD83D\uDC68",
        R.mipmap.module_im_ic_emoji_monkey to "\uD83D\uDC12",
        R.mipmap.module_im_ic_emoji_ear to "\uD83D\uDC42",
        R.mipmap.module_im_ic_emoji_man_raising_hand to "\uD83D\uDE4B\uD83C\uDFFB\u200D\u2642\uFE0F",
        R.mipmap.module_im_ic_emoji_scream to "\uD83D\uDE31",
        R.mipmap.module_im_ic_emoji_rainbow to "\uD83C\uDF08",
        R.mipmap.module_im_ic_emoji_basketball to "\uD83C\uDFC0",
        R.mipmap.module_im_ic_emoji_soccer to "\u26BD",
        R.mipmap.module_im_ic_emoji_fishing_pole_and_fish to "\uD83C\uDFA3",
        R.mipmap.module_im_ic_emoji_gem to "\uD83D\uDC8E",
        R.mipmap.module_im_ic_emoji_cn to "\uD83C\uDDE8\uD83C\uDDF3", // 中国国旗旗帜符号
    )

    /**
     * Each triple holds the name, the cover image and the big image, and here both images are the
     * same resource. Position matters because createExpressionData1 turns index i into the
     * identity code icon_mo2_i, so inserting a row shifts the code of every later row.
     */
    private val icons1 = listOf(
        Triple("暗中观察", R.mipmap.module_im_expression_icon_mo_1_0, R.mipmap.module_im_expression_icon_mo_1_0),
        Triple("暴风哭泣", R.mipmap.module_im_expression_icon_mo_1_1, R.mipmap.module_im_expression_icon_mo_1_1),
        Triple("给你全世界的爱", R.mipmap.module_im_expression_icon_mo_1_2, R.mipmap.module_im_expression_icon_mo_1_2),
        Triple("哼", R.mipmap.module_im_expression_icon_mo_1_3, R.mipmap.module_im_expression_icon_mo_1_3),
        Triple("可以和你一起睡吗", R.mipmap.module_im_expression_icon_mo_1_4, R.mipmap.module_im_expression_icon_mo_1_4),
        Triple("没眼看", R.mipmap.module_im_expression_icon_mo_1_5, R.mipmap.module_im_expression_icon_mo_1_5),
        Triple("男神出没", R.mipmap.module_im_expression_icon_mo_1_6, R.mipmap.module_im_expression_icon_mo_1_6),
        Triple("你不行", R.mipmap.module_im_expression_icon_mo_1_7, R.mipmap.module_im_expression_icon_mo_1_7),
        Triple("请你喝奶", R.mipmap.module_im_expression_icon_mo_1_8, R.mipmap.module_im_expression_icon_mo_1_8),
        Triple("晚安", R.mipmap.module_im_expression_icon_mo_1_9, R.mipmap.module_im_expression_icon_mo_1_9),
        Triple("我18", R.mipmap.module_im_expression_icon_mo_1_10, R.mipmap.module_im_expression_icon_mo_1_10),
        Triple("我大1", R.mipmap.module_im_expression_icon_mo_1_11, R.mipmap.module_im_expression_icon_mo_1_11),
        Triple("要亲亲", R.mipmap.module_im_expression_icon_mo_1_12, R.mipmap.module_im_expression_icon_mo_1_12),
        Triple("咋回事啊", R.mipmap.module_im_expression_icon_mo_1_13, R.mipmap.module_im_expression_icon_mo_1_13),
        Triple("撒拉嘿呦", R.mipmap.module_im_expression_icon_mo_1_14, R.mipmap.module_im_expression_icon_mo_1_14),
        Triple("早安", R.mipmap.module_im_expression_icon_mo_1_15, R.mipmap.module_im_expression_icon_mo_1_15),
    )

    /**
     * Same layout as icons1, but each entry has its own cover resource. Index i becomes the
     * identity code icon_mo_(i+1), so the first row is icon_mo_1 and the last is icon_mo_16.
     * Reordering rows changes which code finds which image.
     */
    private val icons2 = listOf(
        Triple("你好", R.mipmap.module_im_expression_icon_mo_2_0_cover, R.mipmap.module_im_expression_icon_mo_2_0),
        Triple("好的", R.mipmap.module_im_expression_icon_mo_2_1_cover, R.mipmap.module_im_expression_icon_mo_2_1),
        Triple("你可吗", R.mipmap.module_im_expression_icon_mo_2_2_cover, R.mipmap.module_im_expression_icon_mo_2_2),
        Triple("我可以", R.mipmap.module_im_expression_icon_mo_2_3_cover, R.mipmap.module_im_expression_icon_mo_2_3),
        Triple("很近哦", R.mipmap.module_im_expression_icon_mo_2_4_cover, R.mipmap.module_im_expression_icon_mo_2_4),
        Triple("???", R.mipmap.module_im_expression_icon_mo_2_5_cover, R.mipmap.module_im_expression_icon_mo_2_5),
        Triple("有天菜", R.mipmap.module_im_expression_icon_mo_2_6_cover, R.mipmap.module_im_expression_icon_mo_2_6),
        Triple("想见你", R.mipmap.module_im_expression_icon_mo_2_7_cover, R.mipmap.module_im_expression_icon_mo_2_7),
        Triple("快来快来", R.mipmap.module_im_expression_icon_mo_2_8_cover, R.mipmap.module_im_expression_icon_mo_2_8),
        Triple("来呀来呀", R.mipmap.module_im_expression_icon_mo_2_9_cover, R.mipmap.module_im_expression_icon_mo_2_9),
        Triple("爱你", R.mipmap.module_im_expression_icon_mo_2_10_cover, R.mipmap.module_im_expression_icon_mo_2_10),
        Triple("爱你+1", R.mipmap.module_im_expression_icon_mo_2_11_cover, R.mipmap.module_im_expression_icon_mo_2_11),
        Triple("等你哦", R.mipmap.module_im_expression_icon_mo_2_12_cover, R.mipmap.module_im_expression_icon_mo_2_12),
        Triple("感恩", R.mipmap.module_im_expression_icon_mo_2_13_cover, R.mipmap.module_im_expression_icon_mo_2_13),
        Triple("紧张", R.mipmap.module_im_expression_icon_mo_2_14_cover, R.mipmap.module_im_expression_icon_mo_2_14),
        Triple("No", R.mipmap.module_im_expression_icon_mo_2_15_cover, R.mipmap.module_im_expression_icon_mo_2_15),
    )

    /**
     * Kotlin's default lazy is synchronized, so each of these four values is built at most once,
     * even when it is first read from several threads.
     */
    private val emojiData1Lazy by lazy { createEmojiData1() }
    private val expressionData1Lazy by lazy { createExpressionData1() }
    private val expressionData2Lazy by lazy { createExpressionData2() }
    private val iceBreakDataLazy by lazy { createIceBreakData() }

    /**
     * 初始化 emojiData1 数据
     */
    private fun createEmojiData1(): ExpressionGroup {
        return ExpressionGroup()
            .apply {
                // Each pair becomes an Expression built from the image id and its string, in list
                // order.
                expressionList = emoji1.map { Expression(it.first, it.second) }
                icon = R.mipmap.module_im_ic_emoji_grinning
            }
    }

    /**
     * 初始化 expressionData1 数据
     */
    private fun createExpressionData1(): ExpressionGroup {
        return ExpressionGroup()
            .apply {
                // Only the cover resource and an empty string go to the constructor. The loop
                // below fills the other fields by position, which works because map keeps the
                // length and order of icons1.
                expressionList = icons1.map { Expression(it.second, "", Expression.Type.BIG_EXPRESSION) }
                for (i in expressionList.indices) {
                    expressionList[i].bigIcon = icons1[i].third
                    expressionList[i].name = icons1[i].first
                    // Example: the row at index 4 gets icon_mo2_4, and createIceBreakData gives
                    // its own copy of this entry that same code.
                    expressionList[i].identityCode = "icon_mo2_$i"
                }
                // The group icon is the first row's cover, so an empty icons1 would throw
                // IndexOutOfBoundsException here.
                icon = icons1[0].second
                // The big-expression type is set on the group as well as on each item, because the
                // constructor call above sets it only per item.
                type = Expression.Type.BIG_EXPRESSION
            }
    }

    /**
     * 初始化 expressionData2 数据
     */
    private fun createExpressionData2(): ExpressionGroup {
        return ExpressionGroup()
            .apply {
                expressionList = icons2.map { Expression(it.second, "", Expression.Type.BIG_EXPRESSION) }
                for (i in expressionList.indices) {
                    expressionList[i].bigIcon = icons2[i].third
                    expressionList[i].name = icons2[i].first
                    // Codes start at 1 here: index 0 gives icon_mo_1 and index 3 gives icon_mo_4,
                    // unlike the zero-based icon_mo2_ codes of the first group.
                    expressionList[i].identityCode = "icon_mo_${i + 1}"
                }
                icon = icons2[0].second
                type = Expression.Type.BIG_EXPRESSION
            }
    }

    /**
     * 初始化破冰数据
     */
    private fun createIceBreakData(): List<Expression> {

        // Builds five new Expression objects instead of taking them from the groups. Each one must
        // therefore repeat the resources, name and identity code of the group entry it mirrors,
        // and those codes let findExpressionByIdentityCode resolve them to the group entries.
        val splashList = mutableListOf<Expression>()

        // Mirrors index 0 of icons2, whose code is 0 + 1 = 1.
        splashList.add(
            Expression(
                R.mipmap.module_im_expression_icon_mo_2_0_cover, "", Expression.Type.BIG_EXPRESSION
            ).apply {
                bigIcon = R.mipmap.module_im_expression_icon_mo_2_0
                name = "你好"
                identityCode = "icon_mo_1"
            }
        )
        splashList.add(
            Expression(
                R.mipmap.module_im_expression_icon_mo_2_3_cover, "", Expression.Type.BIG_EXPRESSION
            ).apply {
                bigIcon = R.mipmap.module_im_expression_icon_mo_2_3
                name = "我可以"
                identityCode = "icon_mo_4"
            }
        )
        splashList.add(
            Expression(
                R.mipmap.module_im_expression_icon_mo_2_7_cover, "", Expression.Type.BIG_EXPRESSION
            ).apply {
                bigIcon = R.mipmap.module_im_expression_icon_mo_2_7
                name = "想见你"
                identityCode = "icon_mo_8"
            }
        )
        // Mirrors index 4 of icons1. That row has no separate cover, so both resources are the
        // same.
        splashList.add(
            Expression(
                R.mipmap.module_im_expression_icon_mo_1_4, "", Expression.Type.BIG_EXPRESSION
            ).apply {
                bigIcon = R.mipmap.module_im_expression_icon_mo_1_4
                name = "可以和你一起睡吗"
                identityCode = "icon_mo2_4"
            }
        )
        // Mirrors index 2 of icons1, and the zero-based code matches that index directly.
        splashList.add(
            Expression(
                R.mipmap.module_im_expression_icon_mo_1_2, "", Expression.Type.BIG_EXPRESSION
            ).apply {
                bigIcon = R.mipmap.module_im_expression_icon_mo_1_2
                name = "给你全世界的爱"
                identityCode = "icon_mo2_2"
            }
        )
        // The list keeps insertion order: three entries from the second group, then two from the
        // first.
        return splashList
    }

    /**
     * The first call builds the group, and every later call returns that same object.
     */
    fun getEmojiData1(): ExpressionGroup {
        return emojiData1Lazy
    }

    fun getExpressionData1(): ExpressionGroup {
        return expressionData1Lazy
    }

    fun getExpressionData2(): ExpressionGroup {
        return expressionData2Lazy
    }

    /**
     * Returns the same list object on every call, so callers share one set of five entries.
     */
    fun getIceBreakData(): List<Expression> {
        return iceBreakDataLazy
    }

    /**
     * 查找表情
     */
    fun findExpressionByIdentityCode(identityCode: String): Expression? {
        // Group one is always built and searched first, and the elvis operator reads group two,
        // forcing it to be built, only when group one has no match. Example: icon_mo_4 matches
        // none of icon_mo2_0 to icon_mo2_15, then matches index 3 of the second group. Emoji
        // entries are never searched, and an unknown code returns null.
        return getExpressionData1()
            .expressionList.firstOrNull {
                it.identityCode == identityCode
            } ?: getExpressionData2()
            .expressionList.firstOrNull {
                it.identityCode == identityCode
            }
    }
}
