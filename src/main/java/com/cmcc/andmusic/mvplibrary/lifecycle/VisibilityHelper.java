package com.cmcc.andmusic.mvplibrary.lifecycle;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Holds the visibility state of a single Fragment, which may be nested in a parent Fragment
 */
@SuppressLint("LongLogTag")
public final class VisibilityHelper {
    /**
     * Package-private so BaseFragment can read and write these fields directly. pendingVisible
     * backs isPendingVisible and setPendingVisible.
     */
    Fragment fragment;
    VisibilityListener listener;
    private List<Object> pendingCallbacks;
    /**
     * True while the fragment's hint was wanted true but its parent was hidden.
     */
    boolean pendingVisible;

    private String tag;

    /**
     * @param fragment Holder Fragment
     * @param listener Visibility listener
     */
    public VisibilityHelper(Fragment fragment, VisibilityListener listener) {
        // BaseFragment passes itself for both, and they are kept for the fragment's whole life.
        this.fragment = fragment;
        this.listener = listener;

        tag = null;

    }

    /**
     * Walks the pending callbacks; nothing is dispatched to them
     */
    final void dispatchPending() {
        if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
            for (Object callback : pendingCallbacks) {}
        }
    }

    /**
     * View Visibility Listener
     */
    public interface VisibilityListener {
        /**
         * Called when the visible state of the current Fragment changes
         * @see Fragment#setUserVisibleHint(boolean)
         */
        void onVisibilityChanged(boolean userVisibleHint);

        /**
         * @return The pending visible state of the current Fragment view
         */
        boolean isPendingVisible();

        /**
         * Set the pending visible state of the current Fragment view
         */
        void setPendingVisible(boolean pendingVisible);

        /**
         * Marks the current Fragment as not visible to the user
         */
        void resetVisibility();
    }
}
