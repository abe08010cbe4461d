/*
 * Turns the result of a DeviceBindRequests.bindDevice call into a FlagEvent for the adapter. Code
 * 0x01 posts true, which marks the pending invite accepted; any other code shows the server
 * message and posts false, and a network error posts false with no toast.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.FlagEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class FriendRequestCallback extends MyCallback<BaseAckMsg<Object>> {
    final SystemMessageAdapter adapter;

    FriendRequestCallback(SystemMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(int code, BaseAckMsg<Object> ack, int arg2) {
        BaseAckMsg ackMsg = (BaseAckMsg) ack;
        if (code == 0x01) {
            new FlagEvent(true).post();
        } else {
            ToastUtils.show(ackMsg.getMsg());
            new FlagEvent(false).post();
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int arg2) {
        new FlagEvent(false).post();
    }
}
