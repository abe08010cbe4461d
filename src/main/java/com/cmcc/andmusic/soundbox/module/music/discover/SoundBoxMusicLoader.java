/*
 * Runs the device refresh for the music pages and keeps the sheet id that later sheet loads use.
 * refreshDevices fetches the device list and rewrites the local SoundBox table on the I/O
 * scheduler, starting per-device follow-up requests. On the main thread it opens or cancels the
 * TCP connection and can restart the music home screen. Through DeviceAlbumObserver, the first
 * device's album sets mSheetId and calls loadSheetInfo, which fetches that sheet and syncs its
 * collections.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.base.ApiUrls;
import android.app.Activity;
import android.content.Context;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.ConnectEvent;
import com.cmcc.andmusic.event.LoadingEvent;
import com.cmcc.andmusic.httpmodule.AndMusicFunction;
import com.cmcc.andmusic.httpmodule.CommonRetrofitImplObserver;
import com.cmcc.andmusic.soundbox.module.device.SoundBoxHelper;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.http.bean.SheetInfo;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCollectHelper;
import com.cmcc.andmusic.tcpmodule.TcpMainManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SoundBoxMusicLoader {

    /**
     * Package-private so DeviceAlbumObserver can write it; loadSheetInfo sends whatever value it
     * holds, null included.
     */
    String mSheetId;

    /**
     * 设备查询
     */
    public void refreshDevices(final Context context,final boolean finish) {
        // When finish is true, context must be an Activity, since onSuccess casts it to one.
        DeviceApi.fetchDeviceInfo()
                .map(new AndMusicFunction() {
                    @Override
                    public Object change(Object o) throws Exception {
                        BaseAckMsg<QueryDeviceInfoAck> baseAckMsg = (BaseAckMsg<QueryDeviceInfoAck>) o;
                        // A recode of 1 or -10001 both count as a usable reply; for any other code
                        // the local SoundBox table is left as it was and the error goes to
                        // onError, which cancels the TCP connection.
                        if (baseAckMsg.getRecode() == 1 || baseAckMsg.getRecode() == -10001) {
                            // Rows are deleted before the data check, so a usable recode without
                            // data leaves the table empty and fails the stream.
                            DataSupport.deleteAll(SoundBox.class);
                            QueryDeviceInfoAck data = baseAckMsg == null ? null : baseAckMsg.getData();
                            if (data == null) throw new IllegalStateException("QueryDeviceInfoAck data is null");

                            if (data.getList() == null || data.getList().isEmpty()) {
                                // Both events are posted here too, so a reply with no devices
                                // sends the same two events as one with devices.
                                new LoadingEvent().post();
                                new ConnectEvent().post();
                                return data;
                            }

                            for (SoundBox soundBox : data.getList()) {
                                soundBox.save();
                                // Each device whose present flag is 1 is saved as the current did
                                // and gets a fetchDeviceRstInfo request, in list order when there
                                // are several.
                                if (soundBox.getPresent() == 1) {
                                    SoundBoxHelper.saveCurrentDid(soundBox.getmDid());
                                    DeviceApi.fetchDeviceRstInfo(soundBox.getmDid());

                                }
                            }

                            // The album is fetched for the first listed device, which need not be
                            // the present one.
                            SoundBox soundBox = data.getList().get(0);


                            DeviceApi.fetchDevAlbum(soundBox.getmDid()).observeOn(Schedulers.io())
                                    .subscribe(new DeviceAlbumObserver(SoundBoxMusicLoader.this));

                            new LoadingEvent().post();
                            new ConnectEvent().post();

                            return data;
                        }
                        throw new IllegalStateException("Unexpected recode " + baseAckMsg.getRecode());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback() {
                    // Runs on the Android main thread, after the map step and its database writes
                    // have run on the I/O scheduler.
                    @Override
                    public void onSuccess(Object o) {
                        QueryDeviceInfoAck deviceInfoAck = (QueryDeviceInfoAck) o;
                        if (deviceInfoAck != null) {

                            // All other activities are closed, MusicHomeActivity starts with
                            // switch false, and the calling activity finishes, all before the TCP
                            // step below.
                            if (finish) {
                                Activity activity = (Activity) context;
                                ActivityStack.getInstance().finishOthersExcept(activity.getClass());
                                MusicHomeActivity.startWithSwitch(activity, false);
                                activity.finish();
                            }

                            List<SoundBox> list = deviceInfoAck.getList();
                            // At least one device opens the TCP connection to the configured host
                            // and port; a null or empty list cancels it.
                            if(!(null == list || list.isEmpty())) {
                                TcpMainManager.getInstance().tcpConnect(ApiUrls.getTcpHost(), ApiUrls.getTcpPort());
                            }else{
                                TcpMainManager.getInstance().tcpCancel();
                            }

                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        TcpMainManager.getInstance().tcpCancel();
                    }
                });
    }


    /**
     * Fetches the songs of the sheet in mSheetId. On code 1 it passes the SheetInfo to
     * MusicCollectHelper to sync collections; other codes and failures do nothing. mSheetId must
     * be set first, as DeviceAlbumObserver does.
     */
    public void loadSheetInfo(){
        SheetApi.fetchMusicListBySheetId(mSheetId).observeOn(Schedulers.io())
                .subscribe(new CommonRetrofitImplObserver() {
                    @Override
                    public void onResultCode(int code, Object object) {
                        BaseAckMsg ackMsg = (BaseAckMsg) object;
                        if (1 == code) {
                            SheetInfo sheetInfo = (SheetInfo) ackMsg.getData();
                            MusicCollectHelper.syncSheetCollections(sheetInfo);
                        }
                    }
                    @Override
                    public void onFailure() {
                    }
                });

    }

}
