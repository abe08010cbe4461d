/*
 * Reruns the hot-words request when the hot-words error panel is tapped, which also restarts its
 * spinner.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final HotSearchFragment fragment;

    RetryClickListener(HotSearchFragment t) {
        fragment = t;
    }

    @Override
    public void onClick(View v) {
        fragment.loadHotWords();
    }
}
