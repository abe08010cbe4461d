/*
 * Continue button of the -203 dialog from AddDevicePreCallback: it closes the dialog, posts
 * HomeEvent and, if the screen still exists, opens remark editing with the same arguments the
 * status-1 path uses.
 */
package com.cmcc.andmusic.soundbox.module.device;

import android.view.View;

import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.event.HomeEvent;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceRemarkEditActivity;

final class AddDevicePreConfirmListener implements View.OnClickListener {

    final DeleteConfirmDialog dialog;
    final AddDevicePreCallback owner;

    AddDevicePreConfirmListener(AddDevicePreCallback owner, DeleteConfirmDialog dialog) {

        this.owner = owner;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

        new HomeEvent().post();

        // The dialog is dismissed and HomeEvent is posted first, so both happen even when the
        // screen is already gone.
        if (owner.activity.isDestroyed()) {

            return;

        }

        owner.activity.dismissProgressDialog();

        DeviceRemarkEditActivity.startRemarkEdit(owner.activity, 2, owner.mDid, owner.did, null, "", 1, false, false, null);

    }

}
