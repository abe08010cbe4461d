/*
 * Passes keyboard input to the activity's code entry view: digit presses become inputKey calls and
 * delete presses become deleteKey calls.
 */
package com.cmcc.sso.sdk.securitycode;

class KeyboardInputListener implements VirtualKeyboard.KeyboardListener {
	final SsoSecurityCodeActivity activity;

	KeyboardInputListener(SsoSecurityCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete() {
		this.activity.inputView.deleteKey();
	}

	@Override
	public void onKeyPress(String keyValue) {
		this.activity.inputView.inputKey(keyValue);
	}
}
