/*
 * A MyCallback for BaseAckMsg replies that holds the BaseMusicActivity passed to its constructor;
 * onResult and onErrors have empty bodies, so replies and failures have no effect.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class BaseMusicActivityCallback extends MyCallback<BaseAckMsg<Object>> {

    final BaseMusicActivity activity;

    BaseMusicActivityCallback(BaseMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int mode, BaseAckMsg<Object> object, int result) {

    }

    @Override
    public final void onErrors(Call call, Exception e, int id) {

    }
}
