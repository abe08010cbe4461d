/*
 * Uploads a recorded voice file as a multipart POST to the voice upload endpoint. The form carries
 * the session parameters plus the message's duration. The reply goes to a VoiceUploadCallback
 * built with this task, which reads the task's handler, message, holder and path. Running the task
 * only sends the request; all result handling is in the callback.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.soundbox.module.message.bean.Message;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.message.ui.holder.VoiceMessageHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.HashMap;

final class VoiceUploadTask implements Runnable {
    final MessageActionHandler actionHandler;
    final String voicePath;
    final Message message;
    final VoiceMessageHolder holder;

    VoiceUploadTask(MessageActionHandler actionHandler, String voicePath, Message message, VoiceMessageHolder holder) {
        this.actionHandler = actionHandler;
        this.voicePath = voicePath;
        this.message = message;
        this.holder = holder;
    }

    public final void run() {
        // The start time is captured before the request is built and handed to the callback.
        final long startTime = System.currentTimeMillis();
        ConversationActivity activity = actionHandler.activity;
        String filePath = voicePath;
        int voiceTime = message.getMsgTime();
        String url = ApiUrls.getUrl("/musesapp/message/voiceUpload");
        VoiceUploadCallback callback = new VoiceUploadCallback(this, startTime);
        // Session parameters come from AppUtil for the application context; voiceTime is added to
        // that same map.
        HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
        // The duration is sent as a decimal string, e.g. a msgTime of 12 becomes "12".
        params.put("voiceTime", String.valueOf(voiceTime));
        File file = new File(filePath);
        PostFormBuilder requestBuilder = OkHttpUtils.post();
        // The file goes in the "voice" part under its own file name, e.g. a path ending in rec.amr
        // is sent as "rec.amr"; the file is not checked for existence first.
        requestBuilder.addFile("voice", file.getName(), file).url(url).params(params).build().execute(callback);
    }
}
