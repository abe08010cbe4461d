/*
 * Chooses a permission screen by phone maker and opens it from an activity. getRomType classifies
 * the device from its Build manufacturer or brand, and the caller then calls the matching open
 * method. Each open method builds an Intent aimed at the maker's own screen and hands it to open.
 * When that screen is missing or may not be started, open falls back to the app details page from
 * getSettingsIntent, so every open call ends on some settings page. handleOtherRom only logs and
 * opens nothing itself.
 */
package com.cmcc.andmusic.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.cmcc.andmusic.base.BaseApplication;

/**
 * Opens the page where the user grants this app a permission (the camera, for the QR scanner). The
 * big phone makers have their own permission pages; on other phones it is the app's settings page.
 */
public final class RomUtils {
    private static final String TAG = "RomUtils";

    public enum RomType {
        MIUI, EMUI, FLYME, OTHER
    }

    private RomUtils() {
    }

    /**
     * Brands are checked in a fixed order and the first match wins; a device matching none is
     * OTHER, even for the makers that have their own open methods here (openOppoPermission,
     * openVivoPermission).
     */
    public static RomType getRomType() {
        if (isBrand("XIAOMI")) {
            return RomType.MIUI;
        }
        if (isBrand("HUAWEI") || isBrand("HONOR")) {
            return RomType.EMUI;
        }
        if (isBrand("MEIZU")) {
            return RomType.FLYME;
        }
        return RomType.OTHER;
    }

    public static boolean isBrand(String brand) {
        // Compares case-insensitively against both Build.MANUFACTURER and Build.BRAND, so a device
        // whose brand differs from its maker matches either name; brand is the receiver and must
        // not be null.
        return brand.equalsIgnoreCase(Build.MANUFACTURER) || brand.equalsIgnoreCase(Build.BRAND);
    }

    public static void openMiuiPermission(Activity activity) {
        // An action-based intent: the system resolves it to whichever activity declares this
        // action, and the package name extra tells that screen which app to show.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        open(activity, intent);
    }

    public static void openEmuiPermission(Activity activity) {
        Intent intent = new Intent();
        // An explicit component: if that package or activity is absent, startActivity throws
        // ActivityNotFoundException and open falls back to the settings page.
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"));
        open(activity, intent);
    }

    public static void openFlymePermission(Activity activity) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", activity.getPackageName());
        open(activity, intent);
    }

    public static void openOppoPermission(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.permission.PermissionManagerActivity"));
        open(activity, intent);
    }

    public static void openVivoPermission(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
        intent.putExtra("packagename", activity.getPackageName());
        open(activity, intent);
    }

    /** Notes that this phone has no maker's permission page; its settings page is used instead. */
    public static void handleOtherRom() {
        // Only logs the maker and model; the caller still has to start getSettingsIntent itself.
        Log.i(TAG, "no permission page known for " + Build.MANUFACTURER + " " + Build.MODEL
                + ", opening the app's settings");
    }

    /** The system settings page of this app, where its permissions are granted. */
    public static Intent getSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uses the application's package name rather than an activity's, so the intent can be
        // built without an activity; the data uri is "package:" followed by that name.
        intent.setData(Uri.fromParts("package", BaseApplication.getInstance().getPackageName(), null));
        return intent;
    }

    /**
     * The fallback startActivity is outside the try, so if the settings page cannot start either,
     * that exception reaches the caller.
     */
    private static void open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // this phone lacks the maker's page
            activity.startActivity(getSettingsIntent());
        }
    }
}
