/*
 * Handles the server reply to forwarding a message to a friend. On success the returned message is
 * added to the conversation, but only if that friend's conversation is the one open. A success
 * progress dialog is then shown and removed a second later by ForwardRefreshRunnable, posted on
 * the application's handler. Failure codes show the server's message as a toast.
 */
package com.cmcc.andmusic.soundbox.module.message.ui.actions;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.PushVoiceAck;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.message.bean.Message;

import okhttp3.Call;

public final class ForwardCallback extends MyCallback<BaseAckMsg<PushVoiceAck>> {
    final MessageActionHandler actionHandler;
    final Friend friend;

    public ForwardCallback(MessageActionHandler actionHandler, Friend friend) {
        this.actionHandler = actionHandler;
        this.friend = friend;
    }

    public final void onResult(int code, BaseAckMsg<PushVoiceAck> response, int typeId) {
        BaseAckMsg<PushVoiceAck> ack = (BaseAckMsg) response;
        if (code == 1) {
            // The message inserted into the list is the server's copy from the reply, not the one
            // that was sent.
            Message message = ack.getData().getMsgInfo();
            // Only show the forwarded message if it went to the conversation currently open
            if (this.actionHandler.userId.equals(this.friend.getFriendId())) {
                this.actionHandler.addMessage(message);
            }
            this.actionHandler.activity.showProgressDialog("转发成功", false, R.drawable.icon_bind_success);
            // 1000 ms delay, so the success dialog stays up for about one second before
            // ForwardRefreshRunnable dismisses it.
            BaseApplication.getInstance().handler.postDelayed(new ForwardRefreshRunnable(this), 1000);
            return;
        }
        // Any code other than 1 ends here, with the server's message text as the toast.
        ToastUtils.show(ack.getMsg());
    }

    public final void onErrors(Call call, Exception e, int id) {
    }
}
