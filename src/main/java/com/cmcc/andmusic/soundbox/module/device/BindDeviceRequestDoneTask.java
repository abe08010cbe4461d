/*
 * Runs two seconds after a bind request is sent: it closes the success dialog and asks
 * ActivityStack to finish the activities above ChooseChatTypeActivity.
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.soundbox.module.device.ui.ChooseChatTypeActivity;

final class BindDeviceRequestDoneTask implements Runnable {

    final BindDeviceRequestCallback owner;
    BindDeviceRequestDoneTask(BindDeviceRequestCallback owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        owner.activity.dismissProgressDialog();

        ActivityStack.getInstance().finishActivitiesAbove(ChooseChatTypeActivity.class);

    }

}
