/*
 * A single delayed task on the main looper finishes the activity. onResume restarts the
 * five-minute count, while onPause, cancel and shutdown all just remove the pending task, so
 * calling any of them twice does no harm.
 */
package com.cmcc.andmusic.soundbox.module.zxing.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes without a resume, so the camera is not left running.
 */
public final class InactivityTimer {

    /**
     * 5 * 60 * 1000 = 300,000 ms; the L suffix makes the value a long.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    public void onResume() {
        // Removing first keeps only one pending finish, however often onResume runs.
        cancel();
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        cancel();
    }

    public void cancel() {
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        cancel();
    }
}
