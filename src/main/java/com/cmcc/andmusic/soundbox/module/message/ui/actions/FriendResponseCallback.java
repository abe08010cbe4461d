/*
 * Handles the server's answer to accepting a settings request (invite types 0x04 and 0x05) from
 * the adapter's accept button. Code 0x01 goes straight to binding, while -0xCB first shows a
 * confirm dialog carrying the server's message, whose continue button repeats the same steps
 * through RemarkConfirmListener. Either way a missing remark opens FriendResponseRemarkActivity to
 * collect one, and a present remark sends the bind request, whose callback later posts the
 * FlagEvent that updates the list. Other codes and other invite types do nothing.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import android.graphics.Color;
import android.text.TextUtils;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.DeviceBindRequests;
import com.cmcc.andmusic.soundbox.module.http.FriendApi;
import com.cmcc.andmusic.soundbox.module.message.bean.FriendResponseAck;
import com.cmcc.andmusic.soundbox.module.message.ui.FriendResponseRemarkActivity;

import okhttp3.Call;

final class FriendResponseCallback extends MyCallback<BaseAckMsg<FriendResponseAck>> {
    final SystemMessageAdapter adapter;
    final int inviteType;
    final String userName;

    FriendResponseCallback(SystemMessageAdapter adapter, int inviteType,String userName) {
        this.adapter = adapter;
        this.inviteType = inviteType;
        this.userName = userName;
    }

    @Override
    public void onResult(int code, BaseAckMsg<FriendResponseAck> o, int arg2) {
        final BaseAckMsg baseAckMsg = (BaseAckMsg) o;
        // Confirmation path: nothing is bound until the user taps continue, and cancel only closes
        // the dialog.
        if (code == -0xCB) {
            if (inviteType == 0x04) {
                // A null data payload skips the dialog, so the tap ends with no visible result.
                FriendResponseAck expansionMessage = (FriendResponseAck) baseAckMsg.getData();
                if (expansionMessage != null) {
                    final String bindDid = expansionMessage.getBundDid();
                    final String remark = expansionMessage.getRemark();
                    final String sourceDid = expansionMessage.getBindDid();
                    DeleteConfirmDialog dialog = new DeleteConfirmDialog(adapter.activity, baseAckMsg.getMsg(), R.string.cancel, R.string.continueString);
                    dialog.setRightTextColor(Color.RED);
                    dialog.setLeftClickListener(new DismissClickListener(adapter,dialog));
                    // For type 0x04, getBindDid fills RemarkConfirmListener's bindDid slot and
                    // getBundDid its bundDid slot; bindUser is passed empty.
                    dialog.setRightClickListener(new RemarkConfirmListener(adapter,inviteType,remark,sourceDid,bindDid,userName,"",dialog));
                    dialog.show();
                }
            }
            if (inviteType == 0x05) {
                FriendResponseAck expansionMessage = (FriendResponseAck) baseAckMsg.getData();
                if (expansionMessage != null) {
                    final String bindDid = expansionMessage.getBundDid();
                    final String remark = expansionMessage.getRemark();
                    final String bindUser = expansionMessage.getBindUser();
                    DeleteConfirmDialog dialog = new DeleteConfirmDialog(adapter.activity, baseAckMsg.getMsg(), R.string.cancel, R.string.continueString);
                    dialog.setRightTextColor(Color.RED);
                    dialog.setLeftClickListener(new DismissClickListener(adapter,dialog));
                    // For type 0x05 the bindDid slot is empty and bindUser carries getBindUser,
                    // which that listener uses in its place.
                    dialog.setRightClickListener(new RemarkConfirmListener(adapter,inviteType,remark,"",bindDid,userName,bindUser,dialog));
                    dialog.show();
                }
            }
        }
        if (code == 0x01) {
            if (inviteType == 0x04) {
                FriendResponseAck expansionMessage = (FriendResponseAck) baseAckMsg.getData();
                if (expansionMessage != null) {
                    final String  bindDid= expansionMessage.getBundDid();
                    final String remark = expansionMessage.getRemark();
                    final String sourceDid = expansionMessage.getBindDid();
                    // An empty or null remark opens the remark screen with the source id, type,
                    // target id and user name, so the bind waits for a remark; a present remark
                    // binds at once.
                    if (TextUtils.isEmpty(remark)) {
                        FriendResponseRemarkActivity.start(adapter.activity, sourceDid, inviteType,bindDid,userName);
                    } else {
                        // Type 0x04 binds through DeviceBindRequests and reports through
                        // FriendRequestCallback.
                        DeviceBindRequests.bindDevice(adapter.activity, sourceDid, bindDid, remark, new FriendRequestCallback(adapter));
                    }
                }
            }
            if (inviteType == 0x05) {
                FriendResponseAck expansionMessage = (FriendResponseAck) baseAckMsg.getData();
                if (expansionMessage != null) {
                    final String  bindDid= expansionMessage.getBundDid();
                    final String remark = expansionMessage.getRemark();
                    final String bindUser = expansionMessage.getBindUser();
                    if (TextUtils.isEmpty(remark)) {
                        FriendResponseRemarkActivity.start(adapter.activity, bindUser, inviteType,bindDid,userName);
                    } else {
                        // Type 0x05 binds through FriendApi with bindUser, remark and target id in
                        // that order, reporting through SettingRequestCallback.
                        FriendApi.bindDevice(adapter.activity, bindUser,remark,bindDid,new SettingRequestCallback(adapter));
                    }
                }
            }
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int arg2) {
        // Only a toast: no FlagEvent is posted, so the invite row keeps its accept button.
        ToastUtils.show("网络异常");
    }
}
