/*
 * A click listener that keeps the last three click times and fires the callback when the first and
 * third are less than 500 ms apart, then starts counting afresh.
 */
package com.cmcc.andmusic.widget;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 三击键的监听器
 * 500毫秒内点击三次时回调
 */
public final class TripleClickListener implements View.OnClickListener {

	List<Long> clickTimes = new ArrayList<>();

	public interface TripleClickCallback {
		void onTripleClick();
	}

	private TripleClickCallback popup = null;

	public TripleClickListener(TripleClickCallback callback) {
		this.popup = callback;
	}

	@Override
	public final void onClick(View v) {
		// Uptime is monotonic, so wall-clock changes cannot distort the gaps between clicks.
		clickTimes.add(SystemClock.uptimeMillis());
		// Clicks at 0, 300 and 600 span 600 ms, so the oldest is dropped; a fourth click at 700
		// spans 300 to 700, which is 400 ms, and fires.
		if (clickTimes.size() == 3) {
			long threeClicksTime = clickTimes.get(clickTimes.size() - 1) - clickTimes.get(0);
			if (threeClicksTime < 500) {
				clickTimes.clear();
				if (popup != null)
					popup.onTripleClick();
			} else {
				clickTimes.remove(0);
			}
		}
	}

}
