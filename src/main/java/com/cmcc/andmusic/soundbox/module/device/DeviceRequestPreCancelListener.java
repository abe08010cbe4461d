/*
 * Cancel button of the -203 dialog from DeviceRequestPreCallback: it posts HomeEvent and closes
 * the dialog, leaving the screen open.
 */
package com.cmcc.andmusic.soundbox.module.device;

import android.view.View;

import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.event.HomeEvent;

final class DeviceRequestPreCancelListener implements View.OnClickListener {

    final DeleteConfirmDialog dialog;
    final DeviceRequestPreCallback owner;

    DeviceRequestPreCancelListener(DeviceRequestPreCallback owner, DeleteConfirmDialog dialog) {

        this.owner = owner;
        this.dialog = dialog;

    }

    @Override

    public void onClick(View v) {

        new HomeEvent().post();

        dialog.dismiss();

    }

}
