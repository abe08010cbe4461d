/*
 * Base class for the app's custom dialogs. A subclass calls setContentView with a layout that
 * holds the expected view ids, then uses these helpers to fill the title, the message and the left
 * and right buttons. The button getters look their view up once and keep it, so the content view
 * must be set before any text setter or listener binder runs. Every click wrapper dismisses the
 * dialog before it forwards the click. show and dismiss catch any framework exception, so callers
 * can call them without checks.
 */
package com.cmcc.andmusic.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.util.DensityUtil;

/**
 * 基类对话框
 */
public class BaseDialog extends Dialog {

    private TextView titleView;        // 标题
    private TextView messageView;
    private Button leftButton;        // 左键
    private Button rightButton;        // 右键

    /**
     * The one-argument form turns the window animation on.
     */
    public BaseDialog(Context context) {
        this(context, true);
    }

    /**
     * bool chooses whether the window gets the shared enter and exit animation. The Theme_dialog
     * style is applied either way.
     */
    @TargetApi(3)
    public BaseDialog(Context context, boolean bool) {
        super(context, R.style.Theme_dialog);
        if (bool) {
            Window window = getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    /**
     * The title view is made visible and filled only when both the view and str are non-null. A
     * null title leaves the view as the layout defines it.
     */
    protected final void showTitle(String str) {
        TextView v = (TextView) findViewById(R.id.dialog_title);
        titleView = v;
        if (titleView != null && str != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(str);
        }
    }

    /**
     * A null or empty str changes nothing. Otherwise the top margin of the message container
     * depends on the line count: one line gets 41dp and anything else gets 30dp.
     */
    public void showMessage(String str) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dialog_message_layout);
        TextView v = (TextView) findViewById(R.id.dialog_message);
        messageView = v;
        if (messageView != null && str != null && !"".equals(str)) {
            messageView.setText(str);
            if (linearLayout != null) {
                // The cast requires the message container to sit inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                if (messageView.getLineCount() == 1) {
                    layoutParams.setMargins(0, DensityUtil.dipToPx(getContext(), 41.0f), 0, 0);
                } else {
                    layoutParams.setMargins(0, DensityUtil.dipToPx(getContext(), 30.0f), 0, 0);
                }
                linearLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Resolves the string resource id, then follows the same rules as showMessage.
     */
    protected void showMessageRes(int i) {
        showMessage(getContext().getString(i));
    }

    /**
     * Passing null still installs a wrapper, so the button then only closes the dialog.
     */
    public final void setLeftClickListener(View.OnClickListener listener) {
        bindClickListener(getLeftButton(), listener);
    }

    public final void setRightClickListener(View.OnClickListener listener) {
        bindClickListener(getRightButton(), listener);
    }

    /**
     * Does nothing when the layout lacks the button. The wrapper dismisses first and then calls
     * the listener, so the listener runs with the dialog already closed.
     */
    private void bindClickListener(Button button, View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            });
        }
    }

    /**
     * These setters use the button directly, so the current layout must contain the button's id.
     */
    public final void setLeftText(String str) {
        getLeftButton().setText(str);
    }

    public final void setLeftText(int i) {
        getLeftButton().setText(i);
    }

    public final void setRightText(String str) {
        getRightButton().setText(str);
    }

    public final void setRightText(int i) {
        getRightButton().setText(i);
    }

    public final void setRightTextColor(int i) {
        getRightButton().setTextColor(i);
    }


    /**
     * Any exception from the framework dismiss is caught and dropped.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ex) {
        }
    }

    /**
     * Any exception from the framework show is caught and dropped.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception ex) {

            ex.getMessage();
        }
    }

    /**
     * A lookup that finds nothing leaves the field null, so a later call made after setContentView
     * tries the lookup again.
     */
    public final Button getLeftButton() {
        if (leftButton == null) {
            leftButton = (Button) findViewById(R.id.dialog_leftbutton);
        }
        return leftButton;
    }

    public final Button getRightButton() {
        if (rightButton == null) {
            rightButton = (Button) findViewById(R.id.dialog_rightbutton);
        }
        return rightButton;
    }
}
