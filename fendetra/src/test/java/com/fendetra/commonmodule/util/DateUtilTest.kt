/*
 * Checks DateUtil's relative times, day labels, ages and timestamp parsing against the current
 * clock, with expected strings as DateUtil returns them.
 */
package com.fendetra.commonmodule.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DateUtilTest {

    private val minute = 60_000L
    private val hour = 60 * minute
    private val day = 24 * hour

    @Test
    fun timeAgoInTheLargestUnit() {
        val now = System.currentTimeMillis()
        // Ten seconds ago still reads as one minute, so less than a minute never shows as zero.
        assertEquals("1分钟", DateUtil.getTime(now - 10_000))
        // The extra second keeps each input past the unit boundary, so clock drift during the test
        // cannot drop it below.
        assertEquals("5分钟", DateUtil.getTime(now - 5 * minute - 1000))
        assertEquals("3小时", DateUtil.getTime(now - 3 * hour - 1000))
        assertEquals("2天", DateUtil.getTime(now - 2 * day - 1000))
        // getTime stops at one month even after 100 days, while getTimeAll goes on to months and
        // years.
        assertEquals("1个月", DateUtil.getTime(now - 100 * day))
        // the full form goes on to months and years
        assertEquals("3个月", DateUtil.getTimeAll(now - 95 * day))
        assertEquals("2年", DateUtil.getTimeAll(now - 800 * day))
        // start times lie ahead
        assertEquals("3小时", DateUtil.getTimeOnline(now + 3 * hour + 1000))
        assertEquals("1分钟", DateUtil.getTimeOnline(now + 1000))
    }

    @Test
    fun dateLabelsByDay() {
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 5) }
        assertEquals("09:05", DateUtil.compareAndDate(today))
        val yesterday = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
        assertEquals("昨天 09:05", DateUtil.compareAndDate(yesterday))
        // Picks a day this year that is neither today nor yesterday: January 1, unless today is
        // within the year's first two days, in which case the year's last day. The expected text
        // is formatted here with the same pattern.
        val thisYear = (today.clone() as Calendar).apply {
            set(Calendar.DAY_OF_YEAR, if (get(Calendar.DAY_OF_YEAR) > 2) 1 else getActualMaximum(Calendar.DAY_OF_YEAR))
        }
        assertEquals(SimpleDateFormat("MM-dd", Locale.CHINA).format(thisYear.time), DateUtil.compareAndDate(thisYear))
        val longAgo = Calendar.getInstance().apply { set(2019, Calendar.MARCH, 4, 9, 5) }
        assertEquals("2019-03-04", DateUtil.compareAndDate(longAgo))
    }

    @Test
    fun ageTurnsOnTheBirthday() {
        // A birth date a whole number of years ago, moved by days. Plus one day means the birthday
        // is tomorrow, so the age is one less.
        fun born(years: Int, days: Int, pattern: String = "yyyy-MM-dd"): String {
            val c = Calendar.getInstance()
            c.add(Calendar.YEAR, -years)
            c.add(Calendar.DAY_OF_YEAR, days)
            return SimpleDateFormat(pattern, Locale.CHINA).format(c.time)
        }
        // Four consecutive years always include a leap year.
        for (years in 25..28) { // leap and common birth years alike
            assertEquals(born(years, 0), years, DateUtil.getAge(born(years, 0)))
            assertEquals(born(years, 1), years - 1, DateUtil.getAge(born(years, 1)))
        }
        assertEquals(30, DateUtil.getAge(born(30, -1, "yyyy/MM/dd")))
        assertEquals(0, DateUtil.getAge(""))
        assertEquals(0, DateUtil.getAge("unknown"))

        // Calendar.getInstance carries the current milliseconds, so they are cleared to match a
        // parse that has no millisecond part.
        val time = Calendar.getInstance().apply { set(2020, Calendar.MARCH, 4, 9, 5, 6); set(Calendar.MILLISECOND, 0) }
        assertEquals(time.timeInMillis, DateUtil.parseTimeDetail("2020-03-04 09:05:06"))
        assertEquals(time.timeInMillis, DateUtil.parseTimeDetailByLine("2020/03/04 09:05:06"))
    }
}
