/*
 * Finds the device's primary ABI through reflection on Build and maps it to a short tag, which
 * buildAbiTag joins with a package name. On API 21 and above, the first supported ABI is
 * preferred. Otherwise a second reflected Build field is the fallback, and a failure there makes
 * getCpuAbi return null.
 */
package com.cmcc.sso.sdk.util;

import java.lang.reflect.Field;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class CpuArchUtil {
    
    public static String getCpuAbi(Context context) {
        String CPU_ABI = null;
        if (Build.VERSION.SDK_INT >= 21) {
            try {  
                Field SUPPORTED_ABIS_field = Build.class.getDeclaredField("SUPPORTED_ABIS");  
                String[] SUPPORTED_ABIS = (String[]) SUPPORTED_ABIS_field.get(null);
                CPU_ABI = SUPPORTED_ABIS[0];
            } catch(Exception e) {  
                e.printStackTrace();  
            } 
        }
        
        if (TextUtils.isEmpty(CPU_ABI)) {
            try {  
                Field CPU_ABI_field = Build.class.getDeclaredField("");  
                CPU_ABI = (String) CPU_ABI_field.get(null);  
            } catch(Exception e) {  
                e.printStackTrace();  
                LogUtil.error("can't get CPU_ABI... " + CPU_ABI);
                return null;
            } 
        }
        String cpuAbi = null;
        // Only the listed values set cpuAbi: mips becomes mips32 and mips64 stays mips64. Any
        // other value is passed to LogUtil.error and leaves the result null.
        if ("".equals(CPU_ABI)) {
            cpuAbi = "";
        } else if ("armeabi".equals(CPU_ABI)) {
            cpuAbi = "";
        } else if ("armeabi-v7a".equals(CPU_ABI)) {
            cpuAbi = "";
        } else if ("mips".equals(CPU_ABI)) {
            cpuAbi = "mips32";
        } else if ("mips64".equals(CPU_ABI)) {
            cpuAbi = "mips64";
        } else if ("".equals(CPU_ABI)) {
            cpuAbi = "";
        } else if ("".equals(CPU_ABI)) {
            cpuAbi = "";
        } else {
            LogUtil.error("can't get CPU_ABI... " + CPU_ABI);
        }
        return cpuAbi;
    }
    
    public static String buildAbiTag(Context context, String pkgName) {
        String sdkabi = "";
        String cpuabi = getCpuAbi(context);
        
		// String concatenation turns a null cpuabi into the text "null", giving "null-" followed
		// by pkgName.
		sdkabi = "" + cpuabi + "-" + pkgName + "";
		return sdkabi;
	}

}
