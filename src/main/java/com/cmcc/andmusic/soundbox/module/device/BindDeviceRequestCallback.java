/*
 * Handles the reply to the deviceRequest sent by DeviceBindFlow.sendDeviceRequest. Status 1 shows
 * a success dialog and schedules BindDeviceRequestDoneTask two seconds later; any other status
 * only drops the progress dialog.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

/**
 * 设备绑定请求的回调
 */

final class BindDeviceRequestCallback extends MyCallback<BaseAckMsg> {

    final BaseActivity activity;

    BindDeviceRequestCallback(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResult(int status, BaseAckMsg obj, int id) {

            if (activity.isDestroyed()) {

                return;

            }

            activity.dismissProgressDialog();

            if (1 == status) {

                activity.showProgressDialog("已发送", false, R.drawable.icon_bind_success);


                BaseApplication.getInstance().handler.postDelayed(new BindDeviceRequestDoneTask(this), 2000);

            }
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {

        // A network error only removes the progress dialog; no message is shown and the screen
        // stays open.
        if (activity.isDestroyed()) {

            return;

        }

        activity.dismissProgressDialog();

    }
}
