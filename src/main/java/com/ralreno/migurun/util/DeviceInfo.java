/*
 * Static helpers that read device and app details from Android system services and return them as
 * Strings. Most of them return "" instead of null when there is nothing to report.
 */
package com.ralreno.migurun.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {

	private static String TAG = DeviceInfo.class.getSimpleName();
	
	
	public static String getWifiMacAddress(Context ctx) {
		WifiManager wifi = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wifi != null ? wifi.getConnectionInfo() : null;
		// Returns "" when there is no WifiManager or no connection info.
		return winfo != null ? winfo.getMacAddress() : "";
	}
	
	
	public static String getNetworkTypeName(Context ctx) {
		ConnectivityManager connMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// Returns "" when no network is active.
		return info != null ? info.getTypeName() : "";
	}
	
	
	static String getAppPackageName(Context ctx) {
		String ret = "";
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			ret = pi.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup failure is swallowed and "" is returned.
			e.getMessage();
		}
		return ret;
	}
	
	
	public static String getSdkVersion() {
        return getSdkInt()+"";
	}
	
	private static int getSdkInt() {
		int ret = 0;
		try {
			// Parses the string SDK field; a non-numeric value leaves 0, so getSdkVersion returns
			// "0".
			ret = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return ret;
	}
	
	
	public static String getEmpty() {
		String ret = "";
		// This check only sets ret to "" again, so the method always returns "".
		if (ret == null || ret.trim().equals("")) {
			ret = "";
		}
		return ret;
	}
	
	public static String getDeviceId2(Context ctx) {
		TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// The value is returned as is, with no "" fallback as in the other getters.
		String ret = manager.getDeviceId();
		return ret;
	}
}
