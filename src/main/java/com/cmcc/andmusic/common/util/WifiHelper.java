/*
 * Wraps the WifiManager taken from the application context. startScan only requests a scan and
 * returns whether the request was accepted; getScanResults returns what the last finished scan
 * found.
 */
package com.cmcc.andmusic.common.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi: scanning for the networks a speaker can join.
 */
public final class WifiHelper {
    public final WifiManager wifiManager;

    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean startScan() {
        return wifiManager.startScan();
    }

    /** The networks found by the last scan. */
    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }
}
