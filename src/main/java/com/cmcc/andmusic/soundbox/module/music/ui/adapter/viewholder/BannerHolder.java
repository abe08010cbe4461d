/*
 * Binds a list of music sheets to an auto-scrolling banner pager with a page indicator. initView
 * must run first: it finds the pager and indicator, sets a 3000 ms scroll interval, swaps in a
 * fixed-duration scroller, links the indicator and creates the looping pager adapter. bind then
 * trims the list to at most six entries, hands them to that adapter and returns to the first page.
 * It starts scrolling only when there is more than one page. A page listener keeps currentPage and
 * the indicator in step as pages change.
 */
package com.cmcc.andmusic.soundbox.module.music.ui.adapter.viewholder;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.BaseViewHolder;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.soundbox.module.music.ui.adapter.BannerPagerAdapter;
import com.cmcc.andmusic.widget.AutoScrollViewPager;
import com.cmcc.andmusic.widget.FixedDurationScroller;
import com.cmcc.andmusic.widget.ViewPagerIndicator;
import com.ralreno.migurun.bean.MusicSheetInfo;

import java.util.ArrayList;
import java.util.List;

public final class BannerHolder extends BaseViewHolder<List<MusicSheetInfo>> {
    private ViewPagerIndicator indicator;

    private AutoScrollViewPager viewPager;

    /**
     * Index among the real pages, kept within 0 to pageCount - 1 by the modulo in onPageSelected.
     */
    private int currentPage;

    private int pageCount;

    private BannerPagerAdapter pagerAdapter;

    public BannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final <V extends BaseViewHolder<List<MusicSheetInfo>>> void bind(final PerfectRecyclerAdapter adapter, final V viewHolder, final ItemModel<List<MusicSheetInfo>> item, int position) {
        List<MusicSheetInfo> banners = item.data;
        // A null or empty list leaves the banner untouched, still showing any earlier pages.
        if (banners != null && banners.size() > 0) {
            pageCount = banners.size();
            int BANNER_SIZE = 6;
            List<MusicSheetInfo> showData = new ArrayList<>();
            // Example: 9 sheets give pageCount 9, the loop keeps indices 0 to 5, and pageCount
            // drops to 6; 4 sheets pass through unchanged.
            if (pageCount >= BANNER_SIZE) {
                for (int i = 0; i < banners.size(); i++) {
                    if (i < BANNER_SIZE) {
                        showData.add(banners.get(i));
                    }
                }
                pageCount = BANNER_SIZE;
                banners = showData;
            }
            currentPage = 0;
            updateIndicator();
            pagerAdapter.setItems(banners);
            pagerAdapter.notifyDataSetChanged();
            // Setting the adapter again after notifying makes the pager rebuild its pages from the
            // new list.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            // A single page does not scroll, so the timer is stopped for it.
            if (pageCount > 1) {
                viewPager.startAutoScroll();
            } else {
                viewPager.stopAutoScroll();
            }
        }
    }

    @Override
    public final void initView(View v) {
        viewPager = v.findViewById(R.id.finder_view_pager);
        indicator = v.findViewById(R.id.finder_view_pager_indicator);
        viewPager.addOnPageChangeListener(new BannerPageListener());
        viewPager.setInterval(3000);
        // Scrolling stays off until bind knows how many pages there are.
        viewPager.stopAutoScroll();
        FixedDurationScroller scroller = new FixedDurationScroller(v.getContext(), new DecelerateInterpolator());
        scroller.replaceViewPagerScroller(viewPager);
        indicator.setViewPager(viewPager);
        pagerAdapter = new BannerPagerAdapter((Activity) v.getContext());
        pagerAdapter.infiniteLoop = true;
    }

    private void updateIndicator() {
        indicator.setItemCount(pageCount);
    }

    final class BannerPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public final void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public final void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public final void onPageSelected(int arg0) {
            if (pageCount > 0) {
                // Pager positions are folded back onto the real pages, e.g. position 13 with 6
                // pages gives page 1.
                currentPage = arg0 % pageCount;
            } else {
                currentPage = 0;
            }
            updateIndicator();
        }
    }
}
