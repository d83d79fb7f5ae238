/*
 * Turns message text containing mentions in the @[nickname,id] form into clickable spans. Each
 * function scans the text with the shared pattern and splits each match at commas into a nickname
 * and a numeric id. It copies the plain text between matches and appends the span built by
 * MentionUser, whose click forwards the id to callClickId. makeContent converts a match only when
 * its id equals the list entry paired with it, while makeContentSimple converts every match,
 * either into a view or into a returned String.
 */
package com.fendetra.corgi

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import com.welrenor.x.spedit.view.SpXTextView
import me.welrenor.spcharedittool.data.ItemClickListener
import me.welrenor.spcharedittool.data.MentionUser
import java.util.regex.Pattern

// 匹配 @[昵称,数字id] 形式的提及
val rule = "@\\[((?!,\\d+\\]).)*,\\d+\\]"
/**
 * Compiled once and shared, but each call makes its own Matcher, so calls share no match state.
 * The nickname may contain commas as long as no ',digits]' starts inside it, so '@[A,B,7]' matches
 * as a whole.
 */
val pattern = Pattern.compile(rule)

fun makeContent(
    spXTextView: SpXTextView, mContent: String, mensionUserIds: MutableList<String>?,
    type: Int, callClickId: (id: String) -> Unit
) {
    val patternContent: CharSequence = mContent
    val matcher = pattern.matcher(patternContent)
    val sb = SpannableStringBuilder()
    // A null or empty id list skips all parsing and shows the raw text, brackets included.
    if (mensionUserIds != null && mensionUserIds.size > 0) {
        var index = 0
        // Ids are paired with matches in order, and each id consumes exactly one find(). Mentions
        // beyond the list length stay raw text, and a match whose id differs from its paired entry
        // is left unconverted.
        for (track in mensionUserIds) {
            if (matcher.find()) {
                // groupCount() counts capture groups in the pattern, not matches. This pattern has
                // one, so the loop below runs once and reads group(0), the whole match.
                val count = matcher.groupCount()
                if (count > 0) {
                    var start = 0
                    while (start++ < count) {
                        val group = matcher.group(start - 1)
                        // '@[Tom,Lee,42]' splits into ['@[Tom', 'Lee', '42]']. Every part but the
                        // last is rejoined with commas after '@[' is dropped from the first,
                        // giving nickname 'Tom,Lee', and the last part minus its ']' gives userId
                        // '42'.
                        val info = group.split(",")
                        var nick_name = ""
                        for (i in 0 until info.size - 1) {
                            nick_name = if (i == 0) {
                                nick_name.plus(info[i].substring(2))
                            } else {
                                nick_name.plus(',').plus(info[i])
                            }
                        }
                        val userId = info[info.size - 1].substring(0, info[info.size - 1].length - 1)
                        if (track == userId) {
                            // index is the end of the last converted mention, so the copied text
                            // runs from there to this match, with any skipped mentions kept as
                            // plain text.
                            val indexOf = patternContent.indexOf(group, index)
                            val substring = mContent.substring(index, indexOf)
                            sb.append(substring)
                            sb.append(MentionUser(nick_name, userId, type, object : ItemClickListener {
                                override fun clickId(id: String) {
                                    callClickId.invoke(id)
                                }
                            }).spannableString)
                            index = indexOf + group.length
                        }
                    }
                }
            }
        }
        // Appends whatever follows the last converted mention; if nothing was converted, index is
        // 0 and the whole text is copied.
        val substring = mContent.substring(index, mContent.length)
        sb.append(substring)
        spXTextView.text = sb
    } else {
        spXTextView.text = patternContent
    }
    // LinkMovementMethod is what routes taps to the clickable spans, and it is set in both
    // branches.
    spXTextView.movementMethod = LinkMovementMethod.getInstance()
}

fun makeContentSimple(
    spXTextView: SpXTextView, mContent: String,
    type: Int, callClickId: (id: String) -> Unit
) {
    val patternContent: CharSequence = mContent
    val matcher = pattern.matcher(patternContent)
    val sb = SpannableStringBuilder()
    var index = 0
    // Unlike makeContent, every match is converted, with no id list to check against.
    while (matcher.find()) {
        val group = matcher.group(0)
        val info = group.split(",")
        var nick_name = ""
        for (i in 0 until info.size - 1) {
            nick_name = if (i == 0) {
                nick_name.plus(info[i].substring(2))
            } else {
                nick_name.plus(',').plus(info[i])
            }
        }
        val userId = info[info.size - 1].substring(0, info[info.size - 1].length - 1)
        val indexOf = patternContent.indexOf(group, index)
        val substring = mContent.substring(index, indexOf)
        sb.append(substring)
        sb.append(MentionUser(nick_name, userId, type, object : ItemClickListener {
            override fun clickId(id: String) {
                callClickId.invoke(id)
            }
        }).spannableString)
        index = indexOf + group.length
    }
    val substring = mContent.substring(index, mContent.length)
    sb.append(substring)
    spXTextView.text = sb
    spXTextView.movementMethod = LinkMovementMethod.getInstance()
}


fun makeContentSimple(mContent: String,
                      type: Int, callClickId: (id: String) -> Unit):String {
    val patternContent: CharSequence = mContent
    val matcher = pattern.matcher(patternContent)
    val sb = SpannableStringBuilder()
    var index = 0
    while (matcher.find()) {
        val group = matcher.group(0)
        val info = group.split(",")
        var nick_name = ""
        for (i in 0 until info.size - 1) {
            nick_name = if (i == 0) {
                nick_name.plus(info[i].substring(2))
            } else {
                nick_name.plus(',').plus(info[i])
            }
        }
        val userId = info[info.size - 1].substring(0, info[info.size - 1].length - 1)
        val indexOf = patternContent.indexOf(group, index)
        val substring = mContent.substring(index, indexOf)
        sb.append(substring)
        sb.append(MentionUser(nick_name, userId, type, object : ItemClickListener {
            override fun clickId(id: String) {
                callClickId.invoke(id)
            }
        }).spannableString)
        index = indexOf + group.length
    }
    val substring = mContent.substring(index, mContent.length)
    sb.append(substring)
    // toString() keeps only the characters, so the returned String carries the surrounding text
    // and the characters of each MentionUser span but no spans or click handling.
    return sb.toString()
}

// Extension forms of the functions above, as most callers write them.
@JvmName("makeContentOf")
fun SpXTextView.makeContent(mContent: String, mensionUserIds: MutableList<String>?, type: Int, callClickId: (id: String) -> Unit) =
    makeContent(this, mContent, mensionUserIds, type, callClickId)

/**
 * A distinct JVM name is needed because an extension compiles with its receiver as the first
 * parameter, giving the same JVM signature as the top-level function it calls.
 */
@JvmName("makeContentSimpleOf")
fun SpXTextView.makeContentSimple(mContent: String, type: Int, callClickId: (id: String) -> Unit) =
    makeContentSimple(this, mContent, type, callClickId)

/**
 * The same applies here: a String receiver gives the same JVM signature as
 * makeContentSimple(String, Int, callClickId).
 */
@JvmName("makeContentSimpleText")
fun String.makeContentSimple(type: Int, callClickId: (id: String) -> Unit): String = makeContentSimple(this, type, callClickId)
