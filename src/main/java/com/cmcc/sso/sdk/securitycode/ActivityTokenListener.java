/*
 * Receives the reply to a security code request and turns its resultCode into a message for the
 * activity's handler, carrying the toast text. The what value picks the outcome: 0 for code
 * 102000; 2 for 102101, 102102 and 103154; and 1 for 103153 and every other code, including the -1
 * used when resultCode is missing. A null reply is logged and ignored.
 */
package com.cmcc.sso.sdk.securitycode;

import android.os.Message;

import com.cmcc.sso.sdk.R;
import com.cmcc.sso.sdk.auth.TokenListener;
import com.cmcc.sso.sdk.util.LogUtil;

import org.json.JSONObject;

class ActivityTokenListener implements TokenListener {
	final SsoSecurityCodeActivity activity;

	ActivityTokenListener(SsoSecurityCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetTokenComplete(JSONObject obj) {
		LogUtil.info("SsoSecurityCodeActivity", String.valueOf(obj));
		if (obj != null) {
			int resultCode = obj.optInt("resultCode", -1);
			// Any code other than 102000 goes to the static callback right away; for 102000 the
			// callback is reached later through the handler's call to returnResult.
			if (resultCode != 102000 && SsoSecurityCodeActivity.callback != null) {
				SsoSecurityCodeActivity.callback.onGetTokenComplete(obj);
			}

			if (resultCode == 102000) {
				if (this.activity.modeSet) {
					this.activity.handler.sendMessage(Message.obtain(this.activity.handler, 0, this.activity.getString(R.string.sso_string_seccode_set_success)));
				} else {
					this.activity.handler.sendMessage(Message.obtain(this.activity.handler, 0, this.activity.getString(R.string.sso_string_seccode_valify_success)));
				}
			} else {
				if (resultCode != 102101 && resultCode != 102102) {
					if (resultCode == 103154) {
						this.activity.handler.sendMessage(Message.obtain(this.activity.handler, 2, this.activity.getString(R.string.sso_string_operator_limited)));
					} else if (resultCode == 103153) {
						this.activity.handler.sendMessage(Message.obtain(this.activity.handler, 1, this.activity.getString(R.string.sso_string_seccode_error)));
					} else {
						this.activity.handler.sendMessage(Message.obtain(this.activity.handler, 1, this.activity.getString(R.string.sso_string_service_exception_retry)));
					}
				} else {
					this.activity.handler.sendMessage(Message.obtain(this.activity.handler, 2, this.activity.getString(R.string.sso_string_net_system_exception)));
				}

			}
		}
	}
}
