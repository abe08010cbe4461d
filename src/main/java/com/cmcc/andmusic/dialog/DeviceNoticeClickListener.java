/*
 * Action behind the device notice button. It opens the speaker list page from the observer's
 * activity and finishes every stacked activity except the music home page. It then dismisses and
 * clears the shared device dialog reference, so a later notice builds a new dialog.
 */
package com.cmcc.andmusic.dialog;

import android.view.View;

import com.cmcc.andmusic.activity.ActivityStack;
import com.cmcc.andmusic.soundbox.module.music.ui.MoreSoundBoxActivity;
import com.cmcc.andmusic.soundbox.module.music.ui.MusicHomeActivity;

final class DeviceNoticeClickListener implements View.OnClickListener {
    final DeviceNoticeObserver observer;

    DeviceNoticeClickListener(DeviceNoticeObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onClick(View view) {
        MoreSoundBoxActivity.start(observer.activity,true);
        ActivityStack.getInstance().finishOthersExcept(MusicHomeActivity.class);
        if (DialogHelper.currentDeviceDialog != null) {
            DialogHelper.currentDeviceDialog.dismiss();
            DialogHelper.currentDeviceDialog = null;
        }
    }
}
