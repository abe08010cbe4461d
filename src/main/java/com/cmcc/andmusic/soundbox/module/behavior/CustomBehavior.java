/*
 * Swaps the parent behavior's private scroller for one this class owns, using reflection. A fling
 * still animating that scroller can then be aborted as soon as a new nested pre-scroll arrives.
 */
package com.cmcc.andmusic.soundbox.module.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {

    /**
     * 替换父类mScroller的OverScroller
     */
    private OverScroller scroller;

    /**
     * This constructor installs no scroller, so onNestedPreScroll never aborts anything.
     */
    public CustomBehavior() {
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (scroller == null) {
            scroller = new OverScroller(context);
            // Any reflection failure is swallowed. The scroller created here is then held only by
            // this class and stays idle, so the abort check never fires.
            try {
                Class<?> cls = getClass().getSuperclass().getSuperclass();
                Field mScroller = cls.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(this, scroller);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout _appbarLayout, MotionEvent ev) {
        final AppBarLayout appBarLayout = (AppBarLayout) _appbarLayout;
        switch (ev.getActionMasked()) {
        }
        return super.onTouchEvent(parent, appBarLayout, ev);
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // computeScrollOffset returns true only while an animation is still running, and it also
        // advances the scroller. The abort happens before super, so the finger step starts from a
        // stopped fling.
        if (scroller != null && scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
    }
}
