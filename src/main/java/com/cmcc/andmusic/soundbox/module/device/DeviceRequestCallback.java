/*
 * Handles the reply to the friend deviceRequest sent by DeviceBindFlow.sendFriendDeviceRequest.
 * Status 1 shows a sent dialog, and DeviceRequestSuccessTask closes the flow two seconds later.
 * -40001 toasts a self-pairing refusal and closes the screen. -202 toasts the server message and
 * opens the conversation with bundDid, from local storage or through QueryConversationCallback.
 * Other statuses show a failure dialog that finishes the screen after two seconds.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.HomeEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.MessageRequests;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import okhttp3.Call;

/**
 * 向好友设备发送请求的回调
 */
final class DeviceRequestCallback extends MyCallback<BaseAckMsg> {

    final BaseActivity activity;
    /**
     * Kept as passed to sendFriendDeviceRequest, not uppercased, and used as the friend id for the
     * conversation lookup.
     */
    final String       bundDid;

    DeviceRequestCallback(BaseActivity activity, String bundDid) {

        this.activity = activity;
        this.bundDid = bundDid;
    }

    @Override
    public void onResult(int status, BaseAckMsg obj, int id) {

            BaseAckMsg msg = (BaseAckMsg) obj;

            if (activity.isDestroyed()) {

                return;

            }

            activity.dismissProgressDialog();

            if (1 == status) {

                activity.showProgressDialog("已发送", false, R.drawable.icon_bind_success);

                BaseApplication.getInstance().handler.postDelayed(new DeviceRequestSuccessTask(this), 2000);

            } else if (-40001 == status) {

                ToastUtils.show("不可与自己配对通话");

                new HomeEvent().post();

                activity.finish();

            } else if (-202 == status) {

                ToastUtils.show(msg.getMsg());

                new HomeEvent().post();

                // 回到主界面并打开会话页面
                // 查询本地是否有该会话

                Conversation sessionObj = Conversation.findByFriendId(bundDid);

                // A local conversation is opened after the stack is cleared down to
                // MusicHomeActivity; this screen closes only when a top activity exists.
                if (null != sessionObj) {

                    ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);

                    if (ActivityStack.getInstance().getTopActivity() != null) {

                        ConversationActivity.startWithFriend(ActivityStack.getInstance().getTopActivity(), sessionObj.getFriendRemark(),

                                bundDid, 2, null, BaseApplication.getInstance().getUserInfo().getMemberIcon());

                        activity.finish();
                    }

                } else {

                    // Otherwise the session is fetched and opened later; this screen is not
                    // finished on this path.
                    MessageRequests.getSession(activity, bundDid, 2, new QueryConversationCallback(bundDid));

                }

            } else {

                DeviceBindFlow.showLoadFailed(activity, msg.getMsg(), true);

            }
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {

        // Network errors drop the progress dialog and post HomeEvent without showing a message.
        if (activity.isDestroyed()) {

            return;

        }

        activity.dismissProgressDialog();

        new HomeEvent().post();
    }
}
