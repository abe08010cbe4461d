/*
 * Handles the reply to adding one MusicModel to a channel through SheetApi.addMusicToHjqSheet. The
 * result code whats picks one of three displays: 1 is success, -201 means the song is already in
 * the channel, and anything else shows the server message. Each display is followed by a task on
 * the application handler that hides the loading view after 1000 ms. Only success also dismisses
 * the dialog.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.bean.SheetToChannelInfo;
import com.cmcc.andmusic.soundbox.module.music.utils.MusicCollectHelper;

import okhttp3.Call;

final class AddMusicCallback extends MyCallback<BaseAckMsg<SheetToChannelInfo>> {
    final ChooseChannelDialog chooseDialog;
    final int position;

    AddMusicCallback(ChooseChannelDialog dialog, int position) {
        chooseDialog = dialog;
        this.position = position;
    }

    @Override
    public void onResult(int whats, BaseAckMsg<SheetToChannelInfo> oAddToChannelAck, int resultcode) {
        if (whats == 1) {
            // Only an add to the channel at list position 0 marks the dialog's song as collected;
            // adds at other positions leave that flag untouched.
            if (position == 0){
                MusicCollectHelper.setCollected(true, chooseDialog.musicModel);
            }
            chooseDialog.showLoading("添加成功", R.drawable.icon_bind_success);
            BaseApplication.getInstance().handler.postDelayed(new MusicAddDelayTask(this), 1000);
            chooseDialog.dismiss();
        } else if (-201 == whats) {// 频道内音乐已存在时提示
            chooseDialog.showLoading("歌曲已存在", R.drawable.asset_error_icon);
            BaseApplication.getInstance().handler.postDelayed(new MusicExistsDelayTask(this), 1000);
        } else {
            chooseDialog.showLoading(oAddToChannelAck.getMsg(), R.drawable.asset_error_icon);
            BaseApplication.getInstance().handler.postDelayed(new MusicErrorDelayTask(this), 1000);
        }
    }

    @Override
    public void onErrors(Call call, Exception e, int whats) {
        ToastUtils.show("网络异常");
    }
}
