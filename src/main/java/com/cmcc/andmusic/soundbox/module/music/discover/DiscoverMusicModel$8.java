/*
 * Receives a music API result and discards it, because onResult has an empty body and nothing
 * reacts to the request's outcome.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.ralreno.migurun.bean.Result;

public final class DiscoverMusicModel$8 implements com.ralreno.migurun.callback.ResultCallback<Result> {
    final DiscoverMusicModel model;

    public DiscoverMusicModel$8(DiscoverMusicModel model) {
        this.model = model;
    }

    @Override
    public void onResult(Result result) {
    }
}
