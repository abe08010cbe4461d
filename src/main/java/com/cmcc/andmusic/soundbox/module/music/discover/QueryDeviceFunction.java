/*
 * Checks a device query reply, mirrors its devices into the local SoundBox table, then starts
 * follow-up work. Devices whose present flag is 1 become the current device and each gets a
 * fetchDeviceRstInfo request. The first device in the list, present or not, has its album fetched.
 * DeviceAlbumObserver then uses that reply to set the loader's sheet id and load the sheet.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.event.ConnectEvent;
import com.cmcc.andmusic.event.LoadingEvent;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.litepal.crud.DataSupport;

public class QueryDeviceFunction implements Function<BaseAckMsg<QueryDeviceInfoAck>, QueryDeviceInfoAck> {

    private final SoundBoxMusicLoader mLoader;

    public QueryDeviceFunction(SoundBoxMusicLoader loader) {
        mLoader = loader;
    }

    @Override
    public QueryDeviceInfoAck apply(BaseAckMsg<QueryDeviceInfoAck> baseAckMsg) throws Exception {
        // Recodes 1 and -10001 are handled the same way; any other code signals an error.
        if (baseAckMsg.getRecode() == 1 || baseAckMsg.getRecode() == -10001) {
            // The table is cleared before the null check, so a reply without data leaves it empty
            // and throws. Inside a map, that throw ends the stream with an error.
            DataSupport.deleteAll(SoundBox.class);
            QueryDeviceInfoAck data = baseAckMsg == null ? null : baseAckMsg.getData();
            if (data == null) throw new IllegalStateException("QueryDeviceInfoAck data is null");

            if (data.getList() == null || data.getList().isEmpty()) {
                // An empty device list posts only a ConnectEvent; unlike the full path, no
                // LoadingEvent is sent.
                new ConnectEvent().post();
                return data;
            }

            for (SoundBox soundBox : data.getList()) {
                soundBox.save();
                if (soundBox.getPresent() == 1) {
                    SoundBoxHelper.saveCurrentDid(soundBox.getmDid());
                    DeviceApi.fetchDeviceRstInfo(soundBox.getmDid());

                }
            }

            SoundBox soundBox = data.getList().get(0);


            DeviceApi.fetchDevAlbum(soundBox.getmDid()).observeOn(Schedulers.io())
                    .subscribe(new DeviceAlbumObserver(mLoader));

            new LoadingEvent().post();
            new ConnectEvent().post();

            return data;
        }
        throw new IllegalStateException("Unexpected recode " + baseAckMsg.getRecode());
    }
}
