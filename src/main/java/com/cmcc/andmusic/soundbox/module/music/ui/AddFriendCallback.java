/*
 * Handles the server reply to a friend request sent from FriendVerificationActivity. Code 1
 * confirms success, trims the activity stack back to MusicHomeActivity and closes the verification
 * screen. Any other code shows the server's message as a toast.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class AddFriendCallback extends MyCallback<BaseAckMsg<Object>>
{
    final FriendVerificationActivity activity;

    AddFriendCallback(FriendVerificationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onErrors(Call call, Exception exception, int id)
    {
    }

    @Override
    public final void onResult(int code, BaseAckMsg<Object> response, int id)
    {
        BaseAckMsg ackMsg = (BaseAckMsg)response;

        switch (code)
        {
            case 1:
                ToastUtils.show("发送成功");

                // The stack is trimmed through ActivityStack first, and then this screen is closed
                // explicitly on the next step.
                ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);

                activity.finish();

                break;

            case -40001:

                // Code -40001 shows the server message through ToastUtils, while every other code
                // goes through FriendVerificationActivity.showToast.
                ToastUtils.show(ackMsg.getMsg());

                break;

            default:

                FriendVerificationActivity.showToast(ackMsg.getMsg());

                break;
        }

    }
}
