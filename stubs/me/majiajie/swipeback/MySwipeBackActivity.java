/*
 * Stand-in for the swipe-back activity library (me.majiajie.swipeback), which no registry serves: an
 * AppCompatActivity that a drag from its left edge slides to the right and, past a third of the width, finishes.
 * setSwipeBackEnable turns the gesture on or off.
 */
package me.majiajie.swipeback;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

public class MySwipeBackActivity extends AppCompatActivity {
    private static final int EDGE_DP = 20;
    private boolean swipeBackEnable = true;
    private boolean dragging;
    private boolean moved;
    private float downX;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!swipeBackEnable) {
            return super.dispatchTouchEvent(ev);
        }
        View content = getWindow().getDecorView();
        float edge = EDGE_DP * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                dragging = downX <= edge;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (!moved) {
                        moved = true;
                        // the views under the finger stop tracking this touch
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    content.setTranslationX(Math.max(0, ev.getRawX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && moved) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationX() > content.getWidth() / 3f) {
                        content.setTranslationX(0);
                        finish();
                    } else {
                        content.animate().translationX(0).start();
                    }
                    return true;
                }
                dragging = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
