/*
 * Runnable that collapses the header to zero height, then after 500 ms posts the step that resets
 * it to the normal state.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.widget.xrecyclerview;

import android.os.Handler;

/**
 * 动画隐藏当前view，然后延迟500ms设置为正常状态
 */
public final class ArrowRefreshHeader$1 implements Runnable {
    final ArrowRefreshHeader header;

    public ArrowRefreshHeader$1(ArrowRefreshHeader header) {
        this.header = header;
    }

    @Override
    public final void run() {
        //动画隐藏下拉刷新view
        header.animateVisibleHeight(0);

        // The 500 ms counts from the start of the 300 ms collapse, so the reset runs about 200 ms
        // after the header is hidden.
        new Handler().postDelayed(new ArrowRefreshHeader$2(header), 500);

    }
}
