/*
 * A Scroller that ignores any requested duration and always animates over its own 1000 ms. It can
 * install itself as a ViewPager's scroller by writing ViewPager's private mScroller field through
 * reflection.
 */
package com.cmcc.andmusic.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 以固定时长滚动的Scroller
 */
public final class FixedDurationScroller extends Scroller {
	private int duration = 1000;

	public FixedDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int d) {
		// The caller's d is discarded, so even a short snap the pager asks for takes the full 1000
		// ms.
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	/**
	 * 通过反射替换ViewPager的mScroller
	 */
	public final void replaceViewPagerScroller(ViewPager viewPager) {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			mScroller.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
