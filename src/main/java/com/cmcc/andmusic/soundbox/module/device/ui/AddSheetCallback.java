/*
 * Handles the reply to SheetApi.setSheetToChannel, sent when ConfirmSheetListener puts a sheet or
 * a single song into a channel. It keeps the sheet name and device id so that, on success,
 * EditChannelNameTask can open the rename screen for the new sheet. A failure shows the server
 * message with an error icon for 1000 ms, and a network error only shows a toast.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.bean.SheetToChannelInfo;

import okhttp3.Call;

final class AddSheetCallback extends MyCallback<BaseAckMsg<SheetToChannelInfo>> {
    final ChooseChannelDialog chooseDialog;
    final String sheetName;
    final String did;

    AddSheetCallback(ChooseChannelDialog dialog, String sheetName, String did) {
        chooseDialog = dialog;
        this.sheetName = sheetName;
        this.did = did;
    }

    @Override
    public void onResult(int whats, BaseAckMsg<SheetToChannelInfo> oAddToChannelAck, int resultcode) {
        if (whats == 1) {
            chooseDialog.showLoading("添加成功", R.drawable.icon_bind_success);
            // The whole ack goes to the task because the new sheet id is read from it only when
            // the task runs.
            BaseApplication.getInstance().handler.postDelayed(new EditChannelNameTask(this, oAddToChannelAck), 1000);
            chooseDialog.dismiss();
        } else {
            chooseDialog.showLoading(oAddToChannelAck.getMsg(), R.drawable.asset_error_icon);
            BaseApplication.getInstance().handler.postDelayed(new AddSheetErrorTask(this), 1000);
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int whats) {
        ToastUtils.show("网络异常");
    }
}
