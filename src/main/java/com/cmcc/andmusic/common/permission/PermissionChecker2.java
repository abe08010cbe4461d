/*
 * Asks ContextCompat about each permission in turn and reports whether any is denied.
 */
package com.cmcc.andmusic.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether the app still lacks some of the runtime permissions it needs.
 */
public class PermissionChecker2 {
    private final Context context;

    public PermissionChecker2(Context context) {
        // The application context is kept, so the checker never holds an activity.
        this.context = context.getApplicationContext();
    }

    public boolean lacksPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                // Stops at the first denied permission; an empty array returns false.
                return true;
            }
        }
        return false;
    }
}
