/*
 * Parses and formats times held as second or millisecond timestamps or as yyyy-MM-dd strings,
 * using the default locale and time zone. String inputs pass through toTimestamp, which yields 0
 * on failure. Callers treat 0 as unparsable and fall back to the original text or an empty string.
 */
package com.ralbenex.libs.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun pattern_yyyyMMdd(separator: String = "-") = "yyyy${separator}MM${separator}dd"

fun pattern_yyyyMMdd_HHmm(separator: String = "-") = "${pattern_yyyyMMdd(separator)} HH:mm"

private const val pattern_datetime = "yyyy-MM-dd HH:mm:ss"

/**
 * 秒级时间戳转为毫秒，毫秒级保持不变
 */
private fun Long.toMillis(): Long = if (this in 1 until 100_000_000_000L) this * 1000 else this

/**
 * 10 位（秒）或 13 位（毫秒）的数字串
 */
fun String.isTimestamp(): Boolean = (length == 10 || length == 13) && all { it.isDigit() }

/**
 * 数字串按时间戳处理，否则按 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd 解析，失败为 0
 */
fun String.toTimestamp(): Long {
    // Any all-digit string is taken as a timestamp; values from 1 up to just below 100_000_000_000
    // count as seconds, so 1_600_000_000 becomes 1_600_000_000_000 ms, while 13-digit values stay
    // as they are.
    if (isNotEmpty() && all { it.isDigit() }) return toLong().toMillis()
    // Patterns go from most to least specific, because a date-only pattern would also accept a
    // full datetime string and drop its time.
    for (pattern in arrayOf(pattern_datetime, pattern_yyyyMMdd_HHmm(), pattern_yyyyMMdd())) {
        try {
            return SimpleDateFormat(pattern, Locale.getDefault()).parse(this)?.time ?: continue
        } catch (e: ParseException) {
        }
    }
    return 0L
}

fun formatDate(time: Long, pattern: String = pattern_yyyyMMdd()): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time.toMillis()))

fun formatDate(time: String, pattern: String = pattern_yyyyMMdd()): String =
    time.toTimestamp().let { if (it > 0) formatDate(it, pattern) else time }

@JvmName("formatDateOf")
fun Long.formatDate(pattern: String = pattern_yyyyMMdd()): String = formatDate(this, pattern)

/**
 * n 年前的此刻（毫秒）
 */
fun yearsAgo(years: Int = 0): Long =
    Calendar.getInstance().apply { add(Calendar.YEAR, -years) }.timeInMillis

/**
 * 生日（yyyy-MM-dd）到今天的周岁，无法解析时为空字符串
 */
fun String?.toAge(): String {
    if (this.isNullOrBlank()) return ""
    val birth = toTimestamp().takeIf { it != 0L } ?: return ""
    val birthday = Calendar.getInstance().apply { timeInMillis = birth }
    val now = Calendar.getInstance()
    var age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR)
    // Months and days are compared as month*100+day. For example, now at 305 against a birthday at
    // 310 means the birthday is still ahead this year, so one year is taken off.
    if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.MONTH) * 100 + birthday.get(Calendar.DAY_OF_MONTH)) age--
    return age.coerceAtLeast(0).toString()
}

@JvmName("toAgeOf")
fun toAge(birthday: String?): String = birthday.toAge()

/**
 * 距现在的时长描述，如“3分钟”；超过一年时返回 [overYear]（为空则按年计）
 */
fun Long.toTimeDiffDesc(overYear: String? = null): String {
    // Counts seconds elapsed, clamped at 0 for future times; a month counts as 30 days and a year
    // as 365, so 100 days (8,640,000 s) gives 3 months.
    val diff = ((System.currentTimeMillis() - toMillis()) / 1000).coerceAtLeast(0)
    return when {
        diff < 60 -> "${diff}秒"
        diff < 3600 -> "${diff / 60}分钟"
        diff < 86400 -> "${diff / 3600}小时"
        diff < 86400 * 30 -> "${diff / 86400}天"
        diff < 86400 * 365 -> "${diff / (86400 * 30)}个月"
        else -> overYear ?: "${diff / (86400 * 365)}年"
    }
}

/**
 * 动态时间：今天只显示时分，今年显示月日时分，更早显示完整日期
 */
fun String.formatCorgiDatetime(): String {
    val time = toTimestamp().takeIf { it != 0L } ?: return this
    val target = Calendar.getInstance().apply { timeInMillis = time }
    val now = Calendar.getInstance()
    val pattern = when {
        // Day of year is compared only within the same year, so the date shows unless the time
        // falls on today.
        target.get(Calendar.YEAR) != now.get(Calendar.YEAR) -> pattern_yyyyMMdd_HHmm()
        target.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) -> "MM-dd HH:mm"
        else -> "HH:mm"
    }
    return formatDate(time, pattern)
}
