/*
 * Routes the reply to the addDevicePre request (dispatchRequest type 2) by status. Status 1 opens
 * remark editing in mode 2 for mDid and did. -204 shows a notice with a dismiss listener. -203
 * shows a cancel/continue dialog whose continue path also opens remark editing. Any other status,
 * or a network error, shows a failure dialog through DeviceBindFlow.showLoadFailed. The listener
 * classes hold this callback as owner and read its activity and ids.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceRemarkEditActivity;

import okhttp3.Call;

/**
 * 添加设备预请求的回调
 */

final class AddDevicePreCallback extends MyCallback<BaseAckMsg> {

    final BaseActivity activity;
    /**
     * Held as passed to dispatchRequest, not uppercased the way the request parameters are.
     */
    final String       mDid;
    final String       did;

    AddDevicePreCallback(BaseActivity activity, String mDid, String did) {

        this.activity = activity;
        this.mDid = mDid;
        this.did = did;

    }

    @Override
    public void onResult(final int status, BaseAckMsg obj, int id) {

        BaseAckMsg msg = (BaseAckMsg) obj;

        if (activity.isDestroyed()) {

            return;

        }

        if (1 == status) {

            if (activity.isDestroyed()) {

                return;

            }

            activity.dismissProgressDialog();

            DeviceRemarkEditActivity.startRemarkEdit(activity, 2, mDid, did, null, "", 1, false, false, null);

        } else if (-204 == status) {

            NoticeDialog dialog = new NoticeDialog(activity, "只能添加喊话器", R.string.known, (byte) 0);

            dialog.setRightClickListener(new AddDevicePreDismissListener(this, dialog));

            dialog.show();

        } else if (-203 == status) {

            DeleteConfirmDialog dialog = new DeleteConfirmDialog(activity, msg.getMsg(), R.string.cancel, R.string.continueString);

            dialog.setLeftClickListener(new AddDevicePreCancelListener(this, dialog));

            dialog.setRightClickListener(new AddDevicePreConfirmListener(this, dialog));

            dialog.show();

        } else {

            // The failure dialog stays up for two seconds; passing false keeps the screen open
            // afterwards.
            DeviceBindFlow.showLoadFailed(activity, msg.getMsg(), false);

        }
    }
    @Override

    public void onErrors(Call call, Exception e, int id) {

        DeviceBindFlow.showLoadFailed(activity, "网络异常", false);

    }
}
