/*
 * Builds and shows the device-removed notice on the main thread when
 * DialogHelper.showDeleteDeviceDialog emits. DialogHelper.currentDeviceDialog holds the one live
 * notice, and the click and dismiss listeners reset it. Only onNext does any work.
 */
package com.cmcc.andmusic.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.cmcc.andmusic.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class DeviceNoticeObserver implements Observer {
    final Activity activity;
    final SpannableStringBuilder message;

    DeviceNoticeObserver(Activity activity, SpannableStringBuilder spannableStringBuilder) {
        this.activity = activity;
        message = spannableStringBuilder;
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(Object o) {
        // If the old dialog still shows but its owner activity is gone or finishing, the stale
        // reference is dropped and a new dialog is built on the current activity.
        if (DialogHelper.currentDeviceDialog != null && DialogHelper.currentDeviceDialog.isShowing()) {
            Activity ownerActivity = DialogHelper.currentDeviceDialog.getOwnerActivity();
            // 仍显示在有效页面上时不重复弹出
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                return;
            }
            DialogHelper.currentDeviceDialog = null;
        }
        DialogHelper.currentDeviceDialog = new OtherDeviceDialog(activity,message);
        // OtherDeviceDialog.show refuses to appear without a live owner activity, so the owner
        // must be set before show.
        DialogHelper.currentDeviceDialog.setOwnerActivity(activity);
        OtherDeviceDialog dialog = DialogHelper.currentDeviceDialog;
        if (dialog.confirmButton != null) {
            dialog.confirmButton.setText(R.string.known);
        }
        DeviceNoticeClickListener clickListener = new DeviceNoticeClickListener(this);
        if (dialog.confirmButton != null) {
            // On click, OtherDeviceClickListener dismisses first, which triggers the dismiss
            // listener and clears the shared field. It then calls DeviceNoticeClickListener to
            // navigate.
            dialog.confirmButton.setOnClickListener(new OtherDeviceClickListener(dialog, clickListener));
        }
        DialogHelper.currentDeviceDialog.setOnDismissListener(new DeviceNoticeDismissListener(this));
        // Neither the back key nor an outside tap can close it, so only the button can.
        DialogHelper.currentDeviceDialog.setCancelable(false);
        DialogHelper.currentDeviceDialog.setCanceledOnTouchOutside(false);
        DialogHelper.currentDeviceDialog.show();
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onComplete() {
    }
}
