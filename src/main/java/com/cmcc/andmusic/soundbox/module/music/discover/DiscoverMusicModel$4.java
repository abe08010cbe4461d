/*
 * Wraps the asynchronous playlist query as an Observable source. Subscribing calls
 * MusicApi.queryMusicSheet with two empty string arguments and relays its single result. A result
 * with no playlist infos becomes an error. Otherwise the info is saved to ModelCache, then
 * emitted, then the stream completes.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import android.content.Context;

import com.cmcc.andmusic.cache.ModelCache;
import com.ralreno.migurun.bean.QueryMusicSheetInfo;
import com.ralreno.migurun.bean.Result;
import com.ralreno.migurun.request.MusicApi;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class DiscoverMusicModel$4 implements ObservableOnSubscribe<QueryMusicSheetInfo> {
    final DiscoverMusicModel model;
    final Context context;

    public DiscoverMusicModel$4(DiscoverMusicModel model, Context context) {
        this.model = model;
        this.context = context;
    }

    @Override
    public void subscribe(final ObservableEmitter<QueryMusicSheetInfo> emitter) throws Exception {
        MusicApi.queryMusicSheet(context, "", "", new com.ralreno.migurun.callback.ResultCallback() {
            @Override
            public void onResult(Result result) {
                /**
                 * 缓存
                 *
                 * */
                QueryMusicSheetInfo info = (QueryMusicSheetInfo) result;
                // A null playlist list is treated as a network failure, so nothing is cached for
                // it.
                if (info.getMusicSheetInfos() == null) {
                    emitter.onError(new Throwable("网络异常"));
                } else {

                    // Saving comes before onNext, so the cached copy exists by the time
                    // subscribers receive the data.
                    ModelCache.saveModel(info);
                    emitter.onNext(info);
                    emitter.onComplete();

                }
            }
        });


    }
}
