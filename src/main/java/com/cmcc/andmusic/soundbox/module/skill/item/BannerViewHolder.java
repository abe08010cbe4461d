/*
 * Renders the single banner item as an auto-scrolling ViewPager with a page indicator. initView
 * sets up the pager, indicator, scroller and adapter once. Each bind caps the banner list at six
 * entries, resets the indicator and starts or stops auto-scroll. The page listener reduces pager
 * positions modulo the banner count and refreshes the indicator whenever a page is selected.
 */
package com.cmcc.andmusic.soundbox.module.skill.item;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.BaseViewHolder;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.common.list.PerfectRecyclerAdapter;
import com.cmcc.andmusic.soundbox.module.skill.BannerPagerAdapter;
import com.cmcc.andmusic.widget.AutoScrollViewPager;
import com.cmcc.andmusic.widget.FixedDurationScroller;
import com.cmcc.andmusic.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public final class BannerViewHolder extends BaseViewHolder<SkillBannerData> {
    private AutoScrollViewPager pager;
    private ViewPagerIndicator indicator;
    private BannerPagerAdapter adapter;

    /**
     * Number of banners shown after the cap of six; shared by bind and the page listener.
     */
    private int count;
    /**
     * Pager position reduced into 0..count-1, or 0 when there are no banners.
     */
    private int currentPosition;

    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Passes only the item count to the indicator.
     */
    private void updateIndicator() {
        indicator.setItemCount(count);
    }

    @Override
    public void initView(View itemView) {
        pager = (AutoScrollViewPager) itemView.findViewById(R.id.finder_view_pager);
        indicator = (ViewPagerIndicator) itemView.findViewById(R.id.finder_view_pager_indicator);
        pager.addOnPageChangeListener(new BannerPageListener());
        // Auto-scroll interval of 3000 ms between pages.
        pager.setInterval(3000L);
        // Kept stopped until bind knows whether there is more than one page.
        pager.stopAutoScroll();
        FixedDurationScroller scroller = new FixedDurationScroller(itemView.getContext(), new DecelerateInterpolator());
        scroller.replaceViewPagerScroller(pager);
        indicator.setViewPager(pager);
        adapter = new BannerPagerAdapter(itemView.getContext());
        // Set once here; bind reuses this adapter and only swaps its banner list.
        adapter.infinite = true;
    }

    @Override
    public <V extends BaseViewHolder<SkillBannerData>> void bind(final PerfectRecyclerAdapter adapter,
                                                                 V vh, final ItemModel<SkillBannerData> baseModel, final int position) {
        List<SkillBanner> originBanners = baseModel.data.banners;
        count = originBanners.size();
        List<SkillBanner> realBanners = new ArrayList<>();
        // Keeps at most the first six banners; for example, 8 banners become indexes 0 to 5 and
        // count becomes 6.
        if (count >= 6) {
            for (int i = 0; i < originBanners.size(); i++) {
                if (i < 6) {
                    realBanners.add(originBanners.get(i));
                }
            }
            count = 6;
        } else {
            // Below six, the caller's list itself is handed to the adapter.
            realBanners = originBanners;
        }

        currentPosition = 0;
        updateIndicator();
        this.adapter.banners = realBanners;
        this.adapter.realCount = realBanners.size();
        this.adapter.notifyDataSetChanged();
        pager.setAdapter(this.adapter);
        pager.setCurrentItem(0);
        // A single banner, or none, never auto-scrolls.
        if (count > 1) {
            pager.startAutoScroll();
        } else {
            pager.stopAutoScroll();
        }
    }

    final class BannerPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            if (count > 0) {
                // The modulo folds pager positions beyond count back into range; for example,
                // position 7 with 2 banners gives 1.
                currentPosition = position % count;
            } else {
                currentPosition = 0;
            }
            updateIndicator();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
