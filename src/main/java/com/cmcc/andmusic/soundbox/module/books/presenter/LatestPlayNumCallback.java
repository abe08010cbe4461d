/*
 * Forwards the play count from an HTTP answer to the view of a SheetPlayLogPresenter. The view is
 * read when the answer arrives, and the call is skipped if the view is null at that time.
 */
package com.cmcc.andmusic.soundbox.module.books.presenter;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.GetLatestPlayNumAck;

import okhttp3.Call;

/**
 * Passes the sum from a code-1 answer to showPlayCount; other codes and errors do nothing.
 */
public final class LatestPlayNumCallback extends MyCallback<BaseAckMsg<GetLatestPlayNumAck>> {

    final SheetPlayLogPresenter presenter;

    public LatestPlayNumCallback(SheetPlayLogPresenter sheetPlayLogPresenter) {
        presenter = sheetPlayLogPresenter;
    }

    @Override
    public final void onErrors(Call call, Exception exc, int i) {
    }

    @Override
    public final void onResult(int i, BaseAckMsg<GetLatestPlayNumAck> obj, int i2) {
        BaseAckMsg baseAckMsg = (BaseAckMsg) obj;
        // The first int is the result code. When it is 1, getData is assumed to be non-null, since
        // getSum is called on it directly. The second int is not read.
        if (i == 1) {
            int sum = ((GetLatestPlayNumAck) baseAckMsg.getData()).getSum();
            if (presenter.view != null) {
                presenter.view.showPlayCount(sum);
            }
        }
    }
}
