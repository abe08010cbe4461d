/*
 * Sends the verification message when the title bar's Send item fires. After dropping fast repeat
 * taps and empty messages, it branches on the activity's addType. Type 1 posts a friend request
 * with the session parameters. Types 3 and 4 show a progress dialog and hand off to
 * DeviceBindFlow. Any other type binds a user through DeviceBindRequests.bindUser. Replies for
 * type 1 go to AddFriendCallback, and those for the last branch go to DeviceBindCallback.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.cache.AppUtil;
import com.cmcc.andmusic.soundbox.module.device.DeviceBindFlow;
import com.cmcc.andmusic.soundbox.module.http.DeviceBindRequests;
import com.cmcc.andmusic.text.StatusBarHelper;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.widget.TitleBar;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

final class SendAction extends TitleBar.TitleBarAction
{
    final FriendVerificationActivity activity;

    SendAction(FriendVerificationActivity activity, String text)
    {
        super(text);
        this.activity = activity;
    }

    @Override
    public final void performAction()
    {
        if (StatusBarHelper.isFastDoubleClick())
            return;

        // Reads the field as it is now, including any edits to the default message.
        String message = activity.messageInput.getEditableText().toString();

        if (StringUtil.isEmpty(message))
        {
            FriendVerificationActivity.showToast("验证消息不能为空");
            return;
        }

        if (activity.addType == 1)
        {
            int toUser = activity.toUserId;

            AddFriendCallback callback = new AddFriendCallback(activity);

            // Starts from the session parameters built by AppUtil and adds the recipient id and
            // the message.
            HashMap<String, String> params = AppUtil.getSessionParams(BaseApplication.getInstance());
            params.put("toUser", String.valueOf(toUser));
            params.put("msgContent", message);

            ((PostFormBuilder)OkHttpUtils.post().url(ApiUrls.getUrl("/musesapp/friend/friendRequest"))
                    .tag(activity)).params(params).build().execute(callback);
        }
        else if (activity.addType == 3)
        {
            // Only the DeviceBindFlow branches show a progress dialog here; type 1 and the
            // bind-user branch show none.
            activity.showProgressDialogWithText("发送中..");

            DeviceBindFlow.sendFriendDeviceRequest(activity, activity.sourceDid, activity.remark, message);
        }
        else if (activity.addType == 4)
        {
            activity.showProgressDialogWithText("发送中..");

            // Type 4 also passes targetDid, which only startWithRemarkAndDid supplies.
            DeviceBindFlow.sendDeviceRequest(activity, activity.sourceDid, activity.remark, activity.targetDid, message);
        }
        else
        {
            // Reached for addType 2 and any other value apart from 1, 3 and 4; it uses toUserId,
            // sourceDid and targetDid from the Intent.
            DeviceBindRequests.bindUser(activity, activity.toUserId, activity.sourceDid, activity.targetDid, message, new DeviceBindCallback(activity));
        }
    }
}
