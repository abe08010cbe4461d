/*
 * Static helpers with no state: emptiness and mobile-number checks, swapping between the http and
 * https schemes, rewriting picture size marks, making server-relative paths absolute against
 * ApiUrls.getApiUrl(), and comparing dotted version strings part by part as numbers.
 */
package com.cmcc.andmusic.text;

import com.cmcc.andmusic.base.ApiUrls;

import java.util.regex.Pattern;

/**
 * String helpers: emptiness, phone numbers, versions and the address forms of pictures and songs.
 */
public final class StringUtil {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * An 11-digit mobile number starting with 1, without spaces.
     */
    public static boolean isMobileNumber(String s) {
        return !isEmpty(s) && MOBILE.matcher(s).matches();
    }

    /**
     * The address with the https scheme instead of http.
     */
    public static String toHttpsUrl(String url) {
        // Only the lowercase prefix is matched; null and addresses with any other scheme come back
        // unchanged.
        if (url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    /**
     * The address with the http scheme instead of https.
     */
    public static String toHttpUrl(String url) {
        if (url != null && url.startsWith("https://")) {
            return "http://" + url.substring("https://".length());
        }
        return url;
    }

    /**
     * A picture address with its size mark X replaced by M.
     */
    public static String replaceXWithM(String url) {
        return url == null ? null : url.replace("X", "M");
    }

    /**
     * A picture address with its size mark X replaced by R.
     */
    public static String replaceXWithR(String url) {
        return url == null ? null : url.replace("X", "R");
    }

    /**
     * A picture address in the form the pictures are loaded: size mark M, https.
     */
    public static String toImageUrl(String url) {
        return toHttpsUrl(replaceXWithM(url));
    }

    /**
     * An address the server gave relative to its own host, made absolute.
     */
    public static String toAbsoluteUrl(String url) {
        // Empty input and anything already starting with http, either scheme, passes through.
        // Otherwise exactly one slash is placed between host and path, so "img/a.png" and
        // "/img/a.png" give the same result.
        if (isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return ApiUrls.getApiUrl() + (url.startsWith("/") ? url : "/" + url);
    }

    /**
     * True when serverVersion (dotted numbers, e.g. "1.2.10") is newer than currentVersion.
     */
    public static boolean isNewerVersion(String currentVersion, String serverVersion) {
        // A missing server version never counts as newer, while a missing current version makes
        // any server version newer.
        if (isEmpty(serverVersion)) {
            return false;
        }
        if (isEmpty(currentVersion)) {
            return true;
        }
        String[] current = currentVersion.split("\\.");
        String[] server = serverVersion.split("\\.");
        // Missing trailing parts count as 0, so "1.2" equals "1.2.0", and parts compare as
        // numbers, so "1.2.10" beats "1.2.9"; the first differing part decides.
        for (int i = 0; i < Math.max(current.length, server.length); i++) {
            int c = i < current.length ? toInt(current[i]) : 0;
            int s = i < server.length ? toInt(server[i]) : 0;
            if (s != c) {
                return s > c;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        // Keeps the leading digits of a part and drops everything from the first non-digit on:
        // "10-beta" gives 10, and "rc1" gives 0.
        String digits = part.replaceAll("\\D.*$", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }
}
