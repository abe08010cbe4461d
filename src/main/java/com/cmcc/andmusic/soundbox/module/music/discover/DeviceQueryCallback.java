/*
 * Updates the TCP link and the sheet view once a device query succeeds or fails. A non-null reply
 * with at least one device opens the TCP connection to the configured host and port, while a null
 * or empty list cancels it. The view then gets setRefreshing(true) and showEmpty. An error gives
 * setRefreshing(false) and showError.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;
import com.cmcc.andmusic.soundbox.module.music.view2.SheetView;
import com.cmcc.andmusic.tcpmodule.TcpMainManager;

import java.util.List;

public class DeviceQueryCallback extends BaseCallback {

    private final SoundBoxMusicLoader mLoader;
    private final SheetView mView;

    public DeviceQueryCallback(SoundBoxMusicLoader loader, SheetView view) {
        mLoader = loader;
        mView = view;
    }

    @Override
    public void onSuccess(Object o) {
        QueryDeviceInfoAck deviceInfoAck = (QueryDeviceInfoAck) o;
        // A null reply leaves both the TCP link and the view untouched.
        if (deviceInfoAck != null) {
            List<SoundBox> list = deviceInfoAck.getList();
            if(!(null == list || list.isEmpty())) {
                TcpMainManager.getInstance().tcpConnect(ApiUrls.getTcpHost(), ApiUrls.getTcpPort());
            }else{
                TcpMainManager.getInstance().tcpCancel();
            }
            // setRefreshing(true) ends the refresh as succeeded and false as failed; on success the
            // list is redrawn, on an error the error state shows.
            mView.setRefreshing(true);
            mView.showEmpty();

        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        mView.setRefreshing(false);
        mView.showError();
    }
}
