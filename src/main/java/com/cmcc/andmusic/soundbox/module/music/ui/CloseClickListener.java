/*
 * Closes FriendVerificationActivity when the title bar's left Cancel item is tapped, which plays
 * the activity's slide-out animation.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final FriendVerificationActivity activity;

    CloseClickListener(FriendVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
