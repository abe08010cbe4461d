/*
 * An AppCompatTextView kept as its own type for layouts; setMText passes its text straight to
 * setText, and drawables and styling come from the usual attributes.
 */
package com.cmcc.andmusic.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Title text (album or book name) with its compound drawables from the layout.
 */
public class MyDrawableTextView extends AppCompatTextView {

    public MyDrawableTextView(Context context) {
        super(context);
    }

    public MyDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMText(CharSequence text) {
        setText(text);
    }
}
