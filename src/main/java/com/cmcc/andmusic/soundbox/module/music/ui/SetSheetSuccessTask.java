/*
 * Runs one second after a successful channel setup. It hides the success view, then, if the reply
 * carried a non-empty sheet id, opens EditChannelNameActivity with that id, the song name and the
 * device id. It starts that screen from the activity the already dismissed dialog holds.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.soundbox.module.device.ui.EditChannelNameActivity;
import com.cmcc.andmusic.soundbox.module.music.bean.SheetToChannelInfo;
import com.cmcc.andmusic.text.StringUtil;

final class SetSheetSuccessTask implements Runnable {
    final SetSheetCallback callback;

    final BaseAckMsg msg;

    SetSheetSuccessTask(SetSheetCallback callback, BaseAckMsg msg) {
        this.callback = callback;
        this.msg = msg;
    }

    public void run() {
        callback.dialog.hideLoading();
        if (!StringUtil.isEmpty(((SheetToChannelInfo) msg.getData()).getSheetId())) {
            EditChannelNameActivity.start(callback.dialog.activity, ((SheetToChannelInfo) msg.getData()).getSheetId(), callback.dialog.mMusicModel.getMusicName(), callback.did);
        }
    }
}
