/*
 * A countdown driven by one Runnable that reposts itself through a main-looper Handler; subclasses
 * supply onTick and onFinish.
 */
package com.cmcc.andmusic.common.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down the phone's preview of a track in one-second ticks on the main thread (the phone
 * plays a preview, the speaker the whole track). No caller passes a length, so the preview is
 * PREVIEW_LENGTH long.
 * <ul>
 * <li>restart() closes the count so far and starts a new one from the full length: the player calls
 * it each time a track starts from its beginning.</li>
 * <li>start() runs the count on from where it stood; pause() holds it; stop() holds it and sets it
 * back to the full length.</li>
 * <li>previewOver is true once the count has run out (the preview is over): onFinish() is then called
 * once, and start() does nothing until restart() begins a new count.</li>
 * </ul>
 */
public abstract class BaseTimer {
    private static final long TICK = 1000;
    /** Length of the phone's preview, in milliseconds. */
    public static final long PREVIEW_LENGTH = 60 * 1000;

    public boolean previewOver;

    private long remaining = PREVIEW_LENGTH;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // From the full 60000 the first tick leaves 59000. onTick runs 59 times, down to 1000,
            // and the 60th tick reaches 0 and calls onFinish instead of reposting.
            remaining -= TICK;
            if (remaining <= 0) {
                remaining = 0;
                running = false;
                previewOver = true;
                onFinish();
            } else {
                onTick(remaining);
                handler.postDelayed(this, TICK);
            }
        }
    };

    /** Each second while running, with the preview time left in milliseconds. */
    public abstract void onTick(long position);

    /** Once, when the preview time has run out. */
    public abstract void onFinish();

    public void start() {
        // The running flag keeps a second start() from posting a second tick, which would make the
        // count run twice as fast.
        if (!previewOver && !running) {
            running = true;
            handler.postDelayed(tick, TICK);
        }
    }

    public void pause() {
        running = false;
        // Any part of a second already waited is dropped, so after start() the next tick is again
        // a full TICK away.
        handler.removeCallbacks(tick);
    }

    public void stop() {
        pause();
        remaining = PREVIEW_LENGTH;
    }

    public void restart() {
        stop();
        // Cleared only after stop() has reset the count and before start(), which would otherwise
        // refuse to run.
        previewOver = false;
        start();
    }
}
