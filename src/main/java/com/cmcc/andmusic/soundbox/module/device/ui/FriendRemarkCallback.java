/*
 * Applies a friend remark change once FriendApi.editRemark replies. On tag 1 it writes the remark
 * into the locally stored Friend for toUser, when one exists, and posts a SettingsEvent. It then
 * finishes the other activities except the music home and opens the conversation with that friend.
 * Other tags toast the server message; transport errors do nothing.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.SettingsEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.message.bean.Friend;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import okhttp3.Call;

final class FriendRemarkCallback extends MyCallback<BaseAckMsg> {
    FriendRemarkCallback(DeviceRemarkEditActivity activity, String remark) {
        this.activity = activity;
        this.remark = remark;
    }
    final DeviceRemarkEditActivity activity;
    final String remark;
    @Override
    public final void onErrors(Call arg0, Exception arg1, int arg2) {
    }

    @Override
    public final void onResult(int tag, BaseAckMsg result, int arg2) {
        BaseAckMsg ackResult = (BaseAckMsg) result;
        if (tag == 1) {
            Friend friend = Friend.getFriendById(activity.toUser);
            if (friend != null) {
                friend.setFriendRemark(remark);
                friend.save();
            }
            new SettingsEvent().post();
            //保留主页与聊天界面
            ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);
            // After the stack is trimmed, the conversation is started from whichever activity is
            // on top, with the new remark and the friend id; if none is on top, it is skipped.
            if (ActivityStack.getInstance().getTopActivity() != null)
                ConversationActivity.startWithFriend(ActivityStack.getInstance().getTopActivity(), remark,
                        activity.toUser, 2,
                        null, BaseApplication.getInstance().getUserInfo().getMemberIcon());
        } else {
            ToastUtils.show(ackResult.getMsg());
        }
    }
}
