/*
 * Rejects a click that comes within 500 ms of the last accepted one in the same slot, timed with
 * SystemClock.elapsedRealtime so changes to the wall clock do not matter. Two slots share one
 * synchronized check.
 */
package com.cmcc.andmusic.text;

import android.os.SystemClock;

/**
 * Guards click handlers against a second tap that follows the first too closely. The two guards
 * keep their own times, because one click can pass both (the player's prev/next buttons check
 * isFastDoubleClick and then, for a sound box, isFastTap).
 */
public final class StatusBarHelper {
    private static final long MIN_CLICK_INTERVAL = 500;
    // start one interval back, so that the very first click is never taken for a repeat
    private static final long[] lastClickTimes = {-MIN_CLICK_INTERVAL, -MIN_CLICK_INTERVAL};

    private StatusBarHelper() {
    }

    /**
     * True when the previous accepted click was less than 500 ms ago; otherwise this click is
     * accepted and false is returned.
     */
    public static boolean isFastDoubleClick() {
        return isFast(0);
    }

    public static boolean isFastTap() {
        return isFast(1);
    }

    /**
     * Only an accepted click moves the slot's time forward, so rejected taps do not extend the
     * wait: a click at 0 ms is accepted, one at 400 ms rejected, and one at 600 ms accepted again.
     */
    private static synchronized boolean isFast(int guard) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTimes[guard] < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTimes[guard] = now;
        return false;
    }
}
