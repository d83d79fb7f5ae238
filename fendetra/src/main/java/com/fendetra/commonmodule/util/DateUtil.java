package com.fendetra.commonmodule.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels shown next to users, posts and comments.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    /**
     * How long ago the time (epoch millis) was, without the "前" the callers add: "1分钟",
     * "5分钟", "3小时", "2天"; a month or more is capped at "1个月".
     */
    public static String getTime(Long time) {
        long diff = elapsed(time);
        if (diff < MINUTE) {
            return "1分钟";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时";
        }
        if (diff < MONTH) {
            return diff / DAY + "天";
        }
        return "1个月";
    }

    /**
     * Like getTime, but goes on to months and years.
     */
    public static String getTimeAll(Long time) {
        long diff = elapsed(time);
        if (diff < MONTH) {
            return getTime(time);
        }
        if (diff < YEAR) {
            return diff / MONTH + "个月";
        }
        return diff / YEAR + "年";
    }

    /**
     * The distance between now and the time, past or future, in the largest whole unit. The
     * callers add "前" or "后".
     */
    public static String getTimeOnline(Long time) {
        long diff = Math.abs(System.currentTimeMillis() - (time == null ? 0 : time));
        if (diff < HOUR) {
            return Math.max(1, diff / MINUTE) + "分钟";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时";
        }
        return diff / DAY + "天";
    }

    private static long elapsed(Long time) {
        if (time == null) {
            return 0;
        }
        return Math.max(0, System.currentTimeMillis() - time);
    }

    /**
     * A date label: "HH:mm" today, "昨天 HH:mm", "MM-dd" this year, else "yyyy-MM-dd".
     */
    public static String compareAndDate(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        Date date = calendar.getTime();
        if (sameDay(calendar, now)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(calendar, yesterday)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole years since a birthday written "yyyy-MM-dd" (or "yyyy/MM/dd"); 0 when it can't be read.
     */
    public static int getAge(String birthday) {
        if (birthday == null || birthday.trim().isEmpty()) {
            return 0;
        }
        Date date;
        try {
            date = parse(birthday.trim(), "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd");
        } catch (ParseException e) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * Epoch millis of a time written "yyyy-MM-dd HH:mm:ss" (a "/" form is read too).
     */
    public static Long parseTimeDetail(String time) throws ParseException {
        return parse(time, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm").getTime();
    }

    /**
     * Epoch millis of a time written "yyyy/MM/dd HH:mm:ss" (a "-" form is read too).
     */
    public static Long parseTimeDetailByLine(String time) throws ParseException {
        return parse(time, "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm").getTime();
    }

    private static Date parse(String text, String... patterns) throws ParseException {
        ParseException last = new ParseException("Unparseable date: " + text, 0);
        if (text == null) {
            throw last;
        }
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException e) {
                last = e;
            }
        }
        throw last;
    }
}
