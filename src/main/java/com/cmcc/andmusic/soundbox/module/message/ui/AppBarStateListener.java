/*
 * Turns the app bar's continuous vertical offset into three states and calls onStateChanged once
 * per change, not on every scroll frame. An offset of 0 means fully expanded, an offset whose size
 * reaches the total scroll range means fully collapsed, and anything in between is IDLE.
 */
package com.cmcc.andmusic.soundbox.module.message.ui;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first offset between the two ends reports nothing, while a first offset
     * of 0 reports EXPANDED.
     */
    private int state = ScrollState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != ScrollState.EXPANDED) {
                onStateChanged(ScrollState.EXPANDED);
            }
            state = ScrollState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != ScrollState.COLLAPSED) {
                onStateChanged(ScrollState.COLLAPSED);
            }
            state = ScrollState.COLLAPSED;
        } else {
            if (state != ScrollState.IDLE) {
                onStateChanged(ScrollState.IDLE);
            }
            state = ScrollState.IDLE;
        }
    }

    /**
     * Called when the scroll state changes
     *
     * @param state one of followings: ScrollState.EXPANDED/ScrollState.COLLAPSED/ScrollState.IDLE
     */
    public abstract void onStateChanged(int state);

    public static final class ScrollState {
        public static final int EXPANDED = 1;
        public static final int COLLAPSED = 2;
        public static final int IDLE = 3;
        private static final int[] VALUES = {EXPANDED, COLLAPSED, IDLE};

        public static int[] values() {
            // Returns a copy, so a caller changing the returned array cannot change the shared
            // table.
            return (int[]) VALUES.clone();
        }

        protected ScrollState() {
        }
    }

}
