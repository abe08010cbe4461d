/*
 * Picks the network setup screen once DeviceBindFlow.checkDeviceOwner has added a device and
 * queried its info. A recode other than 1 or -10001, a failure, or missing data sends type 0 to
 * ChooseNetMethodActivity. A non-empty device list takes its type from deviceType. openNetConfig
 * then starts the chosen screen, finishes this one and clears the stack down to MusicHomeActivity.
 */
package com.cmcc.andmusic.soundbox.module.device;

import android.text.TextUtils;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.device.ui.ChooseNetMethodActivity;
import com.cmcc.andmusic.soundbox.module.device.ui.NetConfigBleActivity;
import com.cmcc.andmusic.soundbox.module.http.DeviceInfoRequests;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

/**音箱绑定流程中使用查询信息*/

final class QueryDeviceInfoCallback implements DeviceInfoRequests.DeviceInfoCallback {

    final BaseActivity activity;
    /**
     * Holds the sDid passed to checkDeviceOwner; it is null when the flow came through
     * DeviceRequestPreCallback.
     */
    final String       deviceType;

    QueryDeviceInfoCallback(BaseActivity activity, String deviceType) {

        this.activity = activity;
        this.deviceType = deviceType;
    }

    @Override
    public void onSuccess(BaseAckMsg<QueryDeviceInfoAck> ackMsg) {

        activity.dismissProgressDialog();

        if (ackMsg.getRecode() != 1 && ackMsg.getRecode() != -10001) {

            openNetConfig(0);

        } else if (null != ackMsg.getData()) {

            QueryDeviceInfoAck data = ackMsg.getData();

            // With data but an empty or missing list, nothing is started and this screen stays
            // open.
            if (null != data && data.getList() != null && !data.getList().isEmpty()) {

                // 未指定设备类型时按 3 处理
                String typeText = TextUtils.isEmpty(deviceType) ? "3" : deviceType;

                int type;

                // Example: deviceType "2" opens ChooseNetMethodActivity with 2, while null or text
                // that fails to parse falls back to 3 and NetConfigBleActivity.
                try {

                    type = Integer.valueOf(typeText);

                } catch (NumberFormatException e) {

                    e.printStackTrace();

                    type = 3;

                }

                openNetConfig(type);

            }

        } else {

            openNetConfig(0);

        }
    }
    @Override
    public void onFailure() {

        activity.dismissProgressDialog();

        openNetConfig(0);
    }

    private void openNetConfig(int type) {

        if (type == 3) {

            NetConfigBleActivity.startForDevos(activity, 3);

            activity.finish();

            ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);

        } else {

            ChooseNetMethodActivity.launch(activity, type);

            activity.finish();

            ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);

        }
    }
}
