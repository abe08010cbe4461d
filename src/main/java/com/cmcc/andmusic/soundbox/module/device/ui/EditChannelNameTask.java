/*
 * Runs 1000 ms after AddSheetCallback gets a success reply. It hides the loading view and may open
 * EditChannelNameActivity so the new sheet can be renamed.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.text.StringUtil;
import com.cmcc.andmusic.soundbox.module.music.bean.SheetToChannelInfo;

final class EditChannelNameTask implements Runnable {
    final AddSheetCallback callback;
    final BaseAckMsg<SheetToChannelInfo> oAddToChannelAck;

    EditChannelNameTask(AddSheetCallback callback, BaseAckMsg<SheetToChannelInfo> oAddToChannelAck) {
        this.callback = callback;
        this.oAddToChannelAck = oAddToChannelAck;
    }

    @Override
    public void run() {
        callback.chooseDialog.hideLoading();
        // The rename screen opens only when the reply carries a non-empty sheet id; the sheet name
        // and device id come from the callback.
        if (!StringUtil.isEmpty(oAddToChannelAck.getData().getSheetId())) {
            EditChannelNameActivity.start(callback.chooseDialog.activity, oAddToChannelAck.getData().getSheetId(),
                    callback.sheetName, callback.did);
        }
    }
}
