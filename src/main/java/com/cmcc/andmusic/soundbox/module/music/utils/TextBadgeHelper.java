/*
 * Sets a badge on a TextView. When the text ends in two Chinese characters, or is a single Chinese
 * character, those are shown over backRes2; otherwise backRes is shown with no text.
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

import android.widget.TextView;

import com.cmcc.andmusic.text.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextBadgeHelper {
    public static void setTextBadge(String text, TextView textView, int backRes, int backRes2) {
        if (!StringUtil.isEmpty(text)) {
            // Only the last two chars count: "ab中文" shows "中文", while "中文a" falls back because its
            // last char is not Chinese.
            if (text.length() >= 2) {
                String subStr1 = text.substring(text.length() - 2, text.length() - 1);
                String subStr2 = text.substring(text.length() - 1, text.length());
                if (containsChinese(subStr1) && containsChinese(subStr2)) {
                    textView.setBackgroundResource(backRes2);
                    textView.setText(subStr1 + subStr2);
                } else {
                    textView.setBackgroundResource(backRes);
                    textView.setText(null);
                }
            } else {
                String subStr1 = text.substring(text.length() - 1, text.length());
                if (containsChinese(subStr1)) {
                    textView.setBackgroundResource(backRes2);
                    textView.setText(subStr1);
                } else {
                    textView.setBackgroundResource(backRes);
                    textView.setText(null);
                }
            }
        } else {
            textView.setBackgroundResource(backRes);
            textView.setText(null);
        }
    }

    private static boolean containsChinese(String text) {
        // Matches one char in U+4E00–U+9FA5. Chars outside that range never match, including the
        // surrogate halves of supplementary characters. The pattern is recompiled on each call.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher mats = pattern.matcher(text);
        return mats.find();
    }
}
