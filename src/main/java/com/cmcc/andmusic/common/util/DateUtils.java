/*
 * Static helpers that format and parse dates with a new SimpleDateFormat per call in Locale.CHINA.
 * The pattern of an incoming string is guessed from its length.
 */
package com.cmcc.andmusic.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the app and its server write them: days as "yyyy-MM-dd", times as
 * "yyyy-MM-dd HH:mm:ss", month-days as "MM-dd".
 */
public final class DateUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) comes first.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtils() {
    }

    /** The moment as "yyyy-MM-dd HH:mm:ss". */
    public static String format(long millis) {
        return formatTime(millis, TIME);
    }

    public static String formatTime(long millis, String pattern) {
        // A new formatter per call, since SimpleDateFormat holds state and cannot be shared across
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Rewrites a "yyyy-MM-dd[ HH:mm:ss]" string in the given pattern; text that is no date comes
     * back unchanged.
     */
    public static String formatDate(String date, String pattern) {
        Date parsed = parse(date);
        return parsed == null ? date : new SimpleDateFormat(pattern, Locale.CHINA).format(parsed);
    }

    public static Date parseDate(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return formatTime(System.currentTimeMillis(), DAY);
    }

    /** Tomorrow as "yyyy-MM-dd". */
    public static String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return formatTime(calendar.getTimeInMillis(), DAY);
    }

    /** "MM-dd" as "MM月dd日". */
    public static String formatMonthDay(String monthDay) {
        List<String> parts = splitDate(monthDay);
        // Fewer than two parts returns the input unchanged; "03-07" becomes "03月07日".
        return parts.size() < 2 ? monthDay : parts.get(0) + "月" + parts.get(1) + "日";
    }

    /** "yyyy-MM-dd" as "MM月dd日". */
    public static String formatWithoutYear(String date) {
        return formatDate(date, "MM月dd日");
    }

    /** "MM-dd" split into its month and day. */
    public static List<String> splitDate(String monthDay) {
        List<String> parts = new ArrayList<>();
        for (String part : monthDay.split("-")) {
            parts.add(part);
        }
        return parts;
    }

    /** The number of days of a month (1-12) in a year. */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time and other fields, so only the year, month and day set
        // here count. month - 1 is needed because Calendar months start at 0, so month 2 of a leap
        // year gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The weekday of a "yyyy-MM-dd" day, such as "周五". */
    public static String getDayOfWeek(String date) {
        return WEEK_NAMES[calendarOf(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The weekday of a "yyyy-MM-dd" day as a number, Monday "1" to Sunday "7" (the weekCfg order). */
    public static String getDayOfWeekNumber(String date) {
        int day = calendarOf(date).get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Monday as 2, so Monday gives 1, Saturday 7 - 1 = 6, and
        // Sunday is moved to 7.
        return String.valueOf(day == Calendar.SUNDAY ? 7 : day - 1);
    }

    public static int substringToInt(String text, int start, int end) {
        // end is exclusive; non-digit text or indexes outside the string throw.
        return Integer.parseInt(text.substring(start, end));
    }

    private static Calendar calendarOf(String date) {
        Calendar calendar = Calendar.getInstance();
        Date parsed = parse(date);
        // An unparsable date leaves the calendar on the current moment, so the weekday helpers
        // then answer for today.
        if (parsed != null) {
            calendar.setTime(parsed);
        }
        return calendar;
    }

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        // A string longer than the 10 characters of "yyyy-MM-dd" is read as a time, so a
        // 19-character "yyyy-MM-dd HH:mm:ss" value uses TIME.
        String pattern = date.length() > DAY.length() ? TIME : DAY;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            // Unparsable text gives null, which formatDate turns back into the input itself.
            return null;
        }
    }
}
