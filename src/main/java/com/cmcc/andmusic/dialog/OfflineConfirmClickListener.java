/*
 * Confirm action of the forced-offline notice. It runs DialogHelper.logout first, then dismisses
 * the shared notice and clears its reference.
 */
package com.cmcc.andmusic.dialog;

import android.view.View;

final class OfflineConfirmClickListener implements View.OnClickListener {
    final OfflineDialogObserver observer;

    OfflineConfirmClickListener(OfflineDialogObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.logout();
        if (DialogHelper.currentNoticeDialog != null) {
            DialogHelper.currentNoticeDialog.dismiss();
            DialogHelper.currentNoticeDialog = null;
        }
    }
}
