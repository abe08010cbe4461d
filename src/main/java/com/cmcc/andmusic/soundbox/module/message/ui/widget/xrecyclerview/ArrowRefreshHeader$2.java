/*
 * Runnable posted by ArrowRefreshHeader$1 that puts the header back into its normal state.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.widget.xrecyclerview;

/**
 * 下拉刷新回到正常状态
 */
final class ArrowRefreshHeader$2 implements Runnable {
    final ArrowRefreshHeader header;

    ArrowRefreshHeader$2(ArrowRefreshHeader header) {
        this.header = header;
    }

    @Override
    public final void run() {
        // 0 is STATE_NORMAL, which shows the arrow again and restores the pull-to-refresh text.
        header.setState(0);
    }
}
