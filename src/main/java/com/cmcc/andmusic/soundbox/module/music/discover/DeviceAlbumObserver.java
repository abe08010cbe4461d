/*
 * Handles the reply to the album request for the first listed device. On code 1 it takes the first
 * Channel in the reply, stores its sheet id on the shared loader and in Settings, then has the
 * loader fetch that sheet. Failures and empty lists change nothing.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.http.bean.DeviceAlbumAck;
import com.cmcc.andmusic.text.Settings;

class DeviceAlbumObserver extends CommonRetrofitImplObserver {

    private final SoundBoxMusicLoader mLoader;

    DeviceAlbumObserver(SoundBoxMusicLoader loader) {
        mLoader = loader;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onResultCode(int code, Object object) {
        BaseAckMsg<DeviceAlbumAck> ackMsg = (BaseAckMsg<DeviceAlbumAck>) object;
        if (1 == code) {


            DeviceAlbumAck deviceAlbumAck = ackMsg.getData();

            if (null == deviceAlbumAck.getList() || deviceAlbumAck.getList().isEmpty()) {
                return;
            }
            Channel data = deviceAlbumAck.getList().get(0);
            if (data != null) {
                // mSheetId must be set before loadSheetInfo, which reads it for its request.
                mLoader.mSheetId = data.getSheetId();
                Settings.getInstance().text = mLoader.mSheetId;
                mLoader.loadSheetInfo();
            }

        }
    }
}
