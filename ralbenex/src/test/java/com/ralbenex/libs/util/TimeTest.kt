package com.ralbenex.libs.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TimeTest {

    private fun day(cal: Calendar) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)

    private fun daysFromNow(days: Int, yearsBack: Int) =
        day(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days); add(Calendar.YEAR, -yearsBack) })

    /** Age counts whole years: it goes up on the birthday itself (also for a leap-year birth), not the day before. */
    @Test
    fun ageFromBirthday() {
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals("20", daysFromNow(0, 20).toAge())
        assertEquals("19", daysFromNow(1, 20).toAge())
        assertEquals("20", daysFromNow(-1, 20).toAge())
        val bornLeap = Calendar.getInstance().apply { set(Calendar.YEAR, 2000) }
        assertEquals((thisYear - 2000).toString(), day(bornLeap).toAge())
        assertEquals("0", daysFromNow(10, 0).toAge())
        assertEquals("", null.toAge())
        assertEquals("", "不详".toAge())
    }

    /** Digits are a timestamp (seconds or milliseconds), else a date with or without time; anything else is 0. */
    @Test
    fun timestampFromText() {
        assertEquals(1_700_000_000_000L, "1700000000".toTimestamp())
        assertEquals(1_700_000_000_123L, "1700000000123".toTimestamp())
        val cal = Calendar.getInstance().apply { clear(); set(2024, Calendar.MARCH, 5, 6, 7, 8) }
        assertEquals(cal.timeInMillis, "2024-03-05 06:07:08".toTimestamp())
        cal.set(Calendar.SECOND, 0)
        assertEquals(cal.timeInMillis, "2024-03-05 06:07".toTimestamp())
        cal.set(2024, Calendar.MARCH, 5, 0, 0, 0)
        assertEquals(cal.timeInMillis, "2024-03-05".toTimestamp())
        assertEquals(0L, "昨天".toTimestamp())
        assertEquals(true, "1700000000".isTimestamp())
        assertEquals(false, "17000000001".isTimestamp())
    }

    /** "… ago" takes the largest whole unit; past a year the caller's wording wins if given; seconds stamps count too. */
    @Test
    fun timeAgo() {
        val now = System.currentTimeMillis()
        assertEquals("0秒", (now + 60_000).toTimeDiffDesc())
        assertEquals("5分钟", (now - 5 * 60_000 - 500).toTimeDiffDesc())
        assertEquals("3小时", (now - 3 * 3_600_000 - 500).toTimeDiffDesc())
        assertEquals("2天", ((now - 2 * 86_400_000 - 500) / 1000).toTimeDiffDesc())
        assertEquals("2个月", (now - 61L * 86_400_000).toTimeDiffDesc())
        assertEquals("1年", (now - 400L * 86_400_000).toTimeDiffDesc())
        assertEquals("一年", (now - 400L * 86_400_000).toTimeDiffDesc("一年"))
    }

    /** A post's time: only hours today, month and day earlier this year, the full date in other years. */
    @Test
    fun postDatetime() {
        val now = Calendar.getInstance()
        val today = "${day(now)} 06:07:00"
        assertEquals("06:07", today.formatCorgiDatetime())
        val otherDay = Calendar.getInstance().apply { set(Calendar.DAY_OF_YEAR, if (get(Calendar.DAY_OF_YEAR) == 1) 2 else 1) }
        assertEquals(SimpleDateFormat("MM-dd", Locale.US).format(otherDay.time) + " 06:07", "${day(otherDay)} 06:07:00".formatCorgiDatetime())
        assertEquals("2020-05-06 07:08", "2020-05-06 07:08:09".formatCorgiDatetime())
        assertEquals("刚刚", "刚刚".formatCorgiDatetime())
    }
}
