/*
 * Handles the reply to the addDevice request sent by DeviceBindFlow.addDevice. On status 1 it
 * shows a success dialog, and AddDeviceDoneTask closes the screen two seconds later. Any other
 * status toasts the server message, posts HomeEvent and finishes the screen at once.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.HomeEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

/**
 * 添加设备请求的回调
 */

final class AddDeviceCallback extends MyCallback<BaseAckMsg> {

    /**
     * Read by the delayed AddDeviceDoneTask through this field.
     */
    final BaseActivity activity;

    AddDeviceCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, BaseAckMsg obj, int id) {

        BaseAckMsg msg = (BaseAckMsg) obj;

        // The reply can arrive after the screen is destroyed; in that case no dialog or finish
        // call is made.
        if (activity.isDestroyed()) {

            return;

        }

        activity.dismissProgressDialog();

        if (1 == status) {

            activity.showProgressDialog("添加成功", false, R.drawable.icon_bind_success);

            BaseApplication.getInstance().handler.postDelayed(new AddDeviceDoneTask(this), 2000);

        } else {

            msg.getMsg();

            BaseActivity.showToast(msg.getMsg());

            new HomeEvent().post();

            activity.finish();

        }

    }

    @Override
    public void onErrors(Call call, Exception e, int id) {

        if (activity.isDestroyed()) {

            return;

        }

        activity.dismissProgressDialog();

        new HomeEvent().post();

    }

}
