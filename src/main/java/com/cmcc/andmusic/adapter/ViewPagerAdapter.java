/*
 * Pages a ViewPager through a fixed list of ready-made views, with each view acting as its own
 * page key. instantiateItem adds the view to the pager and returns it. isViewFromObject matches by
 * identity, and destroyItem removes the same view. No page state is saved or restored.
 */
package com.cmcc.andmusic.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private Activity activity;

    /**
     * Removes the view at that position from the pager. The list itself keeps the view so it can
     * be added again later.
     */
    @Override
    public final void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(views.get(arg1));

    }

    @Override
    public final void finishUpdate(View arg0) {

    }

    @Override
    public final int getCount() {
        // A null list shows no pages.
        if (views != null) {
            return views.size();
        }

        return 0;
    }

    /**
     * The view is inserted at child index 0, and the view itself is returned as the key that
     * isViewFromObject later compares against.
     */
    @Override
    public final Object instantiateItem(View arg0, final int position) {
        ((ViewPager) arg0).addView(views.get(position), 0);
        int size = views.size();
        return views.get(position);

    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        // Works as an identity check because instantiateItem returns the page view itself as the
        // key.
        return arg0 == (arg1);
    }

    @Override
    public final void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View arg0) {

    }

    /**
     * The list is kept by reference. Its order sets the page order, and getCount reads its size.
     */
    public ViewPagerAdapter(List<View> views, Activity activity) {
        super();
        this.views = views;
        this.activity = activity;
    }

}
