/*
 * Re-exports four R.styleable arrays under one class so that views read them by index through
 * Styleable; each array lists its attribute ids in declaration order.
 */
package com.cmcc.andmusic.res;

import com.cmcc.andmusic.R;

/**
 * The attribute sets of the app's own views (res/values/attrs_styleable.xml), read by index in
 * the order they are declared there.
 */
public final class Styleable {
    public static final int[] FlowLayout = R.styleable.FlowLayout;
    public static final int[] ProgressTextView = R.styleable.ProgressTextView;
    public static final int[] CircularProgressButton = R.styleable.CircularProgressButton;
    public static final int[] CircularRippleButton = R.styleable.CircularRippleButton;

    private Styleable() {
    }
}
