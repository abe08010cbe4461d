/*
 * Runs when the offline dialog from SoundBoxRemarkCallback is confirmed. It deletes every stored
 * SoundBox record first, then asks SoundBoxMusicLoader to refresh devices for the remark page,
 * passing true.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.dialog.ConfirmCallback;
import com.cmcc.andmusic.soundbox.module.device.bean.SoundBox;
import com.cmcc.andmusic.soundbox.module.music.discover.SoundBoxMusicLoader;

final class UnbindConfirmListener implements ConfirmCallback {
    UnbindConfirmListener(DeviceRemarkEditActivity activity) {
        this.activity = activity;
    }
    final DeviceRemarkEditActivity activity;

    @Override
    public final void onConfirm() {
        SoundBox.deleteAll(SoundBox.class);
        new SoundBoxMusicLoader().refreshDevices(activity, true);
    }
}
