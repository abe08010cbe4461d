/*
 * Handles the server reply to a user bind request sent from FriendVerificationActivity. Code 1
 * shows a sent toast, posts a PauseEvent and closes the screen. Code -40001 shows the server
 * message through ToastUtils, and any other code shows it through
 * FriendVerificationActivity.showToast.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.PauseEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class DeviceBindCallback extends MyCallback<BaseAckMsg<Object>>
{
    final FriendVerificationActivity activity;

    DeviceBindCallback(FriendVerificationActivity activity)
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

                // The PauseEvent goes out before the screen closes; unlike AddFriendCallback, the
                // activity stack is left untouched.
                new PauseEvent().post();

                activity.finish();

                break;

            case -40001:

                ToastUtils.show(ackMsg.getMsg());

                break;

            default:

                FriendVerificationActivity.showToast(ackMsg.getMsg());

                break;
        }

    }
}
