/*
 * Routes the reply to the deviceRequestPre request (dispatchRequest type 4). Reply data, when
 * present, supplies a remark, a user type and a did, which otherwise default to null, 2 and empty.
 * Status 1 calls DeviceBindFlow.checkDeviceOwner if user info is loaded. -205 opens remark editing
 * in mode 4 or friend verification. -204 and -203 show dialogs handled by the listener classes.
 * -202 and other statuses show a failure dialog, and only -202 finishes the screen.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceRemarkEditActivity;
import com.cmcc.andmusic.soundbox.module.http.bean.DeviceRequestPreAck;
import com.cmcc.andmusic.soundbox.module.music.ui.FriendVerificationActivity;
import com.cmcc.andmusic.text.StringUtil;

import okhttp3.Call;

/**
 * 朋友设备请求预检查的回调
 */

final class DeviceRequestPreCallback extends MyCallback<BaseAckMsg<DeviceRequestPreAck>> {

    final BaseActivity activity;

    DeviceRequestPreCallback(BaseActivity activity) {

        this.activity = activity;

    }

    @Override

    public void onResult(final int status, BaseAckMsg<DeviceRequestPreAck> obj, int id) {

            BaseAckMsg msg = (BaseAckMsg) obj;

            if (activity.isDestroyed()) {

                return;

            }

            DeviceRequestPreAck data = (DeviceRequestPreAck) msg.getData();

            String remark = null;

            int toUserType = 2;

            String did = "";

            if (null != data) {

                remark = data.getRemark();

                toUserType = data.getToUserType();

                did = data.getDid();

            }

            if (1 == status) {

                // Without user info, the reply is dropped.
                if (null != BaseApplication.getInstance().getUserInfo()) {

                    // The device's did goes out as its serial and the remark as its name; the
                    // device type is not known here.
                    DeviceBindFlow.checkDeviceOwner(activity, did, null, remark);

                }

            } else if (-205 == status) {

                // Example: data with an empty remark and toUserType 1 opens remark editing in mode
                // 4 with that did and user type 1; a non-empty remark goes to
                // FriendVerificationActivity with the did and remark instead.
                if (StringUtil.isEmpty(remark)) {

                    if (activity.isDestroyed()) {

                        return;

                    }

                    activity.dismissProgressDialog();

                    DeviceRemarkEditActivity.startRemarkEdit(activity, 4, null, null, did, null, toUserType, false, false, null);

                } else {

                    FriendVerificationActivity.startWithRemark(activity, did, remark);

                }

            } else if (-204 == status) {

                NoticeDialog dialog = new NoticeDialog(activity, msg.getMsg());

                dialog.setRightClickListener(new DeviceRequestPreDismissListener(this, dialog));

                dialog.show();

            } else if (-203 == status) {

                DeleteConfirmDialog dialog = new DeleteConfirmDialog(activity, msg.getMsg(), R.string.cancel, R.string.continueString);

                dialog.setLeftClickListener(new DeviceRequestPreCancelListener(this, dialog));

                // Continue receives the reply's remark and did and repeats the status-1 call.
                dialog.setRightClickListener(new DeviceRequestPreConfirmListener(this, dialog, remark, did));

                dialog.show();

            } else if (-202 == status) {

                // Passing true closes the screen two seconds after the failure dialog appears.
                DeviceBindFlow.showLoadFailed(activity, msg.getMsg(), true);

            } else {

                DeviceBindFlow.showLoadFailed(activity, msg.getMsg(), false);

            }

    }

    @Override

    public void onErrors(Call call, Exception e, int id) {

        DeviceBindFlow.showLoadFailed(activity, "网络异常", false);

    }

}
