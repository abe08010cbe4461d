/*
 * Confirmation dialog in four variants that differ in layout, title and button labels. Each
 * variant blocks closing by outside touch. Each binds both buttons to a plain dismiss, so callers
 * replace the listeners through setLeftClickListener or setRightClickListener to act on the user's
 * choice.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;

import com.cmcc.andmusic.R;

/**
 * 删除确认对话框
 */
public final class DeleteConfirmDialog extends BaseDialog {

    /**
     * id1 is the string resource for the title and id is the resource for the confirm label. The
     * cancel label is fixed.
     */
    public DeleteConfirmDialog(Context context, int id1, String message, int id) {
        super(context);
        setContentView(R.layout.delete_confirm_dialog);
        showTitle(context.getString(id1));
        showMessage(message);
        setCanceledOnTouchOutside(false);
        setLeftText(R.string.btn_cancel);
        setRightText(id);
        setLeftClickListener(null);
        setRightClickListener(null);
    }

    /**
     * This variant has no title. res labels the left button and res2 labels the right button.
     */
    public DeleteConfirmDialog(Context context, String message, int res, int res2) {
        super(context);
        setContentView(R.layout.delete_confirm_dialog);
        showMessage(message);
        setCanceledOnTouchOutside(false);
        setLeftText(res);
        setRightText(res2);
        setLeftClickListener(null);
        setRightClickListener(null);
    }

    /**
     * Uses the second delete layout, with a fixed clear title and fixed cancel and clear labels.
     */
    public DeleteConfirmDialog(Context context, String str) {
        super(context);
        setContentView(R.layout.delete_confirm_dialog2);
        showTitle(context.getString(R.string.clear_books));
        showMessage(str);
        setCanceledOnTouchOutside(false);
        setLeftText(R.string.cancel);
        setRightText(R.string.clear);
        setLeftClickListener(null);
        setRightClickListener(null);
    }

    /**
     * i is the string resource for the message. This variant has no title and uses fixed cancel
     * and remove labels.
     */
    public DeleteConfirmDialog(Context context, int i) {
        super(context);
        setContentView(R.layout.delete_confirm_dialog);
        showMessage(context.getString(i));
        setCanceledOnTouchOutside(false);
        setLeftText(R.string.cancel);
        setRightText(R.string.remove);
        setLeftClickListener(null);
        setRightClickListener(null);
    }
}
