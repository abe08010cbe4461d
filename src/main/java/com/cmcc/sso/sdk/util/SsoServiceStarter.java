/*
 * Starts a service inside the calling app's own package through an explicit Intent, using the
 * context given at construction.
 */
package com.cmcc.sso.sdk.util;

import android.content.Context;
import android.content.Intent;

public class SsoServiceStarter {
	
	private Context context;
	
	public SsoServiceStarter(Context context) {
		this.context = context;
	}
	
	public void startSsoService() {
		LogUtil.info("start current app sso service : " + context.getPackageName());
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), "");
		try {
			context.getApplicationContext().startService(intent);
		} catch (Exception e) {
            LogUtil.warn("start service failed ... ");
		}
	}

}
