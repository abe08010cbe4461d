/*
 * Reads the line number from TelephonyManager and turns every failure into an empty string.
 */
package com.cmcc.andmusic.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Phone details that need the telephony service.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * The SIM's own number as the network reports it; empty when it is unknown or not permitted.
     */
    public static String getMobileNumber(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = null;
        try {
            // getLine1Number throws SecurityException without phone permission and may return
            // null; both end as "", so callers never see null.
            number = manager == null ? null : manager.getLine1Number();
        } catch (SecurityException e) {
            // READ_PHONE_STATE not granted
        }
        return number == null ? "" : number;
    }
}
