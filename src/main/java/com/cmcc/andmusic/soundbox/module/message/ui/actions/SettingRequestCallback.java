/*
 * Turns the result of a FriendApi.bindDevice call for type 0x05 invites into a FlagEvent: code
 * 0x01 posts true so the adapter marks the invite accepted, while other codes toast the server
 * message and post false, and network errors post false silently.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.FlagEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class SettingRequestCallback extends MyCallback<BaseAckMsg<Object>> {
    final SystemMessageAdapter adapter;

    SettingRequestCallback(SystemMessageAdapter adapter) {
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
};
