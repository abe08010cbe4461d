/*
 * hide posts to the main looper and dismisses the progress dialog of the top activity from
 * ActivityStack, but only when that activity is a BaseSwipeBackActivity; other activities are left
 * alone. formatTime treats a millisecond count as a time of day in UTC and formats it with the
 * given pattern.
 */
package com.cmcc.andmusic.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.activity.BaseSwipeBackActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The loading dialog of the screen on top, and play times shown as a duration.
 */
public final class LoadingHelper {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private LoadingHelper() {
    }

    /** Closes the loading dialog of the screen on top, if it shows one; callable from any thread. */
    public static void hide() {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Activity top = ActivityStack.getInstance().getTopActivity();
                // The check runs when the post runs; a null top activity fails instanceof, so
                // nothing happens.
                if (top instanceof BaseSwipeBackActivity) {
                    ((BaseSwipeBackActivity) top).dismissProgressDialog();
                }
            }
        });
    }

    /** A duration in milliseconds in the given pattern, 65000 with "mm:ss" giving "01:05". */
    public static String formatTime(String pattern, long millis) {
        // Fields beyond a day wrap around: with "HH:mm:ss", 90000000 ms (25 hours) gives
        // "01:00:00".
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // a duration, not a clock time: no time zone offset
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
