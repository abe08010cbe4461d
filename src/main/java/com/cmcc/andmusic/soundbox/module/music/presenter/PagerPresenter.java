/*
 * Relays page scroll and selection events from a NoScrollViewPager to the attached PagerView;
 * scroll state changes are ignored.
 */
package com.cmcc.andmusic.soundbox.module.music.presenter;

import android.support.v4.view.ViewPager;

import com.cmcc.andmusic.mvplibrary.presenter.BasePresenter;
import com.cmcc.andmusic.soundbox.module.music.view2.PagerView;
import com.cmcc.andmusic.widget.NoScrollViewPager;

public final class PagerPresenter extends BasePresenter<PagerView> {
    /**
     * As an inner class, each callback reads the presenter's view at event time rather than one
     * captured at binding.
     */
    final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only position and fractional offset are passed on; the pixel offset is dropped.
            if (PagerPresenter.this.view != null) {
                PagerPresenter.this.view.scrollPage(position, positionOffset);
            }
        }

        @Override
        public final void onPageSelected(int position) {
            // Like scroll, selection events can arrive after the view detaches, so they are checked for null.
            if (PagerPresenter.this.view != null) {
                PagerPresenter.this.view.selectPage(position);
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {

        }
    }

    public final void bindPager(NoScrollViewPager noScrollViewPager) {
        // Each call adds another listener, so binding the same pager twice delivers every event
        // twice.
        noScrollViewPager.addOnPageChangeListener(new PageChangeListener());
    }
}
