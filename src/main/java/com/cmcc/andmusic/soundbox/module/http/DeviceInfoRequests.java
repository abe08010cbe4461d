/*
 * Queries device information through DeviceApi's Observable and passes the result back through the
 * simpler DeviceInfoCallback interface. Results are delivered on the Android main thread.
 */
package com.cmcc.andmusic.soundbox.module.http;

import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.http.bean.QueryDeviceInfoAck;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class DeviceInfoRequests {

    public static void queryDeviceInfo(final DeviceInfoCallback callback) {
        // observeOn moves both outcomes to the main thread, so the callback can update views
        // directly.
        DeviceApi.fetchDeviceInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback<BaseAckMsg<QueryDeviceInfoAck>>() {
                    @Override
                    public void onSuccess(BaseAckMsg<QueryDeviceInfoAck> data) {
                        // A null callback is allowed; the request still runs and the result is
                        // dropped.
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            // The error code and message are not passed on; the callback only
                            // learns that the query failed.
                            callback.onFailure();
                        }
                    }
                });
    }

    public interface DeviceInfoCallback {
        void onFailure();

        void onSuccess(BaseAckMsg<QueryDeviceInfoAck> msg);
    }
}
