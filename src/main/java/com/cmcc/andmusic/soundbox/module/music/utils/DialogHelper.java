/*
 * Shows one shared loading dialog that stays up until it is dismissed, and one-off message dialogs
 * that close themselves after two seconds. Both kinds of dialog are widened to 150 dp after
 * show().
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import com.cmcc.andmusic.common.util.DensityUtil;
import com.cmcc.andmusic.dialog.SuccessDialog;

public final class DialogHelper {
    /**
     * Bound to the Looper of the thread that first loads this class, so the delayed dismiss in
     * showMessageDialog runs on that thread.
     */
    public static Handler handler = new Handler();

    private volatile static SuccessDialog dialog = null;

    /**
     * Does nothing while a loading dialog is already held, so repeated calls never stack a second
     * one.
     */
    public static synchronized void showLoadingDialog(Context context) {
        if (dialog == null) {
            synchronized (SuccessDialog.class) {
                if (dialog == null) {
                    dialog = new SuccessDialog(context);
                }
            }
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = DensityUtil.dipToPx(context, 150.0F);
            dialog.getWindow().setAttributes(params);
        }
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets the next showLoadingDialog build a fresh dialog for its own
            // context.
            dialog = null;
        }
    }

    public static void showMessageDialog(Context context, int iconId, String msg) {
        final SuccessDialog dialog = new SuccessDialog(context, iconId, msg);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtil.dipToPx(context, 150.0F);
        dialog.getWindow().setAttributes(params);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 2000);
    }
}
