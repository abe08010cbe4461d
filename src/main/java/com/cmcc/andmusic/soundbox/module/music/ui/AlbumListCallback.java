/*
 * Handles the server's sheet list, which showSheetList requests when no sheets are stored locally.
 * On result 1 with data it records the favorites sheet id and refills dialog.sheetList. It then
 * swaps the option list for a SheetAdapter2 whose taps go to SheetSelectAdapterListener, and
 * resizes the window. Errors and other results leave the dialog unchanged.
 */
package com.cmcc.andmusic.soundbox.module.music.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.andmusic.common.httpmodule.bean.BaseAckMsg;
import com.cmcc.andmusic.httpmodule.MyCallback;
import com.cmcc.andmusic.soundbox.module.http.bean.GetMyAlbumListAck;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.SheetAdapter2;

import okhttp3.Call;

// 获取我的歌单列表
final class AlbumListCallback extends MyCallback<BaseAckMsg<GetMyAlbumListAck>> {
    final MusicActionDialog dialog;

    AlbumListCallback(MusicActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrors(Call call, Exception e, int id) {

    }

    @Override
    public void onResult(int result, BaseAckMsg<GetMyAlbumListAck> response, int id) {
        BaseAckMsg rspMsg = (BaseAckMsg) response;
        //  取出歌单列表
        if (result == 1 && rspMsg != null) {
            GetMyAlbumListAck myAlbumListAck = (GetMyAlbumListAck) rspMsg.getData();

            if (myAlbumListAck != null) {
                // Clearing first keeps a second reply from doubling the rows.
                dialog.sheetList.clear();
                // AddSongCallback compares its target sheet with this id to decide whether to set
                // the song's collect flag.
                dialog.favoritesSheetId = myAlbumListAck.getMyFavorites().getSheetId();
                dialog.sheetList.addAll(myAlbumListAck.getList());
                dialog.sheetAdapter = new SheetAdapter2(dialog.getActivity(), dialog.sheetList);
                // The listener treats row 0 as the create-sheet entry and row n as sheetList[n -
                // 1].
                dialog.sheetAdapter.itemClickListener = new SheetSelectAdapterListener(this);
                dialog.listView.setLayoutManager(new LinearLayoutManager(dialog.getContext(), LinearLayoutManager.VERTICAL, false));
                // The header block is hidden, and the add_device text becomes the title of the
                // sheet list.
                dialog.listLayout.setVisibility(View.GONE);
                dialog.addDeviceText.setVisibility(View.VISIBLE);
                dialog.addDeviceText.setText("添加到我的歌单");
                dialog.listView.setAdapter(dialog.sheetAdapter);
                if (dialog.getDialog() != null && dialog.getDialog().getWindow() != null) {
                    // Fewer than two sheets gives 30% of the screen height, otherwise half; on a
                    // screen 1920 px tall that is 576 or 960 px.
                    if (dialog.sheetList.size() < 2) {
                        dialog.heightRatio = 0.3;
                    } else {
                        dialog.heightRatio = 0.5;
                    }
                    int dialogHeight = (int) ((dialog.activity.getResources().getDisplayMetrics().heightPixels * dialog.heightRatio));

                    dialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
                }
            }
        }

    }
}
