/*
 * An AppCompatTextView that adds only setMText, which passes its text straight to setText. The
 * three constructors mirror the superclass constructors so the view can be inflated from layouts
 * with or without a style.
 */
package com.cmcc.andmusic.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view for message and channel texts; a layout that gives it an input type makes it
 * editable (the reminder text).
 */
public class StartCustomTextView extends AppCompatTextView {

    public StartCustomTextView(Context context) {
        super(context);
    }

    public StartCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StartCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMText(CharSequence text) {
        setText(text);
    }
}
