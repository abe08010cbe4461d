/*
 * Forwards a successful BaseCallback payload, cast to List, to a ResultCallback. The error method
 * has no body, so failures call neither method.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.base.BaseCallback;

import java.util.List;

public final class DiscoverMusicModel$5 extends BaseCallback {
    final DiscoverMusicModel model;
    final ResultCallback callback;

    public DiscoverMusicModel$5(DiscoverMusicModel model, ResultCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // A payload that is not a List throws ClassCastException here.
        List list = (List) data;
        if (callback != null)
            callback.onSuccess(list);
    }

    @Override
    public void onError(int errCode, String errMsg) {

    }

}
