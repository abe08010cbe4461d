/*
 * A Scroller that multiplies each five-argument scroll duration by scaleFactor, truncating the
 * result to int.
 */
package com.cmcc.andmusic.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 设置scroll的速度
 */
public final class ScaleScroller extends Scroller {

	public ScaleScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * Visible within the package so that same-package code can set it; 2.0 turns a 250 ms scroll
	 * into 500 ms.
	 */
	double scaleFactor = 1.0f;

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
	}
}
