/*
 * Continue button of the -203 dialog from DeviceRequestPreCallback: it closes the dialog and posts
 * HomeEvent. When user info is loaded, it calls DeviceBindFlow.checkDeviceOwner with the did and
 * remark from the pre-request reply, as the status-1 branch does.
 */
package com.cmcc.andmusic.soundbox.module.device;

import android.view.View;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.event.HomeEvent;

/** 继续时以当前用户身份添加设备 */

final class DeviceRequestPreConfirmListener implements View.OnClickListener {

    final DeviceRequestPreCallback owner;
    final DeleteConfirmDialog dialog;
    final String remark;
    final String did;

    DeviceRequestPreConfirmListener(DeviceRequestPreCallback owner, DeleteConfirmDialog dialog, String remark, String did) {

        this.owner = owner;
        this.dialog = dialog;
        this.remark = remark;
        this.did = did;

    }

    @Override

    public void onClick(View v) {

        dialog.dismiss();

        new HomeEvent().post();

        if (null != BaseApplication.getInstance().getUserInfo()) {

            DeviceBindFlow.checkDeviceOwner(owner.activity, did, null, remark);

        }

    }

}
