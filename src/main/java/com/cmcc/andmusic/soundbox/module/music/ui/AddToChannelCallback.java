/*
 * Handles the reply when the song is added straight to a device channel's sheet. Success shows a
 * success view, schedules its hiding and dismisses the dialog. Failure shows the server's message
 * with an error icon for one second and keeps the dialog open. Request errors are ignored.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.soundbox.module.music.bean.SheetToChannelInfo;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.ReloadEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class AddToChannelCallback extends MyCallback<BaseAckMsg<SheetToChannelInfo>> {
    final MusicActionDialog dialog;

    final int position;

    AddToChannelCallback(MusicActionDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {

    }

    @Override
    public void onResult(int result, BaseAckMsg<SheetToChannelInfo> response, int id) {
        BaseAckMsg rspMsg = (BaseAckMsg) response;
        if (result == 1) {
            // Only the channel at index 0 of dialog.channels posts a ReloadEvent.
            if (position == 0) {
                // 通知重新加载
                new ReloadEvent().post();
            }
            dialog.showLoading("添加成功", R.drawable.icon_bind_success);
            // Posted on the application's handler, not the dialog's, so neither the dismiss just
            // after it nor onDestroy's clearing cancels it.
            BaseApplication.getInstance().handler.postDelayed(new AddToChannelHideTask(this), 1000);
            dialog.dismiss();
        } else {
            dialog.showLoading(rspMsg.getMsg(), R.drawable.asset_error_icon);
            BaseApplication.getInstance().handler.postDelayed(new AddToChannelErrorHideTask(this), 1000);

        }
    }
}
