/*
 * Handles the server's session lookup, started when no local conversation exists for a friend id.
 * On status 1 with data, it stamps the current member id on the conversation, saves it locally,
 * clears the stack down to MusicHomeActivity and opens the conversation from the top activity. Any
 * other outcome, including a network error, does nothing.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

import okhttp3.Call;

/**
 * 查询会话信息的回调
 */

final class QueryConversationCallback extends MyCallback<BaseAckMsg<Conversation>> {

    /**
     * The friend id passed to ConversationActivity; the returned conversation supplies only the
     * remark.
     */
    final String friendId;

    QueryConversationCallback(String friendId) {
        this.friendId = friendId;
    }

    @Override

    public void onResult(int status, BaseAckMsg<Conversation> obj, int id) {

        @SuppressWarnings("unchecked")

        BaseAckMsg<Conversation> msg = (BaseAckMsg<Conversation>) obj;

        if (1 == status) {

            if (null != msg.getData()) {

                Conversation sessionObj = msg.getData();

                if (null != sessionObj) {

                    // 将返回的会话保存到本地
                    sessionObj.setMemberId(BaseApplication.getInstance().getUserInfo().getMemberId());

                    sessionObj.save();

                    // 跳转到会话页面
                    ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);

                    // Without a top activity, the conversation is saved but not opened.
                    if (ActivityStack.getInstance().getTopActivity() != null) {

                        ConversationActivity.startWithFriend(ActivityStack.getInstance().getTopActivity(), sessionObj.getFriendRemark(),

                                friendId, 2, null, BaseApplication.getInstance().getUserInfo().getMemberIcon());
                    }
                }
            }
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {

    }
}
