/*
 * Shows the given update message in the update layout. Touches outside the dialog are set not to
 * close it.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;

import com.cmcc.andmusic.R;

/**
 * description： 应用更新dialog
 */
public final class UpdateDialog extends BaseDialog {
    public UpdateDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.layout_public_updata_dialog);
        showMessage(message);
        setCanceledOnTouchOutside(false);
    }
}
