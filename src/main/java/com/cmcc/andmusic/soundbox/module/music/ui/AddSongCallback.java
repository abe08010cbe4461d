/*
 * Handles the server's reply when the dialog's song is added to one of the user's sheets. A failed
 * request shows a short toast and leaves the dialog open. Result 1 flags the song as collected
 * when the target is the favorites sheet, posts refresh events, and uses the dialog's handler to
 * show a loading dialog and close everything two seconds later. Any other result shows the
 * server's message and dismisses at once.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.widget.Toast;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.event.OnlineEvent;
import com.cmcc.andmusic.event.SearchEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class AddSongCallback extends MyCallback<BaseAckMsg<Object>> {
    final MusicActionDialog dialog;

    /**
     * Compared with dialog.favoritesSheetId, which AlbumListCallback sets from the server's list;
     * if that id was never fetched it is null and equals returns false.
     */
    final String sheetId;

    AddSongCallback(MusicActionDialog dialog, String sheetId) {
        this.dialog = dialog;
        this.sheetId = sheetId;
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {
        Toast.makeText(this.dialog.activity, "添加失败", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResult(int result, BaseAckMsg<Object> response, int id) {
        BaseAckMsg rspMsg = (BaseAckMsg) response;
        if (result == 1) {
            // Adding to the favorites sheet also sets the collect flag on the model and pushes it
            // to the player, once the music service is bound.
            if (sheetId.equals(dialog.favoritesSheetId)) {
                dialog.mMusicModel.setCollectFlag(true);
                BaseApplication application = BaseApplication.getInstance();
                if (application.musicService != null)
                    application.musicService.player.updateMusic(dialog.mMusicModel);
            }
            // 通知刷新
            new SearchEvent().post();
            new OnlineEvent(true).post();
            // Message 0 shows the loading dialog now; message 1 reaches the handler's default
            // branch 2000 ms later, which hides it and dismisses the fragment, and onDestroy
            // clears whatever is still queued.
            dialog.handler.sendEmptyMessage(0);
            dialog.handler.sendEmptyMessageDelayed(1, 2000);

        } else {
            ToastUtils.show(rspMsg.getMsg());
            dialog.dismiss();
        }
    }
}
