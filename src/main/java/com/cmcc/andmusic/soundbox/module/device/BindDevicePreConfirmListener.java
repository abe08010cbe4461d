/*
 * Continue button of the -203 dialog from BindDevicePreCallback: if the screen still exists, it
 * drops the progress dialog and opens remark editing in mode 3 with no remark and user type 1.
 */
package com.cmcc.andmusic.soundbox.module.device;

import android.view.View;

import com.cmcc.andmusic.soundbox.module.device.ui.DeviceRemarkEditActivity;

/** 继续绑定，进入备注编辑 */

final class BindDevicePreConfirmListener implements View.OnClickListener {

    final BindDevicePreCallback     owner;
    final String                    did;

    BindDevicePreConfirmListener(BindDevicePreCallback owner, String did) {

        this.owner = owner;
        this.did = did;
    }

    @Override
    public void onClick(View v) {

        if (owner.activity.isDestroyed()) {

            return;

        }

        owner.activity.dismissProgressDialog();

        DeviceRemarkEditActivity.startRemarkEdit(owner.activity, 3, owner.mDid, owner.sDid, did, null, 1, false, false, null);

    }

}
