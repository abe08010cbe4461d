/*
 * Small static helpers for Android screens. They build the base request map from the stored
 * session, check whether the app's process is in the foreground, and hide or show the soft
 * keyboard for whichever view holds focus.
 */
package com.cmcc.andmusic.cache;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.List;

/**
 * Request parameters of the signed-in session and keyboard helpers.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * A new map holding the session of the signed-in user (saved as "session_id" at login), which
     * every request of the app's API starts from; callers add their own fields.
     */
    public static HashMap<String, String> getSessionParams(Context context) {
        // Fields one caller adds never reach another request; with no stored session the value is
        // the empty default.
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", (String) PreferenceUtil.getPreference(context, "session_id", ""));
        return params;
    }

    /**
     * True while one of the app's activities is in the foreground.
     */
    public static boolean isAppOnTop(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null
                : activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly like the package counts, and the first match
                // decides, so processes running under other names never make this true.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A missing ActivityManager, a missing process list and no matching process all read as
        // not on top.
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        // The keyboard is closed through the focused view's window token; with nothing focused
        // there is no token and the call is skipped.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Shows the keyboard for the focused view after delayMillis, once the window has laid out.
     */
    public static void showKeyboardDelayed(final Activity activity, int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus is read when the delay ends, not when the call is made, so a view that
                // gains focus in between gets the keyboard.
                View focus = activity.getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (focus != null && imm != null) {
                    imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delayMillis);
    }
}
