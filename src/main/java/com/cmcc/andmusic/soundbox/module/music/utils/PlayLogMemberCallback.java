/*
 * Handles the reply to a play-log request. On success it stamps the track model with the signed-in
 * member's id, sets its play-log id to -1 and posts the model on the default EventBus. Errors are
 * ignored.
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

public final class PlayLogMemberCallback extends MyCallback<BaseAckMsg<Object>>{
    final PlayLogReporter reporter;
    final MusicModel model;
    final PlayLogReporter.PlayLogListener listener;
    
    public PlayLogMemberCallback(PlayLogReporter reporter, MusicModel model, PlayLogReporter.PlayLogListener listener){
        this.reporter = reporter;
        this.model = model;
        this.listener = listener;
    }
    
    @Override
    public void onResult(int flag, BaseAckMsg<Object> data, int msgType) {
        // Only flag 1 counts as success; any other flag leaves the model untouched and posts
        // nothing.
        if (flag == 1) {
            // The member id is copied only when user info exists, so without a signed-in user the
            // play-log id is still reset and the model still posted.
            if (BaseApplication.getInstance().getUserInfo() != null) {
                model.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());
            }
            model.setPlayLogId(-1);
            EventBus.getDefault().post(model);
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int msg) {
        
    }
}
