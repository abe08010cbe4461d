/*
 * Receives the voice-file upload reply for a VoiceUploadTask. It reaches the message, holder,
 * local path and handler through that task. Only on success is the remote URL stored and the
 * message view added. Both server failures and network errors set send status 3 and go to
 * handleSendError.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import com.cmcc.andmusic.common.utils.FileUtils;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.UploadVoiceAck;

import java.io.File;

import okhttp3.Call;

final class VoiceUploadCallback extends MyCallback<BaseAckMsg<UploadVoiceAck>> {
    final VoiceUploadTask task;
    final long startTime;

    VoiceUploadCallback(VoiceUploadTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    public final void onResult(int code, BaseAckMsg<UploadVoiceAck> response, int typeId) {
        BaseAckMsg<UploadVoiceAck> ack = (BaseAckMsg) response;
        System.currentTimeMillis();
        // Success needs both code 1 and a data payload; code 1 with null data takes the failure
        // path.
        if (code == 1 && ack.getData() != null) {
            // Uploaded: keep the remote voice URL, send the message and drop the local file
            String voiceUrl = ack.getData().getVoiceUrl();
            // The remote URL is stored in remsgId before addMessageView, so the view is built with
            // the uploaded location.
            task.message.setRemsgId(voiceUrl);
            task.actionHandler.addMessageView(task.holder, task.message, task.actionHandler.userId, task.actionHandler.userIcon);
            // The local recording is deleted only after a successful upload, so a failed one keeps
            // the file for a retry.
            FileUtils.deleteFile(new File(task.voicePath));
            return;
        }
        // Status 3 is set before handleSendError so that method sees the failed state; the toast
        // shows the server's message.
        task.message.setMsgSendStatus(3);
        ToastUtils.show(ack.getMsg());
        MessageActionHandler.handleSendError(task.actionHandler, task.holder, task.message, MessageActionHandler.SendErrorType.ERROR_SEND_VOICE_FILE);
    }

    public final void onErrors(Call call, Exception e, int id) {
        // A network error takes the same failure path but shows no toast, since no server message
        // exists.
        task.message.setMsgSendStatus(3);
        MessageActionHandler.handleSendError(task.actionHandler, task.holder, task.message, MessageActionHandler.SendErrorType.ERROR_SEND_VOICE_FILE);
    }
}
