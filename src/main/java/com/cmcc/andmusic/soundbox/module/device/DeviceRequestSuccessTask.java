/*
 * Runs two seconds after a friend-device request is sent: it closes the sent dialog and asks
 * ActivityStack to finish the activities above AddFriendActivity.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.soundbox.module.friends.ui.AddFriendActivity;

final class DeviceRequestSuccessTask implements Runnable {

    final DeviceRequestCallback owner;

    DeviceRequestSuccessTask(DeviceRequestCallback owner) {

        this.owner = owner;

    }

    @Override
    public void run() {

        owner.activity.dismissProgressDialog();

        ActivityStack.getInstance().finishActivitiesAbove(AddFriendActivity.class);

    }

}
