/*
 * Sole button of the -204 notice from BindDevicePreCallback: it posts HomeEvent and closes the
 * notice without finishing the screen.
 */
package com.cmcc.andmusic.soundbox.module.device;

import android.view.View;

import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.event.HomeEvent;

/**
 * 当前音箱尚未被任何账号绑定，请绑定音箱后再试
 */

final class BindDevicePreDismissListener implements View.OnClickListener {

    final NoticeDialog              dialog;
    final BindDevicePreCallback     owner;

    BindDevicePreDismissListener(BindDevicePreCallback owner, NoticeDialog dialog) {

        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        new HomeEvent().post();

        dialog.dismiss();
    }
}
