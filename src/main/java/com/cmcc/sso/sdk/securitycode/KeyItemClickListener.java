/*
 * Maps grid taps to listener calls: position 11 deletes, blank position 9 is ignored, and other
 * positions send their KEYS entry, such as "0" for 10. Taps are dropped while no listener is set.
 */
package com.cmcc.sso.sdk.securitycode;

import android.view.View;
import android.widget.AdapterView;

class KeyItemClickListener implements AdapterView.OnItemClickListener {
	final VirtualKeyboard keyboard;

	KeyItemClickListener(VirtualKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.keyboard.listener != null) {
			if (position == 11) {
				this.keyboard.listener.onDelete();
			} else if (position != 9) {
				this.keyboard.listener.onKeyPress(VirtualKeyboard.KEYS[position]);
			}

		}
	}
}
