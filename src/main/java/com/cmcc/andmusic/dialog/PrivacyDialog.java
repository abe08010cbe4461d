/*
 * Privacy window dialog whose message comes from a string resource. Unlike the other BaseDialog
 * subclasses it closes on an outside touch, and its buttons only dismiss until callers rebind
 * them.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;

import com.cmcc.andmusic.R;

public final class PrivacyDialog extends BaseDialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_privacy_window_dialog);
        showMessageRes(R.string.find_new_version);
        setCanceledOnTouchOutside(true);
        setLeftClickListener(null);
        setRightClickListener(null);
    }
}
