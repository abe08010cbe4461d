/*
 * Turns a "yyyy-MM-dd HH:mm:ss" string into a short label chosen by its age. The elapsed
 * milliseconds pick the minute buckets first, and then two Calendars compare calendar days and
 * years against now. Every call creates new SimpleDateFormat instances, so no formatter is shared
 * between threads.
 */
package com.cmcc.andmusic.soundbox.module.message.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a "yyyy-MM-dd HH:mm:ss" time relative to now, the way message and play lists show it.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * Under a minute ago "刚刚", under an hour "N分钟前", earlier today "HH:mm", yesterday "昨天 HH:mm",
     * this year "MM-dd", before that "yyyy-MM-dd". Text that is no such time comes back unchanged.
     */
    public static String formatTime(String time) {
        // Null gives an empty string rather than the input back.
        if (time == null) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long now = System.currentTimeMillis();
        // This is negative when the time lies ahead of now, and such times skip both minute
        // buckets and are judged by calendar day below. Example: ago = 150000 ms gives 150000 /
        // 60000 = 2, so the label is "2分钟前".
        long ago = now - date.getTime();
        if (ago >= 0 && ago < 60 * 1000L) {
            return "刚刚";
        }
        if (ago >= 0 && ago < 60 * 60 * 1000L) {
            return ago / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (sameDay(today, then)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        // today now stands one day back, so the next check matches yesterday, and the year check
        // after it compares against yesterday's year.
        today.add(Calendar.DATE, -1);
        if (sameDay(today, then)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * A calendar day in the default time zone is identified by its year plus its day of year.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
