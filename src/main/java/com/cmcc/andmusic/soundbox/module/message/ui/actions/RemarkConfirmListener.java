/*
 * Continue button of the confirm dialog that FriendResponseCallback shows for code -0xCB. It
 * repeats that callback's success-path steps with the values captured from the server response:
 * without a remark it opens the remark screen, and with one it sends the bind request for invite
 * type 0x04 or 0x05. The dialog is dismissed after either step, and for any other type as well.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.text.TextUtils;
import android.view.View;

import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.soundbox.module.http.DeviceBindRequests;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.message.ui.FriendResponseRemarkActivity;

final class RemarkConfirmListener implements View.OnClickListener {
    final SystemMessageAdapter adapter;
    final int inviteType;
    final String remark;
    /**
     * For type 0x04 this holds the value of getBindDid and is sent as the source id; it is empty
     * for type 0x05, where bindUser is used instead.
     */
    final String bindDid;
    final String bundDid;
    final String userName;
    final String bindUser;
    final DeleteConfirmDialog dialog;

    RemarkConfirmListener(SystemMessageAdapter adapter, int inviteType, String remark, String bindDid, String bundDid, String userName, String bindUser, DeleteConfirmDialog dialog) {
        this.adapter = adapter;
        this.inviteType = inviteType;
        this.remark = remark;
        this.bindDid = bindDid;
        this.bundDid = bundDid;
        this.userName = userName;
        this.bindUser = bindUser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (inviteType == 0x04) {
            if (TextUtils.isEmpty(remark)) {
                FriendResponseRemarkActivity.start(adapter.activity, bindDid, inviteType,bundDid,userName);
            } else {
                DeviceBindRequests.bindDevice(adapter.activity, bindDid,bundDid, remark, new FriendRequestCallback(adapter));
            }
        }
        if (inviteType == 0x05) {
            if (TextUtils.isEmpty(remark)) {
                FriendResponseRemarkActivity.start(adapter.activity, bindUser, inviteType, bundDid, userName);
            } else {
                FriendApi.bindDevice(adapter.activity, bindUser, remark, bundDid, new SettingRequestCallback(adapter));
            }
        }
        dialog.dismiss();
    }
}
