/*
 * Handles the device-list reply. On result code 1 it replaces every stored SoundBox with the
 * returned list. The box flagged present becomes the current device and its result info is
 * fetched, then a LoadingEvent is posted.
 */
package com.cmcc.andmusic.soundbox.module.http;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.LoadingEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;

import okhttp3.Call;

/**
 * 保存查询到的设备列表，并拉取当前设备的信息
 */

public final class DeviceInfoCallback extends MyCallback<BaseAckMsg<QueryDeviceInfoAck>> {

    @Override
    public final void onResult(int resultCode, BaseAckMsg<QueryDeviceInfoAck> response, int id) {
        if (resultCode == 1) {
            if (response != null) {

                QueryDeviceInfoAck deviceInfoAck = response.getData();

                try {
                    // The old rows are cleared even when the reply carries no data, and any
                    // exception from the delete is swallowed so that saving can go on.
                    SoundBox.deleteAll(SoundBox.class);
                } catch (Exception e) {
                }


                if (deviceInfoAck != null) {
                    if (deviceInfoAck.getList() != null && !deviceInfoAck.getList().isEmpty()) {
                        for (SoundBox soundBox : deviceInfoAck.getList()) {
                            soundBox.save();
                            // If several boxes have present 1, each one overwrites the saved did
                            // in turn and each triggers its own fetchRstInfo.
                            if (soundBox.getPresent() == 1) {
                                SoundBoxHelper.saveCurrentDid(soundBox.getmDid());
                                DeviceApi.fetchRstInfo(BaseApplication.getAppContext(), soundBox.getmDid());
                            }

                        }
                    }

                    // Posted whenever the data is non-null, even when the list is empty.
                    new LoadingEvent().post();
                }

            }
        }
    }

    @Override
    public final void onErrors(Call call, Exception e, int id) {
        // 网络异常
    }
}
