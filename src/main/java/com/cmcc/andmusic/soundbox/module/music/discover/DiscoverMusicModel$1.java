/*
 * Forwards a list emitted by an RxJava stream to a ResultCallback's onSuccess.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class DiscoverMusicModel$1 implements Consumer<List> {
    final DiscoverMusicModel model;
    final ResultCallback callback;

    public DiscoverMusicModel$1(DiscoverMusicModel model, ResultCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void accept(@NonNull List list) throws Exception {
        // With a null callback the list is dropped, and this path never calls onFailure.
        if (callback != null)
            callback.onSuccess(list);
    }
}
