/*
 * Shows an unread count on a badge TextView. Zero or less hides and empties it, 1 to 99 shows the
 * number at text size 9, and 100 or more shows a three-dot marker at size 5. A null view is
 * ignored.
 */
package com.cmcc.andmusic.cache;

import android.view.View;
import android.widget.TextView;

/**
 * 未读消息工具类
 */
public final class BadgeUtils {
    public static void setBadge(TextView view, int value) {
        if (view != null) {
            if (value <= 0) {
                view.setVisibility(View.GONE);
                view.setText("");
            } else if (value > 0 && value < 100) {
                view.setVisibility(View.VISIBLE);
                view.setTextSize(9);
                view.setText(String.valueOf(value));
            } else if (value >= 100) {
                view.setVisibility(View.VISIBLE);
                view.setTextSize(5);
                view.setText("···");
            }
        }
    }
}
