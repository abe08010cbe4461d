/*
 * The pull layout asks these two questions on each move before a pull begins. Content that does
 * not implement them can never be pulled.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.widget;

/**
 * Implemented by the content view of a {@link PullToRefreshLayout}: tells the layout whether the
 * content may be pulled down (refresh) or pulled up (load more) from where it stands now.
 */
public interface NestedScrollChecker {
    boolean canPullDown();

    boolean canPullUp();
}
