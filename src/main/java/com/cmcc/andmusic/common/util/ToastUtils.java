/*
 * show posts a Runnable to a Handler on the main looper, and the Runnable chooses the toast style
 * when it runs. It uses CustomToast on the top activity from ActivityStack, or the system Toast on
 * the application context when there is none.
 */
package com.cmcc.andmusic.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.CustomToast;

/**
 * The app's toast. Callers run on any thread (network and push callbacks run on io threads), so
 * the toast is posted to the main looper. It shows as the app's own CustomToast on the activity on
 * top; with no activity open it falls back to a system toast.
 */
public final class ToastUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(final String message) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The top activity is read when the post runs, not when show was called, so a
                // screen that finishes in between gets the system toast.
                Activity top = ActivityStack.getInstance().getTopActivity();
                if (top != null && !top.isFinishing()) {
                    CustomToast.makeText(top, message).show();
                } else {
                    Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void show(int resId) {
        // The string is resolved on the caller's thread before anything is posted.
        show(BaseApplication.getInstance().getString(resId));
    }
}
