/*
 * Opens the account settings screen from the fragment's activity when the settings icon bound in
 * MyMusicFragment.fetchData is tapped.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

import com.cmcc.andmusic.soundbox.module.friends.ui.AccountSettingActivity;

final class SettingClickListener implements View.OnClickListener {
    final MyMusicFragment fragment;

    SettingClickListener(MyMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AccountSettingActivity.start(fragment.getActivity());
    }
}
