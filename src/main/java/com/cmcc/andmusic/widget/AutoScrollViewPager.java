/*
 * Drives paging with a main-looper Handler: startAutoScroll posts a delayed SCROLL message, each
 * handled message moves one page and posts the next, and stopAutoScroll clears the flag and any
 * pending message. A finger down pauses the loop and records that the touch stopped it, so lifting
 * restarts scrolling only in that case, and a stop made by code stays in force.
 */
package com.cmcc.andmusic.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval while auto scroll is on. A touch pauses
 * it until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final int SCROLL = 0;

    /**
     * Delay in milliseconds between page moves; a new value applies from the next message posted.
     */
    private long interval = 3000L;
    private boolean autoScroll;
    private boolean stoppedByTouch;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Checking autoScroll keeps a message that is already being handled from restarting
            // the loop after a stop.
            if (msg.what == SCROLL && autoScroll) {
                scrollOnce();
                sendScrollMessage(interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeMessages(SCROLL);
    }

    private void sendScrollMessage(long delay) {
        // Removing first keeps at most one SCROLL message queued, so repeated starts do not make
        // the pages move faster.
        handler.removeMessages(SCROLL);
        handler.sendEmptyMessageDelayed(SCROLL, delay);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        // With one page or none there is nowhere to move. With 3 pages, from item 2 next is 3, so
        // it jumps to 0 without smooth scrolling; from items 0 and 1 it scrolls smoothly.
        int next = getCurrentItem() + 1;
        // Past the last page it starts again at the first.
        setCurrentItem(next >= adapter.getCount() ? 0 : next, next < adapter.getCount());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Watching in dispatchTouchEvent sees the touch before any child, so the pause happens
        // even when a page consumes the gesture.
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            stoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
            stoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }
}
