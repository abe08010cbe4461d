/*
 * Click wrapper for OtherDeviceDialog's button. It dismisses the dialog first and then forwards
 * the click to the optional inner listener, matching BaseDialog's wrapper for a dialog that does
 * not extend it.
 */
package com.cmcc.andmusic.dialog;

import android.view.View;

final class OtherDeviceClickListener implements View.OnClickListener {
    final OtherDeviceDialog dialog;
    final View.OnClickListener listener;

    OtherDeviceClickListener(OtherDeviceDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
