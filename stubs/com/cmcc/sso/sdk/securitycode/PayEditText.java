/*
 * Stand-in for the operator sign-in SDK's security code field (com.cmcc.sso.sdk.securitycode), which no registry
 * serves: takes digits from the SDK's virtual keyboard, shows one dot per digit and, at the sixth, hands the
 * code to its OnInputFinishedListener.
 */
package com.cmcc.sso.sdk.securitycode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PayEditText extends TextView {
    private static final int LENGTH = 6;
    private final StringBuilder code = new StringBuilder();
    private OnInputFinishedListener listener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.listener = listener;
    }

    public void inputKey(String key) {
        if (code.length() >= LENGTH) {
            return;
        }
        code.append(key);
        show();
        if (code.length() == LENGTH && listener != null) {
            listener.onInputFinished(code.toString());
        }
    }

    public void deleteKey() {
        if (code.length() > 0) {
            code.deleteCharAt(code.length() - 1);
            show();
        }
    }

    public void clearInput() {
        code.setLength(0);
        show();
    }

    private void show() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            dots.append(i < code.length() ? '\u25CF' : '\u25CB');
        }
        setText(dots);
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String code);
    }
}
