/*
 * Wraps the song query for one playlist as an Observable source. Subscribing calls
 * MusicApi.querySheetMusic with the playlist's id and relays the single asynchronous result. A
 * result whose song list is null becomes an error. Otherwise it is emitted and the stream
 * completes.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import android.content.Context;

import com.ralreno.migurun.bean.MusicSheetInfo;
import com.ralreno.migurun.bean.QuerySheetMusicInfo;
import com.ralreno.migurun.bean.Result;
import com.ralreno.migurun.request.MusicApi;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class DiscoverMusicModel$7 implements ObservableOnSubscribe<QuerySheetMusicInfo> {
    final DiscoverMusicModel model;
    final Context context;
    final MusicSheetInfo sheetInfo;

    public DiscoverMusicModel$7(DiscoverMusicModel model, Context context, MusicSheetInfo sheetInfo) {
        this.model = model;
        this.context = context;
        this.sheetInfo = sheetInfo;
    }

    @Override
    public void subscribe(final ObservableEmitter<QuerySheetMusicInfo> emitter) throws Exception {
        MusicApi.querySheetMusic(context, sheetInfo.getMusicSheetId(), new com.ralreno.migurun.callback.ResultCallback() {
            @Override
            public void onResult(Result result) {
                QuerySheetMusicInfo sheetMusicInfo = (QuerySheetMusicInfo) result;
                // Only the song list is checked, not the response code. A result with a
                // non-success code but a list still reaches onNext, and subscribers receive a
                // non-null list.
                if (sheetMusicInfo.getMusicInfos() == null) {
                    emitter.onError(new Throwable("网络错误"));
                } else {
                    emitter.onNext(sheetMusicInfo);
                    emitter.onComplete();
                }
            }
        });
    }
}
