package com.cmcc.andmusic.common.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts play time in one-second ticks on the main thread. start() runs it from where it stood,
 * pause() holds it, stop() holds it and goes back to zero, finish() ends a running count and
 * reports onFinish(). loading is true while the count runs.
 */
public abstract class BaseTimer {
    private static final long TICK = 1000;

    public boolean loading;

    private long position;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position += TICK;
            onTick(position);
            handler.postDelayed(this, TICK);
        }
    };

    /** Each second while running, with the time counted so far in milliseconds. */
    public abstract void onTick(long position);

    public abstract void onFinish();

    public void start() {
        if (!loading) {
            loading = true;
            handler.postDelayed(tick, TICK);
        }
    }

    public void pause() {
        loading = false;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        pause();
        position = 0;
    }

    public void finish() {
        boolean running = loading;
        stop();
        if (running) {
            onFinish();
        }
    }
}
