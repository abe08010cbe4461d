/*
 * Decides what happens when a channel row is tapped in the choose dialog. Several facts together
 * choose the outcome: the dialog's contentMode, whether it carries contentDetail, the tapped
 * channel's sheet source and music count, and whether it holds one musicModel or a musicList. The
 * outcome is a toast, an immediate request, a confirm dialog whose right button sends the request,
 * or a direct SheetApi call. Every path reads the channel by position from the dialog's channels
 * list, which LoadChannelsCallback fills in the same step that attaches this listener.
 */
package com.cmcc.andmusic.soundbox.module.device.ui;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.ToastUtils;
import com.cmcc.andmusic.dialog.DeleteConfirmDialog;
import com.cmcc.andmusic.soundbox.module.device.bean.Channel;
import com.cmcc.andmusic.soundbox.module.device.ui.adapter.ChooseChannelAdapter;
import com.cmcc.andmusic.soundbox.module.http.SheetApi;

import java.util.List;

final class ChannelSelectListener implements ChooseChannelAdapter.OnChannelClickListener {
    final LoadChannelsCallback callback;

    ChannelSelectListener(LoadChannelsCallback callbackChoose) {
        this.callback = callbackChoose;
    }

    @Override
    public void onChannelClick(int position) {
        // The device id comes from the callback that loaded the channels, so every request targets
        // the device the list was fetched for.
        ChooseChannelDialog chooseDialog = callback.chooseDialog;
        String did = callback.did;
        List<Channel> toChannels = chooseDialog.channels;
        if (chooseDialog.contentMode) {// 阅读模式
            if (position == 0) {//听书模式下第一个频道不能添加，给出提示
                ToastUtils.show(R.string.add_music_to_ablum_error);
            } else {
                // When content detail is present, the content goes in through addContentToChannel,
                // either at once or after a confirm.
                if (chooseDialog.contentDetail != null) {
                    // A channel whose sheet source is 2 always asks first with the book_one text.
                    // The confirm's right button calls addContentToChannel and then closes the
                    // confirm.
                    if (toChannels.get(position).getSheetSource() == 2) {
                        // Each tap builds a new confirm with a red right button (0xFFFF0000 as
                        // ARGB); only its own listeners refer to it afterwards.
                        DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(chooseDialog.getContext(), chooseDialog.getString(R.string.book_one));
                        deleteDialog.setRightTextColor(0xFFFF0000);
                        deleteDialog.setLeftClickListener(new DismissOnClickListener(chooseDialog, deleteDialog));
                        deleteDialog.setRightClickListener(new ConfirmAddClickListener(chooseDialog, position, did, deleteDialog));
                        deleteDialog.show();
                    } else {
                        // An empty channel (music count 0) takes the content with no prompt. A
                        // channel that already has songs first asks with the music_books text.
                        if (toChannels.get(position).getMusicCount() == 0) {
                            chooseDialog. addContentToChannel(position, did);
                        } else {
                            DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(chooseDialog.getContext(), chooseDialog.getString(R.string.music_books));
                            deleteDialog.setRightTextColor(0xFFFF0000);
                            deleteDialog.setLeftClickListener(new CancelDialogListener(chooseDialog, deleteDialog));
                            deleteDialog.setRightClickListener(new ConfirmAddSheetListener(chooseDialog, position, did, deleteDialog));
                            deleteDialog.show();
                        }
                    }
                } else {
                    // Without content detail, a source-2 channel goes through
                    // ConfirmSheetListener. After the user confirms, that listener sends the whole
                    // sheet, or the single song wrapped in a list, via SheetApi.setSheetToChannel.
                    if (toChannels.get(position).getSheetSource() == 2) {
                        DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(chooseDialog.getContext(), chooseDialog.getString(R.string.music_book));
                        deleteDialog.setRightTextColor(0xFFFF0000);
                        deleteDialog.setLeftClickListener(new CancelSheetDialogListener(chooseDialog, deleteDialog));
                        deleteDialog.setRightClickListener(new ConfirmSheetListener(chooseDialog, position, did, deleteDialog));
                        deleteDialog.show();
                    } else {
                        // Other channels get songs at once. A single musicModel goes through
                        // addMusicToHjqSheet with AddMusicCallback; otherwise the whole musicList
                        // goes through addBatchMusicToSheet with AddToChannelCallback, with the
                        // sheet id turned into a string.
                        if (chooseDialog.musicModel != null) {
                            SheetApi.addMusicToHjqSheet(chooseDialog.getTag(), toChannels.get(position).getSheetId(),
                                    did, chooseDialog.musicModel, new AddMusicCallback(chooseDialog, position));
                        } else {
                            SheetApi.addBatchMusicToSheet(chooseDialog, toChannels.get(position).getSheetId() + "",
                                    did, chooseDialog.musicList,
                                    new AddToChannelCallback(chooseDialog, position));
                        }
                    }
                }
            }
        } else {// 音乐模式
            // Music mode repeats the reading-mode decisions but refuses no position, so the first
            // channel can take content or songs too.
            if (chooseDialog.contentDetail != null) {
                if (toChannels.get(position).getSheetSource() == 2) {
                    DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(chooseDialog.getContext(), chooseDialog.getString(R.string.book_one));
                    deleteDialog.setRightTextColor(0xFFFF0000);
                    deleteDialog.setLeftClickListener(new DismissOnClickListener(chooseDialog, deleteDialog));
                    deleteDialog.setRightClickListener(new ConfirmAddClickListener(chooseDialog, position, did, deleteDialog));
                    deleteDialog.show();
                } else if (toChannels.get(position).getMusicCount() == 0) {
                    chooseDialog. addContentToChannel(position, did);
                } else {
                    DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(chooseDialog.getContext(), chooseDialog.getString(R.string.music_books));
                    deleteDialog.setRightTextColor(0xFFFF0000);
                    deleteDialog.setLeftClickListener(new CancelDialogListener(chooseDialog, deleteDialog));
                    deleteDialog.setRightClickListener(new ConfirmAddSheetListener(chooseDialog, position, did, deleteDialog));
                    deleteDialog.show();
                }
            } else {
                if (toChannels.get(position).getSheetSource() == 2) {
                    DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(chooseDialog.getContext(), chooseDialog.getString(R.string.music_book));
                    deleteDialog.setRightTextColor(0xFFFF0000);
                    deleteDialog.setLeftClickListener(new CancelSheetDialogListener(chooseDialog, deleteDialog));
                    deleteDialog.setRightClickListener(new ConfirmSheetListener(chooseDialog, position, did, deleteDialog));
                    deleteDialog.show();
                } else {
                    if (chooseDialog.musicModel != null) {
                        SheetApi.addMusicToHjqSheet(chooseDialog.getTag(), toChannels.get(position).getSheetId(),
                                did, chooseDialog.musicModel, new AddMusicCallback(chooseDialog, position));
                    } else {
                        SheetApi.addBatchMusicToSheet(chooseDialog, toChannels.get(position).getSheetId() + "",
                                did, chooseDialog.musicList,
                                new AddToChannelCallback(chooseDialog, position));
                    }
                }
            }
        }
    }
}
