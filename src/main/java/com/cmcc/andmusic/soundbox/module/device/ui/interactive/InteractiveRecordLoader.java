/*
 * Requests one page of interactive messages from the device API and hands the parsed result to a
 * callback. loadMessageList adds paging values to the session parameters, sends the request on the
 * io scheduler and delivers the result on the Android main thread, so the callback may update
 * views. Errors are dropped, so the callback runs only on success.
 */
package com.cmcc.andmusic.soundbox.module.device.ui.interactive;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.base.BaseCallback;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.soundbox.module.device.bean.InteractiveRecordBeanAck;
import com.cmcc.andmusic.soundbox.module.device.ui.presenter.HMIRecordPresenter;
import com.cmcc.andmusic.soundbox.module.http.apiservice.DeviceApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class InteractiveRecordLoader {

    /**
     * 分页获取消息列表
     */
    public final void loadMessageList(int loadIndex, final HMIRecordPresenter.Callback2<InteractiveRecordBeanAck> callback) {
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        // msgIndex is passed unchanged from loadIndex, and the page size is fixed at 20.
        params.put("msgIndex", String.valueOf(loadIndex));
        params.put("pageSize", String.valueOf(20));

        HttpClients.createRetrofit(ApiUrls.getApiUrl()).create(DeviceApiService.class)
                .getMessageList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback() {

                    @Override
                    public final void onError(int code, String msg) {
                        // 请求失败时忽略
                    }

                    @Override
                    public final void onSuccess(Object response) {
                        // The response must be a BaseAckMsg whose data is an
                        // InteractiveRecordBeanAck. The callback is optional, and it receives null
                        // if the data is null.
                        InteractiveRecordBeanAck interactiveRecordBeanAck = (InteractiveRecordBeanAck) ((BaseAckMsg) response).getData();
                        if (callback != null) {
                            callback.onData(interactiveRecordBeanAck);
                        }
                    }
                });
    }
}
