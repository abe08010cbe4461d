/*
 * Sole button of the -204 notice from AddDevicePreCallback: it posts HomeEvent and closes the
 * notice, leaving the screen open.
 */
package com.cmcc.andmusic.soundbox.module.device;

import android.view.View;

import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.event.HomeEvent;

final class AddDevicePreDismissListener implements View.OnClickListener {

    final NoticeDialog dialog;
    final AddDevicePreCallback owner;

    AddDevicePreDismissListener(AddDevicePreCallback owner, NoticeDialog dialog) {

        this.owner = owner;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {

        new HomeEvent().post();

        dialog.dismiss();

    }

}
