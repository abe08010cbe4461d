/*
 * Closes the delete confirmation dialog when cancel is pressed, leaving the checked songs and the
 * sheet as they were.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter;

import android.view.View;

import com.cmcc.andmusic.dialog.DeleteConfirmDialog;

/**
 * 删除确认对话框取消监听器
 */
public final class CancelClickListener implements View.OnClickListener {
    final AlbumEditHeaderAdapter adapter;
    final DeleteConfirmDialog dialog;

    public CancelClickListener(AlbumEditHeaderAdapter adapter, DeleteConfirmDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
