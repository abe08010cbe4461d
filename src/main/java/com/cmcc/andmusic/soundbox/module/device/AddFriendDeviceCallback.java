/*
 * Handles the reply to FriendApi.bindDevice sent by DeviceBindFlow.addFriendDevice. On status 1 it
 * builds a Conversation from the returned Message and saves it; two seconds later
 * AddFriendDeviceOpenTask opens that conversation. Any other status, or a network error, goes to
 * DeviceBindFlow.showLoadFailed with the screen left open.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.activity.BaseActivity;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.bean.Message;

import okhttp3.Call;

/**添加朋友的设备*/

final class AddFriendDeviceCallback extends MyCallback<BaseAckMsg<Message>> {

    final BaseActivity activity;
    /**
     * addFriendDevice fills this with its did argument, and the saved conversation uses it as the
     * friend remark.
     */
    final String       remark;
    /**
     * Set from the toUser argument; it becomes the conversation's friend id and is read again by
     * the open task.
     */
    final String       friendId;

    AddFriendDeviceCallback(BaseActivity activity, String remark, String friendId) {

        this.activity = activity;
        this.remark = remark;
        this.friendId = friendId;

    }

    @Override
    public void onResult(int status, BaseAckMsg<Message> obj, int id) {

            BaseAckMsg msg = (BaseAckMsg) obj;

            if (activity.isDestroyed()) {

                return;

            }

            activity.dismissProgressDialog();

            if (1 == status) {

                activity.showProgressDialog("添加成功", false, R.drawable.icon_bind_success);

                final Conversation session = new Conversation();

                // Only the create time and the message content of the returned Message carry into
                // the new conversation.
                Message data = (Message) msg.getData();

                session.setCreateTime(data.getCreateTime());

                session.setFriendRemark(remark);

                session.setFriendId(friendId);

                // The friend type is fixed at 2, the same type later passed to
                // ConversationActivity.startWithFriend.
                session.setFriendType(2);

                session.setMsgContent(data.getMsgContent());

                session.save();

                BaseApplication.getInstance().handler.postDelayed(new AddFriendDeviceOpenTask(this, session), 2000);

            } else {

                if (activity.isDestroyed()) {

                    return;

                }

                DeviceBindFlow.showLoadFailed(activity, msg.getMsg(), false);

            }

    }

    @Override

    public void onErrors(Call call, Exception e, int id) {

        if (activity.isDestroyed()) {

            return;

        }

        DeviceBindFlow.showLoadFailed(activity, "网络异常", false);

    }

}
