/*
 * Runs on the application handler two seconds after a successful add: it closes the success dialog
 * and the adding screen, then posts PauseEvent and ProgressEvent(false).
 */
package com.cmcc.andmusic.soundbox.module.device;

import com.cmcc.andmusic.event.PauseEvent;
import com.cmcc.andmusic.event.ProgressEvent;

final class AddDeviceDoneTask implements Runnable {

    final AddDeviceCallback owner;
    AddDeviceDoneTask(AddDeviceCallback owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        owner.activity.dismissProgressDialog();

        owner.activity.finish();

        new PauseEvent().post();

        new ProgressEvent(false).post();
    }

}
