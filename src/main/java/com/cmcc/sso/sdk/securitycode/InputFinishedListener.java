/*
 * Submits a completed code: it rebuilds the toast helper at the current keyboard offset, which the
 * handler later needs to show the reply, then shows the loading dialog and calls
 * operateSecurityCode.
 */
package com.cmcc.sso.sdk.securitycode;

class InputFinishedListener implements PayEditText.OnInputFinishedListener {
	final SsoSecurityCodeActivity activity;

	InputFinishedListener(SsoSecurityCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInputFinished(String inputCode) {
		this.activity.toastHelper = (new ToastHelper.Builder()).setOffsetY(this.activity.getKeyboardOffset()).build();
		this.activity.showLoading(this.activity.context);
		// Set mode sends "0" and verify mode sends "1".
		String operType = this.activity.modeSet ? "0" : "1";
		this.activity.authnHelper.operateSecurityCode(this.activity.appId, this.activity.appKey, this.activity.userName, inputCode, operType, this.activity.tokenListener);
	}
}
