/*
 * Stops a running app bar fling when the user touches the bar or a new nested scroll starts. It
 * also drops nested scroll steps while a fling was running at the moment of the touch. Touch
 * interception copies flinging into suppressScroll, onNestedPreScroll sets flinging when a
 * fling-driven pass arrives, and onStopNestedScroll clears both flags. Cancelling works by
 * reaching the parent behavior's private fling runnable and scroller through reflection.
 */
package com.cmcc.andmusic.soundbox.module.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
    /**
     * CoordinatorLayout uses the (Context, AttributeSet) constructor when the behavior is named in
     * layout XML.
     */
    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否忽略滚动
     */
    private boolean suppressScroll;

    /**
     * 是否fling
     */
    private boolean flinging;

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent evt) {
        return handleTouch(parent, child, evt);
    }

    /**
     * The flag is taken from flinging before ACTION_DOWN cancels the fling. A touch that lands
     * during a fling therefore keeps nested scrolling suppressed until onStopNestedScroll resets
     * it. The parent still decides whether to intercept.
     */
    private boolean handleTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent evt) {
        suppressScroll = false;
        if (flinging) {
            suppressScroll = true;
        }
        switch (evt.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFling(child);
                break;
        }

        return super.onInterceptTouchEvent(parent, child, evt);
    }

    /**
     * 通过反射取消父类中尚未结束的fling
     */
    private void cancelFling(AppBarLayout appBarLayout) {
        try {
            // The lookup starts from getClass(), so it searches two levels above the runtime
            // class. A further subclass would move the lookup to a different class and end in
            // NoSuchFieldException.
            Class<?> cls = getClass().getSuperclass().getSuperclass();
            Field mFlingRunnableField = cls.getDeclaredField("mFlingRunnable");
            Field mScrollerField = cls.getDeclaredField("mScroller");

            mFlingRunnableField.setAccessible(true);
            mScrollerField.setAccessible(true);

            Runnable mFlingRunnable = (Runnable) mFlingRunnableField.get(this);
            OverScroller mScroller = (OverScroller) mScrollerField.get(this);

            // Removing the pending runnable from the app bar's queue stops the next fling step
            // from running, and the field is then cleared as well.
            if (mFlingRunnable != null) {
                appBarLayout.removeCallbacks(mFlingRunnable);
                mFlingRunnableField.set(this, null);
            }

            // The scroller is aborted only while it still has an animation in progress. An absent
            // or finished scroller needs nothing.
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {

            // If a field is missing or not accessible, the error is only printed and the fling
            // keeps running.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                           View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Any leftover fling is stopped before the parent behavior decides whether to accept the
        // new nested scroll.
        cancelFling(child);
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }


    @Override
    public final void onNestedPreScroll(
            CoordinatorLayout coordinatorLayout, AppBarLayout child,
            View target, int dx, int dy, int[] consumed, int type) {
        // TYPE_NON_TOUCH marks passes driven by a fling rather than a finger, so flinging records
        // that such a pass has been seen.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flinging = true;
        }
        // While suppressScroll is set, the pre-scroll is dropped, so the app bar consumes none of
        // dy and consumed is left as given.
        if (!suppressScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                               View target, int dxConsumed, int dyConsumed,
                                               int dxUnconsumed, int dyUnconsumed, int type) {
        if (!suppressScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed,
                    dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public final void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Both flags are cleared only here, so each suppression lasts until the current nested
        // scroll ends.
        flinging = false;
        suppressScroll = false;
    }
}
