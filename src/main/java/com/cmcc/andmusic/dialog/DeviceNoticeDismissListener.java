/*
 * Clears DialogHelper's shared device dialog reference whenever that dialog closes. This lets
 * DeviceNoticeObserver build a fresh dialog for the next notice.
 */
package com.cmcc.andmusic.dialog;

import android.content.DialogInterface;

final class DeviceNoticeDismissListener implements DialogInterface.OnDismissListener {
    final DeviceNoticeObserver observer;

    DeviceNoticeDismissListener(DeviceNoticeObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (DialogHelper.currentDeviceDialog != null) {
            DialogHelper.currentDeviceDialog = null;
        }
    }
}
