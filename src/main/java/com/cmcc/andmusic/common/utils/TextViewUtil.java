/*
 * enableMarquee limits a view to one line and scrolls its text endlessly when the text is wider
 * than the view.
 */
package com.cmcc.andmusic.common.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * One-line texts that scroll when they are longer than their view.
 */
public final class TextViewUtil {

    private TextViewUtil() {
    }

    public static void enableMarquee(TextView view) {
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        view.setMarqueeRepeatLimit(-1);
        // a marquee only runs while its view is selected
        view.setSelected(true);
    }
}
