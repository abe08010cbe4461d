/*
 * Clears DialogHelper.currentNoticeDialog whenever the offline notice closes, so the next offline
 * event builds a new dialog rather than keeping a closed one.
 */
package com.cmcc.andmusic.dialog;

import android.content.DialogInterface;

final class OfflineDismissListener implements DialogInterface.OnDismissListener {
    final OfflineDialogObserver observer;

    OfflineDismissListener(OfflineDialogObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (DialogHelper.currentNoticeDialog != null) {
            DialogHelper.currentNoticeDialog = null;
        }
    }
}
