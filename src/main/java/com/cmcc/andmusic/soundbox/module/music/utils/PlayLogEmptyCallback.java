/*
 * An HTTP callback for play-log requests whose success and error handlers both do nothing, so any
 * reply is dropped.
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

public final class PlayLogEmptyCallback extends MyCallback<BaseAckMsg<Object>>{
    
    final PlayLogReporter reporter;
    final PlayLogReporter.PlayLogListener listener;
    
    public PlayLogEmptyCallback(PlayLogReporter reporter, PlayLogReporter.PlayLogListener listener){
        this.reporter = reporter;
        this.listener = listener;
    }
    
    /**
     * Any flag, including success, is discarded without touching the reporter, the listener or any
     * model.
     */
    @Override
    public void onResult(int flag, BaseAckMsg<Object> data, int msgType) {
    }

    @Override
    public void onErrors(Call call, Exception e, int msg) {
    }
    
}
