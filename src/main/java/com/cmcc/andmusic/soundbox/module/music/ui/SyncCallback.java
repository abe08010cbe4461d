/*
 * Receives the device info query that SongListFragment.startSync sends and stops the sync
 * animation; on a failed request it also ends the sync and cancels its timeout.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.httpmodule.MyCallback;

import okhttp3.Call;

final class SyncCallback extends MyCallback<BaseAckMsg<Object>> {
    final SongListFragment fragment;

    SyncCallback(final SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int code, BaseAckMsg<Object> response, int id) {
        // A reply only stops the animation; syncing and the posted timeout stay until a playlist
        // update or the timeout ends the sync.
        fragment.resetSyncIcon();
    }

    @Override
    public final void onErrors(Call call, Exception e, int id) {
        // Same reset as the fragment's timeout task, but it also removes that task so no second
        // failure toast follows.
        if (fragment.syncing) {
            fragment.syncText.setText("和音箱同步");
            fragment.syncing = false;
            ToastUtils.show("同步失败");
        }

        if (fragment.syncHandler != null) {
            fragment.syncHandler.removeCallbacks(fragment.timeoutTask);
            fragment.syncHandler = null;
        }
        fragment.resetSyncIcon();
    }
}
