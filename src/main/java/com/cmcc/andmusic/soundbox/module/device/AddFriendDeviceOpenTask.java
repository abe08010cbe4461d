/*
 * Runs two seconds after a successful friend-device add. It clears the activity stack down to
 * MusicHomeActivity, opens the saved conversation from whatever activity is then on top, and only
 * then closes the screen that made the request.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.soundbox.module.message.bean.Conversation;
import com.cmcc.andmusic.soundbox.module.message.ui.ConversationActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

final class AddFriendDeviceOpenTask implements Runnable {

    final Conversation          conversation;
    final AddFriendDeviceCallback owner;
    AddFriendDeviceOpenTask(AddFriendDeviceCallback owner, Conversation conversation) {

        this.owner = owner;
        this.conversation = conversation;
    }

    @Override
    public void run() {

        ActivityStack.getInstance().finishOthersExceptMusicHome(MusicHomeActivity.class);

        // With no top activity, nothing is opened and the requesting screen is not closed.
        if (ActivityStack.getInstance().getTopActivity() != null) {

            ConversationActivity.startWithFriend(ActivityStack.getInstance().getTopActivity(), conversation.getFriendRemark(),

                    owner.friendId, 2, null, BaseApplication.getInstance().getUserInfo().getMemberIcon());

            owner.activity.finish();

        }
    }
}
