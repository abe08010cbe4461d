/*
 * Handles the confirm button of the delete dialog. It collects the songs flagged in the adapter's
 * checkedStates, asks SheetApi to remove them from the sheet, and dismisses the dialog without
 * waiting for the reply. On result code 1 it closes the edit activity and posts refresh events;
 * any other code toasts the server's message.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.view.View;

import com.cmcc.andmusic.base.BaseApplication;
import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.event.SearchEvent;
import com.cmcc.andmusic.event.VisibilityEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumEditActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 删除确认对话框确认监听器
 */
public final class ConfirmRemoveClickListener implements View.OnClickListener {
    final AlbumEditHeaderAdapter adapter;
    final DeleteConfirmDialog dialog;

    public ConfirmRemoveClickListener(AlbumEditHeaderAdapter adapter, DeleteConfirmDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final List<MusicModel> list = new ArrayList<>();
        // Songs are taken in list order, so flags {true, false, true} send songs 0 and 2; with
        // nothing checked, the request still goes out with an empty list.
        for (int i = 0; i < adapter.checkedStates.length; i++) {
            if (adapter.checkedStates[i]) {
                list.add(adapter.musicList.get(i));
            }
        }
        SheetApi.removeMusicFromSheet(adapter.context, adapter.albumId, list, new MyCallback<BaseAckMsg<Object>>() {
            @Override
            public void onResult(int code, BaseAckMsg<Object> object, int requestCode) {
                BaseAckMsg ackMsg = (BaseAckMsg) object;
                // Code 1 is treated as success; the activity is finished before the events are
                // posted.
                if (code == 1) {
                    ((AlbumEditActivity) adapter.context).finish();
                    new VisibilityEvent(false).post();
                    new SearchEvent().post();
                    // 模式4下同步取消本地的收藏标记
                    if (adapter.editMode == 4) {
                        // Only the removed songs are changed, and each one is saved on its own
                        // with saveItem.
                        for (MusicModel musicModel : list) {
                            musicModel.setCollectFlag(false);
                            musicModel.saveItem();
                        }
                    }
                } else {
                    ToastUtils.show(ackMsg.getMsg());
                }
            }

            @Override
            public void onErrors(Call call, Exception e, int requestCode) {
            }
        });
        // Runs right after the request is queued, so the dialog is gone before any reply arrives.
        dialog.dismiss();
    }
}
