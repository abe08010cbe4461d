/*
 * Builds the value of an OEPAUTH authentication header from the caller's uid, app settings held in
 * SongCatalog, device details from DeviceInfo and android.os.Build fields.
 */
package com.ralreno.migurun.util;

import android.content.Context;
import android.os.Build;

/**
 * * 构建Authentication头部
 * 
 */
public class AuthHeaderBuilder {

	private static String TAG = AuthHeaderBuilder.class.getSimpleName();

	/**
	 * *
	 * 
	 * @param context
	 * @param customName
	 *            放到uid字段的值
	 * @return String
	 */
	public static String buildAuthHeader(Context context, String customName) {
		StringBuilder header = new StringBuilder();
		// The result reads OEPAUTH realm="OEP",uid="...",chCode="..." and so on, with each value
		// in double quotes and fields separated by commas; values are appended as they are, so a
		// null value shows up as the text null.
		header.append("OEPAUTH realm=\"OEP\"");
		header.append(",uid=\"").append(customName)
				.append("\",chCode=\"").append(SongCatalog.appId)
				.append("\",netMode=\"").append(DeviceInfo.getNetworkTypeName(context))
				.append("\",packageName=\"").append(DeviceInfo.getAppPackageName(context))
				.append("\",version=\"").append(DeviceInfo.getSdkVersion())
				.append("\",imei=\"").append(DeviceInfo.getDeviceId2(context))
				.append("\",msisdn=\"").append(SongCatalog.sessionId)
				.append("\",sim=\"").append(DeviceInfo.getEmpty())
				.append("\",os=\"").append(Build.VERSION.RELEASE)
				.append("\",brand=\"").append(Build.BRAND)
				.append("\",model=\"").append(Build.MODEL)
				.append("\",mac=\"").append(DeviceInfo.getWifiMacAddress(context))
				.append("\"");
		return String.valueOf(header);
	}

}
