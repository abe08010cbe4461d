/*
 * Adapts a BaseCallback for the playlist query to a ResultCallback. Success passes the
 * QueryMusicSheetInfo on, and errors become a bare onFailure without the code or message.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.base.BaseCallback;
import com.ralreno.migurun.bean.QueryMusicSheetInfo;

public final class DiscoverMusicModel$3 extends BaseCallback {
    final DiscoverMusicModel model;
    final ResultCallback callback;

    public DiscoverMusicModel$3(DiscoverMusicModel model, ResultCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        // A payload of any other type throws ClassCastException here, before the null check.
        QueryMusicSheetInfo info = (QueryMusicSheetInfo) obj;
        if (callback != null)
            callback.onSuccess(info);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (callback != null) {
            new Throwable(errMsg);
            callback.onFailure();
        }
    }
}
