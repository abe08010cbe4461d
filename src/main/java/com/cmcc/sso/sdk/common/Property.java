/*
 * Loads the SDK's run environment and tag from a config.properties resource on the class path,
 * both in the static initialiser and on any later readProperty call. ENVIRONMENT starts as RELEASE
 * and TAG as null, and both keep those values when the file is absent or fails to load.
 */
package com.cmcc.sso.sdk.common;

import com.cmcc.sso.sdk.util.LogUtil;
import com.cmcc.sso.sdk.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Property {

	public static final String VERSION_NUM = "3.1.4.3";
	public static Config.ENV ENVIRONMENT = Config.ENV.RELEASE;
	public static String TAG=null;

	static{
		readProperty();
	}
	
	public static void readProperty(){
		InputStream in = Property.class.getClassLoader().getResourceAsStream("config.properties");
		if(in == null){
			LogUtil.error("config not found...");
		 	return;
		}
		Properties p = new Properties();
		try{
			p.load(in);
		}catch(IOException e){
			e.printStackTrace();
			return;
		} finally {
			StreamUtil.closeQuietly(in);
		}
		
		// An absent or unrecognised ENVIRONMENT value maps to RELEASE, and an absent TAG key sets
		// TAG to null.
		ENVIRONMENT = stringToEnv(p.getProperty("ENVIRONMENT"));
		TAG = p.getProperty("TAG");
	}
	
	public static Config.ENV stringToEnv(String env) {
		if(Config.ENV.DEBUG.toString().equals(env)){
			return Config.ENV.DEBUG;
		} else if(Config.ENV.DEVELOP.toString().equals(env)){
			return Config.ENV.DEVELOP;
		} else if(Config.ENV.TEST.toString().equals(env)){
			return Config.ENV.TEST;
		} else{
			return Config.ENV.RELEASE;
		}
	}
}
