/*
 * Replaces whatever item it receives with the device-info request from DeviceApi, so a stream can
 * go on into the device query.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.soundbox.module.http.DeviceApi;

import io.reactivex.functions.Function;

public class FetchDeviceInfoFunction implements Function {

    private final SoundBoxMusicLoader mLoader;

    public FetchDeviceInfoFunction(SoundBoxMusicLoader loader) {
        mLoader = loader;
    }

    @Override
    public Object apply(Object o) throws Exception {
         return DeviceApi.fetchDeviceInfo();
    }
}
