package com.cmcc.andmusic.soundbox.module.device.ui;

import android.view.View;

import com.cmcc.andmusic.R;

/**
 * Handles the title bar's cancel button. It closes the screen with the same slide-down as the back
 * key.
 */
final class BackClickListener implements View.OnClickListener {
    BackClickListener(DeviceRemarkEditActivity activity) {
        this.activity = activity;
    }
    final DeviceRemarkEditActivity activity;

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.pop_bottom_out);
    }
}
