/*
 * Callback for the follow-up updateSheetById request that SetSheetCallback sends after a channel
 * setup. A failed request shows a network error toast, and any server reply is ignored.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class NetworkErrorCallback extends MyCallback<BaseAckMsg<Object>> {
    final MusicActionDialog dialog;

    NetworkErrorCallback(MusicActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {
        ToastUtils.show("网络异常");
    }

    @Override
    public void onResult(int result, BaseAckMsg<Object> response, int id) {

    }
}
