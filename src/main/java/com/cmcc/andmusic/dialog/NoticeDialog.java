/*
 * Notice dialogs on the shared base layout, where each constructor picks the title, message and
 * button labels. The constructors taking (String) and (String, int, byte) hide the left button and
 * widen the right one to a fixed width, which makes a one-button notice. The other constructors
 * keep both buttons. The buttons only dismiss until callers rebind them.
 */
package com.cmcc.andmusic.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.DensityUtil;

/**
 * 通知类对话框
 */
public final class NoticeDialog extends BaseDialog {

    /**
     * i labels the left button. The title and the right label are fixed for the new-version
     * notice.
     */
    public NoticeDialog(Context context, String str, int i) {
        super(context);
        setContentView(R.layout.layout_public_base_dialog);
        showTitle(context.getString(R.string.find_new_version));
        showMessage(str);
        setCanceledOnTouchOutside(false);
        setLeftText(i);
        setRightText(R.string.update);
        setLeftClickListener(null);
        setRightClickListener(null);
    }

    /**
     * The button labels come from the layout itself. OfflineDialogObserver builds this form and
     * then sets the title and message again.
     */
    public NoticeDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_public_base_dialog);
        showTitle(context.getString(R.string.notification_offline));
        showMessageRes(R.string.message_offline);
        setCanceledOnTouchOutside(false);
        setLeftClickListener(null);
        setRightClickListener(null);
    }

    /**
     * The byte only selects this overload and is never read.
     */
    public NoticeDialog(Context context, byte b) {
        super(context);
        setContentView(R.layout.layout_public_base_dialog);
        showMessage(context.getString(R.string.re_send_message));
        setCanceledOnTouchOutside(false);
        setLeftText(R.string.cancel);
        setRightText(R.string.re_send);
        setLeftClickListener(null);
        setRightClickListener(null);
    }


    /**
     * The right button is widened to 190dp through its layout params, which needs the layout to
     * contain it. The left button is then hidden.
     */
    public NoticeDialog(Context context, String str) {
        super(context);
        setContentView(R.layout.layout_public_base_dialog);
        showTitle(context.getString(R.string.cant_add_chat_device));
        ViewGroup.LayoutParams layoutParams = getRightButton().getLayoutParams();
        layoutParams.width = DensityUtil.dipToPx(context, 190.0f);
        getRightButton().setLayoutParams(layoutParams);
        showMessage(str);
        setCanceledOnTouchOutside(false);
        getLeftButton().setVisibility(View.GONE);
        setRightText(R.string.known);
        setLeftClickListener(null);
        setRightClickListener(null);
    }

    /**
     * b only selects this overload. The single button is 182dp wide and is labelled with res.
     * DialogHelper.showOfflineDialog uses this form.
     */
    public NoticeDialog(Context context, String text, int res, byte b) {
        super(context);
        setContentView(R.layout.layout_public_base_dialog);
        ViewGroup.LayoutParams layoutParams = getRightButton().getLayoutParams();
        layoutParams.width = DensityUtil.dipToPx(context, 182.0f);
        getRightButton().setLayoutParams(layoutParams);
        showMessage(text);
        setCanceledOnTouchOutside(false);
        getLeftButton().setVisibility(View.GONE);
        setRightText(res);
        setLeftClickListener(null);
        setRightClickListener(null);
    }
}
