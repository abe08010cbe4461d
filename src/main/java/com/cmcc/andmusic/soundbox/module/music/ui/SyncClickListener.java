/*
 * Starts a playlist sync with the current sound box when the sync bar of SongListFragment is
 * tapped.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

final class SyncClickListener implements View.OnClickListener {
    final SongListFragment fragment;

    SyncClickListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startSync();
    }
}
