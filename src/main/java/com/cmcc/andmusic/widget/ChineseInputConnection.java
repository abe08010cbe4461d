/*
 * Wraps an input connection so committed text reaches the target only when every character lies in
 * the CJK range U+4E00 to U+9FA5. Key events and selection changes pass straight through.
 */
package com.cmcc.andmusic.widget;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

final class ChineseInputConnection extends InputConnectionWrapper implements InputConnection {

	public ChineseInputConnection(InputConnection target) {
		super(target, false);
	}

	@Override
	public final boolean commitText(CharSequence text, int newCursorPosition) {
		// The whole string must match, so mixed text such as "你a" is dropped entirely, and an
		// empty string fails because the pattern needs at least one character.
		if (!text.toString().matches("[\\u4E00-\\u9FA5]+")) {
			return false;
		}
		return super.commitText(text, newCursorPosition);
	}

	@Override
	public final boolean sendKeyEvent(KeyEvent event) {
		return super.sendKeyEvent(event);
	}

	@Override
	public final boolean setSelection(int start, int end) {
		return super.setSelection(start, end);
	}
}
