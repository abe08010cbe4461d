/*
 * Standalone dialog showing a CharSequence message, so styled spans such as bold text are kept,
 * with one button open to package code. Its show does nothing unless an owner activity is set and
 * not finishing. Its dismiss acts only while the dialog is showing and drops any framework
 * exception.
 */
package com.cmcc.andmusic.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.andmusic.R;

/**
 * 其它设备提示对话框
 */
public final class OtherDeviceDialog extends Dialog {

    private TextView messageView;
    /**
     * Package-visible so DeviceNoticeObserver can label the button and attach its listener. It is
     * null when the layout lacks the id.
     */
    Button confirmButton;

    public OtherDeviceDialog(Context context, CharSequence charSequence) {
        this(context);
        setContentView(R.layout.layout_other_device_dialog);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.dialog_message);
        confirmButton = (Button) findViewById(R.id.dialog_rightbutton);
        if (messageView != null) {
            messageView.setText(charSequence);
        }
    }

    /**
     * The private base constructor applies the dialog theme and the window animation.
     */
    @TargetApi(3)
    private OtherDeviceDialog(Context context) {
        super(context, R.style.Theme_dialog);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }

    @Override
    public final void dismiss() {
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void show() {
        Activity activity = getOwnerActivity();
        // Skips a second show, a missing owner and a finishing owner. Without setOwnerActivity the
        // dialog never appears.
        if (isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
