/*
 * Reads and writes single values in the default SharedPreferences, picking the typed accessor from
 * the runtime class of the value or default passed in.
 */
package com.cmcc.andmusic.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings in its default shared preferences. Values are typed by the default (or the
 * value) given: String, Boolean, Integer, Long or Float; callers cast the Object they get back.
 */
public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    private static SharedPreferences preferences(Context context) {
        // Using the application context keeps no activity referenced.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, null included, falls to getString; reading a key with a default of
        // another type than it was stored with makes SharedPreferences throw ClassCastException,
        // so an int written as 5 needs an Integer default such as 0.
        return sp.getString(key, (String) defaultValue);
    }

    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as Double, are stored as their toString text and must be read back
            // with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
