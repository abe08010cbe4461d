/*
 * Routes the reply to DeviceApi.addMDevicePre (dispatchRequest type 1). Status 1 opens remark
 * editing in mode 1 with a default name chosen by deviceType, or, when the reply already carries a
 * remark, calls DeviceBindFlow.checkDeviceOwner straight away. 120005 toasts and posts HomeEvent,
 * and -204 shows a notice. -62 opens DeviceHaveMainUserActivity with the phone number from the
 * reply. Everything else, and network errors, show a failure dialog.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.dialog.NoticeDialog;
import com.cmcc.andmusic.event.HomeEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceHaveMainUserActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.DeviceRemarkEditActivity;
import com.cmcc.andmusic.soundbox.module.http.bean.AddDevicePreAck;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.text.StringUtil;

import okhttp3.Call;

/**
 * 添加音箱预请求的回调
 */

final  class DeviceCheckCallback extends MyCallback<BaseAckMsg<AddDevicePreAck>> {

    final BaseActivity  activity;
    /**
     * dispatchRequest passes its sDid here, so this field holds that id text; it is parsed as an
     * integer below and passed on as the network-setup type.
     */
    final String        deviceType;
    final String        mDid;

    DeviceCheckCallback(BaseActivity activity, String deviceType, String mDid) {

        this.activity = activity;
        this.deviceType = deviceType;
        this.mDid = mDid;
    }

    @Override
    public void onResult(final int status, BaseAckMsg<AddDevicePreAck> obj, int id) {

            BaseAckMsg msg = (BaseAckMsg) obj;

            if (activity.isDestroyed()) {

                return;

            }

            if (1 == status) {

                String remark = ((AddDevicePreAck) msg.getData()).getRemark();

                if (StringUtil.isEmpty(remark)) {

                    activity.dismissProgressDialog();

                    // Example: deviceType "1" gives the default name ending in 07; any other
                    // number gives the one ending in 06.
                    if (Integer.valueOf(deviceType) == 1) {

                        DeviceRemarkEditActivity.startRemarkEdit(activity, 1, mDid, null, null, "助手音箱07", 1, false, true, deviceType);

                    } else {

                        DeviceRemarkEditActivity.startRemarkEdit(activity, 1, mDid, null, null, "助手音箱06", 1, false, true, deviceType);

                    }

                } else {

                    DeviceBindFlow.checkDeviceOwner(activity, mDid, deviceType, remark);

                }

            } else if (120005 == status) {

                ToastUtils.show(msg.getMsg());

                new HomeEvent().post();

            } else if (-204 == status) {
                NoticeDialog dialog = new NoticeDialog(activity, msg.getMsg(), R.string.known, (byte) 0);

                dialog.setRightClickListener(new DeviceCheckDismissListener(this, dialog));
                dialog.show();

            } else if (-62 == status) {
                // The reply data supplies the phone number shown on the new screen. That screen
                // starts before this one finishes, and the rest of the stack above
                // MusicHomeActivity is then cleared.
                String memberPhone = ((AddDevicePreAck) msg.getData()).getMemberPhone();

                DeviceHaveMainUserActivity.start(activity, memberPhone);
                activity.finish();
                ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);
            } else {
                DeviceBindFlow.showLoadFailed(activity, msg.getMsg(), false);
            }
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {

        DeviceBindFlow.showLoadFailed(activity, "网络异常", false);

    }

}
