/*
 * Handles taps in the sheet picker that AlbumListCallback builds from the server's list, the same
 * way the listener does that showSheetList builds from stored sheets. Row 0 opens sheet creation
 * with the song and dismisses. Row n adds the song to sheetList[n - 1] through
 * SheetApi.addMusicToSheet, with AddSongCallback handling the reply.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.SheetAdapter2;

final class SheetSelectAdapterListener implements SheetAdapter2.OnItemClickListener {
    final AlbumListCallback callback;

    SheetSelectAdapterListener(AlbumListCallback albumListCallback) {
        this.callback = albumListCallback;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            CreateAlbumActivity.startWithMusic(callback.dialog.activity, callback.dialog.mMusicModel);
            callback.dialog.dismiss();
        } else {
            //已存在的歌单
            if ("7".equals(callback.dialog.mType)) {

                // For type 7, a sheet whose id equals the song's album id gets a toast and a
                // dismiss without any request; for example, row 2 checks sheetList.get(1).
                if (callback.dialog.sheetList.get(position - 1).getSheetId().equals(callback.dialog.mMusicModel.getAlbumId())) {
                    ToastUtils.show(callback.dialog.getString(R.string.music_existence));
                    callback.dialog.dismiss();
                } else {
                    //添加音乐到歌单
                    SheetApi.addMusicToSheet(callback.dialog, callback.dialog.sheetList.get((position - 1)).getSheetId(), callback.dialog.mMusicModel, new AddSongCallback(callback.dialog, callback.dialog.sheetList.get(position - 1).getSheetId()));
                }
            } else {
                //添加音乐到歌单
                SheetApi.addMusicToSheet(callback.dialog, callback.dialog.sheetList.get((position - 1)).getSheetId(), callback.dialog.mMusicModel, new AddSongCallback(callback.dialog, callback.dialog.sheetList.get((position - 1)).getSheetId()));
            }
        }
    }
}
