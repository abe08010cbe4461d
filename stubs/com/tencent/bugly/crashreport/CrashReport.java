/*
 * Stand-in for the Bugly crash reporter (com.tencent.bugly), which no registry serves and whose upload service is
 * not reachable here: a caught exception the app reports is written to the log with its stack trace.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void postCatchedException(Throwable thr) {
        Log.e(TAG, "caught exception reported", thr);
    }
}
