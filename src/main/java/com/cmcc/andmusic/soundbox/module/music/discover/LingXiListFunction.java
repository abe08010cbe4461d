/*
 * Replaces any incoming item with a list request to LingXiApiManager, built from the app's session
 * parameters. The request is subscribed on the I/O scheduler and its result arrives on the Android
 * main thread.
 */
package com.cmcc.andmusic.soundbox.module.music.discover;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.common.httpmodule.client.HttpClients;
import com.cmcc.andmusic.soundbox.module.http.apiservice.LingXiApiManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LingXiListFunction implements Function{

    private final SoundBoxMusicLoader mLoader;

    public LingXiListFunction(SoundBoxMusicLoader loader) {
        mLoader = loader;

    }

    @Override
    public Object apply(Object o) throws Exception {
        HashMap<String, String> sessionParams = AppUtil.getSessionParams( BaseApplication.getAppContext());
        // Paging values are sent as strings: page "0" with a page size of "200".
        sessionParams.put("pageNum","0");
        sessionParams.put("pageSize","200");
        return HttpClients.createRetrofit(ApiUrls.getApiUrl())
                .create(LingXiApiManager.class)
                .getList(sessionParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
