/*
 * Handles the reply to the rename request that amendSheetName sends. On code 1 it posts a
 * SearchEvent and a VisibilityEvent(false) and finishes the AlbumEditActivity held as the
 * adapter's context. The server's message is toasted for every result, whether it succeeded or
 * not.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.event.SearchEvent;
import com.cmcc.andmusic.event.VisibilityEvent;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.music.ui.AlbumEditActivity;

import okhttp3.Call;

/**
 * 删除歌单回调
 */
public final class DeleteAlbumCallback extends MyCallback<BaseAckMsg<Object>> {
    final AlbumEditHeaderAdapter adapter;

    public DeleteAlbumCallback(AlbumEditHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(int code, BaseAckMsg<Object> object, int requestCode) {
        BaseAckMsg ackMsg = (BaseAckMsg) object;

        if (code == 1) {
            new SearchEvent().post();
            new VisibilityEvent(false).post();
            ((AlbumEditActivity) adapter.context).finish();
        }
        ToastUtils.show(ackMsg.getMsg());
    }

    @Override
    public void onErrors(Call call, Exception e, int requestCode) {
    }
}
