/*
 * Handles the reply to SheetApi.addBatchMusicToSheet, which ChannelSelectListener sends when the
 * dialog holds a list of songs rather than one. When whats is 1, it shows a success icon, posts
 * AddToChannelSuccessTask and dismisses the dialog. Other codes show the server message with an
 * error icon and post AddToChannelErrorTask. Both tasks hide the loading view 1000 ms later.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.event.ReloadEvent;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.bean.SheetToChannelInfo;

import okhttp3.Call;

/**
 * 添加到频道后的结果回调
 */
final class AddToChannelCallback extends MyCallback<BaseAckMsg<SheetToChannelInfo>> {
    final int index;
    final ChooseChannelDialog chooseDialog;

    AddToChannelCallback(ChooseChannelDialog dialog, int index) {
        chooseDialog = dialog;
        this.index = index;
    }

    @Override
    public void onErrors(Call call, Exception e, int whats) {
        ToastUtils.show("网络异常");
    }

    @Override
    public void onResult(int whats, BaseAckMsg<SheetToChannelInfo> oAddToChannelAck, int resultcode) {
        if (whats == 1) {
            // A ReloadEvent is posted only when the songs went into the channel at position 0;
            // adds at other positions post nothing.
            if (index == 0) {
                new ReloadEvent().post();
            }
            chooseDialog.showLoading("添加成功", R.drawable.icon_bind_success);
            BaseApplication.getInstance().handler.postDelayed(new AddToChannelSuccessTask(this), 1000);
            chooseDialog.dismiss();
        } else {
            chooseDialog.showLoading(oAddToChannelAck.getMsg(), R.drawable.asset_error_icon);
            BaseApplication.getInstance().handler.postDelayed(new AddToChannelErrorTask(this), 1000);
        }
    }
}
