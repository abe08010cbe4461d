/*
 * Sole button of the -204 notice from DeviceCheckCallback: it posts HomeEvent and closes the
 * notice, leaving the screen open.
 */
package com.cmcc.andmusic.soundbox.module.device;

import android.view.View;

import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.event.HomeEvent;

/**
 * 设备类型不符（-204）提示框的关闭
 */

final class DeviceCheckDismissListener implements View.OnClickListener {

    final NoticeDialog          dialog;
    final DeviceCheckCallback   owner;

    DeviceCheckDismissListener(DeviceCheckCallback owner, NoticeDialog dialog) {

        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new HomeEvent().post();
        dialog.dismiss();
    }
}
