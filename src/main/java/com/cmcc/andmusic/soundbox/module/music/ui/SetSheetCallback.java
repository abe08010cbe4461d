/*
 * Handles the reply to the setSheetToChannel post from AddToChannelClickListener. Success shows a
 * success view, asks the server to update the new sheet and dismisses at once, and
 * SetSheetSuccessTask continues one second later. Failure shows the server's message with an error
 * icon and hides it after a second; request errors are ignored.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.DeviceApi;
import com.cmcc.andmusic.soundbox.module.music.bean.SheetToChannelInfo;

import okhttp3.Call;

final class SetSheetCallback extends MyCallback<BaseAckMsg<SheetToChannelInfo>> {


    final MusicActionDialog dialog;

    final String did;

    SetSheetCallback(MusicActionDialog dialog, String did) {
        this.dialog = dialog;
        this.did = did;
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {

    }

    @Override
    public void onResult(int result, BaseAckMsg<SheetToChannelInfo> response, int id) {
        BaseAckMsg rspMsg = (BaseAckMsg) response;
        if (result == 1) {
            dialog.showLoading("添加成功", R.drawable.icon_bind_success);
            // The sheet id from the reply and the song name go to updateSheetById, and
            // NetworkErrorCallback only toasts if that request fails.
            DeviceApi.updateSheetById(dialog, ((SheetToChannelInfo) rspMsg.getData()).getSheetId(), dialog.mMusicModel.getMusicName(), did, new NetworkErrorCallback(dialog));
            // Runs on the application's handler, so the dismiss that follows does not cancel it.
            BaseApplication.getInstance().handler.postDelayed(new SetSheetSuccessTask(this, rspMsg), 1000);
            dialog.dismiss();
        } else {
            dialog.showLoading(rspMsg.getMsg(), R.drawable.asset_error_icon);
            BaseApplication.getInstance().handler.postDelayed(new SetSheetErrorHideTask(this), 1000);
        }
    }
}
