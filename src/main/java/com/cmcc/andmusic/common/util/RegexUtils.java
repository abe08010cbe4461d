/*
 * Null-tolerant wrappers around String.replaceAll: a null text gives null back, and any other text
 * has every regex match replaced.
 */
package com.cmcc.andmusic.common.util;

/**
 * Regular expression replacement for texts that may be missing.
 */
public final class RegexUtils {

    private RegexUtils() {
    }

    /** Removes every match of regex. */
    public static String replaceAll(String text, String regex) {
        // The replacement is empty, so matches are deleted: "a1b22" with "\d+" gives "ab".
        return replaceAll(text, regex, "");
    }

    public static String replaceAll(String text, String regex, String replacement) {
        // replacement is a Matcher replacement string, so "$1" inserts group 1, and a literal
        // dollar sign or backslash in it must be escaped.
        return text == null ? null : text.replaceAll(regex, replacement);
    }
}
