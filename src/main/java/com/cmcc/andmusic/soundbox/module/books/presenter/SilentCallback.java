/*
 * HTTP callback tied to a PlayHistoryPresenter. It ignores both the result and the error, and it
 * holds the presenter without reading it, so a request using it gives the view no feedback.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

public final class SilentCallback extends MyCallback<BaseAckMsg<Object>> {
    final PlayHistoryPresenter presenter;

    public SilentCallback(PlayHistoryPresenter playHistoryPresenter) {
        presenter = playHistoryPresenter;
    }

    @Override
    public final void onErrors(Call call, Exception exc, int i) {
    }

    @Override
    public final void onResult(int i, BaseAckMsg<Object> obj, int i2) {
    }
}
