/*
 * Click handler that closes the security code screen by finishing its activity.
 */
package com.cmcc.sso.sdk.securitycode;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final SsoSecurityCodeActivity activity;

	CloseClickListener(SsoSecurityCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
