/*
 * Finds every case-insensitive match of the keyword in the text, gives each one a
 * ForegroundColorSpan in the text_color_1 colour, and then sets the spanned text on the view.
 */
package com.cmcc.andmusic.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cmcc.andmusic.R;

/**
 * Shows a text with every occurrence of a keyword coloured, as search results show their match.
 */
public final class HighlightTextUtils {

    private HighlightTextUtils() {
    }

    public static void highlight(TextView view, String text, String keyword) {
        // When the text or the keyword is null or empty, the plain text is set with no spans.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            view.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        int color = view.getResources().getColor(R.color.text_color_1);
        String lowerText = text.toLowerCase();
        String lowerKeyword = keyword.toLowerCase();
        int start = lowerText.indexOf(lowerKeyword);
        while (start >= 0) {
            int end = start + lowerKeyword.length();
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at end, so matches never overlap: "aaa" with keyword "aa" colours
            // only 0 to 2, and "Love love" with "LOVE" colours 0 to 4 and 5 to 9.
            start = lowerText.indexOf(lowerKeyword, end);
        }
        view.setText(span);
    }
}
