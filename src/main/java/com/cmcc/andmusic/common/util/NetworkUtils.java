/*
 * Static wrappers around ConnectivityManager, PackageManager, Build and Settings.Secure that
 * answer with plain values.
 */
package com.cmcc.andmusic.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Network state, and the app and phone details sent along with requests.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A known network that is not yet connected, such as one still connecting, counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager type of the active network (0 mobile, 1 Wi-Fi, ...), or -1 with none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Uses the same connected test as isNetworkAvailable, so -1 covers both no network and one
        // not connected.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception for an unknown package becomes an empty string.
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The id the book service knows this phone by.
     */
    public static String getEquipmentId(Context context) {
        // Returns ANDROID_ID, a per-device value read from secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static NetworkInfo activeNetwork(Context context) {
        // Looked up through the application context; a missing service reads as no network.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
