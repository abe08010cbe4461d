/*
 * A NestedScrollView that takes over a gesture once the finger has moved vertically beyond the
 * touch slop from where it went down. After each release it polls its scroll offset every 5 ms
 * until the offset stops changing. As a NestedScrollChecker it reports pull-down as possible only
 * at the top, and pull-up as never possible.
 */
package com.cmcc.andmusic.soundbox.module.music.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.cmcc.andmusic.soundbox.module.music.ui.widget.NestedScrollChecker;

public class MyNestedScrollView extends NestedScrollView implements NestedScrollChecker{
    private OnScrollListener scrollListener;
    /**
     * Raw screen coordinates from ACTION_DOWN; only the Y value is compared later.
     */
    private int downRawX;
    private int downRawY;
    private int touchSlop;
    private int lastScrollY;
    /**
     * Posts itself again while the offset differs from the last reading, so polling ends on the
     * first tick on which the view did not move.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = MyNestedScrollView.this.getScrollY();

            // keep polling until the scroll position settles
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if (scrollListener != null) {
                OnScrollListener listener = scrollListener;
            }
        }
    };

    public MyNestedScrollView(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical travel counts, so sideways movement of any size leaves
                // interception to the superclass.
                int differY = (int) ev.getRawY() - downRawY;
                int distance = Math.abs(differY);
                if (distance > touchSlop){
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            // lastScrollY is refreshed on touch only when a listener is set; otherwise it keeps
            // the last polled value.
            lastScrollY = getScrollY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Starts the settle poll after the finger lifts, while a fling may still be moving
                // the view.
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public final boolean canPullDown() {
        // Pull-down is allowed when the scroll position is 0.
        return getScrollY() == 0;
    }

    @Override
    public final boolean canPullUp() {
        // Always false, so pull-up is never allowed.
        boolean flag =  false;
        return flag;
    }

    public interface OnScrollListener {
    }
}
